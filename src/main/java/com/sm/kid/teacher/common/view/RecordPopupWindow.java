/*
 * Bottom popup for recording a voice clip of up to 60 seconds, playing it back, and then
 * confirming or discarding it. NewRecordButton does the recording while a VoiceTimeChange thread
 * counts seconds in time, and a RecordBackgroundChange thread counts playback seconds in
 * voiceTime. Both threads only post message codes to the handler, which updates the time text and
 * swaps the play and stop buttons. Shared int flags stop the threads and reset state between
 * takes. EventBus messages carry confirm, delete, replay and restart signals; the window registers
 * in its constructor and unregisters in dismiss().
 */
package com.sm.kid.teacher.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.task.QiNiuUploadTask;
import com.sm.kid.teacher.common.util.MediaUtil;
import com.sm.kid.teacher.common.view.voice.NewRecordButton;

import de.greenrobot.event.EventBus;

public class RecordPopupWindow extends PopupWindow {



    private Context mContext;
    private int duringTime;//录音时间
    private NewRecordButton recordBtn;
    private Button playBtn;
    private Button stopBtn;
    private Button cancelBtn;
    private Button confirmBtn;
    private View mMenuView;
    private TextView recordTxt;//录音时间显示框
    private LinearLayout bottomBtnLy;
    /**
     * Seconds counted by VoiceTimeChange, written on that thread and read on the main thread. It
     * is also the playback limit for RecordBackgroundChange and the value returned by
     * getRecordTime().
     */
    private int time = 0;
    private VoiceTimeChange mThread;
    private RecordBackgroundChange rThread;
    /**
     * 0 until record_btn is first tapped in a take and 1 afterwards, so a second tap stops
     * counting instead of starting another thread.
     */
    private int flag = 0;
    /**
     * Setting this to 1 ends the VoiceTimeChange loop at its next check; it goes back to 0 only
     * when a restarted take begins.
     */
    private int stopCountFlag = 0;
    private int stopVoiceFlag = 0;//播放暂停标示
    private int voiceTime = 0;//播放声音计数
    /**
     * Set to 1 by restart event 238. The next record_btn tap then clears time and the flags so the
     * new take counts from zero.
     */
    private int restartFlag = 0;
    private boolean startCount = false;//标示重新录制是否开始计数
    /**
     * Holds the local file name once a recording finishes, the passed-in voice in preview, or the
     * uploaded URL after commitVoice succeeds. While it is null, play does nothing.
     */
    private String strVoiceURL;

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                // The first tap of a take starts the counting thread. A later tap stops counting
                // if that thread is still alive. Every tap also calls recordBtn.initOrFinish().
                case R.id.record_btn:
                    if (restartFlag==1){//如果重新录制执行
                        time = 0;
                        stopCountFlag=0;
                        flag = 0;
                        restartFlag = 0;
                    }
                    if (flag==0){//标示只开启一次线程
                        mThread = new VoiceTimeChange();
                        mThread.start();
                    }
                    if (flag == 1) {
                        if (mThread.isAlive()){//计时线程仍在运行时停止计时
                            stopCountFlag=1;
                        }

                    }

                    recordBtn.initOrFinish();

                    flag=1;
                    break;
                // stopVoiceFlag is reset before the new counting thread starts, so an earlier stop
                // does not end the new count at once.
                case R.id.play_record_btn:
                    if (null != strVoiceURL) {
                        MediaUtil.playSound(strVoiceURL, v);
                        stopVoiceFlag = 0;
                        rThread = new RecordBackgroundChange();
                        rThread.start();
                    }
                    break;
                case R.id.stop_record_btn:
                    MediaUtil.stopSound(playBtn);
                    stopVoiceFlag = 1;
                    // Shows time - 1 seconds with a leading zero below 10, except that exactly 60
                    // is shown as is. For example, time 7 shows 0:06 and time 60 shows 0:60.
                    if (time < 10) {
                        recordTxt.setText("0:0" + String.valueOf(time - 1));
                    } else {
                        recordTxt.setText("0:" + String.valueOf(time - 1));
                    }
                    if (time == 60) {
                        recordTxt.setText("0:" + time);
                    }
                    // Code 49 brings back the play button and blocks it for 800 ms.
                    handler.sendEmptyMessage(49);
                    break;

                case R.id.cancel:
                    MediaUtil.stopSound(playBtn);
                    stopCountFlag = 1;
                    recordBtn.cancel();
                    sendDeleteMsg();
                    dismiss();
                    break;
                // Confirm only posts event 236 and closes the window; it neither uploads nor reads
                // strVoiceURL itself.
                case R.id.confirm:
                    BaseEventMsg msg = new BaseEventMsg();
                    msg.setMsgId(236);
                    EventBus.getDefault().post(msg);
                    dismiss();
                    break;
            }

        }
    };

    //计时线程
    private class VoiceTimeChange extends Thread {
        /**
         * Posts code 32 once a second and increments time after each sleep, so the text reads
         * 0:00, 0:01 and so on. On reaching 60 it posts 64 instead and stops. If stopCountFlag
         * becomes 1, the loop ends after the current sleep.
         */
        @Override
        @SuppressWarnings("static-access")
        public void run() {
            super.run();
            while (time <= 60 && stopCountFlag == 0) {
                if (time == 60) {
                    handler.sendEmptyMessage(64);
                    break;
                }
                handler.sendEmptyMessage(32);
                try {
                    Thread.currentThread().sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                time++;
            }
        }
    }
    /**
     * Counts playback seconds in voiceTime from 0 and posts 48 each second until voiceTime reaches
     * time, then posts 49 to bring back the play button. If stopVoiceFlag becomes 1, it ends
     * without posting 49. For a 5-second take it posts 48 for 0 through 4 and 49 at 5.
     */
    private class RecordBackgroundChange extends Thread {
        @Override
        @SuppressWarnings("static-access")
        public void run() {
            super.run();

            /**
             * 当voice_times等于语音长度时更改背景,或者暂停播放时
             */
            voiceTime = 0;
            while (voiceTime <= time && stopVoiceFlag == 0) {
                if (voiceTime >= time) {
                    handler.sendEmptyMessage(49);
                    break;
                }
                handler.sendEmptyMessage(48);
                try {
                    Thread.currentThread().sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                voiceTime++;
            }

        }
    }


    /**
     * Bound to the thread that creates the window and is the only place the threads' counts reach
     * the views. Code 32 shows the recording count, 48 shows the playback count with the stop
     * button, 49 brings back play, and 64 ends recording at the 60-second limit.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 32) {
                if (time < 10) {
                    recordTxt.setText("0:0" + time);
                } else {
                    recordTxt.setText("0:" + time);
                }
            }
            if (msg.what == 48) {//当标示为48时
                playBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.VISIBLE);
                if (voiceTime < 10) {
                    recordTxt.setText("0:0" + voiceTime);
                } else {
                    recordTxt.setText("0:" + voiceTime);
                }

            }
            if (msg.what == 49) {
                if (voiceTime == 60) {
                    recordTxt.setText("0:" + voiceTime);
                }
                playBtn.setVisibility(View.VISIBLE);
                stopBtn.setVisibility(View.GONE);
                playBtn.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playBtn.setClickable(true);
                    }
                }, 800);
            }
            // At the limit it hides record_btn and calls recordBtn.initOrFinish() as a second
            // record tap would, which leaves only playback.
            if (msg.what == 64){
                DialogUtil.ToastMsg(mContext, "只能录制60秒音频");
                if (time < 10) {
                    recordTxt.setText("0:0" + time);
                } else {
                    recordTxt.setText("0:" + time);
                }
                recordBtn.setVisibility(View.GONE);
                recordBtn.initOrFinish();
                playBtn.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Registers on EventBus first, so the window must be dismissed through dismiss() to
     * unregister. If isPreView is set and voice is non-null, recording is skipped and playback is
     * shown for the given voice and recordTime. Otherwise the recording goes to a generated .amr
     * file name under FILE_RECORD_PATH.
     */
    public RecordPopupWindow(Activity context, boolean isPreView, String voice,int recordTime) {
        super(context); 
        mContext = context;
        EventBus.getDefault().register(this);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.audio_record_menu, null);

        recordBtn = (NewRecordButton) mMenuView.findViewById(R.id.record_btn);

        cancelBtn = (Button) mMenuView.findViewById(R.id.cancel);
        confirmBtn = (Button) mMenuView.findViewById(R.id.confirm);
        playBtn = (Button) mMenuView.findViewById(R.id.play_record_btn);
        stopBtn = (Button) mMenuView.findViewById(R.id.stop_record_btn);
        bottomBtnLy = (LinearLayout) mMenuView.findViewById(R.id.btn_ly);
        recordTxt = (TextView) mMenuView.findViewById(R.id.record_time);

        recordBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        playBtn.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);
        stopBtn.setOnClickListener(listener);

        this.setContentView(mMenuView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(false);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.RecordMenu);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(R.color.transparent_gray);
        dw.setAlpha(110);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // The listener returns true, so it consumes every touch that reaches the menu's root view
        // and that no child handles.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.bottom_ly).getTop();
                int y = (int) event.getY();
                return true;
            }
        });

        String path = FileNameConfig.FILE_RECORD_PATH + UUIDUtil.createUUIDWithSuffix(".amr");
        //声音变幻动画效果
        recordBtn.setCurrentView(recordBtn);

        recordBtn.setSavePath(path);
        // A null audioPath from the recorder leaves the window unchanged. Otherwise the recorder's
        // length goes to duringTime, which is kept apart from the counted time.
        recordBtn.setOnFinishedRecordListener(new NewRecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                if (null != audioPath) {
                    duringTime = time;
                    strVoiceURL = recordBtn.getVoiceFileName();
                    recordBtn.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                    bottomBtnLy.setVisibility(View.VISIBLE);
                }
            }
        });
        if (isPreView) {
            if (voice != null) {
                recordBtn.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
                bottomBtnLy.setVisibility(View.VISIBLE);

                strVoiceURL = voice;
                time = recordTime;
                // Uses the same display rule as the stop button: time - 1 seconds, except that 60
                // is shown as 0:60. For example, recordTime 12 shows 0:11.
                if (time < 10) {
                    recordTxt.setText("0:0" + String.valueOf(time - 1));
                } else if (time == 60) {
                    recordTxt.setText("0:" + time);
                } else {
                    recordTxt.setText("0:" + String.valueOf(time - 1));
                }
            }
        }
    }
    //重置录音图标
    public void onEventMainThread(BaseEventMsg msg) {
        // Event 237 starts a playback counter, which runs only while stopVoiceFlag is 0. Event 238
        // clears the text, marks a restart for the next record tap and sets the start icon.
        if (237 == msg.getMsgId()) {
            rThread = new RecordBackgroundChange();
            rThread.start();
        } else if (238 == msg.getMsgId()){
            recordTxt.setText("0:00");
            restartFlag = 1;
            recordBtn.setBackgroundResource(R.drawable.audio_start);
        }
    }

    /**
     * When the upload finishes, strVoiceURL becomes the download URL on success or null on
     * failure. Until a callback runs, getVoiceUrl keeps returning the earlier value.
     */
    public void commitVoice(String filePath, int duringTime) {

        QiNiuUploadTask qiNiuUploadTask = new QiNiuUploadTask(mContext);
        qiNiuUploadTask.uploadFile(filePath, filePath, new QiNiuUploadTask.onUploadFinshListener() {
            @Override
            public void onSuccess(String downURL, long fileSize) {
                strVoiceURL = downURL;
            }

            @Override
            public void onFailure() {
                strVoiceURL = null;
            }
        });
    }

    public String getVoiceUrl() {
        return strVoiceURL != null ? strVoiceURL : null;
    }

    public int getRecordTime() {
        return time != 0 ? time : 0;
    }

    /**
     * Unregistering here pairs with the constructor's register and runs on every dismiss,
     * including those from cancel and confirm.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    //停止录音
    public void cancelRecord() {
        // Does the same as the cancel button, but leaves the window open and posts no delete
        // event.
        MediaUtil.stopSound(playBtn);
        stopCountFlag = 1;
        recordBtn.cancel();
    }

    public void sendDeleteMsg() {
        BaseEventMsg msg = new BaseEventMsg();
        msg.setMsgId(239);
        EventBus.getDefault().post(msg);
    }

    /**
     * Length reported by the recorder's finish callback; it is 0 if no recording finished, as in
     * preview.
     */
    public int getFileTime() {
        return duringTime != 0 ? duringTime : 0;
    }

}
