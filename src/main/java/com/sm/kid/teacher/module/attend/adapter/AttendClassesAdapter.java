/*
 * Binds a list of attendance trips to list rows through a view holder, one row per trip showing
 * its name and its time range cut to minutes. The list passed in is stored by reference, so
 * changes made through getData or by the caller appear after notifyDataSetChanged.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.entity.AttendanceTrips;

import java.util.List;

/**
 * 考勤班次列表：每行一个班次，显示名称和上下班时间（时间为 "HH:mm:ss"，显示到分）。
 */
public class AttendClassesAdapter extends BaseAdapter {

    private Context mContext;
    private List<AttendanceTrips> mData;

    public AttendClassesAdapter(Context context, List<AttendanceTrips> data) {
        this.mContext = context;
        // Stored as given; getCount and getView read it directly, so it must not be null.
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AttendanceTrips getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids don't stay with a trip if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as the tag set in the else branch.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attend_classes, parent, false);
            holder.txtClassesName = (TextView) convertView.findViewById(R.id.txtClassesName);
            holder.txtClassesTime = (TextView) convertView.findViewById(R.id.txtClassesTime);
            convertView.setTag(holder);
        }
        AttendanceTrips model = mData.get(position);
        holder.txtClassesName.setText(model.getTripsName());
        // e.g. "08:30:00" and "17:00:00" give "08:30-17:00".
        String time = cutSecond(model.getTimeStart1()) + "-" + cutSecond(model.getTimeEnd1());
        // 一天两次上下班时，第二段时间另起一行
        if (model.getClockCount() == 4) {
            time += "\n" + cutSecond(model.getTimeStart2()) + "-" + cutSecond(model.getTimeEnd2());
        }
        holder.txtClassesTime.setText(time);
        return convertView;
    }

    // "08:30:00" 显示为 "08:30"
    private String cutSecond(String time) {
        // Drops the last three characters whatever they are; time must be non-null and at least
        // three characters long, or substring throws.
        return time.substring(0, time.length() - 3);
    }

    public List<AttendanceTrips> getData() {
        return mData;
    }

    private static class ViewHolder {
        TextView txtClassesName;
        TextView txtClassesTime;
    }
}
