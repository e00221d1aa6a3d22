/*
 * Lists children with a portrait, a name and a count of registered parents, in one of two modes.
 * In normal mode a row shows the description and an arrow. In selection mode a row shows a check
 * image drawn from the child's check flag, and the description and arrow become INVISIBLE.
 * setShowCheckBox switches the mode and clears all flags. isEditing reports whether anything is
 * selected. getData exposes the shared list so flags can be changed from outside. Changes from any
 * of these appear only after the list is redrawn.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师管理列表适配器
 * 选择模式下每行显示勾选框，否则显示说明和箭头。
 */
public class TeacherManageAdapter extends ArrayAdapter<ChildPlatform> {
	private LayoutInflater mInflater;
	private ArrayList<ChildPlatform> mData;
	/**
	 * Starts in normal mode, with no check images shown.
	 */
	private boolean showCheckBox = false;

	/**
	 * The list passed in is the one the ArrayAdapter shows, so check flags set through getData()
	 * appear in getView.
	 */
	public TeacherManageAdapter(Context context, int resource, int textViewResourceId, ArrayList<ChildPlatform> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reuses the ViewHolder stored in the tag of a recycled row.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_teacher_manage, null);
			viewHolder = new ViewHolder();
			viewHolder.imgHeader = (RoundImageView) convertView.findViewById(R.id.imgHeader);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			viewHolder.ckChild = (ImageView) convertView.findViewById(R.id.ckChild);
			viewHolder.imgArrowRight = (ImageView) convertView.findViewById(R.id.imgArrowRight);
			convertView.setTag(viewHolder);
		}
		ChildPlatform model = getItem(position);

		// Loaded on every bind, so a reused row's image view is pointed at this child's portrait,
		// converted by ImageThumbUtil before loading.
		ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
		viewHolder.txtName.setText(model.getChildName());
		if (showCheckBox) {
			viewHolder.ckChild.setVisibility(View.VISIBLE);
			// The check is drawn as a background image, not a CheckBox, so the flag on the child
			// is the only selection state.
			if (model.isCheck()) {
				viewHolder.ckChild.setBackgroundResource(R.drawable.cb_checked);
			} else {
				viewHolder.ckChild.setBackgroundResource(R.drawable.cb_uncheck);
			}
			// INVISIBLE keeps the space taken by the description and arrow. In normal mode the
			// check image uses GONE and takes no space.
			viewHolder.txtDesc.setVisibility(View.INVISIBLE);
			viewHolder.imgArrowRight.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.ckChild.setVisibility(View.GONE);
			viewHolder.txtDesc.setVisibility(View.VISIBLE);
			viewHolder.imgArrowRight.setVisibility(View.VISIBLE);
		}

		// The text is set in both modes, even while hidden. Example: 3 registered parents give
		// "已登记3位家长"; a null or empty list shows the not-registered text.
		if (model.getAppUserList() != null && model.getAppUserList().size() != 0) {
			viewHolder.txtDesc.setText(String.format("已登记%d位家长", model.getAppUserList().size()));
		} else {
			viewHolder.txtDesc.setText("未登记APP用户");
		}

		return convertView;
	}

	public boolean isShowCheckBox() {
		return showCheckBox;
	}

	/**
	 * Every check flag is cleared on each switch, so a new selection starts empty. The list is not
	 * redrawn here.
	 */
	public void setShowCheckBox(boolean showCheckBox) {
		for (ChildPlatform e : mData) {
			e.setCheck(false);
		}
		this.showCheckBox = showCheckBox;
	}

	/**
	 * True only while check boxes are shown and at least one row is checked.
	 */
	public boolean isEditing() {
		if (!showCheckBox) {
			return false;
		}
		// Returns at the first checked child; an empty list gives false.
		for (ChildPlatform e : mData) {
			if (e.isCheck()) {
				return true;
			}
		}
		return false;
	}

	public List<ChildPlatform> getData() {
		return mData;
	}

	private static class ViewHolder {
		RoundImageView imgHeader;
		TextView txtName;
		TextView txtDesc;
		ImageView ckChild;
		ImageView imgArrowRight;
	}
}
