/*
 * Shows a countdown of days, hours, minutes and seconds, refreshed once a second by posting itself
 * as a Runnable. setTimes loads the four values, settype picks the text layout, beginRun starts
 * the ticking and stopRun lets it end on the next tick. Each tick subtracts one second before
 * formatting, so the first value shown is already one second less than the one set.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {
	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;
	private boolean run = false;
	private int type = 0;// 0为距活动开始,2为分秒倒计时,10为今天时间加倒计时,其他为距活动结束
	private String dangtime;
	private Context context;

	private SpannableString msp = null;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * times must hold at least four values, in day, hour, minute, second order.
	 */
	public void setTimes(long[] times, Context context) {
		this.mday = times[0];
		this.mhour = times[1];
		this.mmin = times[2];
		this.msecond = times[3];
		this.context = context;
		Log.i("TimerTextView", "mday = " + mday + "mhour = " + mhour + "mmin = " + mmin);
	}

	public void setTimes(long[] times) {
		this.mday = times[0];
		this.mhour = times[1];
		this.mmin = times[2];
		this.msecond = times[3];
		this.context = this.context;
		Log.i("TimerTextView", "mday = " + mday + "mhour = " + mhour + "mmin = " + mmin);
	}

	/**
	 * dangtime is shown only by type 10.
	 */
	public void setTimes(long[] times, String dangtime) {
		this.mday = times[0];
		this.mhour = times[1];
		this.mmin = times[2];
		this.msecond = times[3];
		this.dangtime = dangtime;
		Log.i("TimerTextView", "mday = " + mday + "mhour = " + mhour + "mmin = " + mmin);
	}

	/**
	 * 倒计时计算
	 */
	private void ComputeTime() {
		// Once every field is zero or less the flag drops; run still formats this tick but posts
		// no further one.
		if (mday <= 0 && mhour <= 0 && mmin <= 0 && msecond <= 0) {
			run = false;
			return;
		}
		// Borrows downward; e.g. 1 day 0:00:00 becomes 0 days 23:59:59.
		this.msecond--;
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

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		if (run) {
			// Removing the queued tick first keeps a single one-second chain when beginRun is
			// called while already running.
			removeCallbacks(this);
			run = true;
			run();
		} else {
			run = true;
			run();
		}

	}

	public void settype(int type) {
		this.type = type;
	}

	public void stopRun() {
		// The queued tick still runs once, finds the flag false and removes any further callbacks.
		run = false;
	}

	@Override
	public void run() {
		if (run) {
			ComputeTime();
			String strTime;
			if (type == 10) {
				strTime = "<font color=\"#4c4c4c\">今天:</font><big size=\"16\">" + dangtime
						+ "</big><font color=\"#4c4c4c\">  倒计时</font><big size=\"16\">"
						+ mhour + "</big><font color=\"#4c4c4c\">时</font><big size=\"16\">" + mmin
						+ "</big><font color=\"#4c4c4c\">分</font>";
			} else if (type == 0) {
				strTime = "<font color=\"#4c4c4c\">离活动开始:</font>" + mday + "<font color=\"#4c4c4c\">天</font>"
						+ mhour + "<font color=\"#4c4c4c\">时</font>" + mmin
						+ "<font color=\"#4c4c4c\">分</font>";
			} else if (type == 2) {
				// Minutes and seconds are not padded, so 5 minutes 7 seconds shows as 5：7.
				strTime = "<font color=\"#4c4c4c\">倒计时:</font>" + mmin
						+ "<font color=\"#4c4c4c\">：</font>" + msecond;
			} else {
				strTime = "<font color=\"#4c4c4c\">离活动结束:</font>" + mday + "<font color=\"#4c4c4c\">天</font>"
						+ mhour + "<font color=\"#4c4c4c\">时</font>" + mmin
						+ "<font color=\"#4c4c4c\">分</font>";
			}
			setText(Html.fromHtml(strTime));
			if (run) {
				// Checks run again because ComputeTime may have cleared it on this tick.
				this.postDelayed(this, 1000);
			}
		} else {
			removeCallbacks(this);
		}

	}



}
