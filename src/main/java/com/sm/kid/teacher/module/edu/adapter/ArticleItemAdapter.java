/*
 * ListView adapter that renders Event items as article rows with a cover image, title, trimmed
 * subtitle and an optional tag label. Rows are recycled through a ViewHolder kept in the view's
 * tag, so child views are looked up only when a row is first inflated. In index mode at most four
 * rows appear; otherwise every entry does. getList returns the same list the adapter reads, so
 * callers that change it must call notifyDataSetChanged.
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
import com.sm.kid.teacher.module.edu.entity.Event;

import java.util.List;

public class ArticleItemAdapter extends BaseAdapter {
    private List<Event> mList;
    private LayoutInflater mInflater;
    /**
     * When true, getCount caps the rows at four; the two-argument constructor leaves it false.
     */
    private boolean isEduIndex;

    public ArticleItemAdapter(Context context, List<Event> list, boolean isEduIndex) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        this.isEduIndex = isEduIndex;
    }

    public ArticleItemAdapter(Context context, List<Event> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public List<Event> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // Example: in index mode, 9 events give 4 rows and 2 give 2; a null list gives 0 rows in
        // either mode instead of failing.
        int count = 0;
        if (mList == null) {
            count = 0;
        } else {
            if (isEduIndex) {
                if (mList.size() > 4) {
                    count = 4;
                } else {
                    count = mList.size();
                }
            } else {
                count = mList.size();
            }
        }
        return count;
    }

    @Override
    public Event getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the event's resId as the row id; positions index mList directly, so they must stay
        // below getCount.
        return mList.get(position).getResId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled row carries its ViewHolder as its tag; only a new row inflates item_article
        // and caches its child views.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_article, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.assignTagName = (TextView) convertView.findViewById(R.id.assignTagName);
            viewHolder.txtArticleName = (TextView) convertView.findViewById(R.id.txtArticleName);
            viewHolder.txtArticleContent = (TextView) convertView.findViewById(R.id.txtArticleContent);
            convertView.setTag(viewHolder);
        }
        Event model = mList.get(position);
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverImgUrl()), viewHolder.img, ImageLoadUtil.getImageOptionsArticle());
        viewHolder.txtArticleName.setText(model.getTitle());
        // The subtitle must be non-null because trim() is called on it; trimming drops leading and
        // trailing whitespace before display.
        viewHolder.txtArticleContent.setText(model.getSubTitle().trim());
        //设置专场标签
        if (model.getAssignTagName() != null) {
            // Both branches set visibility because a recycled row may still show an earlier tag;
            // only a null name hides the label.
            viewHolder.assignTagName.setVisibility(View.VISIBLE);
            viewHolder.assignTagName.setText(model.getAssignTagName());
        } else {
            viewHolder.assignTagName.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView txtArticleName;
        TextView txtArticleContent;
        TextView assignTagName;
    }
}
