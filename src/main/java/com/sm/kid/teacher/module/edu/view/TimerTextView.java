/*
 * Shows a free-period countdown. With beginOrEnd 0 it displays the start date and time, and with 1
 * it shows the time left until endTime; it reposts itself every 500 ms while run is set.
 * ComputeTime decides when a phase is over, and run then recomputes the day, hour, minute and
 * second fields from the clock. The times and beginOrEnd should be set before beginRun.
 */
package com.sm.kid.teacher.module.edu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定时器
 */
public class TimerTextView extends TextView implements Runnable {
	// 天、时、分、秒
	private long mday, mhour, mmin, msecond;
	/**
	 * Cleared by stopRun; the next posted tick then shows the ended text and stops reposting.
	 */
	private boolean run = false;
	// 0-开始时间，1-结束时间
	private int beginOrEnd = -1;
	// 开始时间
	private long startTime;
	// 结束时间
	private long endTime;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getBeginOrEnd() {
		return beginOrEnd;
	}

	public void setBeginOrEnd(int beginOrEnd) {
		this.beginOrEnd = beginOrEnd;
	}

	/**
	 * Expects at least four entries, in day, hour, minute, second order.
	 */
	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	// 倒计时计算
	private void ComputeTime() {
		msecond--;
		// Once all four fields reach zero, the start phase switches to the end phase and the end
		// phase stops the timer.
		if (msecond <= 0 && mmin <= 0 && mhour <= 0 && mday <= 0) {
			if (beginOrEnd == 1) {
				stopRun();
			} else if (beginOrEnd == 0) {
				beginOrEnd = 1;
			}
		} else {
			if (msecond < 0) {
				mmin--;
				msecond = 59;
				if (mmin < 0) {
					mmin = 59;
					mhour--;
					if (mhour < 0) {
						mhour = 23;
						mday--;
					}
				}

			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		run = true;
		run();
	}

	public void stopRun() {
		run = false;
	}

	@Override
	public void run() {
		if (run) {
			ComputeTime();
			if (beginOrEnd == 0) {// 距离开始
				// 剩余的时间 毫秒数
				long remainTime = startTime - System.currentTimeMillis();
				// Splits the remaining milliseconds; for example 90,061,000 ms gives 1 day, 1
				// hour, 1 minute and 1 second. The 1000L factor keeps day times a day's
				// milliseconds in long arithmetic.
				int day = (int) (remainTime / (1000 * 60 * 60 * 24));
				int hour = (int) ((remainTime - (1000L * 60 * 60 * 24) * day) / (1000 * 60 * 60));

				int mm = (int) ((remainTime - (1000L * 60 * 60 * 24) * day - hour * (1000 * 60 * 60)) / (1000 * 60));

				int ss = (int) ((remainTime - (1000L * 60 * 60 * 24) * day - hour * (1000 * 60 * 60) - mm
						* (1000 * 60)) / 1000);

				long[] times = { day, hour, mm, ss };
				setTimes(times);
				//长时间的时间格式化输出
				SimpleDateFormat df = new SimpleDateFormat("MM月dd日");//设置日期格式  
				SimpleDateFormat df2 = new SimpleDateFormat("HH:mm开始");//设置日期格式  
				setText(df.format(new Date(startTime)) + "  "+ df2.format(new Date(startTime)));// 显示时间 
			} else if (beginOrEnd == 1) {// 距离结束
				long remainTime = endTime - System.currentTimeMillis();
				int day = (int) (remainTime / (1000 * 60 * 60 * 24));
				int hour = (int) ((remainTime - (1000L * 60 * 60 * 24) * day) / (1000 * 60 * 60));
				int mm = (int) ((remainTime - (1000L * 60 * 60 * 24) * day - hour * (1000 * 60 * 60)) / (1000 * 60));
				int ss = (int) ((remainTime - (1000L * 60 * 60 * 24) * day - hour * (1000 * 60 * 60) - mm
						* (1000 * 60)) / 1000);
				long[] times = { day, hour, mm, ss };
				setTimes(times);
				String strTime;
				if (day == 0) {
					strTime = "距离免费结束:" + mhour + "小时" + mmin + "分"+msecond + "秒";// 显示时间              
				} else {
				    strTime = "距离免费结束:" + mday + "天" + mhour + "小时" + mmin + "分"+msecond + "秒";// 显示时间
				}
				setText(strTime);// 显示时间
			}
			// Ticks every 500 ms, so ComputeTime runs twice a second, but in both phases the
			// fields are then replaced from the clock.
			postDelayed(this, 500);
		} else {
			setText("免费期已结束");
			removeCallbacks(this);
		}
	}
}
