package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * RecyclerView adapter that shows ActivityOffline items as recommendation cards with a slightly
 * tilted cover image, title, start date and time, price, status label and an apply hint. Holders
 * cache their child views when created, and each bind fills them from the item at that position.
 * The apply hint shows only for items that have not started and whose apply time is less than
 * three days ahead of now or already past. Clicks on a card's wrapper go to an optional
 * OnItemClickListener with the bound position.
 */
public class ActivityOfflineRecommendAdapter extends RecyclerView.Adapter<ActivityOfflineRecommendAdapter.ViewHolder> {
    private List<ActivityOffline> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;

    public ActivityOfflineRecommendAdapter(Context context, List<ActivityOffline> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since the count is its size().
        return mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_activity_offline_recommand, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.lyWrapper = (LinearLayout) view.findViewById(R.id.lyWrapper);
        viewHolder.imgPicture = (ImageView) view.findViewById(R.id.imgPicture);
        // Tilts the cover by one degree once per holder; binding never resets the rotation, so
        // every card keeps it.
        viewHolder.imgPicture.setRotation((float) 1);
        viewHolder.txtName = (TextView) view.findViewById(R.id.txtName);
        viewHolder.txtTime = (TextView) view.findViewById(R.id.txtTime);
        viewHolder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        viewHolder.txtApply = (TextView) view.findViewById(R.id.txtApply);
        viewHolder.txtStatus = (TextView) view.findViewById(R.id.activity_status);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ActivityOffline model = mData.get(position);
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverImg()), holder.imgPicture, ImageLoadUtil.getImageOptionsEdu());
        holder.txtName.setText(model.getTitle());
        // Both parts come from the same start time in epoch milliseconds: dealTime13 for the date,
        // a space, then dealTime8 for the time.
        holder.txtTime.setText(TimeUtil.dealTime13(new Date(model.getStartTime())) + " " + TimeUtil.dealTime8(new Date(model.getStartTime())));
        holder.txtPrice.setText(AmountUtil.getPriceText(model.getPrice()));


        if (model.getActivityStatus() == 0) {
            holder.txtStatus.setText("未开始");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#33CC00"));

            // The window is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. An apply time 2 days ahead
            // leaves 172,800,000 ms, below the limit, so the hint shows; 5 days ahead hides it; a
            // past apply time gives a negative gap and also shows it.
            if (model.getApplyTime() - System.currentTimeMillis() < 3 * 24 * 60 * 60 * 1000L) {
                holder.txtApply.setVisibility(View.VISIBLE);
            } else {
                holder.txtApply.setVisibility(View.GONE);
            }

        } else if (model.getActivityStatus() == 1) {
            holder.txtStatus.setText("进行中");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#FA1414"));
            // The hint is hidden explicitly in this branch and the next so a recycled holder never
            // keeps a hint from an earlier not-started item.
            holder.txtApply.setVisibility(View.GONE);
        } else {
            holder.txtStatus.setText("已结束");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#666666"));
            holder.txtApply.setVisibility(View.GONE);
        }
        // The listener is read at bind time; one set later reaches existing cards only after they
        // are bound again.
        if (listener != null) {

            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's item view and the position captured at bind time, not
                    // the clicked wrapper.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public List<ActivityOffline> getData() {
        return mData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyWrapper;
        ImageView imgPicture;
        TextView txtName;
        TextView txtTime;
        TextView txtPrice;
        TextView txtApply;
        TextView txtStatus;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
