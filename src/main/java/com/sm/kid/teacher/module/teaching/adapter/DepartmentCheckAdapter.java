/*
 * Renders a flat list of PlatformDept entries as a two-level checklist, where group rows show the
 * grade block with ckGroup and other rows show the sub-department block with ckItem. Ticking a
 * group copies its state to every entry in mData whose parent id equals the group's dept id, and
 * ticking an item changes only that entry. Both click handlers change the shared list and then
 * call notifyDataSetChanged, so every visible row re-reads its checked flag. getData returns the
 * same list, which lets the caller read the selections.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.PlatformDept;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门的
 *
 */
public class DepartmentCheckAdapter extends ArrayAdapter<PlatformDept> {

    private LayoutInflater mInflater; // 界面生成器
    private ArrayList<PlatformDept> mData;  // 数据列表

    public DepartmentCheckAdapter(Context context, int resource,
                                int textViewResourceId, ArrayList<PlatformDept> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_platform_depart_check, null);
            viewHolder.lyGrade = convertView.findViewById(R.id.lyGrade);
            viewHolder.rySon = convertView.findViewById(R.id.rySon);
            viewHolder.txtGrade = (TextView) convertView.findViewById(R.id.txtGrade);
            viewHolder.txtClass = (TextView) convertView.findViewById(R.id.txtClass);
            viewHolder.ckGroup = (CheckBox) convertView.findViewById(R.id.ckGroup);
            viewHolder.ckItem = (CheckBox) convertView.findViewById(R.id.ckItem);
            convertView.setTag(viewHolder);
        }

        // The group flag picks which of the two blocks is visible, and the other block is set to
        // GONE so a recycled row never shows both.
        final PlatformDept model = getItem(position);
        if (model.isGroup()) {
            viewHolder.lyGrade.setVisibility(View.VISIBLE);
            viewHolder.rySon.setVisibility(View.GONE);
        } else {
            viewHolder.lyGrade.setVisibility(View.GONE);
            viewHolder.rySon.setVisibility(View.VISIBLE);
        }
        // Both labels and both check boxes are filled whatever the row type, so a recycled view is
        // correct if a row changes between group and item.
        viewHolder.txtGrade.setText(model.getDeptName());
        viewHolder.txtClass.setText(model.getDeptName());
        viewHolder.ckItem.setChecked(model.isChecked());
        viewHolder.ckGroup.setChecked(model.isChecked());

        // Listeners are attached again on every bind, so each one captures the model of the row
        // being shown now rather than the row the view last displayed.
        viewHolder.ckGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, ticking the group with dept id 5 sets checked on every entry whose
                // parent id is 5, and then on the group itself.
                for (PlatformDept e : mData) {
                    CheckBox ckBox= (CheckBox) v;
                    if (e.getParentId() == model.getDeptId()) e.setChecked(ckBox.isChecked());
                }
                model.setChecked(((CheckBox) v).isChecked());
                notifyDataSetChanged();
            }
        });

        // An item click changes only its own model and leaves the parent group's flag as it is.
        viewHolder.ckItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox ckBox= (CheckBox) v;
                model.setChecked(ckBox.isChecked());
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public List<PlatformDept> getData() {
        return mData;
    }

    private static class ViewHolder {
        private View lyGrade;  //年级小窗
        private View rySon; //子部门整个
        private TextView txtGrade;  //年级名
        private TextView txtClass;  //班级
        private CheckBox ckGroup;
        private CheckBox ckItem;
    }

}
