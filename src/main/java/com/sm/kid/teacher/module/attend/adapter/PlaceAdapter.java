/*
 * Shows AttendanceGroupPlace entries as name and address rows, each with a delete icon. Confirming
 * the delete dialog removes the entry from the list given to the constructor and redraws the list.
 * The list is changed in place and getData returns that same instance, so a caller holding it sees
 * the deletions.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupPlace;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {

    private Context mContext;
    private List<AttendanceGroupPlace> mData;


    public PlaceAdapter(Context context, List<AttendanceGroupPlace> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public final int getCount() {
        return mData.size();
    }

    @Override
    public final AttendanceGroupPlace getItem(int position) {
        return mData.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_place, parent, false);
            holder.placeName = (TextView) convertView.findViewById(R.id.placeName);
            holder.placeAddress = (TextView) convertView.findViewById(R.id.placeAddress);
            holder.delLocation = (ImageView) convertView.findViewById(R.id.delLocation);
            convertView.setTag(holder);

        }
        holder.placeName.setText(mData.get(position).getPlaceName());
        holder.placeAddress.setText(mData.get(position).getPlaceAddr());
        holder.delLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialog_Confirm(mContext,
                        "是否确定删除考勤地点？",
                        new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog , int which) {
                            // Removes by the index captured at bind time. notifyDataSetChanged
                            // then rebinds the rows, so later rows get listeners with their new,
                            // shifted positions.
                            mData.remove(position);
                            notifyDataSetChanged();
                        }
                        }, null);

            }
        });

        return convertView;
    }
    /**
     * Returns the live list the adapter edits, not a snapshot.
     */
    public List<AttendanceGroupPlace> getData(){
        return mData;
    }

    /**
     * Caches one row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {

        TextView placeName;
        TextView placeAddress;
        ImageView delLocation;
    }
}
