/*
 * Shows search results of mixed kinds, with a separate row layout for video or voice, activity and
 * article entries. getItemViewType maps each entry's resource type to one of three codes.
 * onCreateViewHolder inflates the matching layout and fills only that layout's holder fields, and
 * onBindViewHolder branches on the same code so it touches only fields that were set. Titles and
 * article text may carry a keyword span from the search, which parserHtml turns into colored text.
 * Row taps go to an optional listener with the bound position.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.AmountUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.SearchDetailRsp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchDetailAdapter extends RecyclerView.Adapter<SearchDetailAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument or by setList; setList does not notify the view.
     */
    private List<SearchDetailRsp.SearchDetail.ListBean> list = new ArrayList<>();
    /**
     * Type codes; video and voice share 0 and therefore share a layout.
     */
    private int audioType = 0;
    private int activityType = 1;
    private int articleType = 2;
    private LayoutInflater mInflater;

    public SearchDetailAdapter(Context context, ArrayList<SearchDetailRsp.SearchDetail.ListBean> list) {
        mInflater = LayoutInflater.from(context);
        this.list =  list;
    }

    public List<SearchDetailRsp.SearchDetail.ListBean> getList() {
        return list;
    }

    public void setList(List<SearchDetailRsp.SearchDetail.ListBean> list) {
        this.list = list;
    }

    /**
     * One holder class serves all three layouts, and each layout sets only its own group of fields
     * plus ll and assignTagName, leaving the rest null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;

        ImageView audioImg;
        TextView assignTagName;
        TextView audioName;
        TextView audiotxtCategory;
        TextView audioPrice;
        TextView audioexpertName;

        ImageView articleImg;
        TextView articleName;
        TextView articleContent;

        ImageView activityImg;
        TextView activityTitle;
        TextView activityStartTime;
        TextView activityPrice;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // "video" or "voice" gives 0, "activity" gives 1, and any other value, null included,
        // gives 2.
        String type = list.get(position).getResType();
        if ("video".equals(type) || "voice".equals(type)) {
            return audioType;
        } else if("activity".equals(type)){
            return activityType;
        }else{
            return articleType;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;
        View view ;
        // The layout must match the code from getItemViewType, because onBindViewHolder uses that
        // code to choose which holder fields to write.
        if (viewType == audioType) {
            view = mInflater.inflate(R.layout.item_index_video, viewGroup, false);
            viewHolder = new ViewHolder(view);
            viewHolder.ll = (LinearLayout) view.findViewById(R.id.lyWrapper);
            viewHolder.audioImg = (ImageView) view.findViewById(R.id.img);
            viewHolder.assignTagName = (TextView) view.findViewById(R.id.assignTagName);
            viewHolder.audioName = (TextView) view.findViewById(R.id.txtVideoName);
            viewHolder.audioPrice = (TextView) view.findViewById(R.id.txtPrice);
            viewHolder.audioexpertName = (TextView) view.findViewById(R.id.expertName);
            viewHolder.audiotxtCategory = (TextView) view.findViewById(R.id.txtCategory);
        } else if (viewType == activityType) {
            view = mInflater.inflate(R.layout.item_activity, viewGroup, false);
            viewHolder = new ViewHolder(view);
            viewHolder.ll = (LinearLayout) view.findViewById(R.id.lyWrapper);
            viewHolder.activityImg = (ImageView) view.findViewById(R.id.img);
            viewHolder.assignTagName = (TextView) view.findViewById(R.id.assignTagName);
            viewHolder.activityTitle = (TextView) view.findViewById(R.id.txtActivityName);
            viewHolder.activityStartTime = (TextView) view.findViewById(R.id.startTime);
            viewHolder.activityPrice = (TextView) view.findViewById(R.id.price);
        } else {
            view = mInflater.inflate(R.layout.item_article, viewGroup, false);
            viewHolder = new ViewHolder(view);
            viewHolder.ll = (LinearLayout) view.findViewById(R.id.lyWrapper);
            viewHolder.articleImg = (ImageView) view.findViewById(R.id.img);
            viewHolder.assignTagName = (TextView) view.findViewById(R.id.assignTagName);
            viewHolder.articleName = (TextView) view.findViewById(R.id.txtArticleName);
            viewHolder.articleContent = (TextView) view.findViewById(R.id.txtArticleContent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SearchDetailRsp.SearchDetail.ListBean model = list.get(position);
        if (getItemViewType(position) == audioType) {
            // Inside this branch the type is either "video" or "voice", so exactly one of these
            // two sets the cover and the tag text.
            if("video".equals(model.getResType())){
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.audioImg,
                        ImageLoadUtil.getImageOptionsVideo());
                holder.assignTagName.setText("视频");
            } else if ("voice".equals(model.getResType())) {
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.audioImg,
                        ImageLoadUtil.getImageOptionsAudio());
                holder.assignTagName.setText("音频");
            }
            holder.audioName.setText(parserHtml(model.getTitle()));
            // The price is always shown as the text for 0.00, whatever the entry holds.
            holder.audioPrice.setText(AmountUtil.getPriceText(0.00));
            // The expert name is parsed as HTML directly, without the keyword coloring that
            // parserHtml applies.
            holder.audioexpertName.setText(Html.fromHtml(model.getExpertName()));
        } else if (getItemViewType(position) == activityType) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.activityImg,
                    ImageLoadUtil.getImageOptionsActivity());
            holder.assignTagName.setText("活动");
            holder.activityTitle.setText(parserHtml(model.getTitle()));
            // The creation time is read as epoch milliseconds and shown with the start time label.
            holder.activityStartTime.setText("开始时间：" + TimeUtil.dealTime15(new Date(model.getCreatetime())));
        } else {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.articleImg,
                    ImageLoadUtil.getImageOptionsArticle());
            holder.assignTagName.setText("文章");
            holder.articleName.setText(parserHtml(model.getTitle()));
            // Both the article title and its content may carry the keyword span.
            holder.articleContent.setText(parserHtml(model.getContent()));
        }

        if (mOnItemClickListener != null) {
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    // Colors the keyword span red and the surrounding text green
    private Spanned parserHtml(String data){
        Spanned html ;
        // Null or empty text, and text without the keyword opening tag, skip HTML parsing and come
        // back as a plain span; null becomes an empty string.
        if(!TextUtils.isEmpty(data) && data.contains("<span class=\"keyword\">")){
            int start = data.indexOf("<span class=\"keyword\">");
            // end points just past the last closing span, so with several keyword spans the middle
            // part runs from the first opening tag to the last closing tag, and any tags between
            // them are left for Html.fromHtml. For "ab<span class=\"keyword\">cd</span>ef", start
            // is 2, the 22-character opening tag ends at 23, the closing tag starts at 26 and end
            // is 33, giving one "ab", keyword "cd" and two "ef".
            int end = data.lastIndexOf("</span>") + "</span>".length();
            String one = data.substring(0, start);
            String keyword = data.substring(start + "<span class=\"keyword\">".length(), end - "</span>".length());
            String two = data.substring(end);
            // The colors are the resolved int values of the green and red resources, written in
            // decimal into the font tags, with the keyword placed between the two green parts.
            String strData = String.format("<font color='%d'>%s</font><font color='%d'>%s</font><font color='%d'>%s</font>",
                    MainApp.getInstance().getResources().getColor(R.color.green), one,
                    MainApp.getInstance().getResources().getColor(R.color.red), keyword,
                    MainApp.getInstance().getResources().getColor(R.color.green), two);
            html = Html.fromHtml(strData);
        }else{
            html = new SpannableString(data == null ? "" : data);
        }

        return html;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
