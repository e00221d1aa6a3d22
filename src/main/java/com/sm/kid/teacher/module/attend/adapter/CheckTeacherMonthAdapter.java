/*
 * Shows a teacher's clock records for a month, one row per day with the date and up to four clock
 * times. Each slot's container is shown only when its timestamp is non-zero, so rows with fewer
 * clocks shrink instead of leaving blanks. Recycled rows are reused through the holder in their
 * tag.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.entity.CheckTeacher;

import java.util.Date;
import java.util.List;

public class CheckTeacherMonthAdapter extends ArrayAdapter<CheckTeacher> {
    private LayoutInflater layoutInflater;
    private List<CheckTeacher> data;

    public CheckTeacherMonthAdapter(Context context, int resource, int textViewResourceId, List<CheckTeacher> objects) {
        super(context, resource, textViewResourceId, objects);
        layoutInflater = LayoutInflater.from(context);
        data = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_check_teacher_month, null);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtTime1 = (TextView) convertView.findViewById(R.id.txtTime1);
            viewHolder.txtTime2 = (TextView) convertView.findViewById(R.id.txtTime2);
            viewHolder.txtTime3 = (TextView) convertView.findViewById(R.id.txtTime3);
            viewHolder.txtTime4 = (TextView) convertView.findViewById(R.id.txtTime4);
            viewHolder.lyItem1 = convertView.findViewById(R.id.lyItem1);
            viewHolder.lyItem2 = convertView.findViewById(R.id.lyItem2);
            viewHolder.lyItem3 = convertView.findViewById(R.id.lyItem3);
            viewHolder.lyItem4 = convertView.findViewById(R.id.lyItem4);
            convertView.setTag(viewHolder);
        }

        CheckTeacher model = getItem(position);
        // duty_date and the four times are millisecond timestamps turned into Dates. The date is
        // formatted with dealTime3 and the times with dealTime8.
        viewHolder.txtDate.setText(TimeUtil.dealTime3(new Date(model.getDuty_date())));
        // Every slot sets its visibility in both branches, so a recycled row needs no clearing: a
        // hidden slot may keep stale text but is never shown. Each visible slot gets a numbered
        // label before its time, the number matching the slot.
        if (model.getTime1() != 0) {
            viewHolder.lyItem1.setVisibility(View.VISIBLE);
            viewHolder.txtTime1.setText("打卡时间1：" + TimeUtil.dealTime8(new Date(model.getTime1())));
        } else {
            viewHolder.lyItem1.setVisibility(View.GONE);
        }

        if (model.getTime2() != 0) {
            viewHolder.lyItem2.setVisibility(View.VISIBLE);
            viewHolder.txtTime2.setText("打卡时间2：" + TimeUtil.dealTime8(new Date(model.getTime2())));
        } else {
            viewHolder.lyItem2.setVisibility(View.GONE);
        }

        if (model.getTime3() != 0) {
            viewHolder.lyItem3.setVisibility(View.VISIBLE);
            viewHolder.txtTime3.setText("打卡时间3：" + TimeUtil.dealTime8(new Date(model.getTime3())));
        } else {
            viewHolder.lyItem3.setVisibility(View.GONE);
        }
        if (model.getTime4() != 0) {
            viewHolder.lyItem4.setVisibility(View.VISIBLE);
            viewHolder.txtTime4.setText("打卡时间4：" + TimeUtil.dealTime8(new Date(model.getTime4())));
        } else {
            viewHolder.lyItem4.setVisibility(View.GONE);
        }

        return convertView;
    }


    private static class ViewHolder {
        TextView txtDate, txtTime1, txtTime2, txtTime3, txtTime4;
        /**
         * These are the containers of each slot, hidden as a whole so the label and time disappear
         * together.
         */
        View lyItem1, lyItem2, lyItem3, lyItem4;
    }
}
