/*
 * Binds a list of Event entries to rows of the item_index_video layout, showing a cover image, an
 * optional tag, the title, formatted price text and the expert name. The constructor keeps the
 * inflater, the list reference and a resource type. getView reuses rows through a ViewHolder
 * stored as the row's tag, and the resource type picks the image-loading options. The list is held
 * by reference, so callers that change it through getList must call notifyDataSetChanged before
 * rows update.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.AmountUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.Event;

import java.util.List;

/**
 * 首页--视频课程列表
 */
public class VideoIndexItemAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Event> mList;
    /**
     * Only "video" and "voice" start a cover load in getView; any other value, null included,
     * leaves holder.img with whatever a recycled row showed before.
     */
    private String resType;

    public VideoIndexItemAdapter(Context context, List<Event> data, String resType) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = data;
        this.resType = resType;
    }

    public List<Event> getList() {
        return mList;
    }

    /**
     * There is no null check here, so mList must be non-null whenever the adapter is attached.
     */
    public int getCount() {
        return mList.size();
    }

    public Event getItem(int position) {
        return mList.get(position);
    }

    /**
     * Row ids come from the event's resId rather than its position, so an id stays with its event
     * when the list is reordered.
     */
    public long getItemId(int position) {
        return mList.get(position).getResId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A non-null convertView is a recycled row that already carries its ViewHolder as tag, so
        // the findViewById lookups are skipped.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Passing parent with false applies the parent's layout params without attaching; the
            // adapter view adds the row itself.
            convertView = mInflater.inflate(R.layout.item_index_video, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.assignTagName = (TextView) convertView.findViewById(R.id.assignTagName);
            holder.txtVideoName = (TextView) convertView.findViewById(R.id.txtVideoName);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.expertName = (TextView) convertView.findViewById(R.id.expertName);
            convertView.setTag(holder);
        }

        Event item = mList.get(position);
        // Calling equals on the literal keeps a null resType from throwing.
        if ("video".equals(resType)) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(item.getCoverImgUrl()), holder.img, ImageLoadUtil.getImageOptionsVideo());
        } else if ("voice".equals(resType)) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(item.getCoverImgUrl()), holder.img, ImageLoadUtil.getImageOptionsAudio());
        }

        // Visibility is set in both branches because a recycled row may still be GONE or VISIBLE
        // from its previous item.
        if (item.getAssignTagName() != null) {
            holder.assignTagName.setVisibility(View.VISIBLE);
            holder.assignTagName.setText(item.getAssignTagName());
        } else {
            holder.assignTagName.setVisibility(View.GONE);
        }
        holder.txtVideoName.setText(item.getTitle());
        holder.txtPrice.setText(AmountUtil.getPriceText(item.getPrice()));
        holder.expertName.setText(item.getExpertName());
        return convertView;
    }

    class ViewHolder {
        ImageView img;//封面图片
        TextView assignTagName;//标签
        TextView txtVideoName;//视频课程名称
        TextView txtPrice;//价格
        TextView expertName;//老师名称
    }
}
