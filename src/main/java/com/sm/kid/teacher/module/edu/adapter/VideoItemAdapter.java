/*
 * Feeds at most four Event entries into rows of the item_video layout, each with a cover image, an
 * optional tag and the title. getCount caps the row count, so getItem and getView only ever
 * receive positions 0 to 3. Rows are reused through a ViewHolder kept as the row's tag, and
 * mResType chooses the image options. setmList swaps the backing list without notifying, so
 * callers must call notifyDataSetChanged afterwards.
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
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.Event;

import java.util.List;

public class VideoItemAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Event> mList;
    private String mResType;

    public VideoItemAdapter(Context context, List<Event> data, String resType) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = data;
        this.mResType = resType;
    }

    public List<Event> getmList() {
        return mList;
    }

    /**
     * Only the reference is replaced; rows already shown keep their old content until a data-set
     * change is notified.
     */
    public void setmList(List<Event> mList) {
        this.mList = mList;
    }

    // 最多显示4条
    public int getCount() {
        // A null list gives 0 rows, so no row code runs. Otherwise the smaller of size and 4 is
        // used: 7 events give 4 rows and 2 events give 2.
        return mList == null ? 0 : (mList.size() > 4 ? 4 : mList.size());
    }


    /**
     * The position is below getCount, so with a long list only the first four entries are ever
     * read.
     */
    public Event getItem(int position) {
        return mList.get(position);
    }


    public long getItemId(int position) {
        return mList.get(position).getResId();
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating against parent without attaching keeps the row's layout params; the
            // adapter view does the attaching.
            convertView = mInflater.inflate(R.layout.item_video, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.assignTagName = (TextView) convertView.findViewById(R.id.assignTagName);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }

        Event item = mList.get(position);
        // Only "video" and "voice" load a cover; with any other type a recycled row keeps its old
        // image.
        if ("video".equals(mResType)) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(item.getCoverImgUrl()), holder.img, ImageLoadUtil.getImageOptionsVideo());
        } else if ("voice".equals(mResType)) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(item.getCoverImgUrl()), holder.img, ImageLoadUtil.getImageOptionsAudio());
        }

        // Both branches set visibility because a recycled row may carry the previous item's state.
        if (item.getAssignTagName() != null) {
            holder.assignTagName.setVisibility(View.VISIBLE);
            holder.assignTagName.setText(item.getAssignTagName());
        } else {
            holder.assignTagName.setVisibility(View.GONE);
        }
        holder.content.setText(item.getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView img;//封面图片
        TextView assignTagName;//标签
        TextView content;//名称
    }

}
