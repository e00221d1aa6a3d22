/*
 * Shows each PlatformClass by its class name in item_class_list rows. Instead of a holder class,
 * the tag stores the TextView itself, which getView reads back when a row is recycled.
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

import java.util.List;

/**
 * 相册的班级下拉列表：每行一个班级名（"全园"的班级id为0）
 */
public class ClassListAdapter extends ArrayAdapter<PlatformClass> {

	private LayoutInflater mInflater;

	public ClassListAdapter(Context context, int resource, int textViewResourceId, List<PlatformClass> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView txtName;
		if (convertView != null) {
			txtName = (TextView) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_class_list, null);
			txtName = (TextView) convertView.findViewById(R.id.txtName);
			convertView.setTag(txtName);
		}
		// Only the name is drawn; the class id, including the 0 of the whole-school entry, plays
		// no part here.
		txtName.setText(getItem(position).getClassName());
		return convertView;
	}
}
