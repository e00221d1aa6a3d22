/*
 * Binds per-class daily attendance records to rows of item_message_attend, one row per item.
 * Inflated rows are reused through a ViewHolder kept in the view's tag. The header strip is made
 * visible only at position 0, so the list reads as a table with one header above the first class.
 * getData returns the list that was passed to the constructor.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClass;

import java.util.ArrayList;
import java.util.List;

public class MessagAttendAdapter extends ArrayAdapter<InspectionDailyClass> {

    private LayoutInflater mInflater;

    private ArrayList<InspectionDailyClass> mData;

    public MessagAttendAdapter(Context context, int resource, int textViewResourceId,ArrayList<InspectionDailyClass> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        // A recycled row already carries its holder from setTag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_message_attend, null);

            viewHolder.lyHeader=convertView.findViewById(R.id.lyHeader);
            viewHolder.txtClassNameHeader=(TextView) convertView.findViewById(R.id.txtClassNameHeader);
            viewHolder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
            viewHolder.txtChuQin = (TextView) convertView.findViewById(R.id.txtChuQin);
            viewHolder.txtShiJia = (TextView) convertView.findViewById(R.id.txtShiJia);
            viewHolder.txtBinJia = (TextView) convertView.findViewById(R.id.txtBinJia);
            viewHolder.txtQueQin = (TextView) convertView.findViewById(R.id.txtQueQin);
            viewHolder.txtPercent = (TextView) convertView.findViewById(R.id.txtPercent);

            convertView.setTag(viewHolder);
        }

        final InspectionDailyClass model = getItem(position);

        // The header is set to visible or gone on every bind because a recycled row may still show
        // the previous position's state.
        if(position==0){
            viewHolder.lyHeader.setVisibility(View.VISIBLE);
            viewHolder.txtClassNameHeader.setText("班级");
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.block_bg1));
        }else {
            viewHolder.lyHeader.setVisibility(View.GONE);
        }
        viewHolder.txtClassName.setText(model.getClassName());
        // The attendance count is inspected quantity minus brought-back quantity minus adjusted
        // quantity. For example, 30 - 2 - 1 shows 27.
        viewHolder.txtChuQin.setText(String.valueOf(model.getInspQty()-model.getBringBack()-model.getAdjustQty()));
        viewHolder.txtShiJia.setText(String.valueOf(model.getOffCaseQty()));
        viewHolder.txtBinJia.setText(String.valueOf(model.getOffDiseaseQty()));
        viewHolder.txtQueQin.setText(String.valueOf(model.getOffUnknownQty()));
        // The ratio is printed with one decimal place and a literal percent sign and is not scaled
        // here, so 95.24 shows as 95.2%.
        viewHolder.txtPercent.setText(String.format("%.1f%%",model.getDutyRatio()));

        return convertView;
    }


    /**
     * Holds the row's child views so that binding a recycled row needs no view lookups.
     */
    private static class ViewHolder {
        View lyHeader;
        TextView txtClassNameHeader;
        TextView txtClassName;
        TextView txtChuQin;
        TextView txtShiJia;
        TextView txtBinJia;
        TextView txtQueQin;
        TextView txtPercent;
    }

    public List<InspectionDailyClass> getData() {
        return mData;
    }
}
