/*
 * Shows each ChildPlatform as a list row with portrait, name, join text and a registered-parent
 * count, and switches all rows between a browse mode and a check-box selection mode. getView
 * reuses rows through a ViewHolder kept in the view tag and repaints every field, because a
 * recycled row still holds the previous child's state. setShowCheckBox and isEditing share mData,
 * the same list handed to ArrayAdapter, which getData also returns: setShowCheckBox clears every
 * check flag before switching mode, and isEditing reports whether selection mode is on with at
 * least one child checked.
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
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 儿童档案-基本信息适配器
 *
 */
public class ChildManageInfoAdapter extends ArrayAdapter<ChildPlatform> {
	/**
	 * Built once from the constructor's context and used by getView to create new rows.
	 */
	private LayoutInflater mInflater;
	/**
	 * The same list passed to the ArrayAdapter constructor, so check flags set on these children
	 * are the ones getView reads back through getItem.
	 */
	private ArrayList<ChildPlatform> mData;
	/**
	 * Selection-mode flag; it is changed only through setShowCheckBox, which also resets all check
	 * flags.
	 */
	private boolean showCheckBox = false;

	public ChildManageInfoAdapter(Context context, int resource, int textViewResourceId, ArrayList<ChildPlatform> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A non-null convertView was built by this method earlier, so its tag is already a
		// ViewHolder.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_child_manage_info, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		ChildPlatform model = getItem(position);

		ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
		viewHolder.txtName.setText(model.getChildName());
		// Each branch sets the visibility of all three views, because a recycled row can arrive in
		// either state. In selection mode the description and arrow are INVISIBLE, so they keep
		// their space, while in browse mode the check box is GONE.
		if (showCheckBox) {
			viewHolder.ckChild.setVisibility(View.VISIBLE);
			// The checked state is drawn by swapping the background drawable; the ImageView does
			// no toggling of its own.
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

		// The branch is chosen by the semester end time, but the text shows the start time. For
		// example, an end of 0 gives "已在本班", and any positive end gives the formatted start date
		// followed by "加入本班".
		if (model.getSemesterDateEnd() > 0) {
			viewHolder.txtJoinTime.setText(String.format("%s加入本班", TimeUtil.dealTime3(new Date(model.getSemesterDateStart()))));
		} else {
			viewHolder.txtJoinTime.setText("已在本班");
		}

		// A null list and an empty list both give "未登记APP用户"; a list of 2 users gives "已登记2位家长".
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
	 * Check flags are cleared whether the mode is being turned on or off, so every switch starts
	 * with nothing selected. Rows redraw only when the caller refreshes the adapter.
	 */
	public void setShowCheckBox(boolean showCheckBox) {
		for (ChildPlatform child : mData) {
			child.setCheck(false);
		}
		this.showCheckBox = showCheckBox;
	}

	/**
	 * Returns false outright in browse mode or for an empty list, and otherwise stops at the first
	 * checked child; for example, checks of false, true and false give true after two steps.
	 */
	public boolean isEditing() {
		boolean result = false;
		if (!isShowCheckBox() || mData.size() == 0) {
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
	 * Caches a row's subviews. The constructor fills the fields through ButterKnife.bind, so every
	 * id in the bindings must exist in item_child_manage_info.
	 */
	class ViewHolder {
		@Bind(R.id.imgHeader)
		RoundImageView imgHeader;
		@Bind(R.id.txtName)
		TextView txtName;
		@Bind(R.id.txtJoinTime)
		TextView txtJoinTime;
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
