/*
 * Binds a list of attendance group members to rows that show a checkbox image, a round portrait,
 * the teacher name and the class name. Selection state is kept in a separate ItemIsCheck list
 * matched by position. The caller must supply that list through setIsCheck before the list is
 * drawn, because getView reads it for every row.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupMember;
import com.sm.kid.teacher.module.attend.entity.ItemIsCheck;

import java.util.List;

public class AttendTeacherListAdapter extends BaseAdapter {
	private List<AttendanceGroupMember> mData;
	private LayoutInflater mInflater;
	/**
	 * Parallel to mData: entry i holds the checked state of member i, so it must be at least as
	 * long as mData. It stays null until setIsCheck is called.
	 */
	private List<ItemIsCheck> isCheck;
	/**
	 * Fixed at construction, and decides once per inflated row whether the checkbox is shown.
	 */
	private boolean isEdit;

	public AttendTeacherListAdapter(Context ctx, List<AttendanceGroupMember> data,boolean isEdit) {
		super();
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the member; callers reach members through getData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.teacher_list, null);
			holder = new ViewHolder();
			holder.ckChild = (ImageView) convertView.findViewById(R.id.ckChild);
			holder.imgHeader =  (RoundImageView)convertView.findViewById(R.id.imgHeader);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.className = (TextView) convertView.findViewById(R.id.className);
			// Visibility is set only when a row is inflated, and recycled rows keep it; this holds
			// because isEdit never changes after construction.
			if (isEdit) {
				holder.ckChild.setVisibility(View.VISIBLE);
			}else {
				holder.ckChild.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		final AttendanceGroupMember model = mData.get(position);
		// The checkbox image is redrawn on every bind, including recycled rows, so toggling an
		// ItemIsCheck and calling notifyDataSetChanged updates the row.
		if(isCheck.get(position).isCheck()){
			holder.ckChild.setBackgroundResource(R.drawable.cb_checked);
		}else {
			holder.ckChild.setBackgroundResource(R.drawable.cb_uncheck);
		}
		// The portrait URL goes through the gallery thumbnail helper and is then loaded
		// asynchronously into the round view.
		ImageLoader.getInstance().displayImage(
				ImageThumbUtil.getURL4Gallery(model.getPortaitUrl()),
				holder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
		holder.txtName.setText(model.getTeacherName());
		holder.className.setText(model.getClassName());

		return convertView;
	}

	public class ViewHolder {
		ImageView ckChild;
		RoundImageView imgHeader;
		TextView txtName;
		TextView className;
	}

	public List<AttendanceGroupMember> getData() {
		return mData;
	}
	public List<ItemIsCheck> getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(List<ItemIsCheck> isCheck) {
		this.isCheck = isCheck;
	}

}
