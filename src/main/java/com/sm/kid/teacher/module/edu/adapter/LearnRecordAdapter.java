/*
 * Shows a learning history list in which each row displays a resource's cover, title, last study
 * time and price, all taken from the nested resource of each list entry. getItemViewType sorts
 * rows into three codes by resource type. onBindViewHolder picks the cover image options from the
 * same type string and fills one shared row layout. Click and long-click events on a row's wrapper
 * go to one optional listener along with the bound position. The data list is held by reference,
 * so callers that change it through setData or getData must notify the adapter themselves.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.AmountUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.LearnRecordRsp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LearnRecordAdapter extends RecyclerView.Adapter<LearnRecordAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor or setData; getItemCount reads its size directly, so
     * it must not be null.
     */
    private List<LearnRecordRsp.DataBean.ListBean> mData;
    private LayoutInflater mInflater;

    /**
     * View type codes returned by getItemViewType; video and voice rows share code 0.
     */
    private int videoType = 0;
    private int activityType = 1;
    private int articleType = 2;

    public LearnRecordAdapter(Context context, ArrayList<LearnRecordRsp.DataBean.ListBean> data) {
        mInflater = LayoutInflater.from(context);
        mData =  data;
    }

    /**
     * Returns the live list rather than a copy, so edits to it change what the adapter shows once
     * it is notified.
     */
    public List<LearnRecordRsp.DataBean.ListBean> getData() {
        return mData;
    }

    public void setData(
            List<LearnRecordRsp.DataBean.ListBean> data) {
        // Only swaps the reference; RecyclerView keeps showing the old rows until
        // notifyDataSetChanged or a similar call is made.
        this.mData = data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgVideo;
        TextView txtVideoName;
        TextView txtCategory;
        TextView txtVideoTime;
        TextView txtVideoTag;
        TextView txtPrice;
        View lyWrapper;
        public ViewHolder(View view){
            super(view);
        }
    }

    /**
     * Optional and read while a row is bound, so setting it after binding only affects rows bound
     * later.
     */
    private OnItemClickListener OnItemClickListener;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view , int position);
    }

    public void setOnItemClickListener(LearnRecordAdapter.OnItemClickListener OnItemClickListener) {
        this.OnItemClickListener = OnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the resource type string to a code: "video" or "voice" gives 0, "activity" gives 1,
        // and anything else, null included, gives 2.
        if ("video".equals(mData.get(position).getResourse().getType()) || "voice".equals(mData.get(position).getResourse().getType())) {
            return videoType;
        } else if ("activity".equals(mData.get(position).getResourse().getType())) {
            return activityType;
        } else {
            return articleType;
        }
    }

    @Override
    public LearnRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is not consulted here; every row inflates the same item_learn_record
        // layout.
        View view = mInflater.inflate(R.layout.item_learn_record,
                parent, false);
        LearnRecordAdapter.ViewHolder holder = new LearnRecordAdapter.ViewHolder(view);
        // Only the wrapper, cover image, title, time and price views are looked up, and these are
        // the views onBindViewHolder writes.
        holder.lyWrapper = (View) view.findViewById(R.id.lyWrapper);

        holder.imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
        holder.txtVideoName = (TextView) view.findViewById(R.id.txtVideoName);
        holder.txtVideoTime = (TextView) view.findViewById(R.id.txtVideoTime);
        holder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LearnRecordAdapter.ViewHolder holder, final int position) {
        LearnRecordRsp.DataBean.ListBean.ResourseBean model = getData().get(position).getResourse();

        // Each branch loads the same gallery-sized cover URL and differs only in the display
        // options, so a voice entry gets the audio options even though getItemViewType groups it
        // with video.
        if("video".equals(model.getType())){
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgVideo,
                    ImageLoadUtil.getImageOptionsVideo());
        } else if ("voice".equals(model.getType())) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgVideo,
                    ImageLoadUtil.getImageOptionsAudio());
        } else if ("activity".equals(model.getType())) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgVideo,
                    ImageLoadUtil.getImageOptionsActivity());
        } else {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgVideo,
                    ImageLoadUtil.getImageOptionsArticle());
        }
        holder.txtVideoName.setText(model.getTitle());
        // The last watch time becomes a Date as epoch milliseconds and is formatted by
        // TimeUtil.dealTime15 after a fixed label.
        holder.txtVideoTime.setText("上次学习时间：" + TimeUtil.dealTime15(new Date(mData.get(position).getLastWatchTime())));
        holder.txtPrice.setText(AmountUtil.getPriceText(model.getPrice()));

        if (OnItemClickListener != null) {
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported is the one this row was bound with, captured by the
                    // anonymous listener.
                    OnItemClickListener.onItemClick(holder.itemView, position);
                }
            });

            holder.lyWrapper.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OnItemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so a normal click does not follow
                    // it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
