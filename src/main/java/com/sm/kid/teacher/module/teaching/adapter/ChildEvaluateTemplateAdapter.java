/*
 * Binds a list of template strings to item_child_evaluate_template rows and reuses rows through a
 * ViewHolder kept in each row's tag. The list given to the constructor is also kept in mData and
 * returned as is by getData, so callers reach the adapter's backing list directly.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价模版列表：每行一段模版文字
 */
public class ChildEvaluateTemplateAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;
	private ArrayList<String> mData;

	public ChildEvaluateTemplateAdapter(Context context, int resouce,
			int fieldId, ArrayList<String> objects) {
		super(context, resouce, fieldId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// row view.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			// Inflating with a null parent ignores the row layout's root layout params.
			convertView = mInflater.inflate(R.layout.item_child_evaluate_template, null);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			convertView.setTag(viewHolder);
		}
		viewHolder.txtContent.setText(getItem(position));
		return convertView;
	}

	public List<String> getData() {
		return mData;
	}

	private static class ViewHolder {
		private TextView txtContent;
	}
}
