package com.sm.kid.teacher.common.view.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.log.LogUtil;

import java.io.File;

/**
 * 录音按钮：initOrFinish() 第一次开始录音（AMR 写到 setSavePath 给的文件），再调用一次结束录音并回调
 * 文件路径和秒数；cancel() 停止录音并删掉文件，不回调。
 * While recording, the view set with setCurrentView grows with the microphone level, ten times a
 * second.
 */
public class NewRecordButton extends Button {

    private static final String TAG = "NewRecordButton";
    private static final int LEVEL_INTERVAL = 100;

    private String mSavePath;
    private String mVoiceFileName;
    private MediaRecorder mRecorder;
    private long mStartTime;
    private View mCurrentView;
    private OnFinishedRecordListener finishedListener;

    private final Runnable mLevelRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecorder != null) {
                float level = mRecorder.getMaxAmplitude() / 32767f;
                if (mCurrentView != null) {
                    mCurrentView.setScaleX(1f + 0.2f * level);
                    mCurrentView.setScaleY(1f + 0.2f * level);
                }
                postDelayed(this, LEVEL_INTERVAL);
            }
        }
    };

    public NewRecordButton(Context context) {
        super(context);
    }

    public NewRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 录音文件的完整路径 */
    public void setSavePath(String path) {
        mSavePath = path;
    }

    /** 录音时随音量变化的控件 */
    public void setCurrentView(View view) {
        mCurrentView = view;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    /** 最近一次录完的文件路径，还没有录完时为 null */
    public String getVoiceFileName() {
        return mVoiceFileName;
    }

    /**
     * 未在录音时开始录音，正在录音时结束录音
     */
    public void initOrFinish() {
        if (mRecorder == null) {
            startRecording();
        } else {
            finishRecord();
        }
    }

    /**
     * 取消录音：停止并删除文件
     */
    public void cancel() {
        if (mRecorder != null) {
            stopRecording();
            new File(mSavePath).delete();
        }
    }

    private void startRecording() {
        File file = new File(mSavePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mSavePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.e(TAG, "start recording failed: " + e.getMessage());
            recorder.release();
            DialogUtil.ToastMsg(getContext(), "录音失败，请检查录音权限");
            return;
        }
        mRecorder = recorder;
        mStartTime = System.currentTimeMillis();
        post(mLevelRunnable);
    }

    private void finishRecord() {
        // Started seconds count as whole ones, so 1.2 s of sound reports 2.
        int seconds = (int) ((System.currentTimeMillis() - mStartTime + 999) / 1000);
        if (!stopRecording()) {
            DialogUtil.ToastMsg(getContext(), "录音失败");
            return;
        }
        mVoiceFileName = mSavePath;
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(mSavePath, seconds);
        }
    }

    /**
     * Stops and releases the recorder; false when the recording could not be finished (for
     * example stopped right after it started, with no sound written).
     */
    private boolean stopRecording() {
        removeCallbacks(mLevelRunnable);
        if (mCurrentView != null) {
            mCurrentView.setScaleX(1f);
            mCurrentView.setScaleY(1f);
        }
        MediaRecorder recorder = mRecorder;
        mRecorder = null;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "stop recording failed: " + e.getMessage());
            ok = false;
        }
        recorder.release();
        return ok;
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }
}
