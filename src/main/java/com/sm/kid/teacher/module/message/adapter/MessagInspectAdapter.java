/*
 * Lists key/value pairs as rows of item_message_inspect, showing the key as a label, the integer
 * value as text, and a progress bar driven by the item's percent. Rows are recycled through a
 * ViewHolder kept in the view tag, and getData returns the list passed to the constructor.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.message.entity.KV_Integer;

import java.util.ArrayList;
import java.util.List;

public class MessagInspectAdapter extends ArrayAdapter<KV_Integer> {

    private LayoutInflater mInflater;

    private ArrayList<KV_Integer> mData;

    public MessagInspectAdapter(Context context, int resource, int textViewResourceId, ArrayList<KV_Integer> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A reused row already has its holder attached, so findViewById runs only when a row is
        // inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_message_inspect, null);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
            viewHolder.pbProgress = (ProgressBar) convertView.findViewById(R.id.pbProgress);
            convertView.setTag(viewHolder);
        }

        KV_Integer model = getItem(position);

        viewHolder.txtName.setText(model.getKey());
        viewHolder.txtValue.setText(String.valueOf(model.getValue()));
        // getPercent is used as a fraction, so 0.425 becomes progress 42 after truncation. The
        // bar's max is not set here.
        viewHolder.pbProgress.setProgress((int)(model.getPercent()*100));

        return convertView;
    }


    private static class ViewHolder {
        TextView txtName;
        TextView txtValue;
        ProgressBar pbProgress;
    }

    public List<KV_Integer> getData() {
        return mData;
    }
}
