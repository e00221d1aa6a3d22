/*
 * Shows a course's comments, one row per CourseComment with an avatar, user name, content and a
 * relative time. The list passed to the constructor replaces the empty default and is read by
 * position in onBindViewHolder. getData returns that same list, so callers can add comments and
 * then notify the adapter. Taps on a row go to an optional listener along with the bound position.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.EmotionUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.CourseComment;

import java.util.ArrayList;
import java.util.List;

public class OnlinePLAdapter extends RecyclerView.Adapter<OnlinePLAdapter.ViewHolder> {
    /**
     * The empty default is replaced by the constructor argument, so a null argument leaves this
     * field null and getItemCount fails.
     */
    private List<CourseComment> commentList = new ArrayList<>();
    private LayoutInflater mInflater;

    public OnlinePLAdapter(Context context, List<CourseComment> list) {
        this.mInflater = LayoutInflater.from(context);
        this.commentList = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView mImg;
        TextView tvUserName;
        TextView tvContent;
        TextView tvTime;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_online_comment, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.item_online_comment_ll);
        viewHolder.mImg = (RoundImageView) view.findViewById(R.id.online_comment_iv);
        viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
        viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);
        viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The avatar URL goes through ImageThumbUtil.getURL4Gallery and is loaded by ImageLoader
        // with the portrait options.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(commentList.get(position).getHeadUrl()), holder.mImg,
                ImageLoadUtil.getImageOptions4Potrail());
        holder.tvUserName.setText(commentList.get(position).getUserName());
        // Content goes through EmotionUtil.String2SpannableString instead of being set as plain
        // text.
        holder.tvContent.setText(EmotionUtil.String2SpannableString(commentList.get(position).getContent()));
        // The comment date is turned into display text by CalculateAge.getTimeDisString.
        holder.tvTime.setText(CalculateAge.getTimeDisString(commentList.get(position).getCommentDate()));
        // The listener is checked during binding, so one set later only reaches rows bound
        // afterward.
        if (mOnItemClickListener != null) {
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Returns the held list itself rather than a copy.
     */
    public List<CourseComment> getData() {
        return commentList;
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
