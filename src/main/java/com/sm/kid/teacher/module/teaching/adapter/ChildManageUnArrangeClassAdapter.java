/*
 * Lists ChildPlatform entries with portrait, name and a parent-registration line, and switches
 * every row between browse and selection display according to a QueryMode. NORMAL is browse mode;
 * GRADUATE and ARRANGE both show the check box and are drawn the same way. setQueryMode clears the
 * check flags only when returning to NORMAL, so moving straight from GRADUATE to ARRANGE keeps the
 * current selection. isEditing and getData read the same list that backs the ArrayAdapter.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童管理，孩子适配器
 *
 */
public class ChildManageUnArrangeClassAdapter extends ArrayAdapter<ChildPlatform> {
	private LayoutInflater mInflater;
	private ArrayList<ChildPlatform> mData;
	/**
	 * Starts in NORMAL, so rows begin in browse display with no check boxes.
	 */
	private QueryMode mQueryMode = QueryMode.NORMAL;

	public ChildManageUnArrangeClassAdapter(Context context, int resource, int textViewResourceId, ArrayList<ChildPlatform> objects) {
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
			convertView = mInflater.inflate(R.layout.item_child_manage_unarrange_class, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		ChildPlatform model = getItem(position);

		ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
		viewHolder.txtName.setText(model.getChildName());

		// Any mode other than NORMAL counts as selection mode here. Each branch sets the
		// visibility of all three views, because recycled rows may still carry the other state.
		if (mQueryMode != QueryMode.NORMAL) {
			viewHolder.ckChild.setVisibility(View.VISIBLE);
			if (model.isCheck()) {
				viewHolder.ckChild.setBackgroundResource(R.drawable.cb_checked);
			} else {
				viewHolder.ckChild.setBackgroundResource(R.drawable.cb_uncheck);
			}
			viewHolder.txtDesc.setVisibility(View.INVISIBLE);
			viewHolder.imgArrowRight.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.ckChild.setVisibility(View.GONE);
			viewHolder.txtDesc.setVisibility(View.VISIBLE);
			viewHolder.imgArrowRight.setVisibility(View.VISIBLE);
		}

		// A null or empty user list gives "未登记APP用户"; 3 users give "已登记3位家长".
		if (model.getAppUserList() != null && model.getAppUserList().size() != 0) {
			viewHolder.txtDesc.setText(String.format("已登记%d位家长", model.getAppUserList().size()));
		} else {
			viewHolder.txtDesc.setText("未登记APP用户");
		}

		return convertView;
	}

	public QueryMode getQueryMode() {
		return mQueryMode;
	}

	/**
	 * Check flags are reset only when the mode becomes NORMAL. For example, GRADUATE followed by
	 * ARRANGE leaves earlier checks in place, while ARRANGE followed by NORMAL clears them all.
	 * Rows redraw only when the caller refreshes the adapter.
	 */
	public void setQueryMode(QueryMode mode) {
		if (mode == QueryMode.NORMAL) {
			for (ChildPlatform child : mData) {
				child.setCheck(false);
			}
		}
		mQueryMode = mode;
	}

	/**
	 * False in NORMAL mode or for an empty list; otherwise true as soon as one child is checked.
	 */
	public boolean isEditing() {
		boolean result = false;
		if (mQueryMode == QueryMode.NORMAL || mData.size() == 0) {
			return result;
		}

		for (ChildPlatform child : mData) {
			if (child.isCheck()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public List<ChildPlatform> getData() {
		return mData;
	}

	/**
	 * Only NORMAL is treated differently in this adapter; GRADUATE and ARRANGE are told apart only
	 * by whoever reads getQueryMode.
	 */
	public enum QueryMode {
		NORMAL,
		GRADUATE,
		ARRANGE
	}

	/**
	 * Holds the row's subviews. The ids must exist in item_child_manage_unarrange_class, or
	 * binding fails when the first row is created.
	 */
	class ViewHolder {
		@Bind(R.id.imgHeader)
		RoundImageView imgHeader;
		@Bind(R.id.txtName)
		TextView txtName;
		@Bind(R.id.txtDesc)
		TextView txtDesc;
		@Bind(R.id.ckChild)
		ImageView ckChild;
		@Bind(R.id.imgArrowRight)
		ImageView imgArrowRight;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

}
