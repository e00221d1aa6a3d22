/*
 * Binds a list of activity applications to rows of item_activity_apply_index. Each row shows the
 * applicant's name, the applied head count, a relative time string and a round portrait. Rows are
 * inflated once and then reused through a ViewHolder kept in the view's tag. getView reads each
 * entry through getItem, so the list given to the constructor is where every row comes from.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.ActivityApplication;

import java.util.ArrayList;
import java.util.List;

public class PartyApplyIndexAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private List<ActivityApplication> mData;

    /**
     * Keeps the caller's list itself rather than a copy, so items added to it later appear once
     * notifyDataSetChanged is called.
     */
    public PartyApplyIndexAdapter(Context context, ArrayList<ActivityApplication> objects) {
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so findViewById runs only once for
        // each inflated row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_activity_apply_index, null);
            viewHolder = new ViewHolder();
            viewHolder.header = (RoundImageView) convertView.findViewById(R.id.header);
            viewHolder.applyName = (TextView) convertView.findViewById(R.id.applyName);
            viewHolder.countApply = (TextView) convertView.findViewById(R.id.countApply);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(viewHolder);
        }

        /* 绑定数据 */
        ActivityApplication model = (ActivityApplication) getItem(position);
        viewHolder.applyName.setText(model.getRelationName());
        // The count is shown with 人 appended, so an applicant count of 3 is shown as 3人.
        viewHolder.countApply.setText(model.getApplyPeople()+"人");

        viewHolder.date.setText(CalculateAge.getTimeDisString(model.getApplyTime()));
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()),
             viewHolder.header, ImageLoadUtil.getImageOptions4Potrail());
        return convertView;
    }

    /*HoldView的作用是相当于一个记事本，用于记录当前的视图。
     当视图是用静态的，可重复利用的时候运行的比较快
     */
    private static class ViewHolder {
        RoundImageView header;
        TextView applyName;
        TextView countApply;
        TextView date;


    }

    public int getCount() {
        // The row count follows the shared list directly, so the list must not change without
        // notifyDataSetChanged being called.
        return mData.size();
    }

    public Object getItem(int i) {
        return mData.get(i);
    }

    public long getItemId(int i) {
        // Ids are plain positions, so they shift whenever entries are inserted or removed.
        return i;
    }

    public List<ActivityApplication> getData() {
        return mData;
    }



}
