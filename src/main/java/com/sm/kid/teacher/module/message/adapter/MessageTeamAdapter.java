/*
 * Shows system notifications in a ListView, one row per item with a date, a title and an optional
 * cover image. getView reuses a recycled row and the holder tagged on it when one is given,
 * otherwise it inflates and tags a new row, then binds the item returned by getItem. The list
 * given to the constructor is also kept as mData for getData and clearData.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.message.entity.SystemNotificationModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageTeamAdapter extends ArrayAdapter<SystemNotificationModel> {

    private LayoutInflater mInflater;
    private ArrayList<SystemNotificationModel> mData;

    public MessageTeamAdapter(Context context, int resource,
            int textViewResourceId, ArrayList<SystemNotificationModel> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A non-null convertView was tagged with its holder when inflated in the branch below, so
        // the cast holds for rows made by this method.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_message_team, null);
            viewHolder.img = (RatioImageView) convertView
                    .findViewById(R.id.activity_system_notification_item_iv);
            viewHolder.date = (TextView) convertView
                    .findViewById(R.id.system_notification_listview_item_date);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.system_notification_listview_item_title);

            convertView.setTag(viewHolder);

        }

        SystemNotificationModel model = getItem(position);

        // creatTime is read by Date as epoch milliseconds and formatted by TimeUtil.dealTime11.
        viewHolder.date.setText(TimeUtil.dealTime11(new Date(model.getCreatTime())));
        viewHolder.title.setText(model.getTitle());

        // TextUtils.isEmpty is true for null as well, so a missing or empty cover URL hides the
        // image; visibility is set both ways because rows are recycled.
        if (!TextUtils.isEmpty(model.getCoverUrl())) {
            viewHolder.img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(model.getCoverUrl(),
                    viewHolder.img, ImageLoadUtil.getImageOptions());
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        public RatioImageView img;
        public TextView date;
        public TextView title;
    }

    public List<SystemNotificationModel> getData(){
        return mData;
    }

    /**
     * Clears the list in place without notifying; the caller must call notifyDataSetChanged for
     * the ListView to redraw.
     */
    public void clearData(){
        mData.clear();
    }
}
