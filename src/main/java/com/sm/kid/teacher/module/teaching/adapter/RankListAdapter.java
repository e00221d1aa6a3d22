/*
 * Shows a ranking list with one row per entry: rank, nickname and credit. getView reuses a
 * recycled row's ViewHolder from its tag, or inflates a new row and stores one. It then fills the
 * three text fields from the entry at that position.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.RankListEntity;

import java.util.List;

/**
 * 榜单：每行名次、昵称和积分
 */
public class RankListAdapter extends ArrayAdapter<RankListEntity> {

    private LayoutInflater mInflater;

    public RankListAdapter(Context context, int resource, List<RankListEntity> objects) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_rank_list, null);
            viewHolder.txtRank = (TextView) convertView.findViewById(R.id.txtRank);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtCredit = (TextView) convertView.findViewById(R.id.txtCredit);
            convertView.setTag(viewHolder);
        }
        RankListEntity model = getItem(position);
        // Rank and credit are numbers and are turned into strings first, because setText with an
        // int would be taken as a string resource id.
        viewHolder.txtRank.setText(String.valueOf(model.getRank()));
        viewHolder.txtName.setText(model.getNickName());
        viewHolder.txtCredit.setText(String.valueOf(model.getCredit()));
        return convertView;
    }

    /**
     * Holds the three text views, looked up once per inflated row.
     */
    private static class ViewHolder {
        TextView txtRank;
        TextView txtName;
        TextView txtCredit;
    }
}
