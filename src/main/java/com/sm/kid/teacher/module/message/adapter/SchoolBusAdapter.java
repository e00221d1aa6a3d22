/*
 * Fills each row of a school-bus list with the bus number, a departure-status badge, and start and
 * end times taken from a SchoolBus item. Rows are recycled. The first time a row view is inflated,
 * a ViewHolder caches its four text views in the view's tag, and later calls reuse it. The
 * constructor's list goes to the ArrayAdapter base, which getItem reads, and is also kept in data,
 * which getData returns.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.message.entity.SchoolBus;

import java.util.Date;
import java.util.List;

public class SchoolBusAdapter extends ArrayAdapter {
    LayoutInflater layoutInflater;
    List<SchoolBus> data;
    Context context;

    public SchoolBusAdapter(Context context, int resource, List<SchoolBus> objects) {
        super(context, resource, objects);
        this.layoutInflater = LayoutInflater.from(context);
        this.data=objects;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_school_bus_listview, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The adapter is raw-typed, so getItem returns Object and the cast assumes only SchoolBus
        // items were supplied.
        SchoolBus schoolBus= (SchoolBus) getItem(position);
        viewHolder.busSn.setText(schoolBus.getBusSn());
        // Status "0" selects the not-departed styling with both times. Any other non-empty value
        // selects the departed styling, which shows only the start time. An empty or null status
        // leaves every field except the bus number as the recycled row had it.
        if(!TextUtils.isEmpty(schoolBus.getStatus())) {
            if (schoolBus.getStatus().equals("0")) {
                viewHolder.status.setText("未出发");
                viewHolder.status.setBackgroundResource(R.drawable.school_status_shape);
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.gray_pressed));
                // A time of 0 stands for no time and blanks the field, which also clears any text
                // a recycled row carried. Otherwise the long is read as milliseconds since the
                // epoch and formatted by TimeUtil.dealTime2.
                if (schoolBus.getStartTime() != 0) {
                    viewHolder.startTime.setText(TimeUtil.dealTime2(new Date(schoolBus.getStartTime())));
                } else {
                    viewHolder.startTime.setText("");
                }
                if (schoolBus.getEndTime() != 0) {
                    viewHolder.endTime.setText(TimeUtil.dealTime2(new Date(schoolBus.getEndTime())));
                } else {
                    viewHolder.endTime.setText("");
                }
            } else {
                viewHolder.status.setText("已出发");
                viewHolder.status.setBackgroundResource(R.drawable.school_status_shape_2);
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.bg_titlebar));
                viewHolder.startTime.setText(TimeUtil.dealTime2(new Date(schoolBus.getStartTime())));
                // Clears the end time so that a row reused from a not-departed bus does not keep
                // showing one.
                viewHolder.endTime.setText("");
            }
            viewHolder.status.setTextColor(Color.WHITE);
        }

        return convertView;
    }

    /** View Holder*/
    public static class ViewHolder {
        TextView startTime, endTime,busSn,status;
        /**
         * Looks up the row's views once per inflated layout, so getView avoids repeated
         * findViewById calls on recycled rows.
         */
        public ViewHolder(View v) {
            startTime = (TextView) v.findViewById(R.id.start_time);
            endTime = (TextView) v.findViewById(R.id.endTime);
            busSn = (TextView) v.findViewById(R.id.busSn);
            status= (TextView) v.findViewById(R.id.status);
        }

    }

    /**
     * Returns the list passed to the constructor.
     */
    public List<SchoolBus> getData() {
        return data;
    }
}
