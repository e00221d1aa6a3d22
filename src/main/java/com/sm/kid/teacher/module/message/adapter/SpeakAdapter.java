/*
 * Binds a RecyclerView list of messages, each row showing its title and creation time, with read
 * messages drawn in gray. View references are looked up once in onCreateViewHolder and reused
 * across binds, so onBindViewHolder only sets content, colours and the row click. A click on a
 * row's wrapper reports the row view and its position to the OnItemClickListener. That listener
 * only takes effect on rows bound after it is set.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.message.entity.MessageNS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpeakAdapter extends RecyclerView.Adapter<SpeakAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<MessageNS> mData;
    /**
     * Read at bind time, so rows bound while it is null get no click listener until they are bound
     * again.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        public void onItemClick(View view, int position);

    }
    public SpeakAdapter(Context context, ArrayList<MessageNS> data) {
        mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, which setmData can replace.
        return mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false resolves the item layout's params against the
        // RecyclerView without adding the view; RecyclerView adds it itself.
        View view = mInflater.inflate(R.layout.item_speak_message, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = (LinearLayout) view.findViewById(R.id.lyWrapper);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.llBirthday = (LinearLayout) view.findViewById(R.id.llBirthday);
        holder.txtBirthdayContent = (TextView) view.findViewById(R.id.txtBirthdayContent);
        holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
        holder.birthdaySetting = (TextView) view.findViewById(R.id.birthdaySetting);
        holder.llOther = (LinearLayout) view.findViewById(R.id.llOther);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.detail = (RelativeLayout) view.findViewById(R.id.detail);
        holder.textDetail = (TextView) view.findViewById(R.id.textDetail);
        // Underline and anti-aliasing are set on the view's Paint once per created holder, and
        // recycled holders keep them.
        holder.birthdaySetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.birthdaySetting.getPaint().setAntiAlias(true);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MessageNS model = mData.get(position);
        // Every bind hides the birthday layout and shows the plain one, resetting whatever state a
        // recycled holder carried.
        holder.llBirthday.setVisibility(View.GONE);
        holder.llOther.setVisibility(View.VISIBLE);
        holder.content.setText(model.getTitle());
        // createTime is read as milliseconds since the epoch and formatted by TimeUtil.dealTime11.
        holder.time.setText(TimeUtil.dealTime11(new Date(model.getCreateTime())));
        // Both branches set all three colours, because a recycled holder may still carry the
        // colours of a row with the other read state.
        if(model.isHasReader()){
            holder.content.setTextColor(Color.GRAY);
            holder.time.setTextColor(Color.GRAY);
            holder.textDetail.setTextColor(Color.GRAY);
        }else{
            holder.content.setTextColor(Color.BLACK);
            holder.time.setTextColor(Color.BLACK);
            holder.textDetail.setTextColor(Color.BLACK);
        }
        if(listener!=null){
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the value captured at this bind, so it stays correct only
                    // while any change to the list is followed by a rebind.
                    listener.onItemClick(holder.itemView,position);
                }
            });
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyWrapper;
        TextView time, txtBirthdayContent, tvContent, birthdaySetting, content, textDetail;
        LinearLayout llBirthday, llOther;
        RelativeLayout detail;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public List<MessageNS> getData() {
        return mData;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView. Counting and binding use the new
     * list, but rows already on screen change only when the caller triggers a refresh such as
     * notifyDataSetChanged.
     */
    public void setmData(List<MessageNS> mData) {
        this.mData = mData;
    }
}
