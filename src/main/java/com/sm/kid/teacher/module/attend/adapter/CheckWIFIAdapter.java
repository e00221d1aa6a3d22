/*
 * Binds a list of AttendanceGroupWifi entries to rows inflated from item_check_wifi_index, showing
 * each entry's wifi name and the value of getSsid. Each row has an add area, hidden on every row
 * when the adapter is built with isNeedAdd false. Tapping the add area asks for confirmation and
 * then calls onItemAdded. A long press calls onItemLongClick. Both callbacks go to the listener
 * registered through setOnItemFocusListener, and nothing happens while no listener is set.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupWifi;

import java.util.List;

public class CheckWIFIAdapter extends ArrayAdapter<AttendanceGroupWifi> {

    private List<AttendanceGroupWifi> data;
    private LayoutInflater layoutInflater;
    /**
     * Fixed at construction, since there is no setter, so every row of one adapter shares the same
     * add-area state.
     */
    private boolean isNeedAdd;


    public CheckWIFIAdapter(Context context, int resource, int textViewResourceId,
            List<AttendanceGroupWifi> data, boolean isNeedAdd) {
        super(context, resource, textViewResourceId, data);
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.isNeedAdd = isNeedAdd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_check_wifi_index, null);
            viewHolder.txtWIFI = (TextView) convertView.findViewById(R.id.txtWIFI);
            viewHolder.txtBassid = (TextView) convertView.findViewById(R.id.txtBassid);
            viewHolder.lyAdd = convertView.findViewById(R.id.lyAdd);
            convertView.setTag(viewHolder);
        }
        // Visibility is only ever set to GONE here. Recycled rows stay consistent because
        // isNeedAdd cannot change.
        if (!isNeedAdd) {
            viewHolder.lyAdd.setVisibility(View.GONE);
        }
        // The item comes from the list given to the superclass. The listeners below are rebuilt on
        // each bind, so a recycled row acts on its current item and not on the one it first
        // showed.
        final AttendanceGroupWifi model = getItem(position);

        viewHolder.txtWIFI.setText(model.getWifiName());
        viewHolder.txtBassid.setText(model.getSsid());

        viewHolder.lyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read at click time, so a listener set after the rows were bound
                // still receives events. With no listener, no dialog is shown.
                if (mListener != null) {
                    DialogUtil.showDialog_Confirm(getContext(),
                            "是否确定添加" + model.getWifiName() + "?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mListener.onItemAdded(model);
                                }
                            }, null);
                }

            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(model);
                }
                // Returning false reports the long press as not consumed, so the view's default
                // long-click handling still runs after the callback.
                return false;
            }
        });


        return convertView;
    }

    private static class ViewHolder {

        TextView txtWIFI;
        TextView txtBassid;
        View lyAdd;
    }

    public interface OnItemFocusListener {

        void onItemAdded(AttendanceGroupWifi item);

        void onItemLongClick(AttendanceGroupWifi item);
    }

    /**
     * Stays null until setOnItemFocusListener is called. Both click paths check it before use.
     */
    private OnItemFocusListener mListener;

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        this.mListener = listener;
    }
}
