/*
 * ListView adapter that renders Event items as activity rows with a cover image, title, start
 * time, price and an optional tag label. Rows are recycled through a ViewHolder stored as the
 * view's tag, so child lookups happen only when a row is first inflated. In index mode the list
 * shows at most four entries; otherwise it shows every entry. The list reference is kept as
 * passed, so callers that change it through getList must then call notifyDataSetChanged.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.AmountUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.Event;

import java.util.Date;
import java.util.List;

public class ActivityItemAdapter extends BaseAdapter {

    private List<Event> mList;
    private LayoutInflater mInflater;
    /**
     * When true, getCount caps the rows at four; the two-argument constructor leaves it false, so
     * that form shows the whole list.
     */
    private boolean isEduIndex;

    public ActivityItemAdapter(Context context, List<Event> list, boolean isEduIndex) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        this.isEduIndex = isEduIndex;
    }

    public ActivityItemAdapter(Context context, List<Event> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public List<Event> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // Example: in index mode a list of 7 events gives 4 rows and a list of 3 gives 3; a null
        // list gives 0 in either mode, so the ListView stays empty instead of failing on size().
        int count = 0;
        if (mList == null) {
            count = 0;
        } else {
            if (isEduIndex) {
                if (mList.size() > 4) {
                    count = 4;
                } else {
                    count = mList.size();
                }
            } else {
                count = mList.size();
            }
        }
        return count;
    }

    @Override
    public Event getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the event's resId; this, getItem and getView all index mList directly, so
        // they rely on getCount never reporting more rows than the list holds.
        return mList.get(position).getResId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled row already carries its ViewHolder as its tag; only a new row inflates the
        // layout and caches its child views.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Passing false for attachToRoot lets the ListView attach the row itself while parent
            // still supplies the layout params.
            convertView = mInflater.inflate(R.layout.item_activity, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.assignTagName = (TextView) convertView.findViewById(R.id.assignTagName);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txtActivityName);
            viewHolder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(viewHolder);
        }

        Event model = mList.get(position);

        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverImgUrl()), viewHolder.img, ImageLoadUtil.getImageOptionsActivity());
        viewHolder.title.setText(model.getTitle());
        // The start date is read as epoch milliseconds through new Date(long) and formatted by
        // dealTime15 after the fixed label.
        viewHolder.startTime.setText("开始时间：" + TimeUtil.dealTime15(new Date(model.getActivityStartDate())));
        viewHolder.price.setText(AmountUtil.getPriceText(model.getPrice()));
        //设置专场标签
        if (model.getAssignTagName() != null) {
            // Visibility is set in both branches because a recycled row may still show the
            // previous event's tag; only null hides it, while an empty string still shows an empty
            // label.
            viewHolder.assignTagName.setVisibility(View.VISIBLE);
            viewHolder.assignTagName.setText(model.getAssignTagName());
        } else {
            viewHolder.assignTagName.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView startTime;
        TextView assignTagName;
    }
}
