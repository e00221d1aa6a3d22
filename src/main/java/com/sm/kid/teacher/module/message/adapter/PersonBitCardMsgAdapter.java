/*
 * Shows a teacher's attendance per day, one row per TeacherDutyDayClock with up to four punch
 * slots. Each slot gets a time, a status label, an optional location and an optional remark, with
 * slots 1 and 3 judged as arrivals and slots 2 and 4 as departures against the group's scheduled
 * times. onBindViewHolder writes these in a fixed order in which later steps overwrite earlier
 * ones: place, wifi name, status, field-work suffix, remarks, and finally the rest-day or two-slot
 * layout.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyDayClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonBitCardMsgAdapter extends RecyclerView.Adapter<PersonBitCardMsgAdapter.ViewHolder> {

    private List<TeacherDutyDayClock> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the caller's list as passed; setData can later replace it.
     */
    public PersonBitCardMsgAdapter(Context context, ArrayList<TeacherDutyDayClock> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the layout's params while
        // RecyclerView attaches the row.
        View view = mInflater.inflate(R.layout.item_personbitcard_msg, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.bitCardTime1 = (TextView) view.findViewById(R.id.bitCardTime1);
        holder.bitCardState1 = (TextView) view.findViewById(R.id.bitCardState1);
        holder.bitCardLocation1 = (TextView) view.findViewById(R.id.bitCardLocation1);
        holder.bitCardMsg1 = (TextView) view.findViewById(R.id.bitCardMsg1);

        holder.bitCardTime2 = (TextView) view.findViewById(R.id.bitCardTime2);
        holder.bitCardState2 = (TextView) view.findViewById(R.id.bitCardState2);
        holder.bitCardLocation2 = (TextView) view.findViewById(R.id.bitCardLocation2);
        holder.bitCardMsg2 = (TextView) view.findViewById(R.id.bitCardMsg2);

        holder.bitCardTime3 = (TextView) view.findViewById(R.id.bitCardTime3);
        holder.bitCardState3 = (TextView) view.findViewById(R.id.bitCardState3);
        holder.bitCardLocation3 = (TextView) view.findViewById(R.id.bitCardLocation3);
        holder.bitCardMsg3 = (TextView) view.findViewById(R.id.bitCardMsg3);

        holder.bitCardTime4 = (TextView) view.findViewById(R.id.bitCardTime4);
        holder.bitCardState4 = (TextView) view.findViewById(R.id.bitCardState4);
        holder.bitCardLocation4 = (TextView) view.findViewById(R.id.bitCardLocation4);
        holder.bitCardMsg4 = (TextView) view.findViewById(R.id.bitCardMsg4);

        holder.llThird = (LinearLayout) view.findViewById(R.id.llThird);
        holder.llFour = (LinearLayout) view.findViewById(R.id.llFour);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        TeacherDutyDayClock model = mData.get(position);
        // dutyDate is treated as epoch milliseconds and formatted by TimeUtil.dealTime3.
        holder.date.setText(TimeUtil.dealTime3(new Date(model.getDutyDate())));

        // Place names are written first so that, when both exist, the wifi name set below replaces
        // them. Neither is shown unless the slot's out flag is 1.
        if (model.getPlaceName1()!=null) {
            holder.bitCardLocation1.setText("地点：" + model.getPlaceName1());
        }

        if (model.getPlaceName2()!=null) {
            holder.bitCardLocation2.setText("地点：" + model.getPlaceName2());
        }

        if (model.getPlaceName3()!=null) {
            holder.bitCardLocation3.setText("地点：" + model.getPlaceName3());
        }

        if (model.getPlaceName4()!=null) {
            holder.bitCardLocation4.setText("地点：" + model.getPlaceName4());
        }

        // For the same slot, the wifi name wins over the place name.
        if (model.getWifiName1() != null) {
            holder.bitCardLocation1.setText("地点：" + model.getWifiName1());
        }

        if (model.getWifiName2() != null) {
            holder.bitCardLocation2.setText("地点：" + model.getWifiName2());
        }

        if (model.getWifiName3() != null) {
            holder.bitCardLocation3.setText("地点：" + model.getWifiName3());
        }

        if (model.getWifiName4() != null) {
            holder.bitCardLocation4.setText("地点：" + model.getWifiName4());
        }

        // A null real time marks the slot as a missed punch ("缺卡") and empties its time text.
        if (model.getRealTime1() == null) {
            holder.bitCardTime1.setText("");
            holder.bitCardState1.setText("缺卡");
        } else {
            // Arrival rule: a punch strictly earlier than the scheduled time is normal, and an
            // equal or later one is late. Both strings are parsed by TimeUtil.getDate4 and
            // compared in milliseconds. The shown time drops the last three characters, e.g.
            // "08:15:30" becomes "08:15"; a string shorter than three characters would throw.
            if (TimeUtil.getDate4(model.getRealTime1()).getTime() < TimeUtil.getDate4(model.getGroupTime1()).getTime()) {
                holder.bitCardTime1.setText(model.getRealTime1().substring(0, model.getRealTime1().length() - 3));
                holder.bitCardState1.setText("正常打卡");
            } else {
                holder.bitCardTime1.setText(model.getRealTime1().substring(0, model.getRealTime1().length() - 3));
                holder.bitCardState1.setText("迟到");
            }
        }

        if (model.getRealTime2() == null) {
            holder.bitCardTime2.setText("");
            holder.bitCardState2.setText("缺卡");
        } else {
            // Departure rule: strictly later than scheduled is normal, and equal or earlier is
            // early leave ("早退"). E.g. scheduled 17:00:00 and actual 17:00:00 gives early leave.
            if (TimeUtil.getDate4(model.getRealTime2()).getTime() > TimeUtil.getDate4(model.getGroupTime2()).getTime()) {
                holder.bitCardTime2.setText(model.getRealTime2().substring(0, model.getRealTime2().length() - 3));
                holder.bitCardState2.setText("正常打卡");
            } else {
                holder.bitCardTime2.setText(model.getRealTime2().substring(0, model.getRealTime2().length() - 3));
                holder.bitCardState2.setText("早退");
            }
        }

        if (model.getRealTime3() == null) {
            holder.bitCardTime3.setText("");
            holder.bitCardState3.setText("缺卡");
        } else {
            // Slot 3 uses the same arrival rule as slot 1.
            if (TimeUtil.getDate4(model.getRealTime3()).getTime() < TimeUtil.getDate4(model.getGroupTime3()).getTime()) {
                holder.bitCardTime3.setText(model.getRealTime3().substring(0, model.getRealTime3().length() - 3));
                holder.bitCardState3.setText("正常打卡");
            } else {
                holder.bitCardTime3.setText(model.getRealTime3().substring(0, model.getRealTime3().length() - 3));
                holder.bitCardState3.setText("迟到");
            }
        }

        if (model.getRealTime4() == null) {
            holder.bitCardTime4.setText("");
            holder.bitCardState4.setText("缺卡");
        } else {
            // Slot 4 uses the same departure rule as slot 2.
            if (TimeUtil.getDate4(model.getRealTime4()).getTime() > TimeUtil.getDate4(model.getGroupTime4()).getTime()) {
                holder.bitCardTime4.setText(model.getRealTime4().substring(0, model.getRealTime4().length() - 3));
                holder.bitCardState4.setText("正常打卡");
            } else {
                holder.bitCardTime4.setText(model.getRealTime4().substring(0, model.getRealTime4().length() - 3));
                holder.bitCardState4.setText("早退");
            }
        }

        // Out flag 1 marks field work: "(外勤)" is appended to the status set above, which is why
        // this step comes after the status step, and the location line is shown. Any other value
        // hides the location.
        if (model.getOut1()==1) {
            holder.bitCardState1.append("(外勤)");
            holder.bitCardLocation1.setVisibility(View.VISIBLE);
        } else {
            holder.bitCardLocation1.setVisibility(View.GONE);
        }

        if (model.getOut2()==1) {
            holder.bitCardState2.append("(外勤)");
            holder.bitCardLocation2.setVisibility(View.VISIBLE);
        } else {
            holder.bitCardLocation2.setVisibility(View.GONE);
        }

        if (model.getOut3()==1) {
            holder.bitCardState3.append("(外勤)");
            holder.bitCardLocation3.setVisibility(View.VISIBLE);
        } else {
            holder.bitCardLocation3.setVisibility(View.GONE);
        }

        if (model.getOut4()==1) {
            holder.bitCardState4.append("(外勤)");
            holder.bitCardLocation4.setVisibility(View.VISIBLE);
        } else {
            holder.bitCardLocation4.setVisibility(View.GONE);
        }

        // Remarks are shown when present and hidden otherwise.
        if (!TextUtils.isEmpty(model.getRemark1())) {
            holder.bitCardMsg1.setVisibility(View.VISIBLE);
            holder.bitCardMsg1.setText("备注：" + model.getRemark1());
        } else {
            holder.bitCardMsg1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getRemark2())) {
            holder.bitCardMsg2.setVisibility(View.VISIBLE);
            holder.bitCardMsg2.setText("备注：" + model.getRemark2());
        } else {
            holder.bitCardMsg2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getRemark3())) {
            holder.bitCardMsg3.setVisibility(View.VISIBLE);
            holder.bitCardMsg3.setText("备注：" + model.getRemark3());
        } else {
            holder.bitCardMsg3.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getRemark4())) {
            holder.bitCardMsg4.setVisibility(View.VISIBLE);
            holder.bitCardMsg4.setText("备注：" + model.getRemark4());
        } else {
            holder.bitCardMsg4.setVisibility(View.GONE);
        }

        // A null first scheduled time marks a rest day and overrides everything above: all four
        // slots read "休息", with times, locations and remarks cleared and remarks hidden. This step
        // has to run last, or the earlier steps would overwrite the rest labels.
        if (model.getGroupTime1() == null) {
            holder.bitCardTime1.setText("");
            holder.bitCardTime2.setText("");
            holder.bitCardTime3.setText("");
            holder.bitCardTime4.setText("");

            holder.bitCardState1.setText("休息");
            holder.bitCardState2.setText("休息");
            holder.bitCardState3.setText("休息");
            holder.bitCardState4.setText("休息");

            holder.bitCardLocation1.setText("");
            holder.bitCardLocation2.setText("");
            holder.bitCardLocation3.setText("");
            holder.bitCardLocation4.setText("");

            holder.bitCardMsg1.setText("");
            holder.bitCardMsg2.setText("");
            holder.bitCardMsg3.setText("");
            holder.bitCardMsg4.setText("");

            holder.bitCardMsg1.setVisibility(View.GONE);
            holder.bitCardMsg2.setVisibility(View.GONE);
            holder.bitCardMsg3.setVisibility(View.GONE);
            holder.bitCardMsg4.setVisibility(View.GONE);
        } else if (model.getGroupTime3() == null) {
            holder.llThird.setVisibility(View.GONE);
            holder.llFour.setVisibility(View.GONE);
        } else {
            holder.llThird.setVisibility(View.VISIBLE);
            holder.llFour.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the list the adapter reads from, not a copy.
     */
    public List<TeacherDutyDayClock> getData() {
        return mData;
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged afterwards for
     * rows to refresh.
     */
    public void setData(List<TeacherDutyDayClock> mData ){
        this.mData = mData;
    }

    /**
     * Fields are assigned in onCreateViewHolder; llThird and llFour are the containers hidden on
     * two-punch days.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView date,

        bitCardTime1, bitCardState1,bitCardLocation1, bitCardMsg1,
                bitCardTime2, bitCardState2,bitCardLocation2, bitCardMsg2,
                bitCardTime3, bitCardState3,bitCardLocation3, bitCardMsg3,
                bitCardTime4, bitCardState4,bitCardLocation4, bitCardMsg4;

        LinearLayout llThird, llFour;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
