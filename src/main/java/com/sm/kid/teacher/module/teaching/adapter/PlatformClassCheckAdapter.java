/*
 * Backs a list of classes in which each row shows the class name and a check box. getView reuses a
 * recycled row's ViewHolder from its tag, or inflates a new row and stores one. It then sets the
 * box from the class's checked flag. Each click writes the box's new state back into that same
 * PlatformClass. Because mData is the list given to ArrayAdapter, a caller reading getData() later
 * sees the flags the user set.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量选择班级：每行一个班级和勾选框，勾选状态记在班级的 checked 上
 */
public class PlatformClassCheckAdapter extends ArrayAdapter<PlatformClass> {

    private LayoutInflater mInflater; // 界面生成器
    /**
     * Same list object that is handed to the superclass, so getItem and getData read the same
     * entries.
     */
    private ArrayList<PlatformClass> mData;  // 数据列表

    public PlatformClassCheckAdapter(Context context, int resource,
                                     int textViewResourceId, ArrayList<PlatformClass> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries the ViewHolder stored in its tag when it was first
        // inflated, so findViewById runs only once per row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_platform_class_check, null);
            viewHolder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
            viewHolder.ckItem = (CheckBox) convertView.findViewById(R.id.ckItem);
            convertView.setTag(viewHolder);
        }

        final PlatformClass model = getItem(position);
        viewHolder.txtClassName.setText(model.getClassName());
        viewHolder.ckItem.setChecked(model.isChecked());
        // The listener is set again on every bind, so a recycled row writes to the class it shows
        // now, not the one it showed before. A click listener fires only on taps, so the
        // setChecked call above does not write anything back.
        viewHolder.ckItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setChecked(((CheckBox) v).isChecked());
            }
        });
        return convertView;
    }

    /**
     * Returns the live list, whose checked flags hold the user's choices.
     */
    public List<PlatformClass> getData() {
        return mData;
    }

    private static class ViewHolder {
        private TextView txtClassName;
        private CheckBox ckItem;
    }
}
