/*
 * Shows a user's collected course resources in a RecyclerView, with a cover image, title and
 * collect-time text on each row. Each list entry wraps a resource bean that supplies the cover,
 * title and type, while the collect time is read from the entry itself. The image display options
 * are chosen from the resource's type string. The list can be swapped with setmData, which does
 * not notify the RecyclerView, so callers must call notifyDataSetChanged afterwards; click and
 * long-click handlers are attached only if a listener was set before binding.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.CourseCollectIndexRsp;

import java.util.ArrayList;
import java.util.List;

public class CollectionCourseAdapter extends RecyclerView.Adapter<CollectionCourseAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        View item;
        ImageView imgCourse;
        TextView txtTitle;
        TextView txtTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private LayoutInflater mInflater;
    /**
     * Each entry holds a resource (read with getResourse) plus the time it was collected.
     */
    private List<CourseCollectIndexRsp.DataBean.ListBean> mData;
    private OnItemClickListener listener;

    /**
     * The constructor requires an ArrayList but stores it as a plain List, and setmData accepts
     * any List.
     */
    public CollectionCourseAdapter(Context context, ArrayList<CourseCollectIndexRsp.DataBean.ListBean> mData) {
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    public List<CourseCollectIndexRsp.DataBean.ListBean> getData() {
        return mData;
    }

    /**
     * Only swaps the reference; without a following notifyDataSetChanged the RecyclerView keeps
     * showing the old rows.
     */
    public void setmData(List<CourseCollectIndexRsp.DataBean.ListBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = mInflater.inflate(R.layout.item_collection_course, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.item = view.findViewById(R.id.collection_course_item);
        holder.imgCourse = (ImageView) view.findViewById(R.id.collection_course_item_pic);
        holder.txtTitle = (TextView) view.findViewById(R.id.collection_course_item_title);
        // txtTime holds the view with id collection_course_item_price; onBindViewHolder writes the
        // collect-time text into it.
        holder.txtTime = (TextView) view.findViewById(R.id.collection_course_item_price);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CourseCollectIndexRsp.DataBean.ListBean.ResourseBean model = mData.get(position).getResourse();
        // Calling equals on the constant means a null type does not throw and simply falls through
        // the chain.
        if ("video".equals(model.getType())) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgCourse,
                    ImageLoadUtil.getImageOptionsVideo());
        } else if ("voice".equals(model.getType())) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgCourse,
                    ImageLoadUtil.getImageOptionsAudio());
        } else if ("activity".equals(model.getType())) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgCourse,
                    ImageLoadUtil.getImageOptionsActivity());
        } else {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgCourse,
                    ImageLoadUtil.getImageOptionsArticle());
        }
        holder.txtTitle.setText(model.getTitle());
        // The time comes from the outer list entry, not from the resource bean used above.
        holder.txtTime.setText(CalculateAge.getTimeDisString(mData.get(position).getCollectTime()));
        if (listener != null) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Unlike onClick's view argument, both callbacks report holder.itemView, the
                    // whole row.
                    listener.onItemLongClick(holder.itemView, position);
                    // True consumes the long press, so onClick does not fire as well.
                    return true;
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
