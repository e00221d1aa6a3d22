/*
 * Shows one teacher's month of clock records in a RecyclerView. The first row is a summary header,
 * and the rows after it are single records grouped into sections. The caller passes the list,
 * gives the summary object through setModelRsp, and sets up to four section start positions
 * through the index setters. Position 0 belongs to the header, so the list needs an entry there
 * that is never read. A section index of 0 means that section is absent, because 0 can never be a
 * record row.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyClock;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyMonthDetail;

import java.util.Date;
import java.util.List;

/**
 * The header views are kept in adapter fields instead of in the holder. Each bind of position 0
 * refreshes the header through these fields.
 */
public class AttendanceStatisticsAdapter extends RecyclerView.Adapter<AttendanceStatisticsAdapter.ViewHolder> {
    private List<TeacherDutyClock> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    private final int TypeHeader = 0;
    private final int TypeChild = 1;
    /**
     * Each value is the position where a section begins. The row at that position shows the
     * section title, and the row after it hides its divider. All four stay 0 until their setter
     * runs.
     */
    private int earlyIndex = 0, outIndex = 0, missIndex = 0, lateIndex = 0;

    private TextView defaultBitCard;
    private TextView outWorkBitCard;
    private TextView leaveEarlyBitCard;
    private TextView beLateBitCard;
    private TextView missBitCard;
    private TeacherDutyMonthDetail modelDetail;


    public AttendanceStatisticsAdapter(Context context, List<TeacherDutyClock> data) {
        this.mInflater = LayoutInflater.from(context);
        mData = data;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TypeHeader;
        }

        return TypeChild;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder;
        View view;
        if (viewType == TypeHeader) {
            view = mInflater.inflate(R.layout.item_attendence_bitcard_head, viewGroup, false);
            holder = new ViewHolder(view);
            // The header views are looked up only here, and the header holder gets none of the
            // record fields. That is why onBindViewHolder returns before touching the holder at
            // position 0.
            initHeaderView(view);

        } else {
            view = mInflater.inflate(R.layout.item_attendence_bitcard_detail, viewGroup, false);
            holder = new ViewHolder(view);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.location = (TextView) view.findViewById(R.id.location);
            holder.remark = (TextView) view.findViewById(R.id.remark);
            holder.line = view.findViewById(R.id.line);
        }

        return holder;
    }

    private void initHeaderView(View view) {
        defaultBitCard = (TextView) view.findViewById(R.id.defaultBitCard);
        outWorkBitCard = (TextView) view.findViewById(R.id.outWorkBitCard);
        leaveEarlyBitCard = (TextView) view.findViewById(R.id.leaveEarlyBitCard);
        beLateBitCard = (TextView) view.findViewById(R.id.beLateBitCard);
        missBitCard = (TextView) view.findViewById(R.id.missBitCard);


        // modelDetail must already be set or this line throws. The first card counts days: for
        // example, realDay 22 and holidayDay 2 give 20. The other cards count occurrences.
        defaultBitCard.setText(modelDetail.getRealDay() - modelDetail.getHolidayDay() + "天");
        outWorkBitCard.setText(modelDetail.getOutClock() + "次");
        leaveEarlyBitCard.setText(modelDetail.getEarlyClock() + "次");
        beLateBitCard.setText(modelDetail.getLateClock() + "次");
        missBitCard.setText(modelDetail.getMissClock() + "次");

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position 0 is the summary header
        if (position == 0) {
            defaultBitCard.setText(modelDetail.getRealDay() - modelDetail.getHolidayDay() + "天");
            outWorkBitCard.setText(modelDetail.getOutClock() + "次");
            leaveEarlyBitCard.setText(modelDetail.getEarlyClock() + "次");
            beLateBitCard.setText(modelDetail.getLateClock() + "次");
            missBitCard.setText(modelDetail.getMissClock() + "次");
            return;
        }

        // Each row gets at most one title. The indexes are checked in this order, so if two
        // sections share an index, the first match wins.
        if (earlyIndex != 0 && earlyIndex == position) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText("早退记录");
        } else if (outIndex != 0 && outIndex == position) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText("外勤记录");
        } else if (missIndex != 0 && missIndex == position) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText("缺卡记录");
        } else if (lateIndex != 0 && lateIndex == position) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText("迟到记录");

        } else if (position != 0) {
            holder.title.setVisibility(View.GONE);
        }


        // If an index is left at 0, row 1 still loses its divider. For example, outIndex 3 hides
        // the divider on row 4, while other record rows show it unless they follow another section
        // start.
        if (position == earlyIndex + 1 || position == outIndex + 1 || position == missIndex + 1
                || position == lateIndex + 1) {
            holder.line.setVisibility(View.GONE);

        } else if (position != 0) {
            holder.line.setVisibility(View.VISIBLE);

        }
        TeacherDutyClock model = mData.get(position);
        String strWeek = TimeUtil.getIndexOfWeek(model.getDutyDate());
        String workState;
        // An even groupIndex labels the scheduled time as off-duty, and an odd one labels it as
        // on-duty. The last three characters are cut from the time, so a value like "08:30:00"
        // shows as "08:30".
        if (model.getGroupIndex() % 2 == 0) {
            workState = "(下班时间" + model.getGroupTime().substring(0, model.getGroupTime().length() - 3) + ")";
        } else {
            workState = "(上班时间" + model.getGroupTime().substring(0, model.getGroupTime().length() - 3) + ")";
        }

        // Out-of-office records show only the actual time with no schedule label, so realTime must
        // not be null here. On other records a null realTime shows the schedule followed by a
        // not-clocked marker.
        if (model.getIsOut() == 1) {
            holder.time.setText(TimeUtil.dealTime16(new Date(model.getDutyDate())) + strWeek + "  " +
                    model.getRealTime().substring(0, model.getRealTime().length() - 3));
        } else if (model.getRealTime() == null) {
            holder.time.setText(TimeUtil.dealTime16(new Date(model.getDutyDate())) + strWeek + workState + "  未打卡");
        } else {
            holder.time.setText(TimeUtil.dealTime16(new Date(model.getDutyDate())) + strWeek
                    + model.getRealTime().substring(0, model.getRealTime().length() - 3) + workState);
        }

        if (TextUtils.isEmpty(model.getRemark())) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText("备注：" + model.getRemark());
        }
        // The location is hidden first so a recycled holder never keeps a place name from an
        // earlier row.
        holder.location.setVisibility(View.GONE);
        // Place names appear only in the out-of-office section. That section runs from outIndex up
        // to, but not including, the next start: missIndex if set, otherwise lateIndex. With
        // outIndex 5 and missIndex 9, rows 5 to 8 can show a place. If neither later index is set,
        // no row shows one.
        if (outIndex != 0) {
            if (missIndex != 0) {
                if (outIndex - 1 < position && position < missIndex) {
                    if (!TextUtils.isEmpty(model.getRealPlaceName())) {
                        holder.location.setText(model.getRealPlaceName());
                        holder.location.setVisibility(View.VISIBLE);
                    }
                }
            } else if (lateIndex != 0) {
                if (outIndex - 1 < position && position < lateIndex) {
                    if (!TextUtils.isEmpty(model.getRealPlaceName())) {
                        holder.location.setText(model.getRealPlaceName());
                        holder.location.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Record rows fill all five fields, while header holders leave them null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View line;
        TextView time;
        TextView location;
        TextView remark;


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public List<TeacherDutyClock> getData() {
        return mData;
    }

    public void setData(List<TeacherDutyClock> mData) {
        this.mData = mData;
    }

    public void setMissIndex(int missIndex) {
        this.missIndex = missIndex;
    }

    public void setLateIndex(int lateIndex) {
        this.lateIndex = lateIndex;
    }

    public void setEarlyIndex(int earlyIndex) {
        this.earlyIndex = earlyIndex;
    }

    public void setOutIndex(int outIndex) {
        this.outIndex = outIndex;
    }

    public void setModelRsp(TeacherDutyMonthDetail modelDetail) {
        this.modelDetail = modelDetail;
    }
}
