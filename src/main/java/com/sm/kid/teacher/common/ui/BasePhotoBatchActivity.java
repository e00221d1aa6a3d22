/*
 * Batch photo picking on top of TakePicActivity. initView seeds the bitmap list with the add-photo
 * placeholder and builds the adapter, so it must run before addPhoto. addPhoto asks getPic for a
 * picture, and message 105 brings back the picked entity.
 */
package com.sm.kid.teacher.common.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.PhotoSelectorAdapter;
import com.sm.kid.teacher.common.model.PhotoSelectorEntity;

import java.util.ArrayList;
import java.util.List;

public class BasePhotoBatchActivity extends TakePicActivity {
	protected PhotoSelectorAdapter photoAdapter;
	/**
	 * Bitmaps shown by the adapter. New bitmaps are inserted at count - 1, which keeps the
	 * placeholder as the last entry.
	 */
	private List<Bitmap> photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		photos = new ArrayList<Bitmap>();
		photos.add(((BitmapDrawable) getResources().getDrawable(R.drawable.addphoto)).getBitmap());
		photoAdapter = new PhotoSelectorAdapter(this, photos, getListPhoto());

	}


	protected void addPhoto(final PhotoTargetType type) {
		int maxCount = calculateMaxCount(type);

		// The comparison allows for one slot beyond maxCount: with maxCount 9, an adapter count of
		// 10 shows the tip instead of picking.
		if (photoAdapter.getCount() >= maxCount + 1) {
			String strTip = String.format("最多添加%d张照片", maxCount);
			Toast.makeText(BasePhotoBatchActivity.this, strTip, Toast.LENGTH_SHORT).show();
		} else {

			// The handler is bound to the calling thread's looper, so the adapter is updated on
			// that thread.
			Handler cb = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 105:

						int count = photoAdapter.getCount();
						PhotoSelectorEntity model = (PhotoSelectorEntity) msg.getData().getSerializable(
								"model");
						getListPhoto().add(model);
						// Inserting at count - 1 places the picture just before the placeholder,
						// while the entity itself goes to the end of getListPhoto.
						photos.add(count - 1, model.getBitmap());
						photoAdapter.notifyDataSetChanged();

						break;
					default:
						break;
					}
					return true;
				}
			});

			getPic(cb, type);

		}

	}

}
