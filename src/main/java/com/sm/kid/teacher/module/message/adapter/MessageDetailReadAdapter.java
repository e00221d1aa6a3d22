/*
 * Lists the parents who have viewed a message, each row showing a portrait, a name built from the
 * child's name plus the relation, and how long ago they viewed it. Items whose user name equals
 * either of two marker strings are drawn as section headers instead. Rows are inflated fresh on
 * every call and never recycled, so the inflate in getView sets the list's cost.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.message.entity.InformViewer;

import java.util.List;

public class MessageDetailReadAdapter extends ArrayAdapter<InformViewer> {
    private List<InformViewer> data;
    private Context context;

    public MessageDetailReadAdapter(Context context, int resource, int textViewResourceId,
                                    List<InformViewer> data) {
        super(context, resource, textViewResourceId, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new reader row is inflated and bound on each call, and the convertView passed in is
        // ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_detail_reader, null);

        ViewHolder viewHolder = new ViewHolder(view);
        InformViewer model = getItem(position);
        ImageLoader.getInstance().displayImage(
                ImageThumbUtil.getURL4Header(model.getPortraitUrl()),
                viewHolder.img, ImageLoadUtil.getImageOptions4Potrail());

        // A null relation name falls back to a fixed suffix after the child's name.
        if (model.getRelationName() != null) {
            viewHolder.name.setText(model.getChildName() + model.getRelationName());
        } else {
            viewHolder.name.setText(model.getChildName() + "的家长");
        }
        // A viewed time of zero is treated as not viewed and shows a blank time.
        if (model.getViewedTime() != 0) {
            viewHolder.time.setText(CalculateAge.getTimeDisString(model.getViewedTime()));
        } else {
            viewHolder.time.setText("");
        }

        // For a marker item, the reader row bound above is replaced by a header layout showing the
        // same marker text. The portrait, name and time set on it go unused.
        if ("未阅读".equals(model.getUserName())) {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_detail_header, null);
            TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
            txtHeader.setText("未阅读");
        } else if ("已阅读".equals(model.getUserName())) {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_detail_header, null);
            TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
            txtHeader.setText("已阅读");
        }
        return view;
    }

    /**
     * Returns whole days between now and time as a string, truncated toward zero with millisecond
     * timestamps. For example, a time 36 hours ago gives 129600000 / 86400000 = 1, so "1". A time
     * in the future gives "0" or a negative number.
     */
    public static String getTime(long time) {
        long s2 = TimeUtil.getCurTimestamp();

        int day = (int) ((s2 - time) / (24 * 60 * 60 * 1000));
        return day + "";
    }

    public List<InformViewer> getData() {
        return data;
    }

    protected static class ViewHolder {
        RoundImageView img;
        TextView name;
        TextView time;

        public ViewHolder(View view) {
            img = (RoundImageView) view.findViewById(R.id.item_message_detail_reader_img);
            name = (TextView) view.findViewById(R.id.item_message_detail_reader_name);
            time = (TextView) view.findViewById(R.id.item_message_detail_reader_time);

        }
    }
}
