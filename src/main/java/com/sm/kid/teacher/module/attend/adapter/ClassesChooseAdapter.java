/*
 * Lists ClassesSettingRqt entries, showing each one's name, its time range or ranges with their
 * length in hours, and a radio button. The button is checked only on the row whose index equals
 * selectPosition. The selection lives in the adapter: callers change it with setSelectPosition,
 * and rows only show the change when they are bound again. getItem returns the position, not the
 * entry, so callers read entries through getData.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.entity.ClassesSettingRqt;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class ClassesChooseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<ClassesSettingRqt> ClassesSettingRqtsList;

    public ClassesChooseAdapter(Context context,List<ClassesSettingRqt> mList) {
        this.context = context;
        ClassesSettingRqtsList = mList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ClassesSettingRqtsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the ClassesSettingRqt. Use
        // getData().get(position) to reach the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * -1 means no row is selected, because no position ever equals it.
     */
    private int selectPosition = -1;

    public List<ClassesSettingRqt> getData(){
        return ClassesSettingRqtsList;
    }

    public void setSelectPosition(int select){
        this.selectPosition = select;
    }

    public int getSelectPosition(){
        return selectPosition;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.classes_choose_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.className = (TextView) convertView.findViewById((R.id.className));
            viewHolder.classTime = (TextView) convertView.findViewById(R.id.classTime);
            viewHolder.select = (RadioButton) convertView.findViewById(R.id.id_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ClassesSettingRqt model = ClassesSettingRqtsList.get(position);

        // Each time string is parsed by TimeUtil.getDate4 into epoch milliseconds. Differences
        // divided by 3600000.0 give hours, so 08:00 to 12:00 is 14400000 ms, or 4.0.
        long one = TimeUtil.getDate4(model.getFirstTime()).getTime();
        long two = TimeUtil.getDate4(model.getSecondTime()).getTime();

        // A group count of exactly 4 shows two ranges on two lines. Any other count shows only the
        // first and second times.
        if(model.getGroupCount() == 4){
            long three = TimeUtil.getDate4(model.getThirdTime()).getTime();
            long four = TimeUtil.getDate4(model.getFourTime()).getTime();

            viewHolder.classTime.setText(TimeUtil.dealTime8(new Date(one)) + "-"
                    + TimeUtil.dealTime8(new Date(two)) + "   " + getAprDecimalFormat(Double.valueOf((two - one)/3600000.0)) + "小时\n"
                    + TimeUtil.dealTime8(new Date(three)) + "-"
                    + TimeUtil.dealTime8(new Date(four)) + "   " + getAprDecimalFormat(Double.valueOf((four - three)/3600000.0)) + "小时");
        }else{
            // Hours are fractional as in the two-period branch. For example, 9000000 ms prints
            // as 2.5.
            viewHolder.classTime.setText(TimeUtil.dealTime8(new Date(one)) + "-"
                    + TimeUtil.dealTime8(new Date(two)) + "   " + getAprDecimalFormat(Double.valueOf((two - one)/3600000.0)) + "小时");
        }
        viewHolder.className.setText(model.getClassesName());
        // The checked state is set in both branches because a recycled row keeps whatever state it
        // had before.
        if(selectPosition == position){
            viewHolder.select.setChecked(true);
        }else{
            viewHolder.select.setChecked(false);
        }
        return convertView;
    }

    /**
     * The "##.#" pattern keeps at most one decimal and drops a trailing zero, so 4.0 prints as "4"
     * and 1.75 rounds half-even to "1.8".
     */
    public static String getAprDecimalFormat(Object musicCount) {
        return new DecimalFormat("##.#").format(musicCount);
    }

}
