/*
 * Plays one paid course video inside a screen that also holds a comment list and a synopsis page.
 * onCreate resolves the item number (through getbofangurl unless the type is "15"),
 * getXiangQingInfo loads the item's detail map into info, and init builds the views and calls
 * isBuy. If the purchase check passes, geturl fetches an optional ad URL and the video address.
 * The ad plays in mSuperVideoPlayer, and its finish callback hands over to getPingZheng, which
 * fetches a play credential and starts the main video in mSuperVideoPlayer_new. The fields uri,
 * isbofangguanggao, playTime and isbofangjieshu are shared by the player callback and the
 * lifecycle methods to save and restore the playback position in the "bofangjilv" preferences,
 * keyed by uri.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.TrainingCenter.DetermineOrderActivity;
import com.ixtero.c_cyk.TrainingCenter.PurchaseTrainingActivity;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogAction;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.commonSelectBtn;
import com.ixtero.c_cyk.fragment.VideoSynopsisFragment;
import com.ixtero.c_cyk.fragment.VideoWebListFragment;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.OrderProduct;
import com.ixtero.c_cyk.model.SingleEntity;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.MediaController;
import com.ixtero.c_cyk.views.NewSuperVideoPlayer;
import com.ixtero.c_cyk.views.ReplyPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity receives clicks from the tab selector (btnOnclick) and from its own views
 * (onClick), and keeps both players, the pager and the purchase state in its fields.
 */
public class VideoPayActivity extends BaseFragmentActivity implements commonSelectBtn.btnListener, View.OnClickListener {

    /**
     * Player that shows the ad clip, when one exists, before the main video.
     */
    private NewSuperVideoPlayer mSuperVideoPlayer;
    /**
     * Player that shows the main video once a play credential has been obtained.
     */
    private NewSuperVideoPlayer mSuperVideoPlayer_new;
    /**
     * Pager pages in order: index 0 is the VideoWebListFragment and index 1 is the
     * VideoSynopsisFragment; several methods cast by these positions.
     */
    private List<Object> fragmentList;
    private ViewPager viewPager;
    /**
     * Zero-based pager index. The selector buttons are one-based, so page 0 pairs with button 1.
     */
    private int curPage = 0;
    private commonSelectBtn selectBtn;
    private LinearLayout main_layout;
    private ImageView allTV;
    private LinearLayout selectLL;
    private LinearLayout shuoyishuo;
    private Button buybutton;
    /**
     * no may be replaced by the server number in getbofangurl; xilieNo keeps the number first
     * taken from webConfigure.
     */
    private String no, xilieNo;
    private String detailType;
    private String url;
    /**
     * Item description passed in through the "webConfigure" extra. It supplies the type, the
     * number and the share fields.
     */
    private WebConfigure webConfigure;
    private ImageView share;
    private ImageView goumaixilie;
    /**
     * Detail map built in getXiangQingInfo. It is set to an empty map when loading fails, so later
     * info.get calls return null instead of failing on a null map.
     */
    private HashMap info;
    private String userNo;
    private ReplyPopWindow popSetAvatar;
    private Dialog dialogVersion;
    private DisplayMetrics dm;
    /**
     * One third of the screen height. The layout listener in init uses it as the threshold for a
     * large change in height.
     */
    private int keyHeight;
    // 当前是否为全屏铺满
    private boolean isPro = true;
    /**
     * Cleared when the main video finishes so that onPause stores 0 and the next resume starts
     * from the beginning. onResume sets it again.
     */
    private boolean isbofangjieshu = true;
    private TextView biaoti_text;
    public RelativeLayout topRL;
    //上次播放时间
    private int playTime = 0;
    //是否播放广告
    public boolean isbofangguanggao = false;
    //屏幕是否是横屏
    public boolean ishengshuping = false;
    /**
     * Map parsed from the "Demandxq" JSON text. Its "vurl" entry becomes guanggaouri.
     */
    private Map guanggaomap;
    private String guanggaouri;
    //当前用户积分
    private int userIntegral = 0;
    /**
     * Main video address from "Remarks4". It is cleared when the item is not bought, which stops
     * onPlayFinish and onStop from using it.
     */
    private String uri;
    private String videoNo;
    /**
     * Stays -1 until isBuy answers. While it is -1, neither comment entry point does anything.
     */
    private int goumaizhuangtai = -1;//1表示购买了 0表示未购买
    private String mAuthinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.addContentView(initBarnew(R.layout.activity_video_player), params);
        mSuperVideoPlayer = (NewSuperVideoPlayer) findViewById(R.id.live_container);
        mSuperVideoPlayer_new = (NewSuperVideoPlayer) findViewById(R.id.live_container_new);
        biaoti_text = (TextView) findViewById(R.id.biaoti_text);
        topRL = (RelativeLayout) findViewById(R.id.live_top);
        topRL.setVisibility(View.GONE);
        // Guests get an empty user number, which is still sent in the later requests.
        if (application.getLoginUserInfo() == null) {
            userNo = "";
        } else {
            userNo = application.getLoginUserInfo().getC_invitation_code();
        }

        // Fixed 16:9 size in portrait. For example, a width of 1080 gives 1080*9/16 = 607 with
        // integer division.
        mSuperVideoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
                Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9 / 16));
        mSuperVideoPlayer_new.setLayoutParams(new RelativeLayout.LayoutParams(
                Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9 / 16));
        webConfigure = (WebConfigure) getIntent().getSerializableExtra("webConfigure");
        // Type and number are turned into strings by concatenation, so a null value becomes the
        // text "null" instead of failing.
        detailType = "" + webConfigure.getType();
        no = "" + webConfigure.getNo();
        xilieNo = "" + webConfigure.getNo();
        // Type "15" already carries the number the detail request needs. Other types first ask
        // getbofangurl for it, and getbofangurl then calls getXiangQingInfo(true) itself.
        if (!detailType.equals("15")) {
            getbofangurl();
        } else {
            getXiangQingInfo(true);
        }
        // Loads the points balance in parallel so that purchase can compare it later.
        getUserIntegral();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the new orientation from the resources rather than from newConfig. It stores the
        // player's screen width and video height fields, swapped between the two modes, before
        // resizing.
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            if (mSuperVideoPlayer != null) {
                mSuperVideoPlayer.dangqianpingkuang = Config.SCREEN_HEIGHT;
                mSuperVideoPlayer.isvideogaodu = Config.SCREEN_WIDTH;
                mSuperVideoPlayer_new.dangqianpingkuang = Config.SCREEN_HEIGHT;
                mSuperVideoPlayer_new.isvideogaodu = Config.SCREEN_WIDTH;
            }
            initCross();
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (mSuperVideoPlayer != null) {
                mSuperVideoPlayer.dangqianpingkuang = Config.SCREEN_WIDTH;
                mSuperVideoPlayer.isvideogaodu = Config.SCREEN_WIDTH * 9 / 16;
                mSuperVideoPlayer_new.dangqianpingkuang = Config.SCREEN_WIDTH;
                mSuperVideoPlayer_new.isvideogaodu = Config.SCREEN_WIDTH * 9 / 16;
            }
            ii("onConfigurationChanged:竖屏");
            initVertical();
        }
    }

    /**
     * 获取详情页
     *
     * @param isinit
     */
    private void getXiangQingInfo(final boolean isinit) {
        try {
            // The dialog shown here is dismissed in the isBuy or geturl callbacks, not in this
            // method's own callback.
            loadingDialog.show();
        } catch (Exception e) {

        }
        serviceApi.getsingleclassliv(no, "15", new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception error) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    if (base.getResult() == null) {

                    } else {
                        // The shop model map is the base of info. The course map's discount,
                        // full-cut, parent number and backup6 values are copied into it when
                        // present.
                        Map shu = (Map) base.getResult();
                        Map shu1 = (Map) shu.get("t_shop_single_model");
                        Map shu2 = (Map) shu.get("t_online_class_single");
                        if (shu2 != null) {
                            shu1.put("full_cut", shu2.get("full_cut"));//满减
                            shu1.put("discount_rate", shu2.get("discount_rate"));//折扣
                            shu1.put("parentno", shu2.get("No"));//课程编号
                            shu1.put("backup6", shu2.get("backup6"));//是否为非实物类
                        }
                        info = new HashMap(shu1);
                        biaoti_text.setText(StringUtil.nonEmpty(info.get("name") + ""));
                        // The detail URL for the synopsis page is built only once, on the first
                        // load.
                        if (StringUtil.checkNull(url)) {
                            url = GlobalObject.getDetailUrl("15", no);
                        }
                    }
                }
                if (info == null) {
                    info = new HashMap();
                }
                // isinit true builds the whole screen. false refreshes the comment pop-up, both
                // fragments and the purchase state, but only after init has created two fragments.
                if (isinit) {
                    init();
                } else {
                    if (fragmentList.size() > 1) {
                        popSetAvatar.UpDataInFo(info);
                        ((VideoWebListFragment) fragmentList.get(0)).shuaxin(no);
                        ((VideoSynopsisFragment) fragmentList.get(1)).shuaxin(url, info.get("parentno") + "", detailType);
                        isBuy();
                    }
                }
            }
        });
    }

    /**
     * 横屏
     */
    private void initCross() {
        // Landscape fills the parent in both directions. The icon switches to the shrink image.
        mSuperVideoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSuperVideoPlayer_new.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ishengshuping = true;
        allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_narrow));
    }


    /**
     * 竖屏
     */
    private void initVertical() {
        mSuperVideoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
                Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9 / 16));
        mSuperVideoPlayer_new.setLayoutParams(new RelativeLayout.LayoutParams(
                Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9 / 16));
        ishengshuping = false;
        allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_amplification));
    }

    /**
     * Runs only after getXiangQingInfo has set info, which initPop, isBuy and the synopsis
     * fragment read.
     */
    private void init() {
        initPop();
        mSuperVideoPlayer.setOnClickListener(this);
        mSuperVideoPlayer_new.setOnClickListener(this);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        findViewById(R.id.live_back).setOnClickListener(this);
        allTV = (ImageView) findViewById(R.id.live_all);
        buybutton = (Button) findViewById(R.id.btn_authentication_activity_ordinary_thrntication_layout);
        isBuy();
        allTV.setOnClickListener(this);
        buybutton.setOnClickListener(this);
        selectLL = (LinearLayout) findViewById(R.id.live_ll);
        shuoyishuo = (LinearLayout) findViewById(R.id.shuoyishuo);
        viewPager = (ViewPager) findViewById(R.id.live_vp);
        selectBtn = new commonSelectBtn(this);
        selectBtn.setDate(CommonModel.getvideoplayer(), this);
        // Highlights the button that matches the starting page (page 0 becomes button 1).
        selectBtn.setOnclick(curPage + 1);
        selectLL.addView(selectBtn.getView());
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer_new.setVideoPlayCallback(mVideoPlayCallback);

        fragmentList = new ArrayList<>();
        share = (ImageView) findViewById(R.id.share);
        goumaixilie = (ImageView) findViewById(R.id.goumaixilie);
        // Type "17" hides the series purchase and share buttons.
        if (detailType.equals("17")) {
            goumaixilie.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        } else {
            goumaixilie.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        }
        VideoSynopsisFragment oneFragment = new VideoSynopsisFragment(url, info.get("parentno") + "", detailType);
        VideoWebListFragment twoFragement = new VideoWebListFragment(no);

        fragmentList.add(twoFragement);
        fragmentList.add(oneFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(curPage);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mSuperVideoPlayer.mProgressBarView.setVisibility(View.GONE);
        shuoyishuo.setOnClickListener(this);
        share.setOnClickListener(this);
        goumaixilie.setOnClickListener(this);
        mSuperVideoPlayer.setActivity(this);
        mSuperVideoPlayer_new.setActivity(this);
        // Reads the current screen brightness into the player. The call appears twice with the
        // same argument.
        NewSuperVideoPlayer.getScreenBrightness(this);
        NewSuperVideoPlayer.getScreenBrightness(this);
        keyHeight = Config.SCREEN_HEIGHT / 3;
        main_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The bottom edge must move by more than keyHeight. For example, with a screen
                // height of 1920 (keyHeight 640), a drop from 1800 to 1000 (800) calls
                // setshowtupian, and a rise of the same size sets isjianpan.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    if (popSetAvatar != null) {
                        popSetAvatar.setshowtupian();
                    }
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    popSetAvatar.isjianpan = true;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_back:
                onBackKey();
                break;
            case R.id.live_all:
                // Toggles the orientation request. onConfigurationChanged then applies the
                // matching layout.
                isPro = !isPro;
                if (!ishengshuping) {
                    allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_narrow));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ishengshuping = true;
                } else {
                    allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_amplification));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ishengshuping = false;
                }
                break;
            case R.id.btn_authentication_activity_ordinary_thrntication_layout:
                // Runs purchase only through the login check, so a logged-in user is required
                // before an order is built.
                LoginAndRegisterActiviay.isLogin(VideoPayActivity.this, new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        purchase();
                    }
                });
                break;
            case R.id.shuoyishuo:
                LoginAndRegisterActiviay.isLogin(VideoPayActivity.this, new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        // Bought users get the reply pop-up with empty target values. Users who
                        // have not bought see a prompt whose "去购买" button goes to purchase.
                        if (goumaizhuangtai == 1) {
                            popSetAvatar.showPopWindow("", "", "");
                        } else if (goumaizhuangtai == 0) {
                            String[] bntTitleswe = new String[]{"知道了", "去购买"};
                            DialogAction dialogAction = new DialogAction("提示", "您还未购买该视频，暂不能评论！", bntTitleswe);
                            dialogAction.setBtnClick(new DialogAction.BtnClick() {
                                @Override
                                public void btnClick(Dialog dialog, View v, String btTitle) {
                                    dialog.dismiss();
                                    if (btTitle.equals("去购买")) {
                                        purchase();
                                    }
                                }
                            });
                            Dialog dialogVersion = CustomDialog.getDialog(VideoPayActivity.this, dialogAction);
                            dialogVersion.show();
                        }
                    }
                });
                break;
            case R.id.share:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("useno", userNo);
                intent.putExtra("title", webConfigure.getTitle());
                intent.putExtra("des", webConfigure.getDescribe());
                intent.putExtra("imgUrl", webConfigure.getImageUrl());
                intent.putExtra("stype", "15");
                intent.putExtra("sno", webConfigure.getNo());
                // Falls back to the detail URL for type "15" when webConfigure has no share URL.
                if (webConfigure.getShareUrl() != null) {
                    intent.putExtra("url", webConfigure.getShareUrl());
                } else {
                    intent.putExtra("url", GlobalObject.getDetailUrl("15", webConfigure.getNo()));
                }
                /*传分享对象*/
                if (webConfigure.getInfo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", webConfigure.getInfo());
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.goumaixilie:
                Intent intentxilie = new Intent();
                intentxilie.setClass(VideoPayActivity.this, PurchaseTrainingActivity.class);
                // Opens the series purchase page. bigtype is "0" for type "15" and "1" for other
                // types, and the discount values come from info.
                intentxilie.putExtra("title", info.get("name") + "");
                intentxilie.putExtra("classno", info.get("parentno") + "");
                if (detailType.equals("15")) {
                    intentxilie.putExtra("bigtype", "0");
                } else {
                    intentxilie.putExtra("bigtype", "1");
                }
                intentxilie.putExtra("lottype", "1");
                intentxilie.putExtra("full_cut", info.get("full_cut") + "");
                intentxilie.putExtra("discount_rate", info.get("discount_rate") + "");
                intentxilie.putExtra("backup6", info.get("backup6") + "");
                VideoPayActivity.this.goActivity(intentxilie);
                break;
        }
    }

    @Override
    protected void onBackKey() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In landscape, back only returns to portrait and restores the expanded controller mode.
        // The screen is left only from portrait.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            isPro = !isPro;
            allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_amplification));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ishengshuping = false;
            mSuperVideoPlayer.mMediaController.setPageType(MediaController.PageType.EXPAND);
            mSuperVideoPlayer_new.mMediaController.setPageType(MediaController.PageType.EXPAND);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            finishAnim();
        }
    }

    @Override
    public void btnOnclick(int no) {
        // Converts the one-based button number to a page index. For example, button 2 selects page
        // 1, the synopsis. It skips the switch when that page is already shown.
        if (curPage != no - 1) {
            curPage = no - 1;
            viewPager.setCurrentItem(no - 1);
        }
    }

    //刷新
    public void ShuaXingData(WebConfigure webConfigure) {
        Intent intentnew = new Intent();
        intentnew.setClass(VideoPayActivity.this, NewVideoPlayerActivity.class);
        intentnew.putExtra("webConfigure", webConfigure);
        VideoPayActivity.this.goActivity(intentnew);
        finish();
    }

    @Override
    protected void goActivity(Intent intent) {
        // setFlags replaces any flags already on the intent with CLEAR_TOP alone, then the
        // slide-left animation is applied.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    //播放器回调
    private NewSuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new NewSuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.close();
            mSuperVideoPlayer.setVisibility(View.GONE);
            mSuperVideoPlayer_new.close();
            mSuperVideoPlayer_new.setVisibility(View.GONE);

        }

        @Override
        public void onSwitchPageType() {

        }


        @Override
        public void onPlayFinish(String murl) {
            // The finish belongs to the ad when the main video has not been loaded yet and an
            // address exists. In that case the view switches players and fetches the credential.
            if (!isbofangguanggao && uri != null) {
                mSuperVideoPlayer.setVisibility(View.GONE);
                mSuperVideoPlayer_new.setVisibility(View.VISIBLE);
                getPingZheng(uri, videoNo);
            } else {
                // The main video has ended. The saved position is reset and the screen returns to
                // portrait if it was landscape.
                playTime = 0;
                isbofangjieshu = false;
                mSuperVideoPlayer.setgoplayTime(1);

                if (ishengshuping) {
                    allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_amplification));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ishengshuping = false;
                }
            }
        }
    };

    //设置显示评论列表
    public void showpinlun() {
        // Highlights the first button and has the comment list fragment at index 0 load its first
        // page.
        selectBtn.setOnclick(1);
        ((VideoWebListFragment) fragmentList.get(0)).getData(1);
    }

    //切换屏幕
    public void qiehuanpingmu() {
        // Same toggle as the full-screen button, exposed for callers outside this activity.
        if (!ishengshuping) {
            allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_narrow));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ishengshuping = true;
        } else {
            allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_amplification));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ishengshuping = false;
        }
    }

    //购买
    public void purchase() {
        // For "numtype" "1" the price is in points. The price is truncated to an int before
        // comparing: an "internum" of "120.5" becomes 120, so a balance of 100 shows the
        // not-enough-points dialog.
        if (info.get("numtype").equals("1")) {
            if (userIntegral < (int) Float.parseFloat(info.get("internum") + "")) {
                loadingDialog.dismiss();
                initReturnBack("您的积分不够！");
            } else {

                // Builds a one-item order with quantity 1 from info and opens the order
                // confirmation page. The other branch builds the same order without the points
                // check.
                ArrayList<OrderProduct> orderItems = new ArrayList<>();
                OrderProduct orderProduct1 = new OrderProduct();
                orderProduct1.setT_singlecode(info.get("shopNo") + "");
                orderProduct1.setImageURL(MCBaseAPI.API_SERVER_ROOT + info.get("img") + "");
                orderProduct1.setName(info.get("name") + "");
                orderProduct1.setSpecifications("");
                orderProduct1.setSingle_is_rmb(info.get("numtype") + "");
                orderProduct1.setT_money(Float.parseFloat(info.get("internum") + ""));
                orderProduct1.setT_num(1);
                orderProduct1.setT_btype(1);
                orderProduct1.setT_skuno(info.get("shopNo") + "");
                orderItems.add(orderProduct1);
                SingleEntity singleEntity = new SingleEntity();
                singleEntity.setOrderItems(orderItems);
                singleEntity.setOrderType(1);
                singleEntity.setSingle_is_rmb(info.get("numtype") + "");
                singleEntity.setFull_cut(info.get("full_cut") + "");//满减
                singleEntity.setDiscount_rate(info.get("discount_rate") + "");//折扣
                singleEntity.setMarketvaluePrice(Float.parseFloat(info.get("internum") + ""));//金额
                Intent intent_peixun = new Intent(VideoPayActivity.this, DetermineOrderActivity.class);
                intent_peixun.putExtra("singleEntity", singleEntity);
                intent_peixun.putExtra("num", 1);
                VideoPayActivity.this.goActivity(intent_peixun);
            }
        } else {
            ArrayList<OrderProduct> orderItems = new ArrayList<>();
            OrderProduct orderProduct1 = new OrderProduct();
            orderProduct1.setT_singlecode(info.get("shopNo") + "");
            orderProduct1.setImageURL(MCBaseAPI.API_SERVER_ROOT + info.get("img") + "");
            orderProduct1.setName(info.get("name") + "");
            orderProduct1.setSpecifications("");
            orderProduct1.setSingle_is_rmb(info.get("numtype") + "");
            orderProduct1.setT_money(Float.parseFloat(info.get("internum") + ""));
            orderProduct1.setT_num(1);
            orderProduct1.setT_btype(1);
            orderProduct1.setT_skuno(info.get("shopNo") + "");
            orderItems.add(orderProduct1);
            SingleEntity singleEntity = new SingleEntity();
            singleEntity.setOrderItems(orderItems);
            singleEntity.setOrderType(1);
            singleEntity.setSingle_is_rmb(info.get("numtype") + "");
            singleEntity.setFull_cut(info.get("full_cut") + "");//满减
            singleEntity.setDiscount_rate(info.get("discount_rate") + "");//折扣
            singleEntity.setMarketvaluePrice(Float.parseFloat(info.get("internum") + ""));//金额
            Intent intent_peixun = new Intent(VideoPayActivity.this, DetermineOrderActivity.class);
            intent_peixun.putExtra("singleEntity", singleEntity);
            intent_peixun.putExtra("num", 1);
            VideoPayActivity.this.goActivity(intent_peixun);
        }

    }

    // 打开评论
    public void OpenThesecondaryreply(String id, String DoctorNo, String doctorname) {
        // Opens the reply pop-up aimed at a given comment and author, under the same
        // bought/not-bought rule as the comment button.
        if (goumaizhuangtai == 1) {
            popSetAvatar.showPopWindow(id, DoctorNo, doctorname);
        } else if (goumaizhuangtai == 0) {
            String[] bntTitleswe = new String[]{"知道了", "去购买"};
            DialogAction dialogAction = new DialogAction("提示", "您还未购买该视频，暂不能评论！", bntTitleswe);
            dialogAction.setBtnClick(new DialogAction.BtnClick() {
                @Override
                public void btnClick(Dialog dialog, View v, String btTitle) {
                    dialog.dismiss();
                    if (btTitle.equals("去购买")) {
                        purchase();
                    }
                }
            });
            Dialog dialogVersion = CustomDialog.getDialog(VideoPayActivity.this, dialogAction);
            dialogVersion.show();
        }
    }

    //切换到第二个标签
    public void xuanzhexiangmu() {
        // Marks the second selector button.
        selectBtn.setOnclick(2);
    }


    /**
     * Serves the fragments from the shared list by position. The list holds Objects, so each item
     * is cast to Fragment.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Object> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Object> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the selector in step with swipes: page i lights button i+1.
            selectBtn.setOnclick(i + 1);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }


    @SuppressLint("CommitPrefEdits")
    public void setStringToSharePreferences(String name,
                                            String key, int value) {
        // Writes nothing when checkNull rejects either the file name or the key. commit writes the
        // value synchronously.
        if (StringUtil.checkNull(name) || StringUtil.checkNull(key)) {
            return;
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences(name,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }

    }

    public int getStringForSharePreferences(String name, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored. getPingZheng treats 0 as "start from the beginning".
        return sharedPreferences.getInt(key, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the position captured in the preceding onPause, and only once the main video has
        // been loaded.
        if (uri != null && isbofangguanggao) {
            setStringToSharePreferences("bofangjilv", uri.toString(), playTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts both players at playTime, but only when the buy button is hidden, meaning the
        // item was found bought.
        if (mSuperVideoPlayer != null && buybutton != null) {
            if (buybutton.getVisibility() == View.GONE) {
                mSuperVideoPlayer.startPlayVideo(playTime);
            }
        }
        if (mSuperVideoPlayer_new != null && buybutton != null) {
            if (buybutton.getVisibility() == View.GONE) {
                mSuperVideoPlayer_new.startPlayVideo(playTime);
                isbofangjieshu = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad player is always paused. The main player's position is kept only while
        // isbofangjieshu holds; otherwise 0 is stored.
        mSuperVideoPlayer.pausePlay(true);
        if (buybutton != null) {
            if (buybutton.getVisibility() == View.GONE) {
                if (isbofangjieshu) {
                    playTime = mSuperVideoPlayer_new.getplayTime();
                } else {
                    playTime = 0;
                }
                mSuperVideoPlayer_new.pausePlay(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuperVideoPlayer.close();
        mSuperVideoPlayer_new.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The controller stays hidden until the check answers. A "count" of "0" is treated as bought:
     * the buy button is hidden and geturl loads the video. Any other count shows the top bar and
     * the buy button.
     */
    private void isBuy() {
        mSuperVideoPlayer.mMediaController.setVisibility(View.GONE);
        new DataRequestSynchronization(new Handler(), this).getsinglecminfo(info.get("shopNo") + "", userNo,
                new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception error) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {

                        }
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (base.getResult() instanceof Map) {
                                if (((Map) base.getResult()).get("count").equals("0")) {
                                    goumaizhuangtai = 1;
                                    buybutton.setVisibility(View.GONE);
                                    mSuperVideoPlayer_new.isshow = true;
                                    mSuperVideoPlayer.mProgressBarView.setVisibility(View.VISIBLE);
                                    geturl();
                                } else {
                                    topRL.setVisibility(View.VISIBLE);
                                    uri = null;
                                    goumaizhuangtai = 0;
                                    mSuperVideoPlayer.isshow = false;
                                    buybutton.setVisibility(View.VISIBLE);
                                    mSuperVideoPlayer.mProgressBarView.setVisibility(View.GONE);
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void geturl() {
        // Reads the optional ad URL, the main address "Remarks4" and the video number "No". An ad,
        // if present, plays first from 0 on the first player; otherwise the credential request
        // starts at once.
        new DataRequestSynchronization(new Handler(), this).getentitytype("15", no, userNo,
                new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception error) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {

                        }
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (base.getResult() == null) {

                            } else {
                                if (base.getResult() instanceof Map) {
                                    Map shu = (Map) base.getResult();
                                    guanggaomap = JSON.parseObject(shu.get("Demandxq") + "");
                                    if (guanggaomap != null) {
                                        guanggaouri = StringUtil.nonEmpty(guanggaomap.get("vurl") + "");
                                    } else {
                                        guanggaouri = null;
                                    }
                                    uri = StringUtil.nonEmpty(shu.get("Remarks4") + "");
                                    videoNo = StringUtil.nonEmpty(shu.get("No") + "");
                                    if (!StringUtil.checkNull(guanggaouri)) {
                                        mSuperVideoPlayer.setVisibility(View.VISIBLE);
                                        mSuperVideoPlayer_new.setVisibility(View.GONE);
                                        mSuperVideoPlayer.loadAndPlay(guanggaouri, 0, false, "");
                                        isbofangguanggao = false;
                                    } else {
                                        mSuperVideoPlayer.setVisibility(View.GONE);
                                        mSuperVideoPlayer_new.setVisibility(View.VISIBLE);
                                        getPingZheng(uri, videoNo);
                                    }
                                }
                            }
                        }
                    }
                });

    }

    //获取播放地址
    public void getbofangurl() {
        // Replaces the item number with the server's "No" and then loads the details. On failure
        // it only shows the server message, and the screen is not built.
        new DataRequestSynchronization(new Handler(), this).getdeamonlive(userNo, no,
                new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception error) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            Map shu = (Map) base.getResult();
                            webConfigure.setNo(StringUtil.nonEmpty(shu.get("No") + ""));
                            no = webConfigure.getNo() + "";
                            VideoPayActivity.this.getXiangQingInfo(true);
                        } else {
                            showToast(base.getMessage() + "");
                        }
                    }
                });
    }

    //获取视频凭证
    public void getPingZheng(final String userNo, final String videoNo) {
        // The first argument is the video address from the callers. It is stored back into uri,
        // which also serves as the preferences key for the saved position.
        serviceApi.getviewmodeltoaliyun(userNo, videoNo,
                new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception error) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            Map map = (Map) base.getResult();
                            mAuthinfo = StringUtil.nonEmpty(map.get("PlayAuth")+"");
                            // A non-empty "PlayAuth" starts the main video with the credential, at
                            // the saved position if it is above 0. An empty value or a failed
                            // request shows the prompt that closes the screen.
                            if (!mAuthinfo.equals("")) {
                                uri = userNo;
                                int bofangtime = getStringForSharePreferences("bofangjilv",
                                        uri.toString());
                                if (bofangtime > 0) {
                                    mSuperVideoPlayer_new.loadAndPlay(uri, bofangtime, true,mAuthinfo);
                                    isbofangguanggao = true;
                                } else {
                                    mSuperVideoPlayer_new.loadAndPlay(uri, 0, true,mAuthinfo);
                                    isbofangguanggao = true;
                                }
                            } else {
                                tishiyu();
                            }
                        } else {
                            tishiyu();
                        }
                    }
                });
    }

    /**
     * 当前用户积分
     */
    public void getUserIntegral() {
        new DataRequestSynchronization(new Handler(), this).getinterlist(userNo,
                new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception error) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (base.getResult() == null) {
                                return;
                            } else {
                                if (base.getResult() instanceof Map) {
                                    Map map = (Map) base.getResult();
                                    // The balance is parsed with Integer.parseInt, so a
                                    // non-integer "sum" such as "12.5" would throw here.
                                    if (!StringUtil.checkNull(map.get("sum") + "")) {
                                        userIntegral = Integer.parseInt(map.get("sum") + "");
                                    }

                                }
                            }
                        }
                    }
                });
    }

    private void initReturnBack(String message) {
        // Both buttons only close the dialog. It is kept in the dialogVersion field so the
        // listeners can reach it.
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle(message);
        dialogInfo.setLeftBtnText("否");
        dialogInfo.setRightBtnText("是");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogInfo, false);
        dialogVersion.show();
    }

    private void initPop() {
        // The pop-up gets info at creation. getXiangQingInfo later pushes refreshed data to it
        // through UpDataInFo.
        popSetAvatar = new ReplyPopWindow(this, info
                , new ReplyPopWindow.coverPopWindowCallBack() {
            @Override
            public void onCoverPopWindowClick(int type) {
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private static final int RESULT_IMAGE_CARAME = 4117;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Enters the switch when a result came back OK with data, or for either of the two request
        // codes whatever the result.
        if ((resultCode == RESULT_OK && data != null) || requestCode == 4353
                || requestCode == RESULT_IMAGE_CARAME) {
            switch (requestCode) {
                case 4353:
                    // 获取返回图片
                    if (data != null && data.getStringArrayListExtra("paths") != null &&
                            data.getStringArrayListExtra("paths")
                                    instanceof List) {
                        ArrayList<String> imgpath1 = data
                                .getStringArrayListExtra("paths");
                        // Hands the returned "paths" list to the reply pop-up. The case then falls
                        // through to the empty camera case.
                        popSetAvatar.setzhaopian(imgpath1);
                    }
                case RESULT_IMAGE_CARAME:
                    break;
            }
        }
    }

    /**
     * Forwards the deletion to the comment list fragment at index 0.
     */
    public void deleteReply(String no) {
        ((VideoWebListFragment) fragmentList.get(0)).deleteReply(no);
    }

    /**
     * Tells the user the video is unavailable. Pressing "知道了" closes this screen.
     */
    public void tishiyu() {
        String[] bntTitleswe = new String[]{"知道了"};
        DialogAction dialogAction = new DialogAction("提示", "该视频还未上传", bntTitleswe);
        dialogAction.setBtnClick(new DialogAction.BtnClick() {
            @Override
            public void btnClick(Dialog dialog, View v, String btTitle) {
                dialog.dismiss();
                if (btTitle.equals("知道了")) {
                    finishAnim();
                }
            }
        });
        Dialog dialogVersion = CustomDialog.getDialog(this, dialogAction);
        dialogVersion.show();

    }
}
