/*
 * Lists a teacher's clock times, with four slots per row. Each slot holds a timestamp in
 * milliseconds since the epoch, where 0 means no clock-in. getView reuses recycled rows through
 * the holder stored in their tag and fills only the slots whose time is non-zero.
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

public class CheckTeacherDutyAdapter extends ArrayAdapter<CheckTeacher> {
    private LayoutInflater layoutInflater;
    private List<CheckTeacher> data;

    public CheckTeacherDutyAdapter(Context context, int resource, int textViewResourceId, List<CheckTeacher> objects) {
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
            convertView = layoutInflater.inflate(R.layout.item_teacher_duty, null);
            viewHolder.txtTime1 = (TextView) convertView.findViewById(R.id.txtTime1);
            viewHolder.txtTime2 = (TextView) convertView.findViewById(R.id.txtTime2);
            viewHolder.txtTime3 = (TextView) convertView.findViewById(R.id.txtTime3);
            viewHolder.txtTime4 = (TextView) convertView.findViewById(R.id.txtTime4);
            convertView.setTag(viewHolder);
        }

        CheckTeacher model = getItem(position);
        // The slots are cleared first because a recycled row would otherwise show the previous
        // item's time in any slot whose value is 0.
        viewHolder.txtTime1.setText("");
        viewHolder.txtTime2.setText("");
        viewHolder.txtTime3.setText("");
        viewHolder.txtTime4.setText("");
        // A time of 0 is skipped rather than formatted, since it marks a missing clock-in.
        if (model.getTime1() != 0) {
            viewHolder.txtTime1.setText(TimeUtil.dealTime8(new Date(model.getTime1())));
        }
        if (model.getTime2() != 0) {
            viewHolder.txtTime2.setText(TimeUtil.dealTime8(new Date(model.getTime2())));
        }
        if (model.getTime3() != 0) {
            viewHolder.txtTime3.setText(TimeUtil.dealTime8(new Date(model.getTime3())));
        }
        if (model.getTime4() != 0) {
            viewHolder.txtTime4.setText(TimeUtil.dealTime8(new Date(model.getTime4())));
        }

        return convertView;
    }


    /**
     * Holds the four slot views, found once per inflated row so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView txtTime1, txtTime2, txtTime3, txtTime4;
    }
}
