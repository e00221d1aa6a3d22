/*
 * RecyclerView adapter that shows ActivityOffline items as index rows with a cover image, a new
 * badge, title, time, price and a status label. onCreateViewHolder looks up the child views once
 * per holder, and onBindViewHolder fills them for each position. Clicks on a row's wrapper are
 * passed to an optional OnItemClickListener with that row's position. The data list is kept as
 * passed and returned by getData, so changes to it must be followed by a notify call.
 */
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

public class ActivityOfflineIndexAdapter extends RecyclerView.Adapter<ActivityOfflineIndexAdapter.ViewHolder> {
    private List<ActivityOffline> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;

    public ActivityOfflineIndexAdapter(Context context, List<ActivityOffline> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, because the count comes straight from size().
        return mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against viewGroup without attaching gives the row correct layout params; the
        // child lookups below run once per holder, not on every bind.
        View view = mInflater.inflate(R.layout.item_activity_offline_index, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.lyWrapper = (LinearLayout) view.findViewById(R.id.lyWrapper);
        viewHolder.imgPicture = (ImageView) view.findViewById(R.id.imgVideo);
        viewHolder.txtName = (TextView) view.findViewById(R.id.txtVideoName);
        viewHolder.txtTime = (TextView) view.findViewById(R.id.txtVideoTime);
        viewHolder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        viewHolder.txtStatus = (TextView) view.findViewById(R.id.txtVideoTag);
        viewHolder.imgNew = (ImageView) view.findViewById(R.id.img_isNew);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ActivityOffline model = mData.get(position);
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverImg()), holder.imgPicture, ImageLoadUtil.getImageOptionsEdu());
        // Only isNew equal to 0 hides the badge; any other value, including negatives, shows it.
        if (model.getIsNew() == 0) {
            holder.imgNew.setVisibility(View.GONE);
        } else {
            holder.imgNew.setVisibility(View.VISIBLE);
        }
        holder.txtName.setText(model.getTitle());
        // This row shows the apply time, read as epoch milliseconds, not the start time, and
        // formats it with dealTime15.
        holder.txtTime.setText(TimeUtil.dealTime15(new Date(model.getApplyTime())));
        holder.txtPrice.setText(AmountUtil.getPriceText(model.getPrice()));
        // Status 0 and 1 each get their own label and colour; any other value, for example 2 or
        // -1, falls to the ended label with the grey background.
        if (model.getActivityStatus() == 0) {
            holder.txtStatus.setText("未开始");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#33CC00"));
        } else if (model.getActivityStatus() == 1) {
            holder.txtStatus.setText("进行中");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#FA1414"));
        } else {
            holder.txtStatus.setText("已结束");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#666666"));
        }
        // The listener is read at bind time, so one set after rows are bound reaches them only
        // once they are bound again.
        if (listener != null) {
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports the holder's whole item view, not the wrapper that was
                    // clicked, along with the position captured when the row was bound.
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
        TextView txtStatus;
        ImageView imgNew;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
