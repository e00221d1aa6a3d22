/*
 * Shows each HistoryClass as a platform name, a class name and a start~end period. Both times are
 * read as epoch milliseconds and formatted with TimeUtil.dealTime3. Rows read straight from the
 * list given to the constructor, which getData also returns.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;

import java.util.Date;
import java.util.List;

public class HistoryClassAdapter extends ArrayAdapter<HistoryClass> {

    private LayoutInflater layoutInflater;
    private List<HistoryClass> data;

    public HistoryClassAdapter(Context context, int resource, int textViewResourceId, List<HistoryClass> objects) {
        super(context, resource, textViewResourceId, objects);
        layoutInflater = LayoutInflater.from(context);
        data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_history_class, null);
            holder.txtSchoolName = (TextView) convertView.findViewById(R.id.txtSchoolName);
            holder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
            holder.txtClassTime = (TextView) convertView.findViewById(R.id.txtClassTime);
            convertView.setTag(holder);
        }

        // Reads the item from data rather than from getItem, so the row follows whatever the
        // caller has put in that list.
        final HistoryClass model = data.get(position);

        // Both ends are formatted the same way and joined with "~", giving "start~end".
        String strTimeDuring = String.format("%s~%s", TimeUtil.dealTime3(new Date(model.getStartTime())), TimeUtil.dealTime3(new Date(model.getEndTime())));

        holder.txtSchoolName.setText(model.getPlatformName());
        holder.txtClassName.setText(model.getClassName());
        holder.txtClassTime.setText(strTimeDuring);

        return convertView;
    }

    public List<HistoryClass>getData(){
        return data;
    }

    private class ViewHolder {
        TextView txtSchoolName, txtClassName, txtClassTime;
    }


}
