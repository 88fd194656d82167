/*
 * Wraps the Aliyun VOD player in an inflated layout with a SurfaceView and four quality buttons.
 * livePlay prepares a URL source and sets mode 1; bunchPlantingPlay prepares a vid and auth source
 * at LD and sets mode 2. Tapping a quality button updates the highlight and qingxiduType through
 * setxiaoguo. In mode 2 the button then asks the player to change quality; in mode 1 it releases
 * the player, builds a new one through shuanxinBofangqi, and reports the chosen code through
 * onDangQianDefinition2. The progressbar overlay is shown when a switch starts and is hidden by
 * the quality-change listener.
 */
package com.ixtero.c_cyk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.YTBApplication;

import java.util.List;

public class AliyunPlayerView extends LinearLayout implements View.OnClickListener {
    private SurfaceView surfaceView;
    private MediaController controller;
    /**
     * 阿里云播放器SDK
     */
    public AliyunVodPlayer aliyunVodPlayer;
    /**
     * May be null; every call through it is guarded by a null check.
     */
    private SwitchVideoDefinitionCallbackImpl definitionCallbackImpl;
    private String pathUrl;
    private List<String> list;
    public LinearLayout qiehuangaobiao;
    public TextView gaoqing;
    public TextView biaoqing;
    public TextView liuchang;
    public TextView chaoqing;
    private YTBApplication application;
    public FrameLayout progressbar;
    /**
     * 1、直播回放，2、点播
     */
    private int dangqianbofangtype = 1;
    /**
     * Current quality code, one of LD, SD, HD or FD, changed only by setxiaoguo. It starts at LD,
     * the same quality bunchPlantingPlay requests.
     */
    private String qingxiduType = "LD";
    private Context context;
    private int seekTime;

    public AliyunPlayerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AliyunPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AliyunPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with a null root and then added with addView, so the layout parameters declared
        // on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.super_vodeo_player_layout, null);
        surfaceView = (SurfaceView) view.findViewById(R.id.video_view);
        controller = (MediaController) view.findViewById(R.id.controller);
        qiehuangaobiao = (LinearLayout) view.findViewById(R.id.qiehuangaobiao);
        gaoqing = (TextView) view.findViewById(R.id.gaoqing);
        biaoqing = (TextView) view.findViewById(R.id.biaoqing);
        liuchang = (TextView) view.findViewById(R.id.liuchang);
        chaoqing = (TextView) view.findViewById(R.id.chaoqing);
        progressbar = (FrameLayout) view.findViewById(R.id.progressbar);
        controller.setVisibility(GONE);
        gaoqing.setOnClickListener(this);
        biaoqing.setOnClickListener(this);
        liuchang.setOnClickListener(this);
        chaoqing.setOnClickListener(this);
        // The first player instance; shuanxinBofangqi replaces it with a new one without setting
        // the quality listener again.
        aliyunVodPlayer = new AliyunVodPlayer(context);
        //画面清晰度切换完成事件
        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                Log.i("NoSkinActivity", "onChangeQualitySuccess");
                // Both success and failure hide the overlay that onClick showed before the switch.
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
                progressbar.setVisibility(View.GONE);
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Reads the aliyunVodPlayer field when the surface is created, so the display goes
                // to whatever player the field holds at that moment.
                aliyunVodPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
        addView(view);
    }
    /**
     * 直播回放视频播放
     */
    public void livePlay(String pathUrl) {
        dangqianbofangtype = 1;
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(pathUrl);
        // The parameter shadows the pathUrl field, which this method leaves unchanged.
        aliyunVodPlayer.prepareAsync(alsb.build());
    }
    public void bunchPlantingPlay(String mVid, String mAuthinfo, int seekTime) {
        dangqianbofangtype = 2;
        this.seekTime = seekTime;
        Log.i("NoSkinActivity", "aliyunVodPlayer===mVid" + mVid);
        AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        aliyunPlayAuthBuilder.setVid(mVid);
        aliyunPlayAuthBuilder.setPlayAuth(mAuthinfo);
        // Playback always begins at LD, which matches the default qingxiduType.
        aliyunPlayAuthBuilder.setQuality("LD");
        AliyunPlayAuth mPlayAuth = aliyunPlayAuthBuilder.build();
        aliyunVodPlayer.prepareAsync(mPlayAuth);
    }

    public void setSwitchVideoDefinitionCallbackImpl(SwitchVideoDefinitionCallbackImpl switchVideoDefinitionCallbackImpl) {
        definitionCallbackImpl = switchVideoDefinitionCallbackImpl;
    }

    /**
     * onDangQianDefinition receives the display label of the highlighted quality;
     * onDangQianDefinition2 receives the raw code after the player is rebuilt.
     */
    public interface SwitchVideoDefinitionCallbackImpl {
        public void onDangQianDefinition(String name);
        public void onDangQianDefinition2(String name);
    }

    @Override
    public void onClick(View view) {
        // Buttons map to codes as chaoqing HD, gaoqing SD, biaoqing LD and liuchang FD. Tapping
        // the quality already selected only hides the panel.
        switch (view.getId()) {
            case R.id.chaoqing:
                if (!qingxiduType.equals("HD")) {
                    progressbar.setVisibility(View.VISIBLE);
                    // qingxiduType is updated before the switch, so shuanxinBofangqi reports the
                    // new code rather than the old one.
                    setxiaoguo("HD");
                    if (dangqianbofangtype == 1) {
                        shuanxinBofangqi();
                    }else{
                        aliyunVodPlayer.changeQuality("HD");
                    }
                }
                break;
            case R.id.gaoqing:
                if (!qingxiduType.equals("SD")) {
                    progressbar.setVisibility(View.VISIBLE);
                    setxiaoguo("SD");
                    if (dangqianbofangtype == 1) {
                        shuanxinBofangqi();
                    }else{
                        aliyunVodPlayer.changeQuality("SD");
                    }
                }
                break;
            case R.id.biaoqing:
                if (!qingxiduType.equals("LD")) {
                    progressbar.setVisibility(View.VISIBLE);
                    setxiaoguo("LD");
                    if (dangqianbofangtype == 1) {
                        shuanxinBofangqi();
                    }else{
                        aliyunVodPlayer.changeQuality("LD");
                    }
                }
                break;
            case R.id.liuchang:
                if (!qingxiduType.equals("FD")) {
                    progressbar.setVisibility(View.VISIBLE);
                    setxiaoguo("FD");
                    if (dangqianbofangtype == 1) {
                        shuanxinBofangqi();
                    }else{
                        aliyunVodPlayer.changeQuality("FD");
                    }
                }
                break;
        }
        // The quality panel is hidden after any click, whether or not the quality changed.
        qiehuangaobiao.setVisibility(View.GONE);
    }

    /**
     * 重新布置surfaceview使其能再次调用接口
     */
    public void chonggoubufangqi() {
        // Toggles the surface view's visibility off and on; the surface callback above is what
        // attaches a player to the surface.
        surfaceView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置清晰度
     */
    public void setMediaInfo(List<String> mediaInfo, String dangqian) {
        // Highlights the current quality first, then only ever shows buttons and never hides them.
        // For example, ["LD","HD"] shows biaoqing and chaoqing, and any code other than FD, HD or
        // LD shows gaoqing.
        setxiaoguo(dangqian);
        for (String info : mediaInfo) {
            if (info.equals("FD")) {
                liuchang.setVisibility(View.VISIBLE);
            } else if (info.equals("HD")) {
                chaoqing.setVisibility(View.VISIBLE);
            } else if (info.equals("LD")) {
                biaoqing.setVisibility(View.VISIBLE);
            } else {
                gaoqing.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setxiaoguo(String dangqian) {
        // An empty string and unknown codes change nothing, and a null argument throws a
        // NullPointerException from equals. For example, "SD" colors gaoqing blue and the other
        // three white, sets qingxiduType to "SD" and passes "高清" to the callback.
        if (!dangqian.equals("")) {
            switch (dangqian) {
                case "LD":
                    qingxiduType = "LD";
                    chaoqing.setTextColor(getResources().getColor(R.color.white));
                    gaoqing.setTextColor(getResources().getColor(R.color.white));
                    biaoqing.setTextColor(getResources().getColor(R.color.head_back_blue));
                    liuchang.setTextColor(getResources().getColor(R.color.white));
                    if (null != definitionCallbackImpl){
                        definitionCallbackImpl.onDangQianDefinition("标清");
                    }
                    break;
                case "SD":
                    qingxiduType = "SD";
                    chaoqing.setTextColor(getResources().getColor(R.color.white));
                    gaoqing.setTextColor(getResources().getColor(R.color.head_back_blue));
                    biaoqing.setTextColor(getResources().getColor(R.color.white));
                    liuchang.setTextColor(getResources().getColor(R.color.white));
                    if (null != definitionCallbackImpl){
                        definitionCallbackImpl.onDangQianDefinition("高清");
                    }
                    break;
                case "HD":
                    qingxiduType = "HD";
                    chaoqing.setTextColor(getResources().getColor(R.color.head_back_blue));
                    gaoqing.setTextColor(getResources().getColor(R.color.white));
                    biaoqing.setTextColor(getResources().getColor(R.color.white));
                    liuchang.setTextColor(getResources().getColor(R.color.white));
                    if (null != definitionCallbackImpl){
                        definitionCallbackImpl.onDangQianDefinition("超清");
                    }
                    break;
                case "FD":
                    qingxiduType = "FD";
                    chaoqing.setTextColor(getResources().getColor(R.color.white));
                    gaoqing.setTextColor(getResources().getColor(R.color.white));
                    biaoqing.setTextColor(getResources().getColor(R.color.white));
                    liuchang.setTextColor(getResources().getColor(R.color.head_back_blue));
                    if (null != definitionCallbackImpl){
                        definitionCallbackImpl.onDangQianDefinition("流畅");
                    }
                    break;
            }
        }
    }

    public void shuanxinBofangqi(){
        if (null != aliyunVodPlayer){
            // The old player is stopped and released before its reference is dropped, so its
            // resources are freed before the new instance is created.
            aliyunVodPlayer.stop();
            aliyunVodPlayer.release();
        }
        aliyunVodPlayer = null;
        // The new player has no source prepared here; the callback receives qingxiduType so it can
        // start playback at that quality.
        aliyunVodPlayer = new AliyunVodPlayer(context);
        if (null != surfaceView) {
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
        if (null != definitionCallbackImpl){
            definitionCallbackImpl.onDangQianDefinition2(qingxiduType);
        }
    }
}
