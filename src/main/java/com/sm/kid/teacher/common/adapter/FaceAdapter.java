package com.sm.kid.teacher.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.FaceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页表情：20 个表情加一个删除键，共 21 格（7 列 3 行）。
 * Page n shows the faces n*20 to n*20+19 of FaceConfig's map, in the map's order; position 20 is
 * always the delete key. Cells past the last face stay empty.
 */
public class FaceAdapter extends BaseAdapter {

    /** 每页表情个数 */
    public static final int PAGE_SIZE = 20;

    private Context mContext;
    private List<Integer> mFaceIds = new ArrayList<Integer>();

    public FaceAdapter(Context context, int currentPage) {
        this.mContext = context;
        // The face drawables are copied in the map's order, so face i of the map is cell i % 20 of
        // page i / 20.
        List<Object> all = new ArrayList<Object>(FaceConfig.getFaceMap().values());
        int start = currentPage * PAGE_SIZE;
        // The loop stops at the map's end: with 20 faces, page 0 holds all of them and page 1
        // holds none.
        for (int i = start; i < start + PAGE_SIZE && i < all.size(); i++) {
            mFaceIds.add((Integer) all.get(i));
        }
    }

    @Override
    public int getCount() {
        // There are always 21 cells, however few faces the page has, so the delete key is always
        // the last cell.
        return PAGE_SIZE + 1;
    }

    /**
     * The drawable id of the face, the delete key's drawable at position 20, or null for an empty
     * cell.
     */
    @Override
    public Object getItem(int position) {
        if (position == PAGE_SIZE) {
            return R.drawable.face_delete;
        }
        return position < mFaceIds.size() ? mFaceIds.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // Each cell is a 30dp square.
            int size = DensityUtil.dip2px(30);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }
        Integer resId = (Integer) getItem(position);
        if (resId != null) {
            imageView.setImageResource(resId);
        } else {
            // A recycled cell may still show an old face, so an empty cell is cleared.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
