/*
 * Shows graduated children with their portrait, name, graduation date and how many parents
 * registered in the app. Rows are recycled through a ViewHolder whose fields ButterKnife fills via
 * the binder for that holder. Every text field is written on each call, with a fallback text when
 * its data is missing.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildManageAlreadyGraduateAdapter extends ArrayAdapter<ChildPlatform> {
    private LayoutInflater mInflater;
    private ArrayList<ChildPlatform> mData;

    public ChildManageAlreadyGraduateAdapter(Context context, int resouce,
                                             int fieldId, ArrayList<ChildPlatform> objects) {
        super(context, resouce, fieldId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_child_manage_already_graduate, null);
            // Constructing the holder binds it right away, so its fields are set before the tag is
            // stored and before any later reuse.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ChildPlatform model = getItem(position);


        // The portrait URL is turned into a header-size thumbnail address before ImageLoader loads
        // it, with the portrait display options.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
        viewHolder.txtName.setText(model.getChildName());
        // The end date is read as milliseconds since the epoch, the unit new Date(long) takes.
        // Zero or a negative value shows the plain graduated label instead of a date.
        if (model.getSemesterDateEnd() > 0) {
            viewHolder.txtJoinTime.setText(String.format("毕业于 %s", TimeUtil.dealTime3(new Date(model.getSemesterDateEnd()))));
        } else {
            viewHolder.txtJoinTime.setText("已毕业");
        }

        // A null user list is treated like an empty one. For example, a list of two users shows
        // "已登记2位家长".
        if (model.getAppUserList() == null || model.getAppUserList().size() == 0) {
            viewHolder.txtDesc.setText("未登记APP用户");
        } else {
            viewHolder.txtDesc.setText(String.format("已登记%d位家长", model.getAppUserList().size()));
        }

        return convertView;
    }

    /**
     * The fields are package-private and not private because the binder class assigns them
     * directly.
     */
    class ViewHolder {
        @Bind(R.id.imgHeader)
        RoundImageView imgHeader;

        @Bind(R.id.txtName)
        TextView txtName;

        @Bind(R.id.txtJoinTime)
        TextView txtJoinTime;

        @Bind(R.id.txtDesc)
        TextView txtDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public List<ChildPlatform> getData() {
        return mData;
    }
}
