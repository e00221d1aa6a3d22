/*
 * Renders course rows in a RecyclerView in one of two layouts, chosen by the adapter-wide type
 * value. Type 0 is a plain online course row with a price and a live status label. Type 2 is a
 * scheduled broadcast row with a first-air time, a reservation badge and a limited-time free
 * state. onCreateViewHolder wires only the views of the current layout into the holder, and
 * onBindViewHolder fills those same views from the Course at the position, so both methods must
 * see the same type. setType has to be called before holders are requested, and neither setter
 * calls a notify method.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.sm.kid.teacher.module.edu.entity.Course;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EduLvOnlineItemAdapter extends RecyclerView.Adapter<EduLvOnlineItemAdapter.ViewHolder> {
    /**
     * Row source; getItemCount and every bind read it directly, so it must be non-null and must
     * not change size without a notify call.
     */
    private List<Course> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener OnItemClickListener;
    /**
     * Starts at -1, which matches neither branch of onCreateViewHolder, so 0 or 2 must be set
     * before any holder is created.
     */
    private int type = -1;
    private long endTime;
    private Context mContext;


    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * show up on the next bind.
     */
    public EduLvOnlineItemAdapter(Context context, ArrayList<Course> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Course> getData() {
        return mData;
    }

    /**
     * Only swaps the list reference; the caller must notify the RecyclerView afterwards.
     */
    public void setData(List<Course> data) {
        this.mData = data;
    }

    /**
     * The listener is read at bind time, so setting it after rows are bound affects only rows
     * bound later.
     */
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.OnItemClickListener = OnItemClickListener;
    }

    /**
     * Fields are assigned in onCreateViewHolder, not here; with type 2, time, type, liveType and
     * lecturerName stay null, and with type 0, firstTime, prices, yuyue, toEnd and limifree stay
     * null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View ll;
        ImageView picUrl;
        TextView title;
        TextView price;
        TextView time;
        TextView type;
        TextView liveType;
        TextView timeLive;
        TextView lecturerName;
        TextView watchType;
        ImageView tvNew;
        TextView firstTime;
        TextView prices;
        TextView yuyue;
        TextView toEnd;
        TextView limifree;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view;
        // Both branches fill ll, picUrl, title, price, watchType and tvNew, which covers the views
        // touched by the shared part of onBindViewHolder and by both of its type branches.
        if (type == 2) {
            view = mInflater.inflate(R.layout.item_limit_radio, parent, false);
            holder = new ViewHolder(view);
            holder.ll = (View) view.findViewById(R.id.limit_radio_item);
            holder.picUrl = (ImageView) view.findViewById(R.id.item_limit_radio_pic);
            holder.title = (TextView) view.findViewById(R.id.item_limit_radio_title);
            holder.firstTime = (TextView) view.findViewById(R.id.item_limit_radio_first_time);
            holder.price = (TextView) view.findViewById(R.id.item_limit_radio_price);
            holder.prices = (TextView) view.findViewById(R.id.item_limit_radio_price_s);
            holder.yuyue = (TextView) view.findViewById(R.id.item_limit_radio_yuyue);
            holder.limifree = (TextView) view.findViewById(R.id.item_limit_radio_ivLimit);
            holder.toEnd = (TextView) view.findViewById(R.id.item_limit_radio_toEnd);
            holder.watchType = (TextView) view.findViewById(R.id.item_limit_radio_watchType);
            holder.tvNew = (ImageView) view.findViewById(R.id.item_limit_radio_ivNew);
        } else if (type == 0) {
            view = mInflater.inflate(R.layout.item_online, parent, false);
            holder = new ViewHolder(view);
            holder.ll = (View) view.findViewById(R.id.online_item);
            holder.picUrl = (ImageView) view.findViewById(R.id.edu_online_item_pic);
            holder.title = (TextView) view.findViewById(R.id.edu_online_item_title);
            holder.time = (TextView) view.findViewById(R.id.edu_online_item_time);
            holder.liveType = (TextView) view.findViewById(R.id.edu_online_item_live_type);
            holder.watchType = (TextView) view.findViewById(R.id.edu_online_item_watch_type);
            holder.type = (TextView) view.findViewById(R.id.edu_online_item_type);
            holder.price = (TextView) view.findViewById(R.id.edu_online_item_price);
            holder.lecturerName = (TextView) view.findViewById(R.id.edu_online_item_lecturerName);
            holder.tvNew = (ImageView) view.findViewById(R.id.edu_online_ivNew);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The cover image goes through the gallery-size thumbnail URL and loads asynchronously
        // into picUrl.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(mData.get(position).getCoverImage()), holder.picUrl, ImageLoadUtil.getImageOptionsEdu());

        // Visibility is set in both cases because holders are reused, so a badge from a previously
        // bound course would otherwise remain.
        if (mData.get(position).getIsNew() == 1) {
            holder.tvNew.setVisibility(View.VISIBLE);
        } else {
            holder.tvNew.setVisibility(View.GONE);
        }

        // The click handler reports the position captured when this row was bound, together with
        // the whole item view rather than ll.
        if (OnItemClickListener != null) {
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }


        holder.title.setText(mData.get(position).getTitle());

        // This layout hides watchType, liveType and lecturerName; liveType still receives its
        // status text and color below.
        if (type == 0) {

            holder.price.setText(AmountUtil.getPriceText(mData.get(position).getPrice()));
            holder.watchType.setVisibility(View.GONE);
            holder.liveType.setVisibility(View.GONE);

            holder.lecturerName.setVisibility(View.GONE);


            /*
            根据Status字段判断直播课程，0未开始，1直播中，2已结束，其它值按已结束处理
            */

            if (mData.get(position).getStatus() == 0) {

                holder.liveType.setText("未开始");
                holder.liveType.setBackgroundColor(Color.parseColor("#33CC00"));

            } else if (mData.get(position).getStatus() == 1) {
                holder.liveType.setText("直播中");
                holder.liveType.setBackgroundColor(Color.parseColor("#ff0303"));

            } else if (mData.get(position).getStatus() == 2) {

                holder.liveType.setText("已结束");
                holder.liveType.setBackgroundColor(Color.parseColor("#666666"));

            } else {
                holder.liveType.setText("已结束");
                holder.liveType.setBackgroundColor(Color.parseColor("#666666"));
            }


        } else if (type == 2) {


            // The reservation badge shows only while the first broadcast is still in the future
            // and the reserve status is 1, judged by the device clock at bind time.
            if (mData.get(position).getStartTime() > System.currentTimeMillis() && mData.get(position).getReserveStatus() == 1)
                holder.yuyue.setVisibility(View.VISIBLE);
            else
                holder.yuyue.setVisibility(View.GONE);

            // Needs isCharge 2 and a current time before the end time, so the marker shows both
            // before the free window starts and during it.
            if (mData.get(position).getIsCharge() == 2 && System.currentTimeMillis() < mData.get(position).getEndTime()) {

                holder.limifree.setVisibility(View.VISIBLE);
            } else {
                holder.limifree.setVisibility(View.GONE);
            }


            // isCharge selects the price display: 0 free, 1 paid, 2 limited-time free; any other
            // value leaves the price and time views as the holder's earlier bind left them.
            if (mData.get(position).getIsCharge() == 0) {

                holder.toEnd.setVisibility(View.GONE);
                holder.watchType.setVisibility(View.GONE);
                holder.firstTime.setText("首播时间:" + TimeUtil.dealTime15(new Date(mData.get(position).getStartTime())));
                holder.price.setText(Html.fromHtml(String.format("<font color='#7fc369'>%s</font>", "免费")));
                // Clears any strike-through a limited-free bind left on this recycled view's
                // paint; setFlags(0) clears every paint flag, including anti-aliasing.
                holder.price.getPaint().setFlags(0);
                holder.prices.setText("");

            } else if (mData.get(position).getIsCharge() == 1) {
                holder.toEnd.setVisibility(View.GONE);
                holder.watchType.setVisibility(View.GONE);
                holder.firstTime.setText("首播时间:" + TimeUtil.dealTime15(new Date(mData.get(position).getStartTime())));
                holder.price.setText(Html.fromHtml(String.format("<font color='#ff0303'>¥%.2f</font>", mData.get(position).getPrice())));
                holder.price.getPaint().setFlags(0);

                holder.prices.setText("");


            } else if (mData.get(position).getIsCharge() == 2) {

                // Picks one of three states by the current time: before startTime a struck-out
                // price with a pending label, after endTime the plain price with an ended label,
                // and otherwise a struck-out price plus a countdown in watchType.
                holder.toEnd.setVisibility(View.VISIBLE);
                holder.firstTime.setText("首播时间:" + TimeUtil.dealTime15(new Date(mData.get(position).getStartTime())));
                if (System.currentTimeMillis() < mData.get(position).getStartTime()) {
                    // The strike-through is set on the TextView's own Paint, which stays with the
                    // recycled view, so the other branches reset it with setFlags(0).
                    holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.price.setText(Html.fromHtml(String.format("<font color='#ff0303'>¥%.2f</font>", mData.get(position).getPrice())));
                    holder.prices.setText("限时免费");
                    holder.toEnd.setText("限时免费待开始");
                    holder.watchType.setVisibility(View.GONE);


                } else if (System.currentTimeMillis() > mData.get(position).getEndTime()) {

                    // Past the end time the row shows as a paid course again, and toEnd keeps the
                    // ended label.
                    holder.price.setText(Html.fromHtml(String.format("<font color='#ff0303'>¥%.2f</font>", mData.get(position).getPrice())));
                    holder.price.getPaint().setFlags(0);
                    holder.prices.setText("");
                    holder.toEnd.setText("限时免费结束");
                    holder.watchType.setVisibility(View.GONE);


                } else {
                    holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.price.setText(Html.fromHtml(String.format("<font color='#ff0303'>¥%.2f</font>", mData.get(position).getPrice())));
                    holder.prices.setText("限时免费");
                    holder.toEnd.setText("距免费结束还有");
                    holder.watchType.setVisibility(View.VISIBLE);
                    // Remaining free time in milliseconds, computed once at bind, so the countdown
                    // text changes only when the row is rebound.
                    long time = mData.get(position).getEndTime() - System.currentTimeMillis();
                    // 24*60*60*1000 is 86,400,000 and fits in an int; the lines below use 24L so
                    // that day times a day's length is computed in long.
                    int day = (int) (time / (24 * 60 * 60 * 1000));
                    int hour = (int) ((time - day * (24L * 60 * 60 * 1000)) / (60 * 60 * 1000));
                    // Example: a time of 90,061,000 gives day 1 (86,400,000), which leaves
                    // 3,661,000 and gives hour 1, which leaves 61,000 and gives minute 1, shown as
                    // 1天1小时1分.
                    int minute = (int) ((time - day * (24L * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000));
                    holder.watchType.setText(day + "天" + hour + "小时" + minute + "分");
                    // With under 60,000 ms left, all three parts are zero, so the row is shown as
                    // ended instead of a 0天0小时0分 countdown.
                    if (day == 0 && hour == 0 && minute == 0) {
                        holder.price.setText(Html.fromHtml(String.format("<font color='#ff0303'>¥%.2f</font>", mData.get(position).getPrice())));
                        holder.price.getPaint().setFlags(0);
                        holder.prices.setText("");
                        holder.toEnd.setText("限时免费结束");
                        holder.watchType.setVisibility(View.GONE);
                    }

                }

            }

        }

    }


    @Override
    public int getItemCount() {
        // Reads the list size live, so mData must be non-null whenever the RecyclerView asks for
        // the count.
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
