/*
 * Plays one video through an AliyunPlayerView with a MediaController overlay, and turns drags on
 * the screen into seeking, brightness and volume changes. onCreate reads the "videoNo" and
 * "videoId" extras and the user's invitation code, then refreshPlaySource binds the views,
 * registers the player listeners and calls getPingZheng, which fetches a PlayAuth from serviceApi
 * and either starts playback or shows a closing dialog. When the player is prepared it starts,
 * seeks to the position saved in the "bofangjilv" SharedPreferences under the video id, and begins
 * a one-second refresh loop. One Handler, progressUpdateTimer, carries both that refresh loop and
 * the delayed auto-hide of the controller. Across the lifecycle, onPause records the position,
 * onStop saves it and stops the player, and onRestart requests the auth again so playback resumes
 * from the saved point.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogAction;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.AliyunPlayerView;
import com.ixtero.c_cyk.views.MediaController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NoSkinActivity extends BActivity  {
    private static final String TAG = NoSkinActivity.class.getSimpleName();
    private DisplayMetrics dm;
    private AliyunPlayerView livelayout; // 播放器
    private MediaController mMediaController;
    private FrameLayout mProgressBarView;
    /**
     * Only read by mOnTouchVideoListener; while it is SHRINK that listener returns false and does
     * not consume the touch.
     */
    private MediaController.PageType mCurrPageType = MediaController.PageType.SHRINK;
    /**
     * Captured from the player in savePlayerState, which runs from onPause.
     */
    private IAliyunVodPlayer.PlayerState mPlayerState; // 保存Activity生命周期内的状态
    /**
     * When true, a touch-down on the player view toggles the controller bar.
     */
    public boolean type=true;
    public boolean isshow=true;
    /**
     * Set once a drag qualifies as a seek gesture and kept until ACTION_UP, so the brightness and
     * volume branch cannot take over mid-gesture.
     */
    public boolean iskuaijin=false;
    /**
     * Set once a drag qualifies as a brightness or volume gesture; while true, the seek branch can
     * no longer be entered in the same gesture.
     */
    public boolean istiaojieliangdu=false;

    private LinearLayout kuaijinlayout;
    private ImageView kuaijinimg;
    private TextView maintime;
    private TextView addtime;
    private SeekBar seerbar;
    private AudioManager mAudioManager;
    /**
     * Refreshed on every ACTION_DOWN so each volume drag is measured from the level at touch-down.
     */
    public int currentVolume;//当前音量
    public int maxVolume;//最大音量
    /**
     * Brightness level (0 to 255) copied on ACTION_DOWN; updateliangdu subtracts drag steps from
     * this baseline rather than from the live level.
     */
    private static int value;//手势开始时的亮度
    /**
     * The two message codes share progressUpdateTimer, so removing one kind leaves the other
     * pending.
     */
    private final int MSG_HIDE_CONTROLLER = 10;
    private final int MSG_UPDATE_PLAY_TIME = 11;
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");

    private List<String> logStrs = new ArrayList<>();
    /**
     * Checked by resetHideTimer before it schedules the delayed hide.
     */
    private boolean mAutoHideController = true;

    /**
     * Quality codes reported by the player's media info once it is prepared.
     */
    private List<String> list;

    /**
     * Video id handed to the player, and also the key under which the resume position is stored.
     */
    private String mVid = "";
    /**
     * PlayAuth string returned by the server; playback starts only when it is non-empty.
     */
    private String mAuthinfo = "";

    /**
     * Sent with userNo to the server to request the play auth.
     */
    private String videoNo = "";
    private String userNo = ""; //邀约码
    private String videoId = "";

    private AliyunPlayAuth mPlayAuth = null;
    private TextView daojishi;

    public int mainplayTime=0;


    /**
     * Screen width; a touch-down left of its midpoint adjusts brightness, right of it adjusts
     * volume.
     */
    public int dangqianpingkuang= Config.SCREEN_WIDTH;
    /**
     * A 16:9 height derived from the screen width, used to scale vertical drag distance into
     * brightness or volume steps.
     */
    public int isvideogaodu= Config.SCREEN_WIDTH*9/16;
    /**
     * Touch-down coordinates; drag distances are measured from here and they are set to -2 after
     * ACTION_UP.
     */
    private float mainx=-1;
    private float mainy=-1;
    /**
     * Previous x of the current drag, compared with the new x to pick the forward or rewind icon.
     */
    private float temporaryX=0;//临时存放的x
    private float temporaryY=0;//临时存放的y Y


    /**
     * Last brightness (0 to 255) set through setLight, or the system value read on touch-down
     * while the window still follows the system.
     */
    private int dangqianliangdu=0;







    /**
     * The content view must be set before refreshPlaySource, since that method looks up every view
     * by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noskin);
        //保持亮屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        /**
         * 设置状态栏颜色
         */
        setWindowStatusBarColor(this);

        // videoNo identifies the video to the server, while mVid identifies it to the player.
        videoNo=StringUtil.nonEmpty(getIntent().getStringExtra("videoNo"));
        mVid=StringUtil.nonEmpty(getIntent().getStringExtra("videoId"));

        // Without a logged-in user, userNo stays an empty string and is still sent with the auth
        // request.
        if (application.getLoginUserInfo() != null) {
            userNo=application.getLoginUserInfo().getC_invitation_code();
        }


        refreshPlaySource();
    }





    /*
    获取播放数据逻辑
     */
    private void refreshPlaySource() {
        // Binds the views and registers every player listener first, and only then calls
        // getPingZheng, so the listeners are already in place when playback is started.
        mMediaController = (MediaController) findViewById(R.id.controller);
        livelayout = (AliyunPlayerView) findViewById(R.id.surfaceView);

        mProgressBarView = (FrameLayout) findViewById(R.id.progressbar222);
        /* 获取系统的音量管理服务（必须写） */
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        /* 获取流媒体最大音量值 */
        maxVolume = mAudioManager.getStreamMaxVolume(mAudioManager.STREAM_MUSIC);
        /* 获取当前音量值 */
        currentVolume = mAudioManager.getStreamVolume(mAudioManager.STREAM_MUSIC);

        kuaijinlayout=(LinearLayout)findViewById(R.id.kuaijinlayout);
        kuaijinimg=(ImageView)findViewById(R.id.kuaijinimg);
        maintime=(TextView)findViewById(R.id.maintime);
        addtime=(TextView)findViewById(R.id.addtime);
        seerbar=(SeekBar)findViewById(R.id.media_controller_progress_main);

        //设置SurfaceView的触摸事件（用于SurfaceView全屏区域的事件统一处理）
        livelayout.setOnTouchListener(mOnTouchVideoListener);
        //设置视频控制栏的监听,由手势、滑竿产生的消息回调
        mMediaController.setMediaControl(mMediaControl);

        //设置aliyunVodPlayer事件监听
        livelayout.aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int arg0, int arg1, String msg) {
                // Errors are logged and shown as a toast with the player's message; no retry is
                // attempted.
                Log.i("NoSkinActivity", "onError " + arg0 + " " + arg1 + " " + msg);
                Toast.makeText(NoSkinActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });

        // 设置播放结束监听
        livelayout.aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.d(TAG, "播放结束--- ");
                // Removing the update message ends the one-second loop, because the loop only
                // continues by re-posting itself.
                stopUpdateTimer();
            }
        });


        //设置播放器事件监听
        livelayout.aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Log.i("NoSkinActivity", "aliyunVodPlayer设置播放器事件监听");

                // getInt returns 0 when nothing has been saved for this video, so a first play
                // starts at the beginning.
                int bofangtime = getStringForSharePreferences("bofangjilv", mVid.toString());

                mProgressBarView.setVisibility(View.GONE);
                // The player is started before the seek to the saved position; the controller is
                // switched to its playing state at the same time.
                livelayout.aliyunVodPlayer.start();
                mMediaController.setPlayState(MediaController.PlayState.PLAY);

                livelayout.aliyunVodPlayer.seekTo(bofangtime);
                // Refreshes the time text once straight away, then resetUpdateTimer starts the
                // repeating one-second refresh.
                updatePlayTime();

                resetUpdateTimer();

                // Quality handling is skipped when the player has no media info yet.
                if(livelayout.aliyunVodPlayer.getMediaInfo()!=null){

                    list=livelayout.aliyunVodPlayer.getMediaInfo().getQualities();
                    MyLog.i("NoSkinActivity","当MediaPlayer准备好后触发该回调 list = "+list.toString());
                    livelayout.setMediaInfo(list,livelayout.aliyunVodPlayer.getCurrentQuality());

                    // HD, FD and LD each map to their own label; any other code, for example "SD",
                    // falls through to the last label.
                    if(livelayout.aliyunVodPlayer.getCurrentQuality().equals("HD")){
                        mMediaController.qiehuan.setText("超清");
                    }else if(livelayout.aliyunVodPlayer.getCurrentQuality().equals("FD")){
                        mMediaController.qiehuan.setText("流畅");
                    }else if(livelayout.aliyunVodPlayer.getCurrentQuality().equals("LD")){
                        mMediaController.qiehuan.setText("标清");
                    }else {
                        mMediaController.qiehuan.setText("高清");
                    }

                }
            }
        });


        // Clicking the quality label slides the controller out and toggles the quality picker
        // panel.
        mMediaController.qiehuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Animation animation = AnimationUtils.loadAnimation(
                        NoSkinActivity.this, R.anim.anim_exit_from_bottom);
                // The controller is set to GONE only when the exit animation ends, so the slide
                // stays visible.
                animation.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mMediaController.setVisibility(View.GONE);
                    }
                });
                mMediaController.startAnimation(animation);

                if (livelayout.qiehuangaobiao.getVisibility() == View.VISIBLE) {
                    livelayout.qiehuangaobiao.setVisibility(View.GONE);

                } else {
                    livelayout.qiehuangaobiao.setVisibility(View.VISIBLE);
                }

            }
        });

        // When the view switches definition, the new label text is copied to the controller's
        // quality label; the second callback does nothing here.
        livelayout.setSwitchVideoDefinitionCallbackImpl(new AliyunPlayerView.SwitchVideoDefinitionCallbackImpl() {
            @Override
            public void onDangQianDefinition(String type) {
                 mMediaController.qiehuan.setText(type);
            }

            @Override
            public void onDangQianDefinition2(String type) {

            }
        });



        livelayout.aliyunVodPlayer.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
                // The percent argument is not used further down; updateBufferingProgress
                // recomputes both bars from the player's positions.
                updateBufferingProgress(percent);
            }
        });


        getPingZheng();

    }

    /**
     * 停止定时器
     */
    private void stopUpdateTimer() {
        // Only the play-time message is removed, so a pending auto-hide still fires.
        progressUpdateTimer.removeMessages(MSG_UPDATE_PLAY_TIME);
    }

    /**
     * 暂停播放
     *
     * @param show true to show controller bar, false otherwise.
     */
    public void pausePlay(boolean show) {
        // stopHideTimer also removes the play-time message, so the time text stops refreshing
        // while paused; show decides whether the bar stays visible.
        livelayout.aliyunVodPlayer.pause();
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);
        stopHideTimer(show);
    }

    /**
     * 继续播放
     */
    public void goOnPlay() {
        // Resumes playback, restarts the auto-hide countdown and posts an immediate play-time
        // update that then repeats every second.
        if (null != livelayout.aliyunVodPlayer) {
            livelayout.aliyunVodPlayer.resume();
            mMediaController.setPlayState(MediaController.PlayState.PLAY);
            resetHideTimer();
            resetUpdateTimer();
        }
    }

    /**
     * 控制面板回调
     */
    private MediaController.MediaControlImpl mMediaControl = new MediaController.MediaControlImpl() {
        @Override
        public void onPlayTurn() {
            Log.d(TAG, "缓冲进度更新--- onPlayTurn = " + livelayout.aliyunVodPlayer.getPlayerState());
            // Toggles on the player's state: Started pauses with the bar kept visible, and every
            // other state resumes.
            if (livelayout.aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                pausePlay(true);
            } else {
                goOnPlay();
            }
        }


        @Override
        public void onPageTurn() {
        }

        @Override
        public void onxuanzhuanTurn() {
        }

        @Override
        public void onProgressTurn(MediaController.ProgressState state, int pos) {
            // START cancels the pending hide while the user drags, STOP restarts the countdown,
            // and any other state seeks. For example, pos 25 of a 200000 ms video seeks to
            // 25*200000/100 = 50000 ms.
            if (state.equals(MediaController.ProgressState.START)) {
                progressUpdateTimer.removeMessages(MSG_HIDE_CONTROLLER);
            } else if (state.equals(MediaController.ProgressState.STOP)) {
                resetHideTimer();
            } else {
                int position = (int) (pos * livelayout.aliyunVodPlayer.getDuration() / 100);
                livelayout.aliyunVodPlayer.seekTo(position);
            }
        }
    };

    /**
     * 定时更新播放时间，并隐藏控制栏
     */
    private Handler progressUpdateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG_UPDATE_PLAY_TIME refreshes the time text and re-posts itself after 1000 ms,
            // forming a loop until removed; MSG_HIDE_CONTROLLER only hides the bar.
            if (msg.what == MSG_UPDATE_PLAY_TIME) {
                updatePlayTime();
                progressUpdateTimer.sendEmptyMessageDelayed(
                        MSG_UPDATE_PLAY_TIME, 1000);
            } else if (msg.what == MSG_HIDE_CONTROLLER) {
                mMediaController.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Removing any pending hide first keeps a single hide pending, so the bar disappears 4000 ms
     * after the most recent call.
     */
    private void resetHideTimer() {
        if (isAutoHideController()) {
            progressUpdateTimer.removeMessages(MSG_HIDE_CONTROLLER);
            int TIME_SHOW_CONTROLLER = 4000;
            progressUpdateTimer.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
                    TIME_SHOW_CONTROLLER);
        }
    }

    public boolean isAutoHideController() {
        return mAutoHideController;
    }

    /**
     * Cancels both pending messages and any running slide animation before forcing the bar's
     * visibility.
     */
    private void stopHideTimer(boolean show) {
        progressUpdateTimer.removeMessages(MSG_HIDE_CONTROLLER);
        progressUpdateTimer.removeMessages(MSG_UPDATE_PLAY_TIME);
        mMediaController.clearAnimation();
        mMediaController.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Posted with no delay; handleMessage then keeps it repeating every second.
     */
    private void resetUpdateTimer() {
        progressUpdateTimer.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
    }

    /**
     * The duration > 1 check skips the update until the player reports a real duration; only the
     * time text is set here.
     */
    private void updatePlayTime() {
        int duration = (int) livelayout.aliyunVodPlayer.getDuration();
        if (duration > 1) {
            int curpos = (int) livelayout.aliyunVodPlayer.getCurrentPosition();
            livelayout.aliyunVodPlayer.getBufferingPosition();
            int progress = 100 * curpos / duration;
            mMediaController.setPlayProgressTxt(curpos, duration);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first launch too, and after a restart resumes the player and restarts both
        // timers.
        goOnPlay();
    }


    /**
     * The player is paused only when it is in the Started state; other states are recorded
     * unchanged.
     */
    private void savePlayerState() {
        mPlayerState = livelayout.aliyunVodPlayer.getPlayerState();
        if (livelayout.aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
            livelayout.aliyunVodPlayer.pause();
        }
    }

    /**
     * 当界面销毁的时候关闭播放器
     */
    @Override
    protected void onDestroy() {
        // The player is stopped and released first; the update message is removed before the
        // Handler reference is cleared, since stopUpdateTimer dereferences it.
        livelayout.aliyunVodPlayer.stop();
        livelayout.aliyunVodPlayer.release();
        stopUpdateTimer();
        progressUpdateTimer = null;
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        // Portrait leaves fullscreen, shows the system bars and sizes the player to 16:9 of the
        // screen width; for example, 1080 px wide gives 1080*9/16 = 607 px tall.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            livelayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // 竖屏的处理
            ViewGroup.LayoutParams surfaceViewLayoutParams = livelayout.getLayoutParams();

            surfaceViewLayoutParams.height = (int) (ScreenUtils.getWight(this) * 9.0f / 16);
            surfaceViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape goes fullscreen, hides the navigation bar and lets the player fill both
            // dimensions.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            livelayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            //设置横屏的点播器宽高
            ViewGroup.LayoutParams surfaceViewLayoutParams = livelayout.getLayoutParams();
            surfaceViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        }

    }


    /**
     * No-op AnimationListener so anonymous subclasses only need to override onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * 更新缓冲进度
     *
     * @param percent
     */
    private void updateBufferingProgress(int percent) {
        // Returns early on a non-positive duration to avoid dividing by zero. For example, curpos
        // 30000, bufpos 45000 and duration 120000 give progress 25 and loadProgress 37.
        int duration = (int) livelayout.aliyunVodPlayer.getDuration();
        if (duration <= 0) {
            return;
        }
        int curpos = (int) livelayout.aliyunVodPlayer.getCurrentPosition();
        int bufpos = livelayout.aliyunVodPlayer
                .getBufferingPosition();
        int progress = 100 * curpos / duration;
        int loadProgress = 100 * bufpos / duration;
        mMediaController.setProgressBar(progress, loadProgress );
        mMediaController.setPlayProgressTxt(curpos, duration);
    }


    /**
     * Applies only on API 21 and later; any exception is printed and swallowed so onCreate
     * continues.
     */
    public static void setWindowStatusBarColor(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a success code the result is read as a map and its "PlayAuth" value becomes mAuthinfo; a
     * non-empty auth starts playback of mVid at position 0, while an empty auth or any other code
     * shows the not-uploaded dialog.
     */
    public void getPingZheng() {
        serviceApi.getviewmodeltoaliyun(userNo, videoNo, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception ex) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    Map<String, Object> strbase = (Map<String, Object>) base.getResult();
                    mAuthinfo= StringUtil.nonEmpty(""+strbase.get("PlayAuth"));
                    if(!mAuthinfo.equals("")){
                        livelayout.bunchPlantingPlay(mVid, mAuthinfo, 0);
                    }else {
                        tishiyu();
                    }
                } else {
                    tishiyu();
                }
            }

        });
    }

    /**
     * A one-button notice that the video is not yet uploaded; the button dismisses it and then
     * calls finishAnim.
     */
    public void tishiyu() {

        String bntTitleswe[] = {"知道了"};

        DialogAction dialogAction = new DialogAction("提示", "该视频还未上传", bntTitleswe);
        dialogAction.setBtnClick(new DialogAction.BtnClick() {
            @Override
            public void btnClick(Dialog dialog, View view, String btnTitle) {
                dialog.dismiss();
                if (btnTitle.equals("知道了")) {
                    finishAnim();
                }

            }
        });
        final Dialog dialogVersion = CustomDialog.getDialog(NoSkinActivity.this, dialogAction);
        dialogVersion.show();
    }


    /*
    触摸事件Activity没次都要调用
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handler= true ;
        // Gestures are handled only after the loading view is hidden; while it shows, every event
        // goes to the superclass.
        if(mProgressBarView.getVisibility()==View.GONE){

            // The masked action drops the pointer index, so the switch compares plain action
            // codes.
            int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN://按下
                    // Records the drag origin, and temporaryX starts at the same point for the
                    // direction check.
                    mainx=ev.getX();
                    mainy=ev.getY();

                    temporaryX=ev.getX();
                    temporaryY=ev.getY();

                    /* 获取当前音量值 */
                    currentVolume = mAudioManager.getStreamVolume(mAudioManager.STREAM_MUSIC);
                    // The brightness baseline is the last level set through setLight, or the
                    // system brightness before any gesture has run.
                    if (getWindow().getAttributes().screenBrightness < 0) {
                        // A negative screenBrightness means the window has no override; the
                        // current setting value is the fallback if the setting cannot be read.
                        dangqianliangdu = Settings.System.getInt(getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS, dangqianliangdu);
                    }
                    // Fixes the brightness baseline for this gesture.
                    value=dangqianliangdu;
                    break;
                case MotionEvent.ACTION_MOVE://移动
                    float hengxiang=ev.getX()-mainx;
                    float shuxiang=ev.getY()-mainy;
                    // Seeking begins once the drag is over 100 px sideways and under 50 px
                    // vertically, unless a brightness or volume drag already started; after that,
                    // iskuaijin alone keeps the gesture in this branch.
                    if((Math.abs(hengxiang)>100 && Math.abs(shuxiang)<50 && !istiaojieliangdu) || iskuaijin){
                        // Within seek mode, the preview updates only while horizontal distance
                        // exceeds vertical distance.
                        if(Math.abs(hengxiang)>Math.abs(shuxiang)){

                            iskuaijin=true;
                            kuaijinlayout.setVisibility(View.VISIBLE);
                            maintime.setVisibility(View.VISIBLE);
                            addtime.setVisibility(View.VISIBLE);



                            // Seek offset in ms is 100 ms per pixel of horizontal distance.
                            // For example, a 150 px drag right gives 150*100 = +15000 ms,
                            // shown below as "+15s".
                            int noukuaifeng=(int)(hengxiang*100);
                            // Only a preview: the target time and seek bar are shown, and the
                            // actual seek waits for ACTION_UP.
                            int secDuration = (int)livelayout.aliyunVodPlayer.getDuration();

                            int maintimetemporary=(int)livelayout.aliyunVodPlayer.getCurrentPosition()+noukuaifeng*1;

                            maintime.setText(getPlayTime(maintimetemporary, secDuration));
                            updatePlayProgressmain(maintimetemporary);
                            // A left drag of 150 px gives hengxiang = -150, so the label is
                            // (int)(-150)/10 = "-15s".
                            if(hengxiang/10 <0){
                                addtime.setText((int)hengxiang/10+"s");
                            }else {
                                addtime.setText("+"+(int)hengxiang/10+"s");
                            }

                            // The icon follows the latest move step rather than the whole drag, so
                            // reversing direction mid-drag flips it.
                            if(temporaryX<ev.getX()){
                                kuaijinimg.setImageResource(R.mipmap.playfastforward);
                            }else if(temporaryX>ev.getX()){
                                kuaijinimg.setImageResource(R.mipmap.playfastrewind);
                            }

                            temporaryX=ev.getX();
                        }

                    }else if(((Math.abs(shuxiang)>10 && !iskuaijin) || istiaojieliangdu) && Math.abs(shuxiang)>Math.abs(hengxiang)){
                        // Reached when the drag is mostly vertical and either passes 10 px before
                        // any seek started or is already in this mode.
                        istiaojieliangdu=true;
                        kuaijinlayout.setVisibility(View.VISIBLE);
                        maintime.setVisibility(View.GONE);
                        addtime.setVisibility(View.GONE);
                        int liangdu=0;;
                        // Side is chosen by the touch-down x, so the mode holds even if the finger
                        // crosses the midpoint.
                        if (mainx < dangqianpingkuang / 2 ) {
                            kuaijinimg.setImageResource(R.mipmap.light);
                            // Steps are the vertical distance beyond 10 px divided by height/255
                            // in integer division. For example, a height of 720 gives a divisor of
                            // 2, so a 110 px downward drag gives 50 steps and lowers brightness by
                            // 50.
                            liangdu=(int)((shuxiang-10)/(isvideogaodu/255));
                           updateliangdu(liangdu);
                        } else {
                            kuaijinimg.setImageResource(R.mipmap.voice);
                            // Same scaling for volume. For example, height 720 and maxVolume 15
                            // give a divisor of 48; a 106 px upward drag gives (-116)/48,
                            // truncated to -2, which raises volume by 2.
                            liangdu=(int)((shuxiang-10)/(isvideogaodu/maxVolume));
                            updateshengyin(liangdu);
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP://抬起
                    // Seeks only after a horizontal seek drag, so plain taps and brightness or
                    // volume drags leave the position alone.
                    if(iskuaijin){
                        // Uses the same 100 ms per pixel as the preview; the pixel distance is
                        // truncated to an int before multiplying, so a 150.7 px drag moves 15000
                        // ms.
                        int upTime;
                        if(ev.getX()>mainx){
                           upTime=(int)livelayout.aliyunVodPlayer.getCurrentPosition()+(int)(ev.getX()-mainx)*100;

                        }else {
                            upTime=(int)livelayout.aliyunVodPlayer.getCurrentPosition()-(int)(mainx-ev.getX())*100;

                        }
                        // The time text is refreshed right after the seek instead of waiting for
                        // the next one-second tick.
                        livelayout.aliyunVodPlayer.seekTo(upTime);
                        updatePlayTime();
                    }
                    // Resets the drag state so the next gesture chooses its mode afresh.
                    mainx=-2;
                    mainy=-2;

                    temporaryX=0;
                    temporaryY=0;

                    kuaijinlayout.setVisibility(View.GONE);
                    iskuaijin=false;
                    istiaojieliangdu=false;

                    // Clears the seek bar used for the brightness, volume or seek preview.
                    seerbar.setProgress(0);

                    break;
                // Cancel and outside events are consumed without changing any gesture state.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                // Other actions, such as extra pointers, are left to the superclass.
                default:
                    handler = super.onTouchEvent(ev);
                    break;
            }
        }else {
            handler = super.onTouchEvent(ev);
        }
        return handler;
    }

    /**
     * Hours come from integer division and minutes:seconds from formatPlayTime. For example,
     * 3725000 ms gives "1:02:05"; non-positive values show "00:00". The result is "played/total".
     */
    @SuppressLint("SimpleDateFormat")
    private String getPlayTime(int currentTime, int videoLength) {
        String playSecond = "00:00";
        String allSecond = "00:00";
        if (currentTime > 0) {
            playSecond = currentTime / 1000 / 3600 + ":"
                    + formatPlayTime(currentTime);
        }
        if (videoLength > 0) {
            allSecond = videoLength / 1000 / 3600 + ":"
                    + formatPlayTime(videoLength);
        }

        return playSecond + "/" + allSecond;
    }
    @SuppressLint("SimpleDateFormat")
    private String formatPlayTime(long time) {
        // UTC keeps the time zone from shifting the millisecond offset; the minutes wrap each
        // hour, which is why the caller prepends the hour count.
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    /**
     * @param shuxiang Y轴滑动的距离
     */

    private void updateshengyin(int  shuxiang ) {
        // The argument is a step count that is subtracted, so an upward drag (negative) raises
        // volume; the result is clamped to 0 through maxVolume and set with flags 0.
        int silverVolume ;
        /* 设置最大音量 */
        seerbar.setMax(maxVolume);
        /* 设置当前音量 */
        int volume = currentVolume -shuxiang;
        if (volume < 0) {
            volume = 0;
        }
        if (volume > maxVolume) {
            volume = maxVolume;
        }
        silverVolume = volume;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, silverVolume,
                0);
        seerbar.setSecondaryProgress(0);
        seerbar.setProgress(silverVolume);
    }


    /**
     * @param shuxiang Y轴滑动的距离
     */

    private void updateliangdu(int   shuxiang  ) {
        // Steps are subtracted from the touch-down baseline, not from the live brightness, so the
        // level tracks total drag distance; the result is clamped to 0 through 255.
        int silverVolume ;
        //根据当前进度改变亮度
        /* 设置最大亮度 */
        seerbar.setMax(255);
        /* 设置当前亮度 */

        int volume = value -shuxiang;
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 255) {
            volume = 255;
        }
         silverVolume = volume;
        setLight(silverVolume);
        seerbar.setSecondaryProgress(0);
        seerbar.setProgress(silverVolume);
    }


    /**
     * Saving the level in dangqianliangdu lets the next gesture start from it. The 0 to 255 value
     * is mapped to 0.0 to 1.0 for this window only; for example, 128 gives about 0.502.
     */
    private void setLight(int  progress){
        this.dangqianliangdu=progress;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float bright = Float.valueOf(String.valueOf(progress)) * (1.0f / 255.0f) ;
        lp.screenBrightness = bright ;
        getWindow().setAttributes(lp);
    }

    private void updatePlayProgressmain(int nowTime) {
        // The preview position and buffered position are turned into percentages and clamped to 0
        // through 100, so a target past the end shows 100 and a negative target shows 0.
        int duration =(int) livelayout.aliyunVodPlayer.getDuration();//总时长
        int loadProgress = (100 * livelayout.aliyunVodPlayer
                .getBufferingPosition() / duration);//缓冲的进度
        int progress = 100 * nowTime / duration;

        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (loadProgress < 0) {
            loadProgress = 0;
        }
        if (loadProgress > 100) {
            loadProgress = 100;
        }
        seerbar.setProgress(progress);
        seerbar.setSecondaryProgress(loadProgress);
    }


    /**
     * On touch-down it toggles the controller when type is true; it returns true only when
     * mCurrPageType is EXPAND.
     */
    private View.OnTouchListener mOnTouchVideoListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int event_type = event.getAction();

            if (event_type == MotionEvent.ACTION_DOWN) {
                if(type){
                    showOrHideController();
                }
            }
            return mCurrPageType == MediaController.PageType.EXPAND;
        }
    };


    /**
     * A visible bar slides out and becomes GONE when the animation ends; a hidden bar is made
     * visible, any old animation is cleared, it slides in, and the hide countdown restarts.
     */
    private void showOrHideController() {
                if (mMediaController.getVisibility() == View.VISIBLE) {

                    Animation animation = AnimationUtils.loadAnimation(
                            NoSkinActivity.this, R.anim.anim_exit_from_bottom);
                    animation.setAnimationListener(new AnimationImp() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            mMediaController.setVisibility(View.GONE);
                        }
                    });
                    mMediaController.startAnimation(animation);
                } else {
                    mMediaController.setVisibility(View.VISIBLE);
                    mMediaController.clearAnimation();

                    Animation animation = AnimationUtils.loadAnimation(
                            NoSkinActivity.this, R.anim.anim_enter_from_bottom);
                    mMediaController.startAnimation(animation);
                    resetHideTimer();
                    }
                }


    /**
     * Stores an int, not a string; it writes nothing when StringUtil.checkNull flags the file name
     * or the key. commit writes synchronously.
     */
    @SuppressLint("CommitPrefEdits")
    public void setStringToSharePreferences(String SharePreferences, String field, int processing) {

        if (StringUtil.checkNull(SharePreferences) || StringUtil.checkNull(field)) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences(
                SharePreferences, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(field, processing);
        editor.commit();
    }



    //从SharePreferences中读出该用户设置的值
    public int getStringForSharePreferences(String SharePreferences, String field) {
        // Returns 0 when the key is absent, which onPrepared uses as its start position.
        SharedPreferences sharedPreferences = getSharedPreferences(SharePreferences, Activity.MODE_PRIVATE);
        return sharedPreferences.getInt(field, 0);
    }


    /**
     * onPause has already captured playTime, so the saved position comes from before this stop;
     * the player is stopped after saving.
     */
    @Override
    protected void onStop() {
        super.onStop();
        setStringToSharePreferences("bofangjilv",mVid.toString(),playTime);
        livelayout.aliyunVodPlayer.stop();
    }

    /**
     * The loading view is shown again, which also blocks gestures in onTouchEvent, and a new auth
     * is requested; onPrepared will then seek to the saved position.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mProgressBarView.setVisibility(View.VISIBLE);
        getPingZheng();
    }

    /**
     * Position captured in onPause and persisted in onStop.
     */
    private  int playTime=0;
    /**
     * The position is read before savePlayerState pauses the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playTime=(int)livelayout.aliyunVodPlayer.getCurrentPosition();
        savePlayerState();
    }











}
