/*
 * Shows a chat's image messages in a grid of square cells and loads each picture asynchronously
 * with Universal Image Loader.
 */
package com.sm.kid.teacher.module.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;

import java.util.List;

/**
 * 会话中全部图片的网格：每格是边长 widthPerPhoto 的正方形。收到的图片取服务器地址，自己发的取本地文件。
 */
public class MyChatAllPhotoAdapter extends ArrayAdapter<EMMessage> {

    private final int mResource;
    private final int mWidthPerPhoto;
    private final LayoutInflater mInflater;

    public MyChatAllPhotoAdapter(Context context, int resource, int widthPerPhoto, List<EMMessage> messages) {
        super(context, resource, messages);
        this.mResource = resource;
        this.mWidthPerPhoto = widthPerPhoto;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
            // The square size is set only when a cell is inflated. Recycled cells keep it, which
            // works because every cell has the same width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mWidthPerPhoto, mWidthPerPhoto));
        }
        ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);

        EMMessage message = getItem(position);
        // Every item must carry an image body; any other message type fails this cast.
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        String url;
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            url = body.getRemoteUrl();
        } else {
            url = "file://" + body.getLocalUrl();
        }
        ImageLoader.getInstance().displayImage(url, imgPhoto, ImageLoadUtil.getImageOptions());
        return convertView;
    }
}
