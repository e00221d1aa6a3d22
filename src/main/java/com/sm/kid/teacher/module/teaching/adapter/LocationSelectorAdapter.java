/*
 * Lists LocationSelectorModel places by name and address, and can mark one place as chosen. Only
 * the constructor that takes isImgVisable can turn the marker image on; with it enabled, the image
 * shows only on the row whose position equals choosePosition. setChoosePosition stores the index
 * without refreshing, so the caller must call notifyDataSetChanged for the marker to move.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.LocationSelectorModel;

import java.util.List;

/**
 * 导航位置适配器
 *
 */
public class LocationSelectorAdapter extends ArrayAdapter<LocationSelectorModel> {

    private LayoutInflater mInflater; // 界面生成器

    private List<LocationSelectorModel> mData; // 数据列表

    //选中
    private int choosePosition;

    //望远镜图片是否可见
    private boolean isImgVisable;

    public LocationSelectorAdapter(Context context, int resource,
                                   List<LocationSelectorModel> objects) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    //是否显示望远镜图片
    public LocationSelectorAdapter(Context context, int resource,
                                   List<LocationSelectorModel> objects, boolean isImgVisable) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
        this.isImgVisable = isImgVisable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_location_selector, null);

            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(viewHolder);
        }

        LocationSelectorModel model = getItem(position);

        viewHolder.txtName.setText(model.getPlaceName());
        viewHolder.txtAddress.setText(model.getPlaceAddress());

        // For example, with the marker enabled and choosePosition 2, only the third row shows the
        // image, and every other row sets it to GONE so recycled views drop a stale marker.
        if (isImgVisable) {
            if (choosePosition == position) {
                viewHolder.img.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img.setVisibility(View.GONE);
            }
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<LocationSelectorModel> getData() {
        return mData;
    }

    public int getChoosePosition() {
        return choosePosition;
    }

    /**
     * The new index is only stored; rows already on screen keep their old marker until the adapter
     * is refreshed.
     */
    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
    }

    private static class ViewHolder {

        public TextView txtName;
        public TextView txtAddress;
        public ImageView img;
    }

}
