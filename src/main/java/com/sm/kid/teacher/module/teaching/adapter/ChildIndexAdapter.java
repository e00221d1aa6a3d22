/*
 * Binds a list of children to rows that show each child's name, portrait and whether an evaluation
 * exists. getView reuses a recycled row's holder when there is one, and rewrites the name, the
 * image and the status label on every call, so no field keeps a value from the previous child.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.ClassChild;

import java.util.ArrayList;
import java.util.List;

public class ChildIndexAdapter extends ArrayAdapter<ClassChild> {

	private LayoutInflater mInflater;
	/**
	 * This is the same list handed to ArrayAdapter as its backing store, so getData exposes the
	 * live rows, and any edit to it needs notifyDataSetChanged before the list redraws.
	 */
	private ArrayList<ClassChild> mData;
	
	public ChildIndexAdapter(Context context, int resouce,
			int fieldId, ArrayList<ClassChild> objects) {
		super(context, resouce, fieldId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A recycled row already carries its ViewHolder in its tag, so the view lookups run only
		// once, when a fresh row is inflated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_child_index, null);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtStatus = (TextView) convertView
					.findViewById(R.id.txtStatus);
			viewHolder.headImg = (RoundImageView) convertView.findViewById(R.id.headImg);
			convertView.setTag(viewHolder);
		}

		ClassChild model = getItem(position);

		viewHolder.txtName.setText(model.getChildName());

		// An empty or null head URL sets the bundled placeholder directly, with no load request;
		// any other URL is first turned into a gallery-size thumbnail address before ImageLoader
		// fetches it.
		if(TextUtils.isEmpty(model.getHeadUrl())) {
			viewHolder.headImg.setImageResource(R.drawable.potrail);
		} else {
			 ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getHeadUrl()), viewHolder.headImg, ImageLoadUtil.getImageOptions4Potrail());
		}
		// A scoreId of 0 marks a child with no evaluation yet and gets the highlighted label and
		// colour; any non-zero id gets the grey, already-evaluated style.
		if(model.getScoreId()==0L){
			viewHolder.txtStatus.setText("未评论");
			viewHolder.txtStatus.setBackgroundResource(R.drawable.evaluate_01);
			viewHolder.txtStatus
					.setTextColor(getContext().getResources().getColor(R.color.bg_titlebar));
		}else{
			viewHolder.txtStatus.setText("已评论");
			viewHolder.txtStatus.setBackgroundResource(R.drawable.evaluate_04);
			viewHolder.txtStatus
					.setTextColor(getContext().getResources().getColor(R.color.gray_normal));
		}
		
		return convertView;
	}
	
	public List<ClassChild> getData() {
		return mData;
	}

	private static class ViewHolder {
		private TextView txtName;
		private TextView txtStatus;
		private RoundImageView headImg;
	}

}
