/*
 * Shows album photos in a grid and runs a checked-selection mode alongside a full-screen browser.
 * The constructor copies each photo into a MediaPlayEntity list once, and that list is what the
 * browser receives, so later changes to the photo list do not reach it. getView binds thumbnails
 * and badges and installs click and long-click handlers on every bind. A long press checks a
 * photo, and while ClassAlbumIndexDefaultActivity reports any checked photo, a tap toggles the
 * check instead of opening the browser. Each check is posted on EventBus, and the static
 * notAllowCheck flag, shared by every instance, disables both gestures.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.ui.ImageBrowserActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.Photo;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumIndexDefaultActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类的功能是 照片
 */
public class PhotoAdapter extends ArrayAdapter<Photo> {
    private LayoutInflater mInflater;
    private List<Photo> mData;
    private ArrayList<MediaPlayEntity> mediaData;
    /**
     * Static, so setting it affects all PhotoAdapter instances at once. While it is true, taps do
     * nothing and long presses are consumed.
     */
    private static boolean notAllowCheck;

    public static boolean isNotAllowCheck() {
        return notAllowCheck;
    }

    public static void setNotAllowCheck(boolean notAllowCheck) {
        PhotoAdapter.notAllowCheck = notAllowCheck;
    }

    public PhotoAdapter(Context ctx, int viewResourceId, int textviewResourceId, List<Photo> objects) {
        super(ctx, viewResourceId, textviewResourceId, objects);
        mInflater = LayoutInflater.from(ctx);
        mData = objects;
        mediaData = new ArrayList<MediaPlayEntity>();
        {
            for (Photo e : mData) {
                MediaPlayEntity entity = new MediaPlayEntity();
                entity.setImageURL(e.getPhotoUrl());
                // The full photo URL serves as both image and thumbnail URL.
                entity.setThumbURL(e.getPhotoUrl());
                entity.setVideoURL(e.getVideoUrl());
                // Media type P marks a picture. Any other value, null included, becomes a video
                // entry.
                if ("P".equals(e.getMediaType())) {
                    entity.setPhoto(true);
                } else {
                    entity.setPhoto(false);
                }
                mediaData.add(entity);
            }
        }
    }

 

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_album_list_photo_item, null);

            viewHolder.photoImg = (ImageView) convertView.findViewById(R.id.photoImg);
            viewHolder.lock_img = (ImageView) convertView.findViewById(R.id.lock_img);
            viewHolder.isAllYuan = (TextView) convertView.findViewById(R.id.isAllYuan);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);
            convertView.setTag(viewHolder);
        }

        final Photo model = mData.get(position);
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPhotoUrl()), viewHolder.photoImg, ImageLoadUtil.getImageOptions());
        // Class id 0 is the case that shows the isAllYuan label.
        if (model.getClassId() == 0) {
            viewHolder.isAllYuan.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isAllYuan.setVisibility(View.GONE);
        }

        // The lock shows only when the app type is 0 and the class id is 0. The handlers below use
        // the same pair to keep such photos out of selection.
        if (UserSingleton.getInstance().getAppType() == 0  && model.getClassId() == 0) {
            viewHolder.lock_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lock_img.setVisibility(View.GONE);
        }
        // A final copy, so the anonymous listeners can update this row's checkbox and overlay.
        final ViewHolder finalViewHolder = viewHolder;
        // Listeners are replaced on every bind, so a recycled view's handlers capture the current
        // position and photo.
        viewHolder.photoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!notAllowCheck) {
                    // Locked photos open the browser at once with delete tips off and never enter
                    // selection.
                    if (UserSingleton.getInstance().getAppType() == 0 && model.getClassId() == 0) {
                        Intent intent = new Intent(mInflater.getContext(), ImageBrowserActivity.class);
                        intent.putExtra("mediaData", mediaData);
                        intent.putExtra("curPosition", position);
                        intent.putExtra("isNeedTipCollection", true);
                        intent.putExtra("isNeedTipDelete", false);
                        ImageBrowserActivity.launcherInstance(intent, mInflater.getContext(), v);
                    } else {
                        //已有照片被选中时切换选中状态，否则跳到图片浏览器的页面
                        boolean isHasPhotoBeCheck = false;
                        // The checked count comes from a static on the activity, not from this
                        // adapter's list.
                        if (ClassAlbumIndexDefaultActivity.getCheckPhotoCount() != 0) {
                            isHasPhotoBeCheck = true;
                        }

                        if (isHasPhotoBeCheck) {
                            // Event 3635 is posted when a checked photo is about to be unchecked,
                            // and 3634 when an unchecked one is about to be checked, each carrying
                            // the photo URL. The flag flips only after the event is posted.
                            if (mData.get(position).isCheck()) {
                                BaseEventMsg msgEntity = new BaseEventMsg();
                                msgEntity.setMsgId(3635);
                                msgEntity.setMsg(String.valueOf(mData.get(position).getPhotoUrl()));
                                EventBus.getDefault().post(msgEntity);
                            } else {
                                BaseEventMsg msgEntity = new BaseEventMsg();
                                msgEntity.setMsgId(3634);
                                msgEntity.setMsg(String.valueOf(mData.get(position).getPhotoUrl()));
                                EventBus.getDefault().post(msgEntity);
                            }
                            mData.get(position).setCheck(!mData.get(position).isCheck());
                            finalViewHolder.checkbox.setChecked(mData.get(position).isCheck());

                            if (mData.get(position).isCheck()) {
                                finalViewHolder.rlBg.setVisibility(View.VISIBLE);
                            } else {
                                finalViewHolder.rlBg.setVisibility(View.GONE);
                            }
                        } else {
                            // With nothing checked, the browser opens at this position with the
                            // photo id passed and delete tips enabled.
                            Intent intent = new Intent(mInflater.getContext(), ImageBrowserActivity.class);
                            intent.putExtra("mediaData", mediaData);
                            intent.putExtra("curPosition", position);
                            intent.putExtra("isNeedTipCollection", true);
                            intent.putExtra("photoId", String.valueOf(model.getPhotoId()));
                            intent.putExtra("isNeedTipDelete", true);
                            ImageBrowserActivity.launcherInstance(intent, mInflater.getContext(), v);
                        }
                    }
                }
            }
        });

        viewHolder.photoImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (notAllowCheck) {
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }

                if (UserSingleton.getInstance().getAppType() == 0 && model.getClassId() == 0) {
                    // Returning false lets the normal click run when the press ends, so a long
                    // press on a locked photo ends by opening the browser.
                    return false;
                }

                // Event 3634 is posted only for a photo not yet checked, so repeated long presses
                // on the same photo post it once.
                if (!mData.get(position).isCheck())
                {
                    BaseEventMsg msgEntity = new BaseEventMsg();
                    msgEntity.setMsgId(3634);
                    msgEntity.setMsg(String.valueOf(mData.get(position).getPhotoUrl()));
                    EventBus.getDefault().post(msgEntity);
                }

                // A long press always checks a photo and never unchecks it.
                mData.get(position).setCheck(true);
                finalViewHolder.checkbox.setChecked(true);
                finalViewHolder.rlBg.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // Checked rows show the checkbox and overlay, and unchecked rows hide both. This resets
        // whatever a recycled view was still showing.
        if (mData.get(position).isCheck()) {
            viewHolder.checkbox.setChecked(true);
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            viewHolder.rlBg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkbox.setChecked(false);
            viewHolder.checkbox.setVisibility(View.GONE);
            viewHolder.rlBg.setVisibility(View.GONE);

        }
        return convertView;
    }

    /*HoldView的作用是相当于一个记事本，用于记录当前的视图。
     当视图是用静态的，可重复利用的时候运行的比较快
     */
    private static class ViewHolder {
        ImageView photoImg;
        CheckBox checkbox;
        TextView isAllYuan;
        ImageView lock_img;
        RelativeLayout rlBg;
    }

    public List<Photo> getData() {
        // Returns the live list, the same objects whose check flags the handlers change.
        return mData;
    }


}
