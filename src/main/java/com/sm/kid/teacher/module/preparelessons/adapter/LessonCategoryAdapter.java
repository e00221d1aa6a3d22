/*
 * Shows Category names as single-line rows and highlights one of them. mCurrentItem marks the
 * highlighted row. It is 0 until setCurrentItem is called, so the first row starts highlighted.
 * onBindViewHolder paints the marked row with white text on colorc and every other row with black
 * text on colorb. Taps are only reported through the listener given to setOnItemClickLitener; the
 * adapter never moves the highlight itself.
 */
package com.sm.kid.teacher.module.preparelessons.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.edu.entity.Category;

import java.util.List;

/**
 * 用于展示LessonCategory的列表
 * 
 */
public class LessonCategoryAdapter extends RecyclerView.Adapter<LessonCategoryAdapter.ViewHolder> {
    private OnItemClickListener mListener;
    private LayoutInflater mInflater;
    /**
     * Color strings read by Color.parseColor, which throws IllegalArgumentException on text it
     * cannot parse. colorb is the normal row background and colorc the highlighted one.
     */
    private String colorb;
    private String colorc;
    /**
     * Must not be null, since getItemCount calls size() on it.
     */
    private List<Category> mData;
    private int mCurrentItem;

    public LessonCategoryAdapter(Context context, String colorb, String colorc,List<Category> mData) {
        this.mInflater = LayoutInflater.from(context);
        this.colorb = colorb;
        this.colorc = colorc;
        this.mData = mData;
    }

    /**
     * item点击事件回调接口
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * 设置item点击事件监听
     * 
     * 
     */
    public void setOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.mListener = onItemClickLitener;
    }

    /**
     * 返回列表项数目
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 重写获取ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_one_text, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.item_one_text_ll);
        // This is only the initial background; onBindViewHolder sets the final colors for each
        // row.
        viewHolder.linearLayout.setBackgroundColor(Color.parseColor(colorb));
        viewHolder.mText = (TextView) view.findViewById(R.id.item_one_text_tv);
        return viewHolder;
    }

    /**
     * View绑定数据
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Category model = mData.get(position);

        holder.mText.setText(model.getModuleName());
        // Both branches set text color and background, so a recycled view never keeps the colors
        // of the row it showed before.
        if (position == mCurrentItem) {
            holder.mText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.linearLayout.setBackgroundColor(Color.parseColor(colorc));
        } else {
            holder.mText.setTextColor(Color.parseColor("#000000"));
            holder.linearLayout.setBackgroundColor(Color.parseColor(colorb));
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the position captured when this row was bound.
                    mListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    public void setData(List<Category> mData) {
        // Does not call notifyDataSetChanged, so the caller must refresh the list after replacing
        // the data.
        this.mData = mData;
    }

    public List<Category> getData() {
        return mData;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int mParentItem) {
        this.mCurrentItem = mParentItem;
        // Rebinds every row, so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

        LinearLayout linearLayout;
        TextView mText;

    }

}
