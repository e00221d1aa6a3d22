/*
 * Builds an expert profile list of three RecyclerView rows: position 0 is a header with the
 * expert's photo, name, introduction and fields of expertise, and later positions use a child
 * layout with a name and a nested list. The header is filled inside onCreateViewHolder from the
 * CourseExpert given at construction, not at bind time. Its views are kept in adapter fields, so
 * they refer to the most recently created header. Child holders only look up their name and list
 * views.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.NoScrollListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.CourseExpert;
import com.sm.kid.teacher.module.edu.entity.ExpertRelateRsp;

public class ExpertIntroAdapter extends RecyclerView.Adapter<ExpertIntroAdapter.ViewHolder> {
    private ExpertRelateRsp.DataBean model;
    private LayoutInflater mInflater;
    private ImageView img;
    private TextView desc;
    private TextView name;
    private TextView goodAtArea;
    /**
     * Source for the header; when null, the header keeps its layout's default image and text.
     */
    private CourseExpert expertInfo;

    private OnItemClickListener OnItemClickListener;


    public ExpertIntroAdapter(Context context, ExpertRelateRsp.DataBean model, CourseExpert expert) {
        this.mInflater = LayoutInflater.from(context);
        this.model = model;
        this.expertInfo = expert;
    }

    public ExpertRelateRsp.DataBean getModel() {
        return model;
    }

    public void setModel(ExpertRelateRsp.DataBean model) {
        this.model = model;
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.OnItemClickListener = OnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        NoScrollListView list;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TypeHeader = 0;
    private final int TypeChild = 1;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view;
        if (viewType == TypeHeader) {
            view = mInflater.inflate(R.layout.item_expertitro_head, parent, false);
            holder = new ViewHolder(view);
            initHeaderView(view);
        } else {
            view = mInflater.inflate(R.layout.item_expert_intro, parent, false);
            holder = new ViewHolder(view);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.list = (NoScrollListView) view.findViewById(R.id.list);
        }

        return holder;
    }

    private void initHeaderView(View view) {
        img = (ImageView) view.findViewById(R.id.export_img);
        name = (TextView) view.findViewById(R.id.export_name);
        desc = (TextView) view.findViewById(R.id.export_desc);
        goodAtArea = (TextView) view.findViewById(R.id.goodAtArea);
        // Each text is set only when non-empty, so an empty field keeps the layout's default text.
        if (expertInfo != null) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(expertInfo.getExpertHeadPhotoUrl()), img, ImageLoadUtil.getImageOptions());
            if (!TextUtils.isEmpty(expertInfo.getExpertName())) {
                name.setText(expertInfo.getExpertName());
            }
            if (!TextUtils.isEmpty(expertInfo.getExpertDesc())) {
                desc.setText("个人简介：" + expertInfo.getExpertDesc() );
            }
            if (!TextUtils.isEmpty(expertInfo.getExpertGoodField())) {
                goodAtArea.setText("擅长领域：");
                // Splits on runs of whitespace and appends each piece followed by two spaces, so
                // "math   art" becomes 擅长领域：math  art  ; leading whitespace yields an empty first
                // piece, which adds two extra spaces.
                String[] split = expertInfo.getExpertGoodField().split("\\s+");
                for(String item:split){
                    goodAtArea.append(item+"  ");
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every later position gets the child type.
        return position == 0 ? TypeHeader : TypeChild;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

    }


    @Override
    public int getItemCount() {
        // Fixed count of one header and two child rows, independent of the model's contents.
        return 3;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
