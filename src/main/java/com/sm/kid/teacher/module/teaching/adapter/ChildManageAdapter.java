/*
 * Lists classes with a name, a colour bar and a child count. The bar is red for the class with id
 * 0 and green for all others. The constructor's type string chooses a mode: in qrcode and addchild
 * the count is always hidden and the id-0 class is dropped from view, while any other string shows
 * every row.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子管理适配器
 */
public class ChildManageAdapter extends ArrayAdapter<PlatformClass> {

	private LayoutInflater mInflater;
	private ArrayList<PlatformClass> mData;
	/**
	 * This is compared by value against "qrcode" and "addchild"; null or any other string takes
	 * the default branch.
	 */
	private String mType;

	public ChildManageAdapter(Context context, int resouce, int fieldId,
							  ArrayList<PlatformClass> objects, String type) {
		super(context, resouce, fieldId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
		mType = type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_child_manage, null);
			viewHolder.lyAlbum = (LinearLayout) convertView
					.findViewById(R.id.lyAlbum);
			viewHolder.txtClass = (TextView) convertView
					.findViewById(R.id.txtClass);
			viewHolder.txtCount = (TextView) convertView
					.findViewById(R.id.txtCount);
			viewHolder.vLine = (View) convertView.findViewById(R.id.vLine);
			convertView.setTag(viewHolder);
		}

		PlatformClass model = getItem(position);

		viewHolder.txtClass.setText(model.getClassName());
		// Class id 0 is the one class treated specially, both for the red bar here and for hiding
		// in the special modes.
		if (model.getClassId() == 0L) {
			viewHolder.vLine.setBackgroundResource(R.color.red);
		} else {
			viewHolder.vLine.setBackgroundResource(R.color.green);
		}

		// The count is made visible before the hide checks run, so a recycled row hidden for a
		// previous class does not stay hidden. For example, childQty 0 with a non-empty tag hides
		// the count, while childQty 0 with an empty tag shows "0".
		viewHolder.txtCount.setVisibility(View.VISIBLE);
		viewHolder.txtCount.setText(String.valueOf(model.getChildQty()));
		if (model.getChildQty() == 0 && !TextUtils.isEmpty(model.getTag())) {
			viewHolder.txtCount.setVisibility(View.GONE);
		}

		// In the qrcode and addchild modes counts are always hidden, and the class with id 0 is
		// hidden too; other rows make lyAlbum visible again, since a recycled row may have been
		// hidden.
		if ("qrcode".equals(mType) || "addchild".equals(mType)) {
			viewHolder.txtCount.setVisibility(View.GONE);
			if (model.getClassId() == 0L) {
				viewHolder.lyAlbum.setVisibility(View.GONE);
			} else {
				viewHolder.lyAlbum.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.lyAlbum.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * This returns the same list given to the constructor, which is also the adapter's backing
	 * store.
	 */
	public List<PlatformClass> getData() {
		return mData;
	}

	private static class ViewHolder {
		private LinearLayout lyAlbum;
		private TextView txtClass;
		private TextView txtCount;
		private View vLine;
	}

}
