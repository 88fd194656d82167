/*
 * Shows a countdown bar for a consultation. setEvaluateInfo reads the start time and the length in
 * minutes from the map, writes four scale labels and posts the first tick. mHandler then re-posts
 * a tick every ten seconds, and each tick moves the progress bar. When the elapsed time reaches
 * ten minutes before the end, then five minutes before, then the end itself, the current tick
 * raises alertType one step. The two warnings swap the bar drawable and show a banner that a later
 * message hides ten seconds after. At the end the handler stops ticking and calls back into the
 * hosting activity, so the view's context must be an Activity that also implements IChatActivity.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;

import java.util.HashMap;

public class CountDownView extends LinearLayout {

    //一分钟多少秒
    private int secondsPerMinute = 60;

    /**
     * Seconds since the epoch, refreshed on each tick so it can be compared with startTime in the
     * same unit.
     */
    private long nowTime = System.currentTimeMillis() / 1000;
    //咨询开始时间
    private long startTime = 0;
    //咨询有效时间
    private long effectiveTime = 0;
    int counter = 0;

    /**
     * Highest alert already raised: 0 none, 1 the ten-minute warning, 2 the five-minute warning, 3
     * time over. It is only ever raised, so each stage fires once.
     */
    private int alertType;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private ProgressBar progressBar;

    private LinearLayout alertLL;
    private TextView alertTextView;
    private TextView alertCloseTV;

    private HashMap evaluateInfo;


    public CountDownView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.init();
    }

    private Context context;


    @SuppressLint({"NewApi", "SetTextI18n"})
    private void init() {
        //加载xml布局
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_count_down, this);

        progressBar = (ProgressBar) findViewById(R.id.progessBar);
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        textView3 = (TextView) findViewById(R.id.text3);
        textView4 = (TextView) findViewById(R.id.text4);

        alertLL = (LinearLayout) findViewById(R.id.alert_ll);
        alertTextView = (TextView) findViewById(R.id.msg_alert_tv);
        alertCloseTV = (TextView) findViewById(R.id.alert_close_tv);

        // Closing the banner by hand hides it at once; a pending message 2 later hides it again
        // with no further effect.
        alertCloseTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLL.setVisibility(GONE);
                alertTextView.setText("");
            }
        });
    }


    @SuppressLint("SetTextI18n")
    public void setEvaluateInfo(HashMap evaluateInfo) {
        this.evaluateInfo = evaluateInfo;
        // When the map is null, startTime and effectiveTime keep their earlier values (0 on a new
        // view), yet the labels and the first tick below still run.
        if (this.evaluateInfo != null) {
            startTime = (long) Tool.getTimeIntervalSince1970("" + this.evaluateInfo.get("singtime"));
            // sumlong is taken as minutes and turned into seconds, e.g. 30 becomes 1800.
            effectiveTime = Long.parseLong("" + this.evaluateInfo.get("sumlong")) * 60;
        }


        // Scale labels at 0, one third, two thirds and the full length, in whole minutes by
        // integer division: for 1800 seconds, 1800/60 = 30 gives 0, 10, 20 and 30 minutes.
        textView1.setText("0");
        textView2.setText("" + effectiveTime / secondsPerMinute / 3);
        textView3.setText("" + effectiveTime / secondsPerMinute * 2 / 3);
        textView4.setText(effectiveTime / secondsPerMinute + "分钟");


        // Starts the tick chain one second from now; every later tick is posted by the handler
        // itself.
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessageDelayed(message, 1000);
    }


    /**
     * Created with the Looper of the thread that builds the view, so ticks run on that thread and
     * can update the views directly.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)

        public void handleMessage(Message msg) {

            Activity activity = (Activity) context;
            // Ends the chain once the activity is finishing or destroyed, so no views are updated
            // and no callback is made after that.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                mHandler.removeMessages(1);
                return;
            }
            switch (msg.what) {
                case 1:
                    nowTime = System.currentTimeMillis() / 1000;
                    // Percentage of the allowed time used, e.g. 900 seconds elapsed of 1800 gives
                    // 50.
                    progressBar.setProgress((int) ((double) (nowTime - startTime) / (double) effectiveTime * 100));
                    Message message = new Message();
                    message.what = 1;
                    // The next tick is queued before the checks below, so the time-over branch has
                    // to remove it again to end the chain.
                    mHandler.sendMessageDelayed(message, 10 * 1000);

                    // The difference is seconds past the end: positive means over time, above -300
                    // means within the last five minutes, above -600 within the last ten. Stages
                    // are tested from the latest down, so a view that starts late jumps straight
                    // to the matching stage.
                    if (alertType < 3 && nowTime - startTime - effectiveTime > 0) {
                        alertType = 3;
                        mHandler.removeMessages(1);
                        ((IChatActivity) context).endAction(0);
                    } else if (alertType < 2 && nowTime - startTime - effectiveTime > secondsPerMinute * -5) {
                        alertType = 2;
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.chat_count_down_progressbar2));
                        alertLL.setVisibility(VISIBLE);
                        // Remaining minutes get one extra minute before integer division: with 240
                        // seconds left, (240 + 60) / 60 gives 5.
                        alertTextView.setText("请注意，当前咨询时间还剩余" + (effectiveTime - (nowTime - startTime) + 60) / secondsPerMinute + "分钟");

                        Message message1 = new Message();
                        message1.what = 2;
                        // Hides the banner ten seconds after it appears.
                        mHandler.sendMessageDelayed(message1, 10 * 1000);
                    } else if (alertType < 1 && nowTime - startTime - effectiveTime > secondsPerMinute * -10) {
                        alertType = 1;
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.chat_count_down_progressbar1));
                        alertLL.setVisibility(VISIBLE);
                        alertTextView.setText("请注意，当前咨询时间还剩余" + (effectiveTime - (nowTime - startTime) + 60) / secondsPerMinute + "分钟");

                        Message message1 = new Message();
                        message1.what = 2;
                        mHandler.sendMessageDelayed(message1, 10 * 1000);
                    }
                    break;
                case 2:
                    // Message 2 only hides the banner and leaves the tick chain running.
                    alertLL.setVisibility(GONE);
                    alertTextView.setText("");

                default:
                    break;
            }

        }
    };
}
