/*
 * Shows the children riding one school bus: each row has a portrait, name, up to two parent phone
 * numbers and a boarding-status badge, and turns taps into actions. Tapping a phone icon opens a
 * confirm dialog, and confirming starts a call intent to that number. Tapping the badge hands the
 * row's child to the listener registered with setOnChildStatusChangeListener. Row views are
 * recycled through a ViewHolder kept in the view tag, so every bind sets text, visibility and
 * click listeners afresh.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.message.entity.SchoolBusChild;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusDetailAdapter extends ArrayAdapter<SchoolBusChild> {
    private LayoutInflater mInflater;
    private ArrayList<SchoolBusChild> mData;
    /**
     * Set only through setOnChildStatusChangeListener. The badge click calls it with no null
     * check, so it has to be registered before a badge can be tapped.
     */
    private OnChildStatusChangeListener mListener;

    public SchoolBusDetailAdapter(Context context, int resource, int textViewResourceId, ArrayList<SchoolBusChild> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        this.mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view already carries the holder stored in its tag by the else branch, so the
        // views are looked up only once per inflated layout.
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_schoolbus_detail,
                    null);
            holder.imgHeader = (ImageView) convertView
                    .findViewById(R.id.imgHeader);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtPhone1 = (TextView) convertView
                    .findViewById(R.id.txtPhone1);
            holder.txtPhone2 = (TextView) convertView
                    .findViewById(R.id.txtPhone2);
            holder.txtStatus = (TextView) convertView
                    .findViewById(R.id.txtStatus);
            holder.imgPhone1 = (ImageView) convertView.findViewById(R.id.imgPhone1);
            holder.imgPhone2 = (ImageView) convertView.findViewById(R.id.imgPhone2);
            convertView.setTag(holder);
        }
        // Declared final so the click listeners below close over this row's child. Each bind
        // replaces those listeners, so a recycled row does not act on the previous child.
        final SchoolBusChild model = getItem(position);
        holder.txtName.setText(model.getChildName());
        // An empty or null number hides both the text and its icon, so that icon's listener cannot
        // be reached. Visibility is set again for a filled number because the recycled row may
        // have hidden it.
        if (!TextUtils.isEmpty(model.getMobile1())) {
            holder.txtPhone1.setText(model.getMobile1());
            holder.txtPhone1.setVisibility(View.VISIBLE);
            holder.imgPhone1.setVisibility(View.VISIBLE);
        } else {
            holder.txtPhone1.setVisibility(View.GONE);
            holder.imgPhone1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getMobile2())) {
            holder.txtPhone2.setText(model.getMobile2());
            holder.txtPhone2.setVisibility(View.VISIBLE);
            holder.imgPhone2.setVisibility(View.VISIBLE);
        } else {
            holder.txtPhone2.setVisibility(View.GONE);
            holder.imgPhone2.setVisibility(View.GONE);
        }

        // The dialog text names the child's parent and the number. The call starts only from the
        // confirming button, and the null last argument gives the other button no action.
        holder.imgPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialog_Confirm(
                        getContext(),
                        String.format("确定致电 %s(%s)?", model.getChildName() + "的家长",
                                model.getMobile1()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The CALL action dials at once rather than opening the dialer.
                                // The number is read from the model again when the button is
                                // pressed.
                                Intent myIntentDial = new Intent(
                                        "android.intent.action.CALL",
                                        Uri.parse("tel:" + model.getMobile1()));
                                getContext()
                                        .startActivity(myIntentDial);
                            }
                        }, null);
            }
        });

        holder.imgPhone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialog_Confirm(
                        getContext(),
                        String.format("确定致电 %s(%s)?", model.getChildName() + "的家长",
                                model.getMobile2()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent myIntentDial = new Intent(
                                        "android.intent.action.CALL",
                                        Uri.parse("tel:" + model.getMobile2()));
                                getContext()
                                        .startActivity(myIntentDial);
                            }
                        }, null);

            }
        });

        // The portrait URL is converted to a header thumbnail URL and loaded asynchronously into
        // the recycled image view with the portrait display options.
        ImageLoader
                .getInstance()
                .displayImage(
                        ImageThumbUtil.getURL4Header(model.getPortraitUrl()),
                        holder.imgHeader,
                        ImageLoadUtil.getImageOptions4Potrail());
        // Status "0" shows not boarded on orange, "1" shows boarded on green, and anything else,
        // including null, falls to got off on gray. Calling equals on the literal means a null
        // status does not throw.
        if ("0".equals(model.getStatus())) {
            holder.txtStatus.setText("未上车");
            holder.txtStatus.setBackgroundResource(R.color.orange);
        } else if ("1".equals(model.getStatus())) {
            holder.txtStatus.setText("已上车");
            holder.txtStatus.setBackgroundResource(R.color.green);
        } else {
            holder.txtStatus.setText("已下车");
            holder.txtStatus.setBackgroundResource(R.color.gray);
        }
        holder.txtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the child object itself rather than its position.
                mListener.onChangeStatus(model);
            }
        });
        return convertView;
    }
    private static class ViewHolder {
        ImageView imgHeader;
        ImageView imgPhone1, imgPhone2;
        TextView txtPhone1, txtPhone2, txtName, txtStatus;
    }
    public void setOnChildStatusChangeListener(
            OnChildStatusChangeListener listener) {
        mListener = listener;
    }

    /**
     * Returns the list passed to the constructor.
     */
    public List<SchoolBusChild> getData() {

        return mData;
    }

    /** 孩子状态改变监听器 */
    public interface OnChildStatusChangeListener {

        /**
         * Called with the row's child when its status badge is tapped.
         */
        void onChangeStatus(SchoolBusChild model);
    }

}
