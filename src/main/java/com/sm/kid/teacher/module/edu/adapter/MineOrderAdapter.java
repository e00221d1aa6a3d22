/*
 * Lists the user's course orders, with each row showing the cover, order description, price, a tag
 * by course type and a payment state; unpaid orders also get a pay button. onBindViewHolder reads
 * each order from the held list. The pay button builds a Course from the order and opens
 * PayCourseActivity with it, and row clicks go to an optional listener. The listener is typed as
 * LearnRecordAdapter.OnItemClickListener, and only its onItemClick is called. setData swaps the
 * list reference without notifying the view.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.AmountUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.entity.OrderRsp;
import com.sm.kid.teacher.module.edu.ui.PayCourseActivity;

import java.util.ArrayList;
import java.util.List;

public class MineOrderAdapter extends RecyclerView.Adapter<MineOrderAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount calls size on it, so it must be non-null.
     */
    private List<OrderRsp.DataBean.Order> mData;
    private LayoutInflater mInflater;

    public MineOrderAdapter(Context context, ArrayList<OrderRsp.DataBean.Order> data) {
        mInflater = LayoutInflater.from(context);
        mData =  data;
    }

    public List<OrderRsp.DataBean.Order> getData() {
        return mData;
    }

    public void setData(
            List<OrderRsp.DataBean.Order> data) {
        this.mData = data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgVideo;
        TextView txtVideoName;
        TextView txtPrice;
        TextView txtVideoTag;
        TextView payState;
        View lyWrapper;
        Button btnPay;
        public ViewHolder(View view){
            super(view);
        }
    }

    /**
     * Shares its listener type with LearnRecordAdapter; that interface's onItemLongClick is never
     * called from this adapter.
     */
    private LearnRecordAdapter.OnItemClickListener OnItemClickListener;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Takes effect only for rows bound after the call, because the listener is checked during
     * binding.
     */
    public void setOnItemClickListener(LearnRecordAdapter.OnItemClickListener OnItemClickLitener) {
        this.OnItemClickListener = OnItemClickLitener;
    }

    @Override
    public MineOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_mine_order,
                parent, false);
        MineOrderAdapter.ViewHolder holder = new MineOrderAdapter.ViewHolder(view);
        holder.lyWrapper = (View) view.findViewById(R.id.lyWrapper);
        holder.txtVideoName = (TextView) view.findViewById(R.id.txtVideoName);
        holder.txtVideoTag = (TextView) view.findViewById(R.id.txtVideoTag);
        holder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        holder.payState = (TextView) view.findViewById(R.id.payState);
        holder.btnPay = (Button) view.findViewById(R.id.btn_pay);
        holder.imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MineOrderAdapter.ViewHolder holder, final int position) {
        OrderRsp.DataBean.Order model = getData().get(position);
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverUrl()), holder.imgVideo,
                ImageLoadUtil.getImageOptionsEdu());
        // Course type 0 shows the tag with its on-demand text, while types 1 and 2 hide it.
        if (model.getCourseType() == 0) {
            holder.txtVideoTag.setVisibility(View.VISIBLE);
            holder.txtVideoTag.setText("点播");
        } else if(model.getCourseType() == 1){
            holder.txtVideoTag.setVisibility(View.GONE);
        } else if(model.getCourseType() == 2){
            holder.txtVideoTag.setVisibility(View.GONE);
        }
        // Only pay status 1 counts as paid, giving green state text and no pay button; every other
        // status shows the waiting text in gray along with the pay button.
        if(model.getPayStatus() == 1){
            holder.payState.setText("购买成功");
            holder.payState.setTextColor(Color.parseColor("#7FC369"));
            holder.btnPay.setVisibility(View.GONE);
        } else {
            holder.payState.setText("等待付款");
            holder.payState.setTextColor(Color.parseColor("#999999"));
            holder.btnPay.setVisibility(View.VISIBLE);
        }
        // The button listener is set on every bind, even for paid orders where the button is
        // hidden, so a recycled row always carries a listener for its current position.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 打开支付页面
                Intent intent = new Intent(v.getContext(), PayCourseActivity.class);
                Course mModel = new Course();

                // The order id is passed as the course id and the order description as the title,
                // and the pay screen receives them under the "model" extra; putExtra requires
                // Course to be Serializable or Parcelable.
                mModel.setCourseId(mData.get(position).getOrderId());
                mModel.setPrice(mData.get(position).getPrice());
                mModel.setTitle(mData.get(position).getOrderDesc());
                intent.putExtra("model", mModel);
                v.getContext().startActivity(intent);
            }
        });
        holder.txtVideoName.setText(model.getOrderDesc());
        // The price gets a fixed label in front of the text from AmountUtil.getPriceText.
        holder.txtPrice.setText("购买价格：" + AmountUtil.getPriceText(model.getPrice()));

        if (OnItemClickListener != null) {
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
