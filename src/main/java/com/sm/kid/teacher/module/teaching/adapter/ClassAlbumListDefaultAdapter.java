/*
 * Shows one row per AlbumData: a title line and a non-scrolling grid of that group's photos. Each
 * bind builds a fresh PhotoAdapter over the item's photo list and attaches it to the row's grid. A
 * recycled row therefore always shows the current item's photos rather than those of the item that
 * used it before.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.view.NoScrollGridView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.AlbumData;

import java.util.List;

public class ClassAlbumListDefaultAdapter extends ArrayAdapter<AlbumData> {

	private LayoutInflater mInflater;
	private List<AlbumData> mData;

	public ClassAlbumListDefaultAdapter(Context context, int resource, int textViewResourceId, List<AlbumData> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Recycled rows reuse their ViewHolder tag; only a newly inflated row pays for the
		// findViewById lookups.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_album_list_default_day_item, null);

			viewHolder.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rlTitle);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHolder.gvDatePhoto = (NoScrollGridView) convertView.findViewById(R.id.gvDatePhoto);
			convertView.setTag(viewHolder);
		}

		AlbumData model = getItem(position);

		viewHolder.txtTime.setText(model.getTitle());
		viewHolder.gvDatePhoto.setVisibility(View.VISIBLE);

		// A new adapter is built on every bind and replaces the grid's previous one. The item's
		// photo list is passed as it is, together with the inflater's context.
		PhotoAdapter mAdapter = new PhotoAdapter(mInflater.getContext(), 0, 0, model.getListPhoto());
		viewHolder.gvDatePhoto.setAdapter(mAdapter);

		return convertView;
	}

	/**
	 * Returns the list given to the constructor, not a copy.
	 */
	public List<AlbumData> getData() {
		return mData;
	}

	class ViewHolder {

		RelativeLayout rlTitle;
		TextView txtTime;
		NoScrollGridView gvDatePhoto;

	}

}
