/*
 * Lists every teacher's clock results for one day, one row per teacher. Each row has four clock
 * slots, a schedule group name and an out-of-office marker for each slot. getView reuses a
 * recycled row through the holder kept in its tag, then rewrites every view from the item, because
 * a recycled row still holds the previous teacher's values. Colours flag results: a slot turns red
 * on a bad status, and the group name is coloured from the whole row.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.entity.PlatformDutyDayDetailRsp;

import java.util.List;

public class CheckMasterIndexAdapter extends ArrayAdapter<PlatformDutyDayDetailRsp.DataBean> {
    private LayoutInflater layoutInflater;
    private List<PlatformDutyDayDetailRsp.DataBean> data;

    public CheckMasterIndexAdapter(Context context, int resource, int textViewResourceId, List<PlatformDutyDayDetailRsp.DataBean> objects) {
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
            convertView = layoutInflater.inflate(R.layout.item_check_teacher, null);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtGroupName = (TextView) convertView.findViewById(R.id.txtGroupName);
            viewHolder.txtTime1 = (TextView) convertView.findViewById(R.id.txtTime1);
            viewHolder.txtTime2 = (TextView) convertView.findViewById(R.id.txtTime2);
            viewHolder.txtTime3 = (TextView) convertView.findViewById(R.id.txtTime3);
            viewHolder.txtTime4 = (TextView) convertView.findViewById(R.id.txtTime4);
            viewHolder.out1 = (TextView) convertView.findViewById(R.id.out1);
            viewHolder.out2 = (TextView) convertView.findViewById(R.id.out2);
            viewHolder.out3 = (TextView) convertView.findViewById(R.id.out3);
            viewHolder.out4 = (TextView) convertView.findViewById(R.id.out4);
            convertView.setTag(viewHolder);
        }

        PlatformDutyDayDetailRsp.DataBean model = getItem(position);
        viewHolder.txtName.setText(model.getTeacherName());

        // The slots are cleared first so a slot with a null time does not keep text from a
        // recycled row.
        viewHolder.txtTime1.setText("");
        viewHolder.txtTime2.setText("");
        viewHolder.txtTime3.setText("");
        viewHolder.txtTime4.setText("");
        // Each time loses its last three characters, so a value such as "08:30:00" shows as
        // "08:30". A null time leaves its slot empty.
        if (model.getRealTime1() != null) {
            viewHolder.txtTime1.setText(model.getRealTime1().substring(0, model.getRealTime1().length() - 3));
        }
        if (model.getRealTime2() != null) {
            viewHolder.txtTime2.setText(model.getRealTime2().substring(0, model.getRealTime2().length() - 3));
        }
        if (model.getRealTime3() != null) {
            viewHolder.txtTime3.setText(model.getRealTime3().substring(0, model.getRealTime3().length() - 3));
        }
        if (model.getRealTime4() != null) {
            viewHolder.txtTime4.setText(model.getRealTime4().substring(0, model.getRealTime4().length() - 3));
        }

        // The group name is wrapped in parentheses, and it is hidden entirely when null.
        if (model.getGroupName() != null) {
            viewHolder.txtGroupName.setVisibility(View.VISIBLE);
            viewHolder.txtGroupName.setText("(" + model.getGroupName() + ")");
        } else {
            viewHolder.txtGroupName.setVisibility(View.GONE);
        }

        // Slots 1 and 3 turn red on status 2, and slots 2 and 4 turn red on status 3. Every other
        // status sets the slot back to black, so recycled rows lose their old colours.
        if (model.getStatus1() == 2) {
            viewHolder.txtTime1.setTextColor(Color.RED);
        } else {
            viewHolder.txtTime1.setTextColor(Color.BLACK);
        }

        if (model.getStatus2() == 3) {
            viewHolder.txtTime2.setTextColor(Color.RED);
        } else {
            viewHolder.txtTime2.setTextColor(Color.BLACK);
        }

        if (model.getStatus3() == 2) {
            viewHolder.txtTime3.setTextColor(Color.RED);
        } else {
            viewHolder.txtTime3.setTextColor(Color.BLACK);
        }
        if (model.getStatus4() == 3) {
            viewHolder.txtTime4.setTextColor(Color.RED);
        } else {
            viewHolder.txtTime4.setTextColor(Color.BLACK);
        }

        // Each out marker is shown only when its flag is exactly 1. Any other value hides it.
        if (model.getOut1() == 1) {
            viewHolder.out1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.out1.setVisibility(View.GONE);
        }

        if (model.getOut2() == 1) {
            viewHolder.out2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.out2.setVisibility(View.GONE);
        }

        if (model.getOut3() == 1) {
            viewHolder.out3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.out3.setVisibility(View.GONE);
        }
        if (model.getOut4() == 1) {
            viewHolder.out4.setVisibility(View.VISIBLE);
        } else {
            viewHolder.out4.setVisibility(View.GONE);
        }

        // This check runs after the time and colour steps. A dutyDate of 0 therefore overrides all
        // four slots with the rest label in black, whatever the statuses or times were.
        if (model.getDutyDate() == 0) {
            viewHolder.txtTime1.setText("休息");
            viewHolder.txtTime1.setTextColor(Color.BLACK);
            viewHolder.txtTime2.setText("休息");
            viewHolder.txtTime2.setTextColor(Color.BLACK);
            viewHolder.txtTime3.setText("休息");
            viewHolder.txtTime3.setTextColor(Color.BLACK);
            viewHolder.txtTime4.setText("休息");
            viewHolder.txtTime4.setTextColor(Color.BLACK);
        }

        // The group name is red when groupClock is above 0 and all four statuses are 0. Otherwise
        // it is orange when any slot is marked out, and black in every other case. Because of the
        // else order, a row that matches both of the first two cases shows red.
        if (model.getGroupClock() > 0
                && model.getStatus1() == 0 && model.getStatus2() == 0 && model.getStatus3() == 0 && model.getStatus4() == 0) {
            viewHolder.txtGroupName.setTextColor(Color.RED);
        } else if (model.getOut1() == 1 || model.getOut2() == 1 || model.getOut3() == 1 || model.getOut4() == 1) {
            viewHolder.txtGroupName.setTextColor(Color.parseColor("#FF6600"));
        } else {
            viewHolder.txtGroupName.setTextColor(Color.BLACK);
        }

        return convertView;
    }


    /**
     * One holder exists per inflated row, stored as that row's tag and read back when the row is
     * recycled.
     */
    private static class ViewHolder {
        TextView txtName, txtTime1, txtTime2, txtTime3, txtTime4;
        TextView txtGroupName;

        TextView out1;
        TextView out2;
        TextView out3;
        TextView out4;

    }


}
