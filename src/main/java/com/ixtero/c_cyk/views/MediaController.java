/*
 * Video control bar that turns user input into MediaControlImpl callbacks and only shows the state
 * the player pushes back; it never changes playback itself. Taps on the play, fullscreen and
 * rotate buttons and seek bar touches are forwarded once setMediaControl has been called; before
 * that they are dropped. The player keeps the labels in step by calling setPlayState, setPageType,
 * setProgressBar and setPlayProgressTxt. The seek bar runs from 0 to 100, so every progress value
 * going in or out is a percentage.
 */
package com.ixtero.c_cyk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtero.c_cyk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 视频控制栏：播放/暂停、进度条、播放时间、清晰度切换、旋转、全屏切换。
 * 按钮和进度条的操作通过 MediaControlImpl 交给播放器，播放器再用 setXxx 更新控制栏
 */
public class MediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** 页面状态：小屏 / 全屏 */
    public enum PageType {
        SHRINK, EXPAND
    }

    /** 播放状态 */
    public enum PlayState {
        PLAY, PAUSE
    }

    /** 拖动进度条：开始、拖动中、结束 */
    public enum ProgressState {
        START, DOING, STOP
    }

    /**
     * Implemented by the player. The bar only reports presses and seeks through these methods and
     * does nothing else with them.
     */
    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onxuanzhuanTurn();

        /**
         * @param progressPercent 拖动到的位置，0~100
         */
        void onProgressTurn(ProgressState state, int progressPercent);
    }

    /** 清晰度切换按钮，播放器设置它的文字和点击 */
    public TextView qiehuan;
    private TextView playBtn;
    private TextView timeTV;
    private SeekBar seekBar;
    private TextView xuanzhuanBtn;
    private TextView pageBtn;
    private MediaControlImpl mediaControl;

    public MediaController(Context context) {
        super(context);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.media_controller, this);
        playBtn = (TextView) findViewById(R.id.media_controller_play);
        timeTV = (TextView) findViewById(R.id.media_controller_time);
        seekBar = (SeekBar) findViewById(R.id.media_controller_seekbar);
        qiehuan = (TextView) findViewById(R.id.media_controller_qiehuan);
        xuanzhuanBtn = (TextView) findViewById(R.id.media_controller_xuanzhuan);
        pageBtn = (TextView) findViewById(R.id.media_controller_page);
        playBtn.setOnClickListener(this);
        xuanzhuanBtn.setOnClickListener(this);
        pageBtn.setOnClickListener(this);
        // With the maximum fixed at 100, setProgressBar must receive percentages, and
        // onProgressTurn always reports a value from 0 to 100.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setMediaControl(MediaControlImpl mediaControl) {
        this.mediaControl = mediaControl;
    }

    /**
     * The label names the action the next tap performs, so a playing video shows the pause text.
     */
    public void setPlayState(PlayState playState) {
        // 正在播放时按钮用来暂停
        playBtn.setText(playState == PlayState.PLAY ? "暂停" : "播放");
    }

    public void setPageType(PageType pageType) {
        // Like the play button, the label offers the opposite of the current mode.
        pageBtn.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }

    /**
     * 强制横屏：全屏显示且不能再切回小屏
     */
    public void forceLandscapeMode() {
        setPageType(PageType.EXPAND);
        // Hiding the button removes the only way to reach onPageTurn, so the bar stays in expanded
        // mode for good.
        pageBtn.setVisibility(GONE);
    }

    /**
     * 显示播放时间，单位毫秒
     */
    public void setPlayProgressTxt(int nowMs, int allMs) {
        timeTV.setText(formatTime(nowMs) + "/" + formatTime(allMs));
    }

    /**
     * 播放进度和缓冲进度
     */
    public void setProgressBar(int progress, int secondaryProgress) {
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(secondaryProgress);
    }

    /**
     * 播放结束：进度归零，按钮回到"播放"
     */
    public void playFinish(int allMs) {
        // Only the main progress is reset; secondary (buffer) progress keeps its last value. The
        // time text becomes "00:00/total".
        seekBar.setProgress(0);
        setPlayProgressTxt(0, allMs);
        setPlayState(PlayState.PAUSE);
    }

    /**
     * Zero or negative input gives "00:00". The GMT zone makes new Date(ms) format as a plain
     * duration, with no local offset added. For example, 125000 ms gives "02:05", and 3725000 ms
     * reaches the one-hour threshold and gives "01:02:05". Because HH is the hour of the day,
     * durations of 24 hours or more wrap around.
     */
    private String formatTime(int ms) {
        if (ms <= 0) {
            return "00:00";
        }
        SimpleDateFormat format = new SimpleDateFormat(ms >= 3600 * 1000 ? "HH:mm:ss" : "mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(ms));
    }

    @Override
    public void onClick(View v) {
        if (mediaControl == null) {
            return;
        }
        // Views are compared by identity against the cached buttons; clicks from any other view
        // are ignored.
        if (v == playBtn) {
            mediaControl.onPlayTurn();
        } else if (v == pageBtn) {
            mediaControl.onPageTurn();
        } else if (v == xuanzhuanBtn) {
            mediaControl.onxuanzhuanTurn();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without the fromUser check, every setProgressBar call from the player would echo back as
        // a seek request.
        if (fromUser && mediaControl != null) {
            mediaControl.onProgressTurn(ProgressState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mediaControl != null) {
            // A drag reports START with the thumb's current value, then DOING for each user move,
            // then STOP with the final value.
            mediaControl.onProgressTurn(ProgressState.START, seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaControl != null) {
            // STOP carries the value where the thumb was released; the player is expected to seek
            // on this one.
            mediaControl.onProgressTurn(ProgressState.STOP, seekBar.getProgress());
        }
    }
}
