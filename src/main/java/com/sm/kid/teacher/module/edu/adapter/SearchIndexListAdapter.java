/*
 * Lists saved search entries from a Cursor, showing each row's "name" column with a delete icon
 * that reports that name to an optional listener. bindView first lets SimpleCursorAdapter apply
 * its column mapping, then sets the name text and the delete click handler on the recycled row
 * view.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.sm.kid.teacher.R;

public class SearchIndexListAdapter extends SimpleCursorAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private Cursor mCursor;

    private SearchIndexListAdapter.OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(SearchIndexListAdapter.OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    //构造器
    public SearchIndexListAdapter(Context context, int layout, Cursor c, String[] from,
                                  int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.context = context;
        this.mCursor = c;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The superclass binds the from/to column mapping before the name is set here.
        super.bindView(view, context, cursor);
        View convertView = view;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_index_cursor, null);
        }
        TextView cursorName = (TextView)convertView.findViewById(R.id.cursor_name);
        ImageView cursorDelete = (ImageView) convertView.findViewById(R.id.cursor_delete);

        // The name is captured when the row is bound, so a delete click reports the entry this
        // view currently shows.
        final String name = cursor.getString(cursor.getColumnIndex("name")); //列的内容
        cursorName.setText(name);

        cursorDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so one set after binding still receives
                // clicks.
                if(onDeleteClickListener!= null){
                    onDeleteClickListener.onDeleteClick(name);
                }
            }
        });
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(String name);
    }
}
