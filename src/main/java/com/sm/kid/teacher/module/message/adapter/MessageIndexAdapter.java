/*
 * Shows a flat list of platform notices drawn from a list of groups, each group holding its own
 * notice list. getCount adds the group sizes. getItem maps a flat position to a group and an
 * offset by walking the groups in order. getView styles each row by its position mod 3 and by
 * whether the notice was browsed. The adapter reads the caller's list directly, so changes to it
 * show after notifyDataSetChanged.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.message.entity.PlatformInform;
import com.sm.kid.teacher.module.message.entity.PlatformInformRsp;

import java.util.Date;
import java.util.List;

public class MessageIndexAdapter extends BaseAdapter {

    private Context context;
    private List<PlatformInformRsp.DataBean> mInfoms;
    /**
     * These colors and drawables are resolved once from resources at construction.
     */
    private int colorHadread;
    private int colorUnread;
    private Drawable drawableUnread;
    private Drawable drawableHadread;

    public List<PlatformInformRsp.DataBean> getData() {
        return mInfoms;
    }

    public MessageIndexAdapter(Context context, int resource,
                               List<PlatformInformRsp.DataBean> objects) {
        this.context = context;
        mInfoms = objects;

        Resources resources = context.getResources();
        drawableUnread = resources.getDrawable(R.drawable.inform23);
        drawableHadread = resources.getDrawable(R.drawable.inform22);

        colorHadread = resources.getColor(R.color.gray_normal);
        colorUnread = resources.getColor(R.color.black);
    }

    /**
     * Recomputed on every call by walking all groups, so the cost grows with the number of groups.
     * An empty group adds zero, but each group's notice list must be non-null.
     */
    @Override
    public int getCount() {
        int count = 0;
        for (PlatformInformRsp.DataBean data : mInfoms) {
            count += data.getInformList().size();
        }
        return count;
    }

    /**
     * Subtracts each group's size until the position fits. With group sizes 3 and 2, position 4
     * skips the first group (4 - 0 is not below 3, running total becomes 3) and lands at index 1
     * of the second. A position at or past the total returns null. Empty groups are skipped
     * because the remaining offset is never below zero.
     */
    @Override
    public PlatformInform getItem(int position) {
        PlatformInform inform = null;
        int sizeOfHistory = 0;
        for(int n = 0; n < mInfoms.size(); n++){
            PlatformInformRsp.DataBean multiData = mInfoms.get(n);
            List<PlatformInform> platformInforms = multiData.getInformList();
            if (position - sizeOfHistory < platformInforms.size()){
                inform = platformInforms.get(position - sizeOfHistory);
                break;
            }
            sizeOfHistory += platformInforms.size();

        }

        return inform;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // The row's views are looked up once and reused through the tag, and every field is reset
        // below on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_index, null);

            viewHolder.right = (ImageView) convertView.findViewById(R.id.rightPoint);
            viewHolder.left = (ImageView) convertView.findViewById(R.id.leftLine);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PlatformInform inform = getItem(position);
        // The two decoration images cycle by flat position in a three-step pattern. For example,
        // position 4 uses case 1, and positions 0, 3 and 6 share case 0.
        switch (position % 3) {
            case 0:
                viewHolder.left.setImageResource(R.drawable.inform19);
                viewHolder.right.setImageResource(R.drawable.inform16);
                break;
            case 1:
                viewHolder.left.setImageResource(R.drawable.inform20);
                viewHolder.right.setImageResource(R.drawable.inform17);
                break;
            case 2:
                viewHolder.left.setImageResource(R.drawable.inform21);
                viewHolder.right.setImageResource(R.drawable.inform18);
                break;
        }

        viewHolder.title.setText(inform.getInfoTitle());
        viewHolder.date.setText(TimeUtil.dealTime3(new Date(inform.getDatePublic())));

        // A browse value of exactly 1 gives the gray read styling and icon. Any other value gives
        // black text and the unread icon. The colors are looked up from resources again on each
        // bind.
        if (inform.getBrowse() == 1) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.imgIcon.setImageResource(R.drawable.inform22);
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.imgIcon.setImageResource(R.drawable.inform23);
        }


        return convertView;
    }

    /**
     * Holds the row views so recycled rows skip findViewById. left and right are the decoration
     * images chosen by position.
     */
    private static class ViewHolder {

        public ImageView left;
        public ImageView right;
        public TextView title;
        public TextView date;
        public ImageView imgIcon;
    }

}
