/*
 * Wraps an Aliyun VOD player view and a MediaController in a RelativeLayout, and drives playback
 * in one of two modes chosen in loadAndPlay: on-demand with auth info and a start position, or
 * live with a countdown label. A single Handler runs three jobs: a loop that refreshes time and
 * progress every second, a 4 s timer that hides the controls, and message 1, which the player's
 * error listener posts so the Handler either finishes playback or reloads from the last recorded
 * position. Touch gestures on the layout seek when horizontal. When vertical, they change window
 * brightness on the left half or music volume on the right, and every gesture shares one SeekBar
 * overlay. setVideoPlayCallback and setActivity must be called before completion, errors, close
 * taps or brightness drags reach the code that uses them.
 */
package com.ixtero.c_cyk.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.config.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 视频播放器
 */
public class NewSuperVideoPlayer extends RelativeLayout {

    /**
     * Handler message codes. The error path also uses a third, bare code 1, so these values must
     * stay distinct from it.
     */
    private final int MSG_HIDE_CONTROLLER = 10;//隐藏控制器
    private final int MSG_UPDATE_PLAY_TIME = 11;//更新播放时间

    private String DEBUG_TAG = "SuperVideoPlayer";

    public AliyunPlayerView mVideoView;
    public MediaController mMediaController;//显示基本的媒体控制(如播放暂停，快进，快退，全屏切换)
    private MediaController.PageType mCurrPageType = MediaController.PageType.SHRINK;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    public View mProgressBarView;//加载动画
    private View mCloseBtnView;//关闭按钮
    /**
     * Start position in ms that onPrepared seeks to when it is above 0. The error handler
     * overwrites it with mainplayTime before reloading.
     */
    private int seekTime;//指定onPrepared回调的播放位置
    private Context mContext;
    private String mUri;
    /**
     * true means on-demand and false means live. Controller toggling and visibility only act when
     * this is true.
     */
    public boolean type = false;
    private String mAuthinfo;
    public TextView daojishi;
    /**
     * Gate for gesture handling in onTouchEvent and for showing the controller at all in
     * showOrHideController and stopHideTimer.
     */
    public  boolean isshow=false;

    public  boolean iskuaijin=false;
    public  boolean istiaojieliangdu=false;

    public int currentVolume;//当前音量

    private AudioManager mAudioManager;//声音
    private SeekBar seerbar;//滑动时显示的进度条

    private LinearLayout kuaijinlayout;//快进父视图

    /**
     * X and Y of the ACTION_DOWN that started the current gesture. ACTION_UP sets them to -2 until
     * the next touch.
     */
    private float mainx=-1,mainy=-1;

    private ImageView kuaijinimg;//快进图片

    public TextView maintime;  //当前播放时间，虚化播放时间，还有加减秒
    public TextView addtime; //当前播放时间，虚化播放时间，还有加减秒

    private Activity activity;//用于调节亮度参数
    /**
     * Position of the previous move event, used only to pick the forward or rewind icon from the
     * latest step's direction.
     */
    private float temporaryX=0,temporaryY=0;

    /**
     * Last brightness level set through setLight, 0 to 255. -1 means this view has not set one
     * yet, so ACTION_DOWN keeps the value read by getScreenBrightness.
     */
    private int dangqianliangdu=-1;//当前亮度

    /**
     * Last playback position above 1 ms seen by updatePlayTime. The error path resumes from it or,
     * if it is still below 1, treats playback as finished.
     */
    public int mainplayTime=0;//主播放时间

    /**
     * Screen width used to split vertical drags: x below half adjusts brightness, otherwise
     * volume.
     */
    public int dangqianpingkuang= Config.SCREEN_WIDTH;//当前横屏时屏宽

    /**
     * Height a full drag is scaled against. For example, a width of 1080 gives 1080*9/16 = 607 px.
     */
    public int isvideogaodu=Config.SCREEN_WIDTH*9/16;//初始视频高度

    private List<String>  list;

    public NewSuperVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public NewSuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewSuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置播放回调
     */
    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        // Must be set before completion, errors or the close button fire, because those paths call
        // it without a null check.
        mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * 获取时间
     */
    public int  getplayTime(){
        // Position in ms from the player, narrowed to int.
        return (int)  mVideoView.aliyunVodPlayer.getCurrentPosition();
    }

    /**
     * 重新播放并暂停
     */
    public void  setgoplayTime(int  time){
        // Restarts from the beginning, refreshes the labels from the player's new position, then
        // pauses so the first frame waits for goOnPlay.
        mVideoView.aliyunVodPlayer.replay();
        updatePlayTime();
        mVideoView.aliyunVodPlayer.pause();
    }

    /**
     * 切换播放器页面
     */
    public void setPageType(MediaController.PageType pageType) {
        // Also recorded locally because the video view's touch listener consumes events only in
        // EXPAND.
        mMediaController.setPageType(pageType);
        mCurrPageType = pageType;
    }

    /**
     * 强制切换到横屏
     */
    public void forceLandscapeMode() {
        mMediaController.forceLandscapeMode();
    }

    /**
     * 暂停播放
     */
    public void pausePlay(boolean isShowController) {
        MyLog.i("IAliyunVodPlayer"," mVideoView.aliyunVodPlayer.pause();");
        //暂停视频播放
        mVideoView.aliyunVodPlayer.pause();
        // Sets the controller's button state to match. The argument decides whether the panel
        // stays visible after the hide timer is cancelled.
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);

        //停止隐藏计时
        stopHideTimer(isShowController);
    }

    /**
     * 继续播放
     */
    public void goOnPlay() {
        //开始视频播放
        mVideoView.aliyunVodPlayer.start();
        // Restarts both the 4 s auto-hide and the 1 s progress loop, since pausePlay cancelled the
        // hide message.
        mMediaController.setPlayState(MediaController.PlayState.PLAY);
        resetHideTimer();
        resetUpdateTimer();
    }

    /**
     * 关闭播放
     */
    public void close() {
        // Timers are stopped before the player is released so the 1 s loop does not query it
        // afterwards.
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);
        stopHideTimer(true);
        stopUpdateTimer();

        //关闭视频播放

        mVideoView.aliyunVodPlayer.stop();
        mVideoView.aliyunVodPlayer.release();
        mVideoView.aliyunVodPlayer.reset();
        // After stop, release and reset, the video view is asked to rebuild its player so a later
        // loadAndPlay has one to use.
        mVideoView.chonggoubufangqi();
    }

    /**
     * When false, resetHideTimer does nothing and the controller stays until toggled.
     */
    private boolean mAutoHideController = true;

    public boolean isAutoHideController() {
        return mAutoHideController;
    }

    /**
     * 设置是否自动隐藏播放器的控制面板
     */
    public void setAutoHideController(boolean autoHideController) {
        mAutoHideController = autoHideController;
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;

        // Inflates the layout into this view. Every findViewById below depends on the ids in that
        // layout.
        View.inflate(context, R.layout.new_vodeo_player_layout, this);

        mVideoView = (AliyunPlayerView) findViewById(R.id.video_view);
        mMediaController = (MediaController) findViewById(R.id.controller);
        mProgressBarView = findViewById(R.id.progressbar);
        mCloseBtnView = findViewById(R.id.video_close_view);
        daojishi=(TextView) findViewById(R.id.daojishi);
        kuaijinlayout=(LinearLayout) findViewById(R.id.kuaijinlayout);
        kuaijinimg=(ImageView) findViewById(R.id.kuaijinimg);

        maintime=(TextView) findViewById(R.id.maintime);
        addtime=(TextView) findViewById(R.id.addtime);
        seerbar=(SeekBar) findViewById(R.id.media_controller_progress_main);

        // Routes play, rotate, page and progress events from the controller to mMediaControl
        // below.
        mMediaController.setMediaControl(mMediaControl);


        //点击播放区域显示或者隐藏控制器
        mVideoView.setOnTouchListener(mOnTouchVideoListener);
        //播放器的回调接口回调播放信息
        mVideoView.aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                MyLog.i("IAliyunVodPlayer","播放完成后触发该回调");
                // Duration is read before teardown so the finished controller can show the full
                // length.
                int duration = (int) mVideoView.aliyunVodPlayer.getDuration();
                mVideoView.aliyunVodPlayer.stop();
                mVideoView.aliyunVodPlayer.release();
                mVideoView.aliyunVodPlayer.reset();
                mVideoView.chonggoubufangqi();
                stopUpdateTimer();
                stopHideTimer(true);
                mMediaController.playFinish(duration);
                mVideoPlayCallback.onPlayFinish(mUri);
            }
        });
        /**
         * 初始化声音
         */
        mAudioManager=(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量
        currentVolume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前音量

        // mCloseBtnView and mProgressBarView share one click listener, which only reacts to the
        // close view's id.
        setCloseButton(false);
        mMediaController.setVisibility(GONE);
        mCloseBtnView.setOnClickListener(mOnClickListener);
        mProgressBarView.setOnClickListener(mOnClickListener);

        mVideoView.aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                // The player's callback does no UI work itself. It posts code 1 so handling runs
                // on the Handler's thread.
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
                int time = (int)mVideoView.aliyunVodPlayer.getDuration();
                Log.i("updatePlayVideoView","time = "+time);
            }
        });

        //切换清晰度
        mMediaController.qiehuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The panel slides out and is set to GONE only in onAnimationEnd, so it stays
                // visible while animating. The activity's top bar animates at the same time.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_exit_from_bottom);
                Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.anim_enter_from_bottom_tow);
                animation.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mMediaController.setVisibility(GONE);

                        if (mContext instanceof NewVideoPlayerActivity) {
                            ((NewVideoPlayerActivity)mContext).topRL.setVisibility(GONE);
                        }

                    }
                });
                mMediaController.startAnimation(animation);
                if (mContext instanceof NewVideoPlayerActivity) {
                    ((NewVideoPlayerActivity)mContext).topRL.startAnimation(animation1);
                }

                // 0 equals View.VISIBLE, so each tap toggles the definition panel.
                if (mVideoView.qiehuangaobiao.getVisibility()==0)
                {
                    mVideoView.qiehuangaobiao.setVisibility(GONE);
                }
                else
                {
                    mVideoView.qiehuangaobiao.setVisibility(VISIBLE);
                }

            }
        });

        /**
         * 通知外部更新界面上清晰度
         */
        mVideoView.setSwitchVideoDefinitionCallbackImpl(new AliyunPlayerView.SwitchVideoDefinitionCallbackImpl() {
            @Override
            public void onDangQianDefinition(String type) {
                // Shows the definition label reported by the video view on the controller's switch
                // button.
                mMediaController.qiehuan.setText(type);
            }

            @Override
            public void onDangQianDefinition2(String type) {

            }
        });

    }
    /**
     * 设置关闭按钮
     * @param isShow 是否显示
     */
    private void setCloseButton(boolean isShow) {

    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close view is handled. Other views using this listener, such as the
            // progress bar, are ignored.
            int i = v.getId();
            if (i == R.id.video_close_view) {
                mVideoPlayCallback.onCloseVideo();
            }
        }
    };

    private OnTouchListener mOnTouchVideoListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press in on-demand mode toggles the controller. Live playback never shows it
            // this way.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (type) {
                    showOrHideController();
                }
            }
            // Returning true consumes the touch in the video view in EXPAND mode. Otherwise the
            // event is left unconsumed by this listener.
            return mCurrPageType == MediaController.PageType.EXPAND;
        }
    };

    public void setActivity(Activity activity) {
        // Needed by setLight, which reads and writes this activity's window.
        this.activity=activity;

    }

    /**
     * 加载并播放
     *
     * @param uri      视频地址
     * @param seekTime 开始播放位置
     * @param type 判断播放方式 true 点播 false 直播
     * @param mAuthinfo  点播凭证
     */
    public void loadAndPlay( String uri, int seekTime,boolean type, String mAuthinfo) {
        // Values are stored so the error handler can replay the same source from mainplayTime.
        this.type=type;
        this.mAuthinfo=mAuthinfo;
        this.seekTime = seekTime;
        mUri = uri;

        // Black spinner background for a fresh start, transparent when resuming from a position
        // above 0, presumably over the last frame.
        showProgressView(seekTime > 0);
        setCloseButton(true);
        //准备完成后触发该回调
        mVideoView.aliyunVodPlayer.setOnPreparedListener(mOnPreparedListener);

        // Live mode shows the countdown label. On-demand passes auth info and the start position
        // to the video view.
        if (!type) {
            daojishi.setVisibility(VISIBLE);
            mVideoView.livePlay(uri);
        }
        else
        {
            Log.i("NoSkinActivity","加载并开始播放视频");
            daojishi.setVisibility(GONE);
            mVideoView.bunchPlantingPlay(uri, mAuthinfo, seekTime);
        }
        mVideoView.setVisibility(View.VISIBLE);
        startPlayVideo(seekTime);
    }

    /**
     * 开始播放
     *
     * @param seekTime 指定播放位置
     */
    public void startPlayVideo(int seekTime) {
        // Starts the 1 s refresh loop. The seekTime argument is not read here, because the seek is
        // applied in onPrepared.
        resetUpdateTimer();
        mVideoView.aliyunVodPlayer.resume();
        mMediaController.setPlayState(MediaController.PlayState.PLAY);
    }

    /**
     * 更新播放时间及播放状态
     */
    private void updatePlayTime() {
        // Both values are ms. Remaining seconds use integer division: 30000 total and 12500 played
        // gives 17s.
        int allTime = (int) mVideoView.aliyunVodPlayer.getDuration();
        int playTime = (int) mVideoView.aliyunVodPlayer.getCurrentPosition();
        // Positions of 0 or 1 ms are not recorded, so a player that never advanced leaves
        // mainplayTime below 1 for the error path.
        if (playTime>1) {
            mainplayTime = playTime;
        }
        daojishi.setText("广告剩余时间："+((allTime-playTime)/1000)+"s");
        mMediaController.setPlayProgressTxt(playTime, allTime);
    }


    /**
     * 更新播放进度
     */
    private void updatePlayProgress() {
        int allTime = (int) mVideoView.aliyunVodPlayer.getDuration();
        // A zero duration, for example before preparation, skips the update and avoids dividing by
        // zero.
        if (allTime!=0) {
            int playTime = (int) mVideoView.aliyunVodPlayer.getCurrentPosition();
            int loadProgress = mVideoView.aliyunVodPlayer.getBufferingPosition();
            // Percentage of duration played: 45000 ms of 180000 gives 25. The buffering position
            // is passed on unscaled.
            int progress = playTime * 100 / allTime;

            mMediaController.setProgressBar(progress, loadProgress);
        }
    }

    /**
     * 滑动进度条，更新播放进度*/
    private void updatePlayProgressmain() {
        // Fills the gesture overlay SeekBar the same way, with both values clamped to 0 to 100.
        int allTime = (int) mVideoView.aliyunVodPlayer.getDuration();

        if (allTime!=0) {
            int playTime = (int) mVideoView.aliyunVodPlayer.getCurrentPosition();
            int loadProgress = mVideoView.aliyunVodPlayer.getBufferingPosition();
            int progress = playTime * 100 / allTime;
            if (progress < 0) {
                progress = 0;
            }
            if (progress >100 ) {
                progress = 100;
            }
            if(loadProgress < 0)
            {
                loadProgress =0;
            }

            if (loadProgress > 100)
            {
                loadProgress = 100;
            }
            seerbar.setMax(100);
            seerbar.setProgress(progress);
            seerbar.setSecondaryProgress(loadProgress);
        }
    }

    /**
     * 设置声音
     * @param num
     */
    private void updateshengyin(int num)
    {
        // The bar's range is the stream's volume steps, so progress shows the new level directly.
        seerbar.setMax(maxVolume);
        // num is the scaled drag, positive when dragging down. The level is the volume at
        // ACTION_DOWN minus num, clamped to 0 to maxVolume.
        int pianyi=currentVolume-num;
        if (pianyi < 0) {
            pianyi = 0;
        }
        if( pianyi > maxVolume)
        {
            pianyi = maxVolume;
        }
        //设置音量大小
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,pianyi, 0);
        seerbar.setSecondaryProgress(0);
        seerbar.setProgress(pianyi);
    }
    /**
     * 设置亮度
     * @param num
     */
    private void updateliangdu(int num)
    {

        // Starts from value, the brightness captured at ACTION_DOWN. A downward drag dims and an
        // upward one brightens, clamped to 0 to 255.
        seerbar.setMax(255);
        int pianyi=value-num;
        if (pianyi < 0) {
            pianyi = 0;
        }
        if(pianyi > 255)
        {
            pianyi = 255;
        }
       setLight(pianyi); //设置屏幕亮度

        seerbar.setSecondaryProgress(0);
        seerbar.setProgress(pianyi);
    }

    /**
     * 更新loading动画
     */
    private void showProgressView(Boolean isTransparentBg) {
        // Shown until onPrepared hides it. While visible, onTouchEvent ignores gestures.
        mProgressBarView.setVisibility(View.VISIBLE);
        if (!isTransparentBg) {
            mProgressBarView.setBackgroundResource(android.R.color.black);
        } else {
            mProgressBarView.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * 显示或者隐藏控制面板
     */
    private void showOrHideController() {
        // Each branch is one tap's step. An open definition panel closes first, then a visible
        // controller animates out, otherwise the controller appears and the hide timer restarts.
        if (type) {
            if (mVideoView.qiehuangaobiao.getVisibility()==VISIBLE)
            {
                mVideoView.qiehuangaobiao.setVisibility(GONE);
            }
            else {
                if (mMediaController.getVisibility() == View.VISIBLE) {

                    // Exit animation with the panel set GONE in onAnimationEnd, the same sequence
                    // as the definition button in initView.
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_exit_from_bottom);
                    Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.anim_enter_from_bottom_tow);
                    animation.setAnimationListener(new AnimationImp() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            mMediaController.setVisibility(GONE);

                            if (mContext instanceof NewVideoPlayerActivity) {
                                ((NewVideoPlayerActivity) mContext).topRL.setVisibility(GONE);
                            }
                        }
                    });
                    mMediaController.startAnimation(animation);
                    if (mContext instanceof NewVideoPlayerActivity) {
                        ((NewVideoPlayerActivity) mContext).topRL.startAnimation(animation1);
                    }
                } else {
                    // With isshow false the tap only keeps both bars hidden, but the enter
                    // animations below still run on the hidden controller.
                    if (isshow) {
                        mMediaController.setVisibility(View.VISIBLE);
                        if (mContext instanceof NewVideoPlayerActivity) {
                            ((NewVideoPlayerActivity) mContext).topRL.setVisibility(View.VISIBLE);

                        }
                        resetHideTimer();
                    } else {
                        mMediaController.setVisibility(GONE);
                        if (mContext instanceof NewVideoPlayerActivity) {
                            ((NewVideoPlayerActivity) mContext).topRL.setVisibility(GONE);
                        }
                    }

                    // Clears any running exit animation first so its onAnimationEnd cannot hide
                    // the panel that was just shown.
                    mMediaController.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_enter_from_bottom);
                    Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.anim_exit_from_bottom_two);
                    mMediaController.startAnimation(animation);
                    if (mContext instanceof NewVideoPlayerActivity) {
                        ((NewVideoPlayerActivity) mContext).topRL.startAnimation(animation1);
                    }
                }
            }
        }
    }

    /**
     * 永久显示控制面板
     */
    public void alwaysShowController() {
        //清除隐藏命令
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        //显示控制面板
        mMediaController.setVisibility(View.VISIBLE);
    }

    /**
     * 重置隐藏命令
     */
    private void resetHideTimer() {
        // Removing before posting keeps a single pending hide, so each call pushes the deadline
        // 4000 ms past the latest interaction.
        if (isAutoHideController()) {
            //清除隐藏命令
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            //重新发送隐藏命令
            int TIME_SHOW_CONTROLLER = 4000;
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, TIME_SHOW_CONTROLLER);
        }
    }

    /**
     * 隐藏控制面板
     */
    private void stopHideTimer(boolean isShowController) {
        //清除隐藏命令
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        //隐藏控制面板
        mMediaController.clearAnimation();
        // The panel stays up only if gestures are enabled, playback is on-demand and the caller
        // asked for it. Every other case hides it and the top bar.
        if (isshow&&type) {
            mMediaController.setVisibility(isShowController ? View.VISIBLE : GONE);
            if (mContext instanceof NewVideoPlayerActivity) {
                ((NewVideoPlayerActivity) mContext).topRL.setVisibility(isShowController ? View.VISIBLE : GONE);
            }
        }
        else {
            mMediaController.setVisibility(GONE);
            if (mContext instanceof NewVideoPlayerActivity) {
                ((NewVideoPlayerActivity) mContext).topRL.setVisibility(GONE);
            }
        }

    }

    /**
     * No-op AnimationListener so callers override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    /**
     * 重置播放进度命令
     */
    private void resetUpdateTimer() {
        // Sends immediately. The Handler then re-posts every 1000 ms until stopUpdateTimer removes
        // the pending message.
        mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
    }

    public void stopUpdateTimer() {
        mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
    }

    /**
     *
     * @return true表示正在播放
     * false表示播放已结束或播放已暂停
     */
    public boolean isbofang()
    {
      // True only while the player reports it is playing.
      return   mVideoView.aliyunVodPlayer.isPlaying();

    }

    public int maxVolume;

    /**
     * Static, so all instances share it. getScreenBrightness fills it from system settings and
     * ACTION_DOWN may replace it with dangqianliangdu before updateliangdu reads it.
     */
    private static int value;

    /**
     * 重写父类
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures run only after loading has finished and isshow is set. Otherwise the layout's
        // default handling decides consumption.
        boolean consume = true;
        //进度条为消失,并且快进页面是显示的
        if (mProgressBarView.getVisibility() == GONE&&isshow) {

            // Masked action, so pointer index bits do not break the switch.
            int action = MotionEventCompat.getActionMasked( event );

            switch (action)
            {
                case MotionEvent.ACTION_UP:
                {

                    // A seek is applied only if the horizontal mode was entered during this
                    // gesture. The target uses 100 ms per pixel from the down point: releasing 50
                    // px left at 60000 ms seeks to 55000.
                    if(kuaijinlayout.getVisibility() == VISIBLE && iskuaijin) {
                        int playTime = 0;
                        if (event.getX() > mainx) {
                            playTime = ((int) (event.getX() - mainx) * 100) + (int) (mVideoView.aliyunVodPlayer.getCurrentPosition());


                        }
                        else {
                            playTime = ((int) mVideoView.aliyunVodPlayer.getCurrentPosition()) - ((int) (mainx - event.getX()) * 100);

                        }
                        mVideoView.aliyunVodPlayer.seekTo(playTime);

                        // Labels and the bar are refreshed now rather than on the next 1 s tick.
                        updatePlayTime();
                        updatePlayProgress();

                    }
                    //当手指移开屏幕,关闭快进页面
                    mainx=-2;
                    mainy=-2;
                    temporaryX=0;
                    temporaryY=0;

                    kuaijinlayout.setVisibility(GONE);

                    iskuaijin=false;
                    istiaojieliangdu=false;
                    // Clears the shared overlay bar so the next gesture starts from 0.
                    seerbar.setProgress(0);
                }

                break;
                case MotionEvent.ACTION_DOWN:
                    // 得到x轴坐标
                    mainx=event.getX();
                    mainy=event.getY();


                    temporaryX=event.getX();
                    temporaryY=event.getY();

                    //记录当前音量和亮度
                    currentVolume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // value is static, so every instance and getScreenBrightness share it; here it
                    // is overwritten with the last level this view set through setLight, if any.
                    if (dangqianliangdu >= 0) {
                        value=dangqianliangdu;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    // Offsets are measured from the down point, not from the previous move.
                    float xdiffernce=event.getX()-mainx;
                    float ydiffernce=event.getY()-mainy;
                    //水平滑动超过一定距离,则确认快进
                    if (Math.abs(xdiffernce)>100&&Math.abs(ydiffernce)<50&&!istiaojieliangdu||iskuaijin){

                        // Even in seek mode, a move counts only while horizontal travel exceeds
                        // vertical. Other moves leave the overlay as it was.
                        if(Math.abs(xdiffernce)>Math.abs(ydiffernce)) {
                            iskuaijin=true;
                            //显示滑动条
                            kuaijinlayout.setVisibility(VISIBLE);
                            maintime.setVisibility(VISIBLE);
                            addtime.setVisibility(VISIBLE);

                            // The duration is only used for the label's total. The preview is text
                            // only, and no seek happens until ACTION_UP.
                            int dangqiananzhong = (int) mVideoView.aliyunVodPlayer.getDuration();
                            // Preview position uses 100 ms per pixel, as on release: a 300
                            // px drag right previews current + 30000 ms. Not clamped to
                            // 0..duration.
                            int playTime = (int) mVideoView.aliyunVodPlayer.getCurrentPosition() +((int) xdiffernce * 100);

                            maintime.setText(getPlayTime(playTime, dangqiananzhong));
                            // Shows the actual current position on the overlay bar, not the
                            // previewed one.
                            updatePlayProgressmain();

                            // A negative value already carries its minus sign, so only
                            // non-negative offsets get a leading +.
                            if (xdiffernce / 10 < 0) {
                                // Shown offset in seconds uses the same scale at 10 px per
                                // second: dx 300 gives "+30s", dx -300 gives "-30s".
                                addtime.setText(((int) (xdiffernce / 10)) + "s");

                            } else {
                                addtime.setText("+" + ((int) (xdiffernce / 10)) + "s");

                            }

                            if (temporaryX < event.getX()) {
                                kuaijinimg.setImageResource(R.mipmap.playfastforward);
                            }
                            if (temporaryX >event.getX()) {
                                kuaijinimg.setImageResource(R.mipmap.playfastrewind);
                            }
                            temporaryX=event.getX();
                            //快进
                        }
                    }
                    else if ((Math.abs(ydiffernce)>10&&!iskuaijin)||istiaojieliangdu){
                        if (Math.abs(ydiffernce)>Math.abs(xdiffernce)) {
                            istiaojieliangdu=true;
                            //显示滑动条
                            kuaijinlayout.setVisibility(VISIBLE);

                            maintime.setVisibility(GONE);
                            addtime.setVisibility(GONE);

                            // Mode is chosen by the x of the down point, not the current x, so
                            // sliding across the middle keeps the same control.
                            if (mainx < dangqianpingkuang/2) {
                                // 左边屏幕
                                kuaijinimg.setImageResource(R.mipmap.light);
                                // The 10 px threshold is taken out first, then divided by integer
                                // px per level. With 607 px height that is 607/255 = 2, so dy 210
                                // lowers brightness by 100 levels.
                                updateliangdu((int) ((ydiffernce - 10) / (isvideogaodu / 255)));
                            } else {
                                // 右边屏幕
                                kuaijinimg.setImageResource(R.mipmap.voice);

                                // Same scaling against volume steps. With 607 px and 15 steps,
                                // 607/15 = 40 px per step, so dy 90 gives (80)/40 = 2 steps down.
                                updateshengyin((int) ((ydiffernce - 10) / (isvideogaodu / maxVolume)));

                            }


                        }
                    }
                break;
                // Cancel is consumed without clearing the gesture state, unlike ACTION_UP.
                case MotionEvent.ACTION_CANCEL:
                    // 触摸事件被其余事件中断
                    Log.d(DEBUG_TAG,"Action was CANCEL");

                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    // 非正常事件  组件范围之外
                    Log.d(DEBUG_TAG,"Movement occurred outside bounds of current screen element");

                    break;
                default :
                    // Actions not listed, such as extra pointers, fall back to the default
                    // handling.
                    consume = super.onTouchEvent(event);
            }

        }
        else
        {
            consume = super.onTouchEvent(event);
        }
        return consume;
    }


    /**
     * Both arguments are ms. Hours come from integer division and minutes:seconds from
     * formatPlayTime: 3725000 gives "1:02:05", and 0 or less gives "00:00".
     */
    private String getPlayTime(int playSecond, int allSecond) {
        String playTime = "00:00";
        if (playSecond > 0) {
            playTime = playSecond/(3600*1000) + ":" + formatPlayTime(playSecond);
        }
        String allPlayTime = "00:00";
        if (allSecond > 0) {
            allPlayTime = allSecond/(3600*1000) + ":" + formatPlayTime(allSecond);
        }
        return playTime + "/" + allPlayTime;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatPlayTime(long time) {
        // UTC keeps a Date of N ms formatted as elapsed time, not shifted by the device's offset.
        // mm wraps at 60, which is why hours are added separately.
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    /**
     * 设置当前屏幕亮度值 0--255，并使之生效
     * @param brightness
     */

    private void setLight(int brightness) {
        // Stored so the next ACTION_DOWN starts from this level rather than the system setting.
        dangqianliangdu=brightness;
       WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0 to 255 onto the window's 0 to 1 brightness: 128 gives about 0.502. This affects
        // only this activity's window, not the system setting.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);

    }

    /**
     * 读取当前屏幕亮度值 0--255，保存到 value
     */
    public  static  void getScreenBrightness(Activity activity) {

        // Static and meant to be called with an activity before brightness gestures. If the
        // setting is missing, value keeps its previous content.
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            value = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);

        } catch (Settings.SettingNotFoundException e) {

        }
    }

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
                // The update loop re-posts itself after refreshing, which keeps one cycle per
                // second running while the message is in the queue.
                if (msg.what == MSG_UPDATE_PLAY_TIME) {
                    updatePlayTime();
                    updatePlayProgress();
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_TIME, 1000);
                } else if (msg.what == MSG_HIDE_CONTROLLER) {
                    // Fires 4 s after the last reset. The toggle only runs if something is
                    // showing, so it hides the panel or controller rather than opening them.
                    if (mMediaController.getVisibility() == View.VISIBLE
                            || mVideoView.qiehuangaobiao.getVisibility()==VISIBLE) {
                        showOrHideController();
                    }
                } else if (msg.what == 1) {
                   int  time = (int) mVideoView.aliyunVodPlayer.getDuration();
                    // With no recorded position above 1 ms, the error is reported as a finished
                    // play.
                    if (mainplayTime<1) {
                        stopUpdateTimer();
                        stopHideTimer(true);
                        mMediaController.playFinish((int) mVideoView.aliyunVodPlayer.getDuration());
                        mVideoPlayCallback.onPlayFinish(mUri);
                    }
                     else
                    {
                        // Otherwise the same source is loaded again, repeating loadAndPlay's steps
                        // with the last position as the start. onPrepared then seeks there.
                        seekTime = mainplayTime;
                        showProgressView(mainplayTime>0);
                        setCloseButton(true);
                        mVideoView.aliyunVodPlayer.setOnPreparedListener(mOnPreparedListener);
                        if (type==false) {
                            mVideoView.livePlay(mUri);
                        }
                        else
                        {
                            mVideoView.bunchPlantingPlay(mUri, mAuthinfo, mainplayTime);
                        }
                        mVideoView.setVisibility(View.VISIBLE);
                        startPlayVideo(mainplayTime);
                    }
                }
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // in a plain Handler.
                return false;
        }
    });



    private MediaController.MediaControlImpl mMediaControl = new MediaController.MediaControlImpl() {
        @Override
        public void onPlayTurn() {
            // Only the Started state counts as playing. Any other state, such as paused or
            // prepared, resumes playback.
            if (mVideoView.aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                pausePlay(true);
            } else {
                goOnPlay();
            }
        }

        @Override
        public void onxuanzhuanTurn() {
            // Rotation only works when this view is hosted by NewVideoPlayerActivity. The page
            // type is set from its ishengshuping flag after it toggles.
            if (mContext instanceof NewVideoPlayerActivity) {
                ((NewVideoPlayerActivity) mContext).qiehuanpingmu();
                if(((NewVideoPlayerActivity) mContext).ishengshuping) {
                    mMediaController.setPageType(MediaController.PageType.SHRINK);
                }else{
                    mMediaController.setPageType(MediaController.PageType.EXPAND);
                }
            }
        }

        @Override
        public void onPageTurn() {
            mVideoPlayCallback.onSwitchPageType();
        }

        @Override
        public void onProgressTurn(MediaController.ProgressState state, int progress) {
            // Dragging the controller's bar cancels auto-hide while the finger is down and
            // restarts it on release.
            if (state.equals(MediaController.ProgressState.START)) {
                mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            } else if (state.equals(MediaController.ProgressState.STOP)) {
                resetHideTimer();
            } else {
                int allTime = (int) mVideoView.aliyunVodPlayer.getDuration();
                // Progress is a percentage of duration: 30 on a 200000 ms video seeks to 60000 ms.
                int seekTime = allTime * progress / 100;
                mVideoView.aliyunVodPlayer.seekTo(seekTime);
                updatePlayTime();
            }
        }
    };


    private IAliyunVodPlayer.OnPreparedListener mOnPreparedListener = new IAliyunVodPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            // Playback starts before the seek, so a resumed video begins at 0 until the seek to
            // seekTime completes.
            mVideoView.aliyunVodPlayer.start();
            mProgressBarView.setVisibility(View.GONE);
            setCloseButton(true);

            if (seekTime > 0) {
                mVideoView.aliyunVodPlayer.seekTo(seekTime);
            }

            // The quality list and label are only filled when the player returns media info.
            if (mVideoView.aliyunVodPlayer.getMediaInfo()!=null)
            {

                list = mVideoView.aliyunVodPlayer.getMediaInfo().getQualities();
                MyLog.i("NoSkinActivity","当MediaPlayer准备好后触发该回调 list = "+list.toString());
                mVideoView.setMediaInfo(list,mVideoView.aliyunVodPlayer.getCurrentQuality());

                // Quality codes from the player are mapped to display labels. Any code other than
                // HD, FD or LD shows the default label.
                if (mVideoView.aliyunVodPlayer.getCurrentQuality().equals("HD")) {
                    mMediaController.qiehuan.setText("超清");
                }
                else if(mVideoView.aliyunVodPlayer.getCurrentQuality().equals("FD"))
                {
                    mMediaController.qiehuan.setText("流畅");
                }
                else if(mVideoView.aliyunVodPlayer.getCurrentQuality().equals("LD")){
                    mMediaController.qiehuan.setText("标清");
                }
                else
                {
                    mMediaController.qiehuan.setText("高清");
                }
            }

            // Fills the controller's bar once right away, without waiting for the next 1 s tick.
            updatePlayProgress();
        }
    };

    //播放完毕监听
    private IAliyunVodPlayer.OnCompletionListener mOnCompletionListener = new IAliyunVodPlayer.OnCompletionListener() {
        // Same finish notification as the inline completion listener in initView, but without
        // tearing down the player.
        @Override
        public void onCompletion() {
            MyLog.i("IAliyunVodPlayer","播放完成后触发该回调");
            stopUpdateTimer();
            stopHideTimer(true);
            mMediaController.playFinish((int) mVideoView.aliyunVodPlayer.getDuration());
            mVideoPlayCallback.onPlayFinish(mUri);
        }
    };

    /**
     * Host callbacks: closing, finishing with the played uri, and the controller's page-switch
     * request.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onPlayFinish(String uri);

        void onSwitchPageType();
    }
}
