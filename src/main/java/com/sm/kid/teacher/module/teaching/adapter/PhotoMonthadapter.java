/*
 * Fills a photo grid and keeps the selection on the Photo objects themselves. The constructor
 * builds a parallel MediaPlayEntity list once, and a tap passes it whole to ImageBrowserActivity
 * with the tapped position. ClassAlbumMonthIndexActivity.getCheckPhotoCount decides the mode: at
 * zero a tap opens the browser, otherwise it toggles the photo. setCheck posts the event, stores
 * the flag and redraws the row, and showCheck draws the flag on every bind.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.ui.ImageBrowserActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.Photo;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumMonthIndexActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月相册的照片格子：点开大图；长按选中，已有选中时点按切换选中。
 * 选中一张发 3633，取消一张发 3632（消息里是照片地址）。
 */
public class PhotoMonthadapter extends ArrayAdapter<Photo> {

    private LayoutInflater mInflater;
    private List<Photo> mData;
    private ArrayList<MediaPlayEntity> mediaData;

    public PhotoMonthadapter(Context ctx, int viewResourceId, int textviewResourceId, List<Photo> objects) {
        super(ctx, viewResourceId, textviewResourceId, objects);
        mInflater = LayoutInflater.from(ctx);
        mData = objects;
        // One entry per photo in the same order, so a grid position is also an index here; both
        // URLs take photoUrl, and isPhoto is true only when mediaType is "P".
        mediaData = new ArrayList<MediaPlayEntity>();
        for (Photo e : mData) {
            MediaPlayEntity entity = new MediaPlayEntity();
            entity.setImageURL(e.getPhotoUrl());
            entity.setThumbURL(e.getPhotoUrl());
            entity.setVideoURL(e.getVideoUrl());
            entity.setPhoto("P".equals(e.getMediaType()));
            mediaData.add(entity);
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_album_list_photo_item, null);
            viewHolder.photoImg = (ImageView) convertView.findViewById(R.id.photoImg);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);
            convertView.setTag(viewHolder);
        }

        final Photo model = mData.get(position);
        // The cell loads the URL that ImageThumbUtil.getURL4Header returns for the photo, not the
        // photoUrl that mediaData holds.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPhotoUrl()), viewHolder.photoImg, ImageLoadUtil.getImageOptions());

        // Listeners are set again on each bind, so a recycled cell acts on the photo and position
        // captured for this bind.
        viewHolder.photoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with two photos selected, a tap on a selected photo posts 3632 and
                // clears its flag; with none selected, the same tap opens the browser at this
                // position.
                if (ClassAlbumMonthIndexActivity.getCheckPhotoCount() != 0) {
                    setCheck(model, !model.isCheck(), viewHolder);
                } else {
                    Intent intent = new Intent(mInflater.getContext(), ImageBrowserActivity.class);
                    intent.putExtra("mediaData", mediaData);
                    intent.putExtra("curPosition", position);
                    intent.putExtra("isNeedTipCollection", true);
                    intent.putExtra("isNeedTipDelete", false);
                    ImageBrowserActivity.launcherInstance(intent, mInflater.getContext(), v);
                }
            }
        });

        viewHolder.photoImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only selects; on a photo already selected it does nothing, and
                // returning true stops the click from also firing.
                if (!model.isCheck()) {
                    setCheck(model, true, viewHolder);
                }
                return true;
            }
        });

        // Drawn from the model on every bind, so a recycled cell never shows the previous photo's
        // selection.
        showCheck(model.isCheck(), viewHolder);
        return convertView;
    }

    private void setCheck(Photo model, boolean check, ViewHolder viewHolder) {
        BaseEventMsg msgEntity = new BaseEventMsg();
        // The event is posted before the flag changes; its text is the photo URL, and
        // String.valueOf turns a null URL into "null".
        msgEntity.setMsgId(check ? 3633 : 3632);
        msgEntity.setMsg(String.valueOf(model.getPhotoUrl()));
        EventBus.getDefault().post(msgEntity);
        model.setCheck(check);
        showCheck(check, viewHolder);
    }

    private void showCheck(boolean check, ViewHolder viewHolder) {
        viewHolder.checkbox.setChecked(check);
        // GONE rather than INVISIBLE, so the checkbox and the rlBg overlay take no space when the
        // photo is not selected.
        viewHolder.checkbox.setVisibility(check ? View.VISIBLE : View.GONE);
        viewHolder.rlBg.setVisibility(check ? View.VISIBLE : View.GONE);
    }

    private static class ViewHolder {
        ImageView photoImg;
        CheckBox checkbox;
        RelativeLayout rlBg;
    }
}
