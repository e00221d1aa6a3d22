/*
 * Renders one column of a category picker as single-line text rows and highlights the selected
 * entry. The MenuType given at construction decides how selection is matched: Left, Center and
 * Right compare category ids with the current item, while Newst builds its own two fixed sort
 * options and compares each row's position with the current item's sortBy. The two color strings
 * become the normal and highlighted backgrounds. Callers supply rows with setData, which Newst
 * ignores, and mark the selection with setCurrentItem, which redraws every row; a click only
 * reports its position, so the caller decides what becomes current.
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
import com.sm.kid.teacher.module.edu.entity.OnlineMemueRsp;

import java.util.ArrayList;
import java.util.List;

public class CourseCategoryPickerAdapter extends RecyclerView.Adapter<CourseCategoryPickerAdapter.ViewHolder> {

    /**
     * Left, Center and Right show caller-supplied categories; Newst shows a fixed two-entry sort
     * menu.
     */
    public enum MenuType {
        Left, Center, Right, Newst
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private LayoutInflater mInflater;
    private List<OnlineMemueRsp.DataBean> mData;
    private OnItemClickListener mListener;
    private MenuType mMenuType;
    /**
     * Starts as an empty bean so binding can compare against it before any selection; the bean's
     * default id and sortBy then decide which row, if any, looks selected.
     */
    private OnlineMemueRsp.DataBean mCurrentItem;

    /**
     * colorb is the normal row background and colorc the selected one; both go through
     * Color.parseColor, which throws IllegalArgumentException on a string it cannot parse, such as
     * one without a leading '#'.
     */
    private String colorb;
    private String colorc;

    public CourseCategoryPickerAdapter(Context context, MenuType menuType, String b, String c) {
        mInflater = LayoutInflater.from(context);
        mMenuType = menuType;
        mCurrentItem = new OnlineMemueRsp.DataBean();

        colorb = b;
        colorc = c;

        mData = new ArrayList<>();

        // The two entries get sortBy 0 and 1, matching their indexes, which the Newst branch of
        // onBindViewHolder relies on when it compares position with sortBy.
        if (menuType == MenuType.Newst) {
            OnlineMemueRsp.DataBean o = new OnlineMemueRsp.DataBean();
            o.setName("最新");
            o.setSortBy(0);
            mData.add(o);

            OnlineMemueRsp.DataBean s = new OnlineMemueRsp.DataBean();
            s.setName("最热");
            s.setSortBy(1);
            mData.add(s);
        }
    }

    public void setOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.mListener = onItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_one_text, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.linearLayout = (LinearLayout) view.findViewById(R.id.item_one_text_ll);
        // Sets the normal background once at creation; every MenuType branch in onBindViewHolder
        // sets it again for each bind.
        holder.linearLayout.setBackgroundColor(Color.parseColor(colorb));
        holder.mText = (TextView) view.findViewById(R.id.item_one_text_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OnlineMemueRsp.DataBean model = mData.get(position);
        holder.mText.setText(model.getName());
        // The Left, Center and Right branches are identical: a row is highlighted when its
        // category id matches the current item's.
        if (mMenuType == MenuType.Left) {
            if (model.getCategoryId() == mCurrentItem.getCategoryId()) {
                holder.mText.setTextColor(Color.parseColor("#75C375"));
                holder.linearLayout.setBackgroundColor(Color.parseColor(colorc));
            } else {
                holder.mText.setTextColor(Color.parseColor("#000000"));
                holder.linearLayout.setBackgroundColor(Color.parseColor(colorb));
            }
        } else if (mMenuType == MenuType.Center) {
            if (model.getCategoryId() == mCurrentItem.getCategoryId()) {
                holder.mText.setTextColor(Color.parseColor("#75C375"));
                holder.linearLayout.setBackgroundColor(Color.parseColor(colorc));
            } else {
                holder.mText.setTextColor(Color.parseColor("#000000"));
                holder.linearLayout.setBackgroundColor(Color.parseColor(colorb));
            }
        } else if (mMenuType == MenuType.Right) {
            if (model.getCategoryId() == mCurrentItem.getCategoryId()) {
                holder.mText.setTextColor(Color.parseColor("#75C375"));
                holder.linearLayout.setBackgroundColor(Color.parseColor(colorc));
            } else {
                holder.mText.setTextColor(Color.parseColor("#000000"));
                holder.linearLayout.setBackgroundColor(Color.parseColor(colorb));
            }
        } else if (mMenuType == MenuType.Newst) {
            // Newst matches by index, e.g. a current item with sortBy 1 highlights row 1 and
            // leaves row 0 in the normal colors.
            if (position == mCurrentItem.getSortBy()) {
                holder.mText.setTextColor(Color.parseColor("#75C375"));
                holder.linearLayout.setBackgroundColor(Color.parseColor(colorc));
            } else {
                holder.mText.setTextColor(Color.parseColor("#000000"));
                holder.linearLayout.setBackgroundColor(Color.parseColor(colorb));
            }
        }
        // The listener is looked up at click time, so one set after binding still receives clicks.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * For Newst the fixed two-entry list is kept and the argument is dropped; the list is swapped
     * without a notify, so callers must refresh the adapter.
     */
    public void setData(List<OnlineMemueRsp.DataBean> data) {
        if (mMenuType != MenuType.Newst) {
            mData = data;
        }
    }

    public List<OnlineMemueRsp.DataBean> getData() {
        return mData;
    }

    public OnlineMemueRsp.DataBean getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Redraws every row so the old selection loses its highlight and the new one gains it.
     */
    public void setCurrentItem(OnlineMemueRsp.DataBean mParentItem) {
        this.mCurrentItem = mParentItem;

        notifyDataSetChanged();
    }

}
