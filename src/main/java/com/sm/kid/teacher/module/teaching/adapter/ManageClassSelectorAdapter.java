/*
 * Lists PlatformClass entries by class name, with a coloured side line that is red when classId is
 * 0 and green for any other id. The count text in the shared item layout is hidden when the view
 * is inflated. getData returns the same list the constructor received.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理班级选择适配器
 *
 */
public class ManageClassSelectorAdapter extends ArrayAdapter<PlatformClass> {

    private LayoutInflater mInflater; // 界面生成器

    private ArrayList<PlatformClass> mData;

    public ManageClassSelectorAdapter(Context context, int resource,
                                int textViewResourceId, ArrayList<PlatformClass> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_child_manage, null);
            viewHolder.txtClass = (TextView) convertView.findViewById(R.id.txtClass);
            viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
            viewHolder.vLine = (View) convertView.findViewById(R.id.vLine);
            convertView.setTag(viewHolder);
            // The count text is hidden only at inflation, and since nothing shows it again,
            // recycled rows keep it hidden.
            viewHolder.txtCount.setVisibility(View.GONE);
        }

        final PlatformClass model = getItem(position);
        viewHolder.txtClass.setText(model.getClassName());

        // The line colour is set on every bind because a recycled view may have held a row of the
        // other colour.
        if (model.getClassId() == 0) {
            viewHolder.vLine.setBackgroundResource(R.color.red);
        } else {
            viewHolder.vLine.setBackgroundResource(R.color.green);
        }

        return convertView;
    }

    public List<PlatformClass> getData() {
        return mData;
    }

    private static class ViewHolder {

        private TextView txtClass;

        private TextView txtCount;

        private View vLine;

    }

}
