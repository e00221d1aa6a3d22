/*
 * RecyclerView adapter for requests to join a class. onCreateViewHolder inflates a row and looks
 * up its views once. onBindViewHolder fills the title, phone and time, then uses the request's
 * status to choose between the audit buttons and a status line. Taps on the permit and refuse
 * buttons pass the request itself to the listener, while a tap on the whole row passes the view
 * and the position. The listener is optional: with none set, taps do nothing. The data list is
 * shared with the caller, so the adapter has to be notified after that list changes.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.ReportChildApply;

import java.util.Date;
import java.util.List;

/**
 * 入班申请列表适配器
 * 待审核的申请显示"同意"和"拒绝"，已审核的显示结果（拒绝时带理由）。
 */
public class ReportChildApplyAdapter extends RecyclerView.Adapter<ReportChildApplyAdapter.ViewHolder> {

    /**
     * Callbacks for the screen that owns the list: permit and refuse receive the request object,
     * and a row tap receives its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemPermit(ReportChildApply model);

        void onItemRefuse(ReportChildApply model);
    }

    private LayoutInflater mInflater;
    /**
     * The caller's list, not a copy: the screen clears and fills it through getData() and then
     * calls notifyDataSetChanged.
     */
    private List<ReportChildApply> mData;
    private OnItemClickListener mOnItemClickListener;

    public ReportChildApplyAdapter(Context context, List<ReportChildApply> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public List<ReportChildApply> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the RecyclerView's layout
        // params and RecyclerView adds it itself.
        View view = mInflater.inflate(R.layout.item_report_child_apply, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        holder.txtMobile = (TextView) view.findViewById(R.id.txtMobile);
        holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
        holder.lyAudit = view.findViewById(R.id.lyAudit);
        holder.txtPermit = (TextView) view.findViewById(R.id.txtPermit);
        holder.txtRefuse = (TextView) view.findViewById(R.id.txtRefuse);
        holder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReportChildApply model = mData.get(position);

        // The first %s is the child's name and the second is the relation name; String.format
        // prints a null value as "null".
        holder.txtTitle.setText(String.format("%s的%s申请加入班级", model.getChildName(), model.getRelationName()));
        holder.txtMobile.setText(model.getMobile());
        // An apply time of 0 or less counts as unset and shows an empty string, which also clears
        // text left over from a recycled row.
        if (model.getApplyTime() > 0) {
            holder.txtTime.setText(TimeUtil.dealTime3(new Date(model.getApplyTime())));
        } else {
            holder.txtTime.setText("");
        }

        // 0 待审核，1 已通过，2 已拒绝
        if (model.getStatus() == 1) {
            holder.lyAudit.setVisibility(View.GONE);
            holder.txtStatus.setVisibility(View.VISIBLE);
            holder.txtStatus.setText("已同意");
        } else if (model.getStatus() == 2) {
            holder.lyAudit.setVisibility(View.GONE);
            holder.txtStatus.setVisibility(View.VISIBLE);
            // A null or empty reason leaves just the refused label; otherwise the reason follows a
            // colon.
            if (TextUtils.isEmpty(model.getAuditDesc())) {
                holder.txtStatus.setText("已拒绝");
            } else {
                holder.txtStatus.setText(String.format("已拒绝：%s", model.getAuditDesc()));
            }
        } else {
            holder.lyAudit.setVisibility(View.VISIBLE);
            holder.txtStatus.setVisibility(View.GONE);
        }

        // New listeners are created on each bind, so the captured model is the request this row
        // shows now.
        holder.txtPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemPermit(model);
                }
            }
        });
        holder.txtRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemRefuse(model);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the position that was given to this bind call.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list each time, so a change in size shows once the adapter is notified.
        return mData.size();
    }

    /**
     * Non-static inner class whose view fields are filled by onCreateViewHolder, not by the
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtMobile;
        TextView txtTime;
        View lyAudit;
        TextView txtPermit;
        TextView txtRefuse;
        TextView txtStatus;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
