/*
 * Binds each ClassAlbumList to an album row showing the class name, album name, combined media
 * count and a cover thumbnail. getView reuses recycled rows through the ViewHolder stored as the
 * view tag. It rewrites every shown field on each bind, so text from a previous item does not
 * carry over.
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
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumList;

import java.util.List;

/**
 * 相册列表适配器
 */
public class ClassAlbumListAdapter extends ArrayAdapter<ClassAlbumList> {

	private LayoutInflater mInflater;
	private List<ClassAlbumList> mData;

	public ClassAlbumListAdapter(Context context, int resource, int textViewResourceId, List<ClassAlbumList> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A recycled row already carries its ViewHolder, so findViewById runs only once per
		// inflated row.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_album_list_item, null);

			viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			viewHolder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtPhoto = (TextView) convertView.findViewById(R.id.txtPhoto);

			convertView.setTag(viewHolder);
		}

		// Photo and video counts are summed into one number: 12 photos and 3 videos display as
		// "15". The cover URL passes through ImageThumbUtil.getURL4Gallery before ImageLoader
		// loads it into the reused ImageView.
		ClassAlbumList model = getItem(position);

		// 班级名
		viewHolder.txtClassName.setText(model.getClassName());
		// 专辑名
		viewHolder.txtName.setText(model.getAlbumName());
		// 图片和视频数量
		viewHolder.txtPhoto.setText(String.valueOf(model.getPhotoCount() + model.getVideoCount()));
		// 封面图片
		ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverImageUrl()), viewHolder.imgPhoto);

		return convertView;
	}

	/**
	 * Exposes the list passed to the constructor, not a copy.
	 */
	public List<ClassAlbumList> getData() {
		return mData;
	}

	private static class ViewHolder {
		ImageView imgPhoto;
		TextView txtClassName;
		TextView txtName;
		TextView txtPhoto;
	}

}
