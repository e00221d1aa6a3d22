/*
 * Binds a list of offline activities to RecyclerView rows, each showing a cover image, title,
 * formatted start time, price and a colored status tag. Views are looked up once in
 * onCreateViewHolder and cached in the holder, then filled for each position in onBindViewHolder.
 * The list passed to the constructor is stored by reference and returned as-is by getData, so
 * callers that change it must notify the adapter themselves. Clicks and long clicks go to an
 * optional listener, but only rows bound after it was set get handlers.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.sm.kid.teacher.module.edu.entity.ActivityOffline;

import java.util.Date;
import java.util.List;

public class CollectionActivityOfflineAdapter extends RecyclerView.Adapter<CollectionActivityOfflineAdapter.ViewHolder> {

    /**
     * The holder's fields are filled by onCreateViewHolder, not by this constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View lyWrapper;
        ImageView imgVideo;
        TextView txtVideoName;
        TextView txtVideoTime;
        TextView txtVideoTag;
        TextView txtCategory;
        TextView txtPrice;
        TextView txtAuthorName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private LayoutInflater mInflater;
    private List<ActivityOffline> mData;
    /**
     * Optional; while it is null, onBindViewHolder attaches no click handlers.
     */
    private  OnItemClickListener listener;

    public CollectionActivityOfflineAdapter(Context context, List<ActivityOffline> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }




    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so changes made through getData show up once the
        // adapter is notified.
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // RecyclerView to attach it.
        View view = mInflater.inflate(R.layout.item_activity_offline_index, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = view.findViewById(R.id.lyWrapper);
        holder.txtVideoName = (TextView) view.findViewById(R.id.txtVideoName);
        holder.txtVideoTime = (TextView) view.findViewById(R.id.txtVideoTime);
        holder.txtVideoTag = (TextView) view.findViewById(R.id.txtVideoTag);
        holder.txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        holder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        holder.txtAuthorName = (TextView) view.findViewById(R.id.txtAuthorName);
        holder.imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final  int position) {
        ActivityOffline model = mData.get(position);
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverImg()), holder.imgVideo,
                ImageLoadUtil.getImageOptionsEdu());
        holder.txtVideoName.setText(model.getTitle());
        // Date(long) takes milliseconds since the epoch, so getStartTime must be in milliseconds.
        holder.txtVideoTime.setText(TimeUtil.dealTime15(new Date(model.getStartTime())));
        holder.txtPrice.setText(AmountUtil.getPriceText(model.getPrice()));
        // Every branch sets both text and background, so a recycled tag never keeps an earlier
        // row's color; any status besides 0 and 1, for example 2 or -1, takes the gray branch.
        if(model.getActivityStatus() == 0){//0=未开始，1=进行中，其他=已结束
            holder.txtVideoTag.setText("未开始");
            holder.txtVideoTag.setBackgroundColor(Color.parseColor("#33CC00"));
        }else if(model.getActivityStatus() == 1){
            holder.txtVideoTag.setText("进行中");
            holder.txtVideoTag.setBackgroundColor(Color.parseColor("#FA1414"));
        }else{
            holder.txtVideoTag.setText("已结束");
            holder.txtVideoTag.setBackgroundColor(Color.parseColor("#666666"));
        }


        // The position is captured when the row is bound, so a click reports the index the row had
        // at its last bind.
        if(listener!=null){
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports the whole row view, while the long click below passes the
                    // wrapper view it was set on.
                    listener.onItemClick(holder.itemView,position);
                }
            });
            holder.lyWrapper.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so a plain click does not also
                    // fire after it.
                    return true;
                }
            });
        }
    }



    /**
     * Returns the live list, not a copy.
     */
    public List<ActivityOffline> getData() {
        return mData;
    }
}
