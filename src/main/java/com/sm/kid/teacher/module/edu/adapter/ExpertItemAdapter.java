/*
 * Adapts the expert list in an EduIndexExpertRsp for a list-style view, showing each expert's head
 * photo and name. Rows follow the order of the response's data list, and getView reuses row views
 * through a holder stored in the view tag.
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
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.EduIndexExpertRsp;

public class ExpertItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private EduIndexExpertRsp expertResult;

    public ExpertItemAdapter(Context context, EduIndexExpertRsp expertResult) {
        this.mInflater = LayoutInflater.from(context);
        this.expertResult = expertResult;
        mContext = context;
    }

    @Override
    public int getCount() {

        // Reads the response's data list on each call, so both the response and its data must be
        // non-null.
        return expertResult.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the expert entry; getItemId is 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView != null) {

            viewHolder = (ViewHolder) convertView.getTag();
        } else {

            convertView = mInflater.inflate(R.layout.item_expert, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);

            // The holder is stored on the view so that a recycled convertView skips the lookups.
            convertView.setTag(viewHolder);
        }

        EduIndexExpertRsp.DataBean model = expertResult.getData().get(position);

        // The photo loads asynchronously through a gallery-size thumbnail URL into the reused
        // ImageView.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getHeadUrl()), viewHolder.imgHead, ImageLoadUtil.getImageOptionsEdu());

        viewHolder.name.setText(model.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView imgHead;
        TextView name;
    }
}
