/*
 * RecyclerView adapter for a single-selection list of Category names in which one row,
 * mCurrentItem, is drawn highlighted. Two colour strings from the caller set the background of
 * normal and selected rows. setCurrentItem stores the new selection and rebinds every row so only
 * that row stays highlighted. Row clicks go to an optional listener; choosing the selection is
 * left to the caller through setCurrentItem.
 */
package com.sm.kid.teacher.module.edu.adapter;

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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private List<Category> mData;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first row is highlighted until setCurrentItem is called; a value outside
     * the list highlights nothing.
     */
    private int mCurrentItem;
    private OnItemClickListener mListener;
    /**
     * colorb and colorc go through Color.parseColor, so they must be valid colour strings such as
     * "#RRGGBB" or parsing throws IllegalArgumentException.
     */
    private String colorb;
    private String colorc;


    public CategoryAdapter(Context context, String colorb, String colorc, List<Category> data) {
        mInflater = LayoutInflater.from(context);
        this.colorb = colorb;
        this.colorc = colorc;
        mData = data;
    }

    public void setOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.mListener = onItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_one_text, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.item_one_text_ll);
        // Gives new rows the normal background before binding; onBindViewHolder then sets it again
        // for each row's state.
        viewHolder.linearLayout.setBackgroundColor(Color.parseColor(colorb));
        viewHolder.mText = (TextView) view.findViewById(R.id.item_one_text_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Category model = mData.get(position);
        holder.mText.setText(model.getModuleName());
        // Both branches set text and background colour, so a recycled row that was highlighted
        // goes back to normal colours.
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
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (mListener != null) {
                    mListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }


    /**
     * Only replaces the list reference; the caller must notify the adapter for rows to change.
     */
    public void setData(List<Category> data) {
        mData = data;
    }

    public List<Category> getData() {
        return mData;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int mParentItem) {
        this.mCurrentItem = mParentItem;
        // Rebinds every row because both the old and the new selected rows need their colours
        // changed.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        LinearLayout linearLayout;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
