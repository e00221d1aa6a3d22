/*
 * Shows each HistoryChild as a name plus a portrait that Universal Image Loader loads
 * asynchronously from the child's head URL. The portrait uses the display options from
 * ImageLoadUtil.getImageOptions4Potrail. Rows read straight from the list given to the
 * constructor, which getData also returns.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.HistoryChild;

import java.util.List;

public class HistoryClassChildIndexAdapter extends ArrayAdapter<HistoryChild> {

    private LayoutInflater layoutInflater;
    private List<HistoryChild> data;

    public HistoryClassChildIndexAdapter(Context context, int resource, int textViewResourceId, List<HistoryChild> objects) {
        super(context, resource, textViewResourceId, objects);
        layoutInflater = LayoutInflater.from(context);
        data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_child_history, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
            convertView.setTag(holder);
        }

        final HistoryChild model = data.get(position);
        holder.txtName.setText(model.getChildName());
        // The loader ties the request to this ImageView, so rebinding a recycled row replaces the
        // earlier request. The singleton must already be initialised with a configuration, or
        // getInstance().displayImage throws.
        ImageLoader.getInstance().displayImage(model.getHeadUrl(), holder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());

        return convertView;
    }

    public List<HistoryChild>getData(){
        return data;
    }

    private class ViewHolder {
        TextView txtName;
        ImageView imgHeader;
    }


}
