/*
 * Shows a running clock. The displayed time is mTime plus the elapsedRealtime that has passed
 * since setTime stored mSetAt, so a late tick does not shift the time shown. beginRun starts a
 * loop that posts itself every second, stopRun removes it, and run does nothing once run is false.
 */
package com.sm.kid.teacher.module.message.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打卡时钟：从 setTime 给的时间（服务器时间，毫秒）起走时，显示 HH:mm:ss，每秒一跳。
 * The clock counts from the moment setTime was called, so stopping and starting it again does not
 * lose time.
 */
public class TimeTextView extends TextView implements Runnable {

    private long mTime;
    private long mSetAt = SystemClock.elapsedRealtime();
    private boolean run = false;
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param time 起始时间（毫秒）
     */
    public void setTime(long time) {
        mTime = time;
        mSetAt = SystemClock.elapsedRealtime();
        showTime();
    }

    public boolean isRun() {
        return run;
    }

    public void beginRun() {
        run = true;
        removeCallbacks(this);
        run();
    }

    public void stopRun() {
        run = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (run) {
            showTime();
            postDelayed(this, 1000);
        }
    }

    private void showTime() {
        // Example: after setTime(36000000), a tick 5 s later formats 36005000 ms in the device's
        // default time zone.
        setText(mFormat.format(new Date(mTime + SystemClock.elapsedRealtime() - mSetAt)));
    }
}
