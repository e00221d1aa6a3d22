/*
 * Shows selected photos and videos as grid tiles backed by two parallel lists, thumbnails and
 * entries, which the constructor stores by reference rather than copying. The thumbnail list sets
 * the tile count, and the last tile is treated apart, showing neither a delete nor a play icon.
 * Deleting a tile removes the same index from both lists and rebinds the grid, so the two lists
 * must stay index-aligned.
 */
package com.sm.kid.teacher.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.PhotoSelectorEntity;

import java.util.List;

public class PhotoSelectorAdapter extends BaseAdapter {
    private Context mContext;
    private List<Bitmap> listPhotoThumb;
    private List<PhotoSelectorEntity> listPhoto;

    public PhotoSelectorAdapter(Context context, List<Bitmap> listPhotoThumb, List<PhotoSelectorEntity> listPhoto) {
        this.mContext = context;
        this.listPhotoThumb = listPhotoThumb;
        this.listPhoto = listPhoto;
    }

    @Override
    public final int getCount() {
        return listPhotoThumb.size();
    }

    @Override
    public final Object getItem(int position) {
        return listPhotoThumb.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photo, parent, false);
        }
        ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
        imgPhoto.setImageBitmap(listPhotoThumb.get(position));
        View imgDelete = convertView.findViewById(R.id.imgDelete);
        View imgPlay = convertView.findViewById(R.id.imgPlay);

        // Every tile but the last reads listPhoto at its position, so that list needs at least one
        // fewer entry than the thumbnails; with four thumbnails, entries 0 to 2 are read.
        if (position != listPhotoThumb.size() - 1) {
            imgDelete.setVisibility(View.VISIBLE);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position matches the current lists because notifyDataSetChanged
                    // rebinds each tile, and its listener, with fresh positions after each
                    // removal.
                    listPhoto.remove(position);
                    listPhotoThumb.remove(position);
                    notifyDataSetChanged();
                }
            });
            // A non-empty video path marks the entry as a video and shows the play icon.
            if (!TextUtils.isEmpty(listPhoto.get(position).getVideoPath())) {
                imgPlay.setVisibility(View.VISIBLE);
            } else {
                imgPlay.setVisibility(View.GONE);
            }
        } else {
            imgDelete.setVisibility(View.GONE);
            imgPlay.setVisibility(View.GONE);
        }

        return convertView;
    }
}
