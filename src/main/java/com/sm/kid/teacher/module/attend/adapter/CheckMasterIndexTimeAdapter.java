/*
 * Drives a teacher's daily attendance punch list, where each row is one punch slot and tapping a
 * row asks the server how the punch would be rated, optionally collects a remark, then saves it.
 * setRspData parses the day's schedule into times and rebuilds finalClockList and bitCardPosition.
 * getView reads these to decide which slots show a status, which are marked missing and which
 * single row is the pending one with the punch button. An AMap location client started in the
 * constructor feeds coordinates into onLocationChanged, and every fix redraws the list so the
 * range check against placeList and radius stays current. A successful save reloads the day
 * through initAttendMessage, which calls setRspData again, and the owner must call stopLocation to
 * end location updates.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupPlace;
import com.sm.kid.teacher.module.attend.entity.BaseAttendRqt;
import com.sm.kid.teacher.module.attend.entity.BitCardRsp;
import com.sm.kid.teacher.module.attend.entity.BitCardStatusRsp;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyClock;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyDayRqt;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyDayRsp;
import com.sm.kid.teacher.module.message.view.RadarView;
import com.sm.kid.teacher.module.message.view.TimeTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//新签到
public class CheckMasterIndexTimeAdapter extends BaseAdapter implements AMapLocationListener {
    /**
     * Scheduled slot times in milliseconds, filled by initData from the trips strings through
     * TimeUtil.getDate4: indexes 0 and 1 are the first start and end, 2 and 3 the second pair. On
     * a two-slot day entries 2 and 3 keep whatever they held before.
     */
    private long[] times = {0, 0, 0, 0};
    /**
     * Also the index of the row getView treats as pending; rows at lower positions with no
     * recognised status are shown as missing, and the value 4 leaves no row pending.
     */
    private int bitCardPosition = 0;// 未打卡前该记录哪条记录还未打卡，已打卡后记录哪条
    /**
     * Shared by every getView call and overwritten each time a row is bound, so click listeners
     * must capture their own copy instead of reading this field later.
     */
    private ViewHolder viewHolder = null;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private TeacherDutyDayRsp rspData;
    /**
     * Server timestamp from the last response, used to seed the TimeTextView clock of each newly
     * inflated row.
     */
    private long time;
    /**
     * Attendance radius in meters, compared with AMap line distance; stays 300 until a response
     * overwrites it.
     */
    private int radius = 300;
    /**
     * Scratch points rebuilt on every range check; they carry no state between calls.
     */
    private LatLng latlng1, latlng2;
    /**
     * Latest successful fix from onLocationChanged; both stay 0 until the first fix, so earlier
     * range checks measure distance to latitude 0, longitude 0.
     */
    private double mLatitude, mLangitude;
    /**
     * POI name of the latest fix, shown and sent as the place name when no configured place is
     * within radius.
     */
    private String address;
    private List<AttendanceGroupPlace> placeList;
    /**
     * Shared by both remark dialogs; each new dialog replaces these, so only the most recent one
     * is reachable for dismiss.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Set by the owner; when true rows report the WiFi as in range and getBitCardState skips the
     * out-of-area remark.
     */
    private boolean isUseWifiBitCard;
    /**
     * Any non-empty value makes both request builders send it as the punch location in place of a
     * place name, whatever isUseWifiBitCard says.
     */
    private String wifiName;
    /**
     * Day being viewed as a midnight timestamp; defaults to today, and getView hides the punch
     * button whenever it differs from today.
     */
    private long checkDay = TimeUtil.getCurTimestampWithoutHMS();
    private AMapLocationClient mlocationClient;

    public TeacherDutyDayRsp getRspData() {
        return rspData;
    }

    /**
     * Storing and immediately re-parsing keeps times, placeList, radius and finalClockList in step
     * with rspData; callers still need notifyDataSetChanged to redraw.
     */
    public void setRspData(TeacherDutyDayRsp rspData) {
        this.rspData = rspData;
        initData();
    }

    /**
     * Records indexed by slot, so index 0 is groupIndex 1; entries are null where the server
     * returned no record for that slot, and the size can be shorter than getCount.
     */
    private List<TeacherDutyClock> finalClockList=new ArrayList<>();

    /**
     * Does nothing when the response or its data is null, leaving every derived field as it was.
     */
    private void initData() {
        if (rspData != null && rspData.getData() != null) {
            // A null place list keeps the previous placeList rather than clearing it.
            if (rspData.getData().getPlaceList() != null) {
                placeList = rspData.getData().getPlaceList();
            }
            if (rspData.getData().getTrips() != null) {
                // Only clock counts of 4 and 2 write into times; any other count leaves the array
                // unchanged.
                if (rspData.getData().getTrips().getClockCount() == 4) {
                    times[0] = TimeUtil.getDate4(rspData.getData().getTrips().getTimeStart1()).getTime();
                    times[1] = TimeUtil.getDate4(rspData.getData().getTrips().getTimeEnd1()).getTime();
                    times[2] = TimeUtil.getDate4(rspData.getData().getTrips().getTimeStart2()).getTime();
                    times[3] = TimeUtil.getDate4(rspData.getData().getTrips().getTimeEnd2()).getTime();
                } else if (rspData.getData().getTrips().getClockCount() == 2) {
                    times[0] = TimeUtil.getDate4(rspData.getData().getTrips().getTimeStart1()).getTime();
                    times[1] = TimeUtil.getDate4(rspData.getData().getTrips().getTimeEnd1()).getTime();
                }
            }

            //后台返回的clocklist不完整时，按当前时间把缺卡项补进finalClockList
            setLostClockIfNeed();

            // Copied only when data is present, so a response without data keeps the previous
            // radius and clock seed.
            radius = rspData.getData().getRadius();
            time = rspData.getData().getTimeServer();
        }
    }

    /**
     * Rebuilds finalClockList so that every slot already due shows up (as a record or a null
     * placeholder) and sets bitCardPosition to the pending slot. It must run after times is
     * filled, because the midpoint rules below compare against it.
     */
    private void setLostClockIfNeed() {
        // Reset so that a day with no punched records starts with the first slot pending.
        bitCardPosition = 0;
        TeacherDutyClock clock1=null;
        TeacherDutyClock clock2=null;
        TeacherDutyClock clock3=null;
        TeacherDutyClock clock4=null;

        // The server timestamp is formatted with getDateStr3 and parsed back with getDate5 before
        // being compared with the schedule values in times.
        long currentTime=TimeUtil.getDate5(TimeUtil.getDateStr3(rspData.getData().getTimeServer())).getTime();

        // Records are matched by groupIndex, not list order; bitCardPosition ends as the
        // groupIndex of the last record in list order that has a realTime.
        if(rspData.getData().getClockList()!=null && rspData.getData().getClockList().size()>0) {
            for (TeacherDutyClock clock : rspData.getData().getClockList()) {
                if (clock.getGroupIndex() == 1) {
                    clock1 = clock;
                    //realtime不为空说明该条已经打卡
                    if (clock.getRealTime() != null) {
                        bitCardPosition=1;
                    }
                }else if (clock.getGroupIndex() == 2) {
                    clock2 = clock;
                    if (clock.getRealTime() != null) {
                        bitCardPosition=2;
                    }
                }else if (clock.getGroupIndex() == 3) {
                    clock3 = clock;
                    if (clock.getRealTime() != null) {
                        bitCardPosition=3;
                    }
                }else if (clock.getGroupIndex() == 4) {
                    clock4 = clock;
                    if (clock.getRealTime() != null) {
                        bitCardPosition=4;
                    }
                }
            }
        }

        // Keeps every slot up to the last punched one, including null entries for slots with no
        // record, so list index still equals slot index.
        finalClockList.clear();
        if(bitCardPosition==4){
            finalClockList.add(clock1);
            finalClockList.add(clock2);
            finalClockList.add(clock3);
            finalClockList.add(clock4);
        }else if(bitCardPosition==3){
            finalClockList.add(clock1);
            finalClockList.add(clock2);
            finalClockList.add(clock3);
        }else if(bitCardPosition==2){
            finalClockList.add(clock1);
            finalClockList.add(clock2);
        }else if(bitCardPosition==1){
            finalClockList.add(clock1);
        }

        // A slot is treated as due once the current time passes the midpoint between its time and
        // the previous one. Example with 08:00, 12:00, 14:00, 18:00, only slot 1 punched and a
        // current time of 13:30: 13:30 is past 13:00 but not 16:00, so the list grows to three
        // entries.
        if(getCount()==4){
            if(currentTime>((times[2]+times[3])/2) && finalClockList.size()<4){
                finalClockList.clear();
                finalClockList.add(clock1);
                finalClockList.add(clock2);
                finalClockList.add(clock3);
                finalClockList.add(clock4);
            }else if(currentTime>((times[1]+times[2])/2) && finalClockList.size()<3){
                finalClockList.clear();
                finalClockList.add(clock1);
                finalClockList.add(clock2);
                finalClockList.add(clock3);
            }else if(currentTime>((times[0]+times[1])/2) && finalClockList.size()<2)
            {
                finalClockList.clear();
                finalClockList.add(clock1);
                finalClockList.add(clock2);
            }
        }else if(getCount()==2){

            if(currentTime>((times[0]+times[1])/2) && finalClockList.size()<2){
                finalClockList.clear();
                finalClockList.add(clock1);
                finalClockList.add(clock2);
            }
        }

        // Moves the pending row to the first slot after the list; in the example above
        // bitCardPosition rises from 1 to 2, making the 14:00 slot pending and marking the
        // unpunched 12:00 slot as missing.
        if(bitCardPosition<(finalClockList.size()-1)) {
            bitCardPosition = finalClockList.size() - 1;
        }

        // For a past duty date no slot is pending, and every slot without a status is shown as
        // missing.
        if(rspData.getData().getDutyDate()<TimeUtil.getCurTimestampWithoutHMS()){
            bitCardPosition=4;
        }
    }

    public void setUseWifiBitCard(boolean useWifiBitCard) {
        isUseWifiBitCard = useWifiBitCard;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setCheckDay(long checkDay) {
        this.checkDay = checkDay;
    }

    /**
     * Stores rspData directly without initData, so times, placeList, radius and finalClockList
     * keep their defaults until setRspData is called; location updates start at once.
     */
    public CheckMasterIndexTimeAdapter(Context context, TeacherDutyDayRsp rspData) {

        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.rspData = rspData;
        initLocation();
    }

    @Override
    public int getCount() {

        // The row count is the trip's clock count, or 0 while any level of the response is
        // missing.
        return (rspData != null && rspData.getData() != null && rspData.getData().getTrips() != null) ? rspData.getData().getTrips().getClockCount() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Rows are read from finalClockList by position, never through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Binds one slot row: range status, update-punch button, punch status label, pending highlight
     * and start or end labels, then attaches listeners that capture position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse their holder, so every view state below must be set on each call or
        // stale values from another slot remain.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_check_time_teacher, null);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.locationPlace = (LinearLayout) convertView.findViewById(R.id.locationPlace);
            viewHolder.line1 = (View) convertView.findViewById(R.id.line1);
            viewHolder.line2 = (View) convertView.findViewById(R.id.line2);
            viewHolder.workState = (TextView) convertView.findViewById(R.id.workState);
            viewHolder.bitCardTxt = (TextView) convertView.findViewById(R.id.bitCardTxt);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.textLocation = (TextView) convertView.findViewById(R.id.textLocation);
            viewHolder.roundTextView = (RadarView) convertView.findViewById(R.id.roundTextView);
            viewHolder.viewBg = (TextView) convertView.findViewById(R.id.viewBg);
            viewHolder.bitCardTime = (TextView) convertView.findViewById(R.id.bitCardTime);
            viewHolder.upDateBitCard = (TextView) convertView.findViewById(R.id.upDateBitCard);
            viewHolder.bitCardMsg = (TextView) convertView.findViewById(R.id.bitCardMsg);
            viewHolder.bitCardState = (TextView) convertView.findViewById(R.id.bitCardState);
            viewHolder.bitCardIsOut = (TextView) convertView.findViewById(R.id.bitCardIsOut);
            viewHolder.bitCard = (RelativeLayout) convertView.findViewById(R.id.bitCard);
            viewHolder.time = (TimeTextView) convertView.findViewById(R.id.time);
            viewHolder.imgLocationIsTrue = (ImageView) convertView.findViewById(R.id.imgLocationIsTrue);
            viewHolder.txtArea = (TextView) convertView.findViewById(R.id.txtArea);
            viewHolder.location = (TextView) convertView.findViewById(R.id.location);

            // The radar is started once per inflated row; later code only toggles its visibility.
            viewHolder.roundTextView.setDirection(1);
            viewHolder.roundTextView.start();
            // The clock is seeded only at inflation, so recycled rows keep their own running time.
            viewHolder.time.setTime(time);
            convertView.setTag(viewHolder);
        }

        TeacherDutyClock model = null;
        // Slots beyond finalClockList get no model and are drawn as not yet due.
        if(finalClockList.size()>position){
            model=finalClockList.get(position);
        }

        //wifi打卡
        if (isUseWifiBitCard) {
            viewHolder.imgLocationIsTrue.setImageResource(R.drawable.attend_time_select);
            viewHolder.txtArea.setText("已连接上WIFI：" + wifiName);
            viewHolder.location.setVisibility(View.GONE);
        } else {
            if (isInLocationBitCard()) {
                viewHolder.imgLocationIsTrue.setImageResource(R.drawable.attend_time_select);
                viewHolder.txtArea.setText("已进入考勤范围:" + currentLocationPlace());
                viewHolder.location.setVisibility(View.GONE);
            }
            //位置打卡
            else {
                if (placeList!=null && placeList.size()>0) {
                    viewHolder.imgLocationIsTrue.setImageResource(R.drawable.wifi_delete);
                    viewHolder.txtArea.setText("尚未进入考勤范围:"+address);
                    viewHolder.location.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgLocationIsTrue.setImageResource(R.drawable.wifi_delete);
                    viewHolder.txtArea.setText("尚未进入考勤范围,请连接考勤Wi-Fi后重试");
                    viewHolder.location.setVisibility(View.GONE);
                }
            }
        }

        //只有当天最近一次异常的打卡才显示更新打卡
        if (rspData.getData().getDutyDate() == TimeUtil.getCurTimestampWithoutHMS() && position == (bitCardPosition - 1) &&  model!=null && model.getRealTime() != null && (model.getIsOut() != 0 || model.getStatus() != 1)) {
            viewHolder.upDateBitCard.setVisibility(View.VISIBLE);
        } else {
            viewHolder.upDateBitCard.setVisibility(View.GONE);
        }
        //当天最后一次打卡后也可以更新打卡
        if(model!=null && model.getRealTime() != null && rspData.getData().getDutyDate() == TimeUtil.getCurTimestampWithoutHMS() && position == (getCount()-1)){
            viewHolder.upDateBitCard.setVisibility(View.VISIBLE);
        }

        //有打卡记录
        if (model != null) {
            viewHolder.bitCardState.setVisibility(View.VISIBLE);
            viewHolder.locationPlace.setVisibility(View.VISIBLE);
            viewHolder.bitCardMsg.setVisibility(View.VISIBLE);
            // Recorded WiFi name wins over place name; with neither, the text and icon keep the
            // recycled row's previous values.
            if (!TextUtils.isEmpty(model.getRealWifiName())) {
                viewHolder.textLocation.setText(model.getRealWifiName());
                viewHolder.img.setImageResource(R.drawable.wifi);
            } else if (!TextUtils.isEmpty(model.getRealPlaceName())) {
                viewHolder.textLocation.setText(model.getRealPlaceName());
                viewHolder.img.setImageResource(R.drawable.icon_bitcard);
            }

            if (model.getIsOut() == 1) {
                viewHolder.bitCardIsOut.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bitCardIsOut.setVisibility(View.GONE);
            }

            // Status 1, 2 and 3 each get a label and colour; any other value hides the status
            // block and may fall through to the missing label.
            if (model.getStatus() == 1) {
                viewHolder.bitCardState.setText("正常");
                viewHolder.bitCardState.setBackgroundResource(R.drawable.shape_design_rectangle_green_whiteborder);

                viewHolder.img.setVisibility(View.VISIBLE);

            } else if (model.getStatus() == 2) {
                viewHolder.bitCardState.setText("迟到");
                viewHolder.bitCardState.setBackgroundResource(R.drawable.shape_design_rectangle_yellow_whiteborder);

                viewHolder.img.setVisibility(View.VISIBLE);
            } else if (model.getStatus() == 3) {
                viewHolder.bitCardState.setText("早退");
                viewHolder.bitCardState.setBackgroundResource(R.drawable.shape_design_rectangle_early_attend_border);

                viewHolder.img.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bitCardState.setVisibility(View.GONE);
                viewHolder.locationPlace.setVisibility(View.GONE);
                viewHolder.bitCardMsg.setVisibility(View.GONE);
                //打卡日期不晚于今天，而且这张卡在bitCardPosition之前，显示缺卡
                if (rspData.getData().getDutyDate() < (TimeUtil.getCurTimestampWithoutHMS() + 1) && bitCardPosition > position) {
                    viewHolder.bitCardState.setVisibility(View.VISIBLE);
                    viewHolder.bitCardState.setText("缺卡");
                    viewHolder.bitCardState.setBackgroundResource(R.drawable.shape_design_rectangle_red_redborder);
                    viewHolder.locationPlace.setVisibility(View.GONE);
                }
            }
            // The remark link depends only on the remark text, overriding the visibility set in
            // the status branches above.
            if (!TextUtils.isEmpty(model.getRemark())) {
                viewHolder.bitCardMsg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bitCardMsg.setVisibility(View.GONE);
            }
        } else {
            viewHolder.bitCardState.setVisibility(View.GONE);
            viewHolder.locationPlace.setVisibility(View.GONE);
            viewHolder.bitCardMsg.setVisibility(View.GONE);
            viewHolder.bitCardIsOut.setVisibility(View.GONE);
            //打卡日期不晚于今天，而且这张卡在bitCardPosition之前，显示缺卡
            if (rspData.getData().getDutyDate() < (TimeUtil.getCurTimestampWithoutHMS() + 1) && bitCardPosition > position) {
                viewHolder.bitCardState.setVisibility(View.VISIBLE);
                viewHolder.bitCardState.setText("缺卡");
                viewHolder.bitCardState.setBackgroundResource(R.drawable.shape_design_rectangle_red_redborder);
                viewHolder.locationPlace.setVisibility(View.GONE);
            }
        }

        //设置当前待打卡项的样式和时间的背景颜色
        if (rspData.getData().getDutyDate() < (TimeUtil.getCurTimestampWithoutHMS() + 1) && position == bitCardPosition) {
            viewHolder.bitCard.setVisibility(View.VISIBLE);
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.ll.setBackgroundColor(Color.parseColor("#E3FBE3"));
            viewHolder.workState.setBackgroundResource(R.drawable.shape_oval_titlebarcolor);
            if (!viewHolder.time.isRun()) {

                viewHolder.time.beginRun();
            }
        } else {
            viewHolder.bitCard.setVisibility(View.GONE);
            viewHolder.ll.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.workState.setBackgroundResource(R.drawable.shape_oval_gray);
            if (viewHolder.time.isRun()) {
                viewHolder.time.stopRun();
            }
        }
        // Even positions are start-of-work slots and odd positions end-of-work, which also decides
        // which connector line is drawn.
        if (position % 2 == 0) {
            viewHolder.bitCardTxt.setText("上班打卡");

            if (model != null && model.getRealTime() != null && !model.getRealTime().equals("")) {
                // The last three characters of realTime are trimmed before display; the scheduled
                // time comes from times at the same position, so position must stay below 4.
                viewHolder.bitCardTime.setText("打卡时间" + model.getRealTime().substring(0, model.getRealTime().length() - 3) + "(上班时间" + TimeUtil.getDateStr3(times[position]) + ")");
            } else {
                viewHolder.bitCardTime.setText("上班时间" + TimeUtil.getDateStr3(times[position]));
            }

            viewHolder.workState.setText("上");
            viewHolder.line1.setVisibility(View.INVISIBLE);
            viewHolder.line2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bitCardTxt.setText("下班打卡");

            if (model != null && model.getRealTime() != null && !model.getRealTime().equals("")) {
                viewHolder.bitCardTime.setText("打卡时间" + model.getRealTime().substring(0, model.getRealTime().length() - 3) + "(下班时间" + TimeUtil.getDateStr3(times[position]) + ")");
            } else {
                viewHolder.bitCardTime.setText("下班时间" + TimeUtil.getDateStr3(times[position]));
            }

            viewHolder.workState.setText("下");
            viewHolder.line1.setVisibility(View.VISIBLE);
            viewHolder.line2.setVisibility(View.GONE);
        }
        //查看的日期不是今天时不显示打卡按钮
        if (checkDay != TimeUtil.getCurTimestampWithoutHMS()) {
            viewHolder.bitCard.setVisibility(View.GONE);
            viewHolder.roundTextView.setVisibility(View.GONE);
        }

        // Captures the holder bound to this row; the field viewHolder will point to another row by
        // the time a listener runs.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.bitCardMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the stored remark of this slot in a read-only dialog.
                showBitCardMsgDialog("打卡备注", position);
            }
        });

        //点击打卡
        viewHolder.viewBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for confirmation when the last punched slot's realTime is within five
                // minutes before the shown clock. Example: last punch 08:58 and clock 09:01 gives
                // 08:58 > 08:56, so the dialog appears.
                if (bitCardPosition != 0 && finalClockList != null && finalClockList.get(bitCardPosition - 1) != null && finalClockList.get(bitCardPosition - 1).getRealTime() != null && (TimeUtil.getDate4(finalClockList.get(bitCardPosition - 1).getRealTime()).getTime() > (TimeUtil.getDate4(finalViewHolder.time.getText().toString()).getTime() - 5 * 60 * 1000))) {

                    DialogUtil.AlertDialogMsg(mContext).setTitle("检测到你5分钟之内打过卡，是否继续打卡?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //圆形滑动条显示
                            setRoundTextViewVisible(finalViewHolder);
                            getBitCardState(position, finalViewHolder);

                        }
                    }).setNegativeButton("取消", null).show();

                } else {
                    setRoundTextViewVisible(finalViewHolder);
                    getBitCardState(position, finalViewHolder);
                }
            }
        });

        //点击更新打卡
        viewHolder.upDateBitCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-punching goes straight to the status query without showing the radar.
                getBitCardState(position, finalViewHolder);

            }
        });


        // The retry link writes the current POI name into the shown record and redraws; nothing is
        // sent to the server.
        final TeacherDutyClock finalModel = model;
        //位置未变化要求重试
        viewHolder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalModel != null) {
                    finalModel.setRealPlaceName(address);

                    notifyDataSetChanged();

                }

            }
        });

        return convertView;
    }

    //发送item的位置，发送的打卡信息，是否是外勤
    private void sendBitCardMessage(final int position, String message, int isOut, final ViewHolder finalViewHolder) {

        final BaseAttendRqt rqt = new BaseAttendRqt();
        TeacherDutyClock dutyClock = new TeacherDutyClock();
        //clockID  finalClockList中有该项时，用该项的clockId赋值
        if(finalClockList.size()>position && finalClockList.get(position)!=null) {
            dutyClock.setClockId(finalClockList.get(position).getClockId());
        }
        dutyClock.setDutyDate(checkDay);
        // Week index is TimeUtil.getDay of the viewed day minus one.
        dutyClock.setWeekIndex(TimeUtil.getDay(new Date(checkDay))-1);
        dutyClock.setPlatformId(UserSingleton.getInstance().getPlatformId());
        dutyClock.setTeacherId(UserSingleton.getInstance().getTeacherId());

        if(rspData.getData()!=null) {
            dutyClock.setGroupId(rspData.getData().getGroupId());
            dutyClock.setGroupName(rspData.getData().getGroupName());
        }
        // groupClock is the slot count, and groupIndex is 1-based, so position 3 sends 4.
        dutyClock.setGroupClock(getCount());
        //第4个item打卡，那么groupindex为4
        dutyClock.setGroupIndex(position + 1);
        //设置打卡之前的上下班时间
        if (position == 0) {
            dutyClock.setGroupTime(rspData.getData().getTrips().getTimeStart1());
        } else if (position == 1) {
            dutyClock.setGroupTime(rspData.getData().getTrips().getTimeEnd1());
        } else if (position == 2) {
            dutyClock.setGroupTime(rspData.getData().getTrips().getTimeStart2());
        } else if (position == 3) {
            dutyClock.setGroupTime(rspData.getData().getTrips().getTimeEnd2());
        }
        // Punch time comes from the device clock, not the server time shown in the row.
        dutyClock.setRealTime(TimeUtil.dealTime12(new Date()));
        // A WiFi name is sent in place of any place name; without it, a configured place in range
        // wins over the raw POI address.
        if (!TextUtils.isEmpty(wifiName)) {
            dutyClock.setRealWifiName(wifiName);
            dutyClock.setRealPlaceName(null);
        } else {
            if (currentLocationPlace() != null) {
                dutyClock.setRealWifiName(null);
                dutyClock.setRealPlaceName(currentLocationPlace());
            } else {
                dutyClock.setRealWifiName(null);
                dutyClock.setRealPlaceName(address);
            }
        }
        //有外勤提示
        if (isOut == 1) {
            dutyClock.setIsOut(isOut);
        } else {
            //当不是wifi考勤并且不在考勤位置当中，那么设置为外勤
            if (!isUseWifiBitCard && !isInLocationBitCard()) {
                dutyClock.setIsOut(1);
            } else {
                dutyClock.setIsOut(0);
            }
        }
        dutyClock.setRemark(message);
        // The record is sent as a JSON string inside the request bean.
        rqt.setBean(GsonUtil.getGsonInstance().toJson(dutyClock,TeacherDutyClock.class));

        // Runs without a progress context; the request happens in the background and the result is
        // handled on the UI thread.
        new AsyncTaskWithProgressT<BitCardRsp>() {
            @Override
            protected BitCardRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(mContext, rqt, "https://appservice.example/kid4/teacher/duty/teacherClock/save", BitCardRsp.class);
            }

            @Override
            protected void onPostExecute(BitCardRsp result) {
                super.onPostExecute(result);
                if (result != null) {
                    if (result.isSuc()) {
                        // Reload the day so the new punch and bitCardPosition come from the
                        // server, then notify other listeners through EventBus with message id
                        // 3637.
                        initAttendMessage(checkDay);
                        BaseEventMsg msgModel = new BaseEventMsg();
                        msgModel.setMsgId(3637);
                        EventBus.getDefault().post(msgModel);
                    }
                }
                // Runs even when the request failed or returned null, so the radar never stays on
                // after a save.
                setRoundTextViewGone(finalViewHolder);
            }
        }.setContext(null).executeImmediately();

    }

    //进行状态判断
    private void getBitCardState(final int position, final ViewHolder finalViewHolder) {
        final BaseAttendRqt rqt = new BaseAttendRqt();
        TeacherDutyClock dutyClock = new TeacherDutyClock();
        if(finalClockList.size()>position && finalClockList.get(position)!=null) {
            dutyClock.setClockId(finalClockList.get(position).getClockId());
        }
        dutyClock.setDutyDate(checkDay);
        dutyClock.setWeekIndex(TimeUtil.getDay(new Date(checkDay))-1);
        dutyClock.setPlatformId(UserSingleton.getInstance().getPlatformId());
        dutyClock.setTeacherId(UserSingleton.getInstance().getTeacherId());
        if(rspData.getData()!=null) {
            dutyClock.setGroupId(rspData.getData().getGroupId());
            dutyClock.setGroupName(rspData.getData().getGroupName());
        }
        dutyClock.setGroupClock(getCount());
        dutyClock.setGroupIndex(position + 1);
        if (position == 0) {
            dutyClock.setGroupTime(rspData.getData().getTrips().getTimeStart1());
        } else if (position == 1) {
            dutyClock.setGroupTime(rspData.getData().getTrips().getTimeEnd1());
        } else if (position == 2) {
            dutyClock.setGroupTime(rspData.getData().getTrips().getTimeStart2());
        } else if (position == 3) {
            dutyClock.setGroupTime(rspData.getData().getTrips().getTimeEnd2());
        }

        // The configured place in range is sent separately from the real place name, and is null
        // when out of range.
        dutyClock.setGroupPlaceName(currentLocationPlace());
        dutyClock.setRealTime(TimeUtil.dealTime12(new Date()));
        if (!TextUtils.isEmpty(wifiName)) {
            dutyClock.setRealWifiName(wifiName);
            dutyClock.setRealPlaceName(null);
        } else {
            if (currentLocationPlace() != null) {
                dutyClock.setRealPlaceName(currentLocationPlace());
                dutyClock.setRealWifiName(null);
            } else {
                dutyClock.setRealPlaceName(address);
                dutyClock.setRealWifiName(null);
            }
        }
        rqt.setBean(GsonUtil.getGsonInstance().toJson(dutyClock,TeacherDutyClock.class));

        new AsyncTaskWithProgressT<BitCardStatusRsp>() {

            @Override
            protected BitCardStatusRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(mContext, rqt, "https://appservice.example/kid4/teacher/duty/teacherClock/askStatus", BitCardStatusRsp.class);
            }

            @Override
            protected void onPostExecute(BitCardStatusRsp result) {
                super.onPostExecute(result);
                if (result != null) {
                    if (result.isSuc()) {
                        // Any other returned value, a failure or a null response leaves the radar
                        // visible and sends nothing.
                        if (result.getData() == 1) {
                            //不在wifi和考勤位置范围内时需要填写外勤备注
                            if (isUseWifiBitCard || isInLocationBitCard()) {
                                sendBitCardMessage(position, null, 0, finalViewHolder);
                            } else {
                                showDialog("外勤打卡备注", position, finalViewHolder);
                            }
                        } else if (result.getData() == 2) {
                            showDialog("迟到打卡备注", position, finalViewHolder);
                        } else if (result.getData() == 3) {
                            showDialog("早退打卡备注", position, finalViewHolder);
                        }
                    }
                }
            }
        }.setContext(null).executeImmediately();

    }
    //判断是否在位置范围内
    private String currentLocationPlace() {
        // Returns the name of the first configured place within radius of the last fix, or null;
        // place coordinates are parsed from strings on every call. Example: with radius 300 a
        // place 250 m away matches.
        String currentPlace = null;
        if (placeList!=null && placeList.size() > 0) {
            for (AttendanceGroupPlace placeModel : placeList) {
                latlng1 = new LatLng(Double.parseDouble(placeModel.getLat()), Double.parseDouble(placeModel.getLang()));
                latlng2 = new LatLng(mLatitude, mLangitude);
                float distance = AMapUtils.calculateLineDistance(latlng1, latlng2);
                if (Math.abs(distance) < radius) {
                    currentPlace = placeModel.getPlaceName();
                    break;
                }
            }
        }
        return currentPlace;

    }

    //位置内打卡
    private boolean isInLocationBitCard() {
        // Same distance rule as currentLocationPlace, returning only whether any place matched.
        boolean isInLocation = false;
        if (placeList!=null && placeList.size() > 0) {
            for (AttendanceGroupPlace placeModel : placeList) {
                latlng1 = new LatLng(Double.parseDouble(placeModel.getLat()), Double.parseDouble(placeModel.getLang()));
                latlng2 = new LatLng(mLatitude, mLangitude);
                float distance = AMapUtils.calculateLineDistance(latlng1, latlng2);
                if (Math.abs(distance) < radius) {
                    isInLocation = true;
                    break;
                }
            }
        }
        return isInLocation;
    }

    //转圈
    public void setRoundTextViewVisible(ViewHolder holder) {
        // Shows the spinning radar while a punch is in progress; sendBitCardMessage hides it when
        // the save returns.
        holder.roundTextView.setVisibility(View.VISIBLE);

    }

    //关掉
    public void setRoundTextViewGone(ViewHolder holder) {

        holder.roundTextView.setVisibility(View.GONE);
    }

    /**
     * Holds the row's views so getView can skip findViewById on recycled rows.
     */
    private class ViewHolder {
        public TextView viewBg;
        public TextView bitCardTxt;
        public RelativeLayout bitCard;
        public LinearLayout ll;
        public LinearLayout locationPlace;
        public View line1;
        public View line2;
        public TextView workState; // 上班/下班打卡
        public TextView bitCardTime;//打卡开始时间
        public RadarView roundTextView;
        public TextView upDateBitCard;
        public TextView textLocation;
        public ImageView img;
        public TextView bitCardState;
        public TextView bitCardMsg;
        public TimeTextView time;   //时间
        public TextView bitCardIsOut; //外勤
        public ImageView imgLocationIsTrue;
        public TextView txtArea;  //位置范围
        public TextView location;
    }

    /**
     * Reloads one day's detail from the server; on success sets the viewed day and the new data
     * together and redraws, so the list always reflects the day it was fetched for. Failures leave
     * the current data untouched.
     */
    private void initAttendMessage(final long checkDay) {
        final TeacherDutyDayRqt rqt = new TeacherDutyDayRqt();
        rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());
        rqt.setDutyDate(checkDay);

        new AsyncTaskWithProgressT<TeacherDutyDayRsp>() {
            @Override
            protected TeacherDutyDayRsp doInBackground(Void... params) {
                TeacherDutyDayRsp rsp = HttpCommand.genericMethod(mContext, rqt, "https://appservice.example/kid4/teacher/duty/teacherDay/detail", TeacherDutyDayRsp.class, HttpExcutor.MethodType.POST);
                return rsp;
            }

            @Override
            protected void onPostExecute(TeacherDutyDayRsp result) {
                super.onPostExecute(result);
                if (result != null) {
                    if (result.isSuc()) {
                        setCheckDay(checkDay);
                        setRspData(result);


                        notifyDataSetChanged();
                    }
                }
            }
        }.setFragment(null).executeImmediately();
    }

    /**
     * Collects a remark for a late, early or out-of-area punch and saves it when the button is
     * pressed; closing the dialog any other way sends nothing and leaves the radar visible.
     */
    private void showDialog(final String title, final int position, final ViewHolder finalViewHolder) {

        View view = layoutInflater.inflate(R.layout.bitcard_dialog, null);
        builder = new AlertDialog.Builder(layoutInflater.getContext());
        if (dialog != null) {
            dialog = null;
        }

        dialog = builder.setView(view).create();
        final TextView tvTitle = (TextView) view.findViewById(R.id.title);
        final TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
        final TextView txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        final EditText textBitCard = (EditText) view.findViewById(R.id.textBitCard);

        tvTitle.setText(title);
        long time = System.currentTimeMillis();
        // The dialog shows the device time, matching the time sendBitCardMessage will send.
        txtTime.setText(TimeUtil.getDateStr3(time));

        // Location text follows the WiFi name when WiFi punching is on, then the place in range,
        // then the POI address.
        if (isUseWifiBitCard && wifiName != null) {
            txtLocation.setText(wifiName);
        } else {
            if (currentLocationPlace() != null) {
                txtLocation.setText(currentLocationPlace());
            } else {
                txtLocation.setText(address);
            }
        }
        Button btnBitCard = (Button) view.findViewById(R.id.btnBitCard);

        btnBitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Remarks longer than 30 characters are rejected with a toast and the dialog stays
                // open.
                if (textBitCard.getText().toString().length() > 30) {
                    DialogUtil.ToastMsg(layoutInflater.getContext(), "不能超过30字");
                    return;
                }
                // The out-of-area flag is chosen by comparing the title with the literal passed
                // from getBitCardState, so both strings must stay identical.
                if (title.equals("外勤打卡备注")) {
                    sendBitCardMessage(position, textBitCard.getText().toString(), 1, finalViewHolder);
                } else {
                    sendBitCardMessage(position, textBitCard.getText().toString(), 0, finalViewHolder);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Read-only view of a punched slot's time, location and remark; position must lie within
     * finalClockList and its entry must be non-null.
     */
    private void showBitCardMsgDialog(final String title, final int position) {
        View view = layoutInflater.inflate(R.layout.bitcard_dialog, null);
        builder = new AlertDialog.Builder(layoutInflater.getContext());
        if (dialog != null) {
            dialog = null;
        }

        dialog = builder.setView(view).create();
        final TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
        TextView txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        EditText textBitCard = (EditText) view.findViewById(R.id.textBitCard);
        // Disabled so the stored remark can only be read here.
        textBitCard.setEnabled(false);
        tvTitle.setText(title);
        txtTime.setText(finalClockList.get(position).getRealTime());
        if (!TextUtils.isEmpty(finalClockList.get(position).getRealWifiName())) {
            txtLocation.setText(finalClockList.get(position).getRealWifiName());
        } else if (!TextUtils.isEmpty(finalClockList.get(position).getRealPlaceName())) {
            txtLocation.setText(finalClockList.get(position).getRealPlaceName());
        }
        textBitCard.setText(finalClockList.get(position).getRemark());
        Button btnBitCard = (Button) view.findViewById(R.id.btnBitCard);
        btnBitCard.setText("关闭");
        btnBitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 update position and address; errors are logged and the
        // previous fix is kept.
        if (amapLocation != null) {

            if (amapLocation.getErrorCode() == 0) {

                mLatitude = amapLocation.getLatitude();// /获取纬度
                mLangitude = amapLocation.getLongitude();
                address = amapLocation.getPoiName();
                // Each fix redraws every row so the range text and retry link follow the teacher's
                // movement, about every two seconds.
                notifyDataSetChanged();
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Starts high-accuracy location updates every 2 seconds, with this adapter as the listener.
     * The screen stops them through stopLocation when its view goes.
     */
    private void initLocation() {
        AMapLocationClientOption mLocationOption;
        mlocationClient = new AMapLocationClient(layoutInflater.getContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔为2s
        mLocationOption.setInterval(2 * 1000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * The owner must call this when its view goes; the client was created in the constructor, so
     * it is never null here.
     */
    public void stopLocation() {
        mlocationClient.stopLocation();
    }
}
