/*
 * Shows a paged banner of advertisements for a given type, with a row of page dots and automatic
 * advancing. The constructor inflates the layout, sizes the pager and requests the ad list. On
 * success, init() builds one ImageView page per ad and starts a background thread that posts a
 * message every five seconds; the handler then moves the pager forward. The adapter receives this
 * view as its callback, and onPageChange2 keeps the shared index i and the dots in step. The host
 * screen drives the timer through the shared state flag by calling myOnResume and myOnPause, and
 * tapping an ad opens WebDetailActivity.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.MyPagerAdapter2;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 广告轮播控件
 */
public class Advertisement extends LinearLayout implements MyPagerAdapter2.ViewPagerChangeCallback {
    private ViewPager pager;
    private LinearLayout ll;
    private LinearLayout new_ll;
    private LinearLayout layout;
    /**
     * Holds model Advertisement objects once the request succeeds and stays empty until then. Its
     * size decides whether dots show and whether the pager auto-advances.
     */
    private List advs = new ArrayList();
    private ImageView[] imgDots;
    private Thread thread;
    private Handler handler;
    private MyPagerAdapter2 pagerAdapter;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    /**
     * Keeps the timer loop running while true. myOnResume sets it, myOnPause and myOnDestory clear
     * it, and the timer thread reads it.
     */
    private boolean state = false;
    private Intent intent = new Intent();
    private Context context;
    private View view;
    /**
     * Current page index shared by two places: the handler increments it before each automatic
     * advance, and onPageChange2 resets it to the page the pager reports.
     */
    private int i = 0;
    private int type1;
    private YTBApplication application;

    public Advertisement(Context context, int type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_adv, this);
        pager = (ViewPager) findViewById(R.id.banner_commen_viewpager);
        // Banner height is a fixed fraction of the screen width, truncated to int; for a width of
        // 750 pixels this gives 320.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (Config.SCREEN_WIDTH * 0.4266666666666667));
        pager.setLayoutParams(params);
        layout = (LinearLayout) findViewById(R.id.banner_commen_layout_dots);
        ll = (LinearLayout) findViewById(R.id.banner_btn_ll);
        new_ll = (LinearLayout) findViewById(R.id.banner_btn_new);
        this.context = context;
        this.type1 = type;
        // Assumes the context is an Activity; any other Context fails this cast.
        this.application = (YTBApplication) ((Activity) context).getApplication();
        // Runs before init(), so state becomes true but no thread exists yet, and nothing is
        // started here; the timer thread is started later in init().
        myOnResume();
        initData();
    }

    /**
     * Only passes context and attrs to the superclass; no layout is inflated and no request is
     * made, so the view fields stay null.
     */
    public Advertisement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public boolean isState() {
        return state;
    }

    public View getView() {
        return view;
    }

    private void initData() {
        // The type is sent as a string parameter. init() runs only when the response code matches
        // SUCCESS, so otherwise no pages or timer are created.
        new DataRequestSynchronization(new Handler(), context).uploadadvertlistnews(type1 + "", new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List list = (List) base.getResult();
                    Log.i("advView", "list:" + list);
                    // The result list is turned back into text and parsed into model Advertisement
                    // objects, replacing the empty list.
                    advs = JSON.parseArray(list.toString(), com.ixtero.c_cyk.model.Advertisement.class);
                    Log.i("advView", "advs:" + advs);
                    init();
                }
            }
        });

    }

    private void init() {

        // Dots are only built for two or more ads; with one or none the dot row is hidden.
        if (advs.size() > 1) {
            setPageDots2(advs.size());
        } else {
            layout.setVisibility(GONE);
        }
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With a single ad or none, the message is ignored, so the pager stays still and i
                // is not incremented.
                if (!(advs.size() <= 1))
                    pager.setCurrentItem(++i, true);
            }
        };
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass sleeps five seconds, posts a message, then rechecks state, so after
                // myOnPause one more advance can still be posted.
                while (state) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(0);
                }

            }
        });
        thread.start();
        //图片显示配置，在展示图片前使用
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.defaultimage)        // 设置图片下载期间显示的图片
                .cacheInMemory()                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc()                            // 设置下载的图片是否缓存在SD卡中
                .build();
        // The shared ImageLoader singleton is initialised with default settings before any
        // displayImage call below.
        imageLoader = ImageLoader.getInstance();
        //首次初始化imageloader
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        final ArrayList<View> views = new ArrayList<>();
        // Without any ads the pager still gets one placeholder page, so the adapter is never given
        // an empty list.
        if (advs.size() == 0) {
            ImageView iView = new ImageView(context);
            iView.setImageResource(R.mipmap.defaultimage);
            views.add(iView);
        }
        for (final Object object1 : advs) {
            Log.i("adv", "object1 -----> " + object1);
            final ImageView imgDot = new ImageView(context);
            imgDot.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            imgDot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgDot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.ixtero.c_cyk.model.Advertisement advertisement = (com.ixtero.c_cyk.model.Advertisement) object1;
                    WebConfigure webConfigure = new WebConfigure();
                    String adDetailType = advertisement.getRemarks2();
                    adDetailType = StringUtil.nonEmpty(adDetailType);
                    Map info = advertisement.getInfo();
                    // A missing, "0" or "1" value in remarks2 becomes type "1", which takes its
                    // number from getNo; any other type takes it from remarks3.
                    if (adDetailType.equals("0") || adDetailType.equals("1") || adDetailType.equals("")) {
                        adDetailType = "1";
                    }
                    String adDetailNo;
                    if (adDetailType.equals("1")) {
                        adDetailNo = advertisement.getNo();
                    } else {
                        adDetailNo = advertisement.getRemarks3();
                    }
                    webConfigure.setType(adDetailType);
                    webConfigure.setNo(adDetailNo);
                    // Appending "" turns a null title or image into the text "null" rather than
                    // passing null.
                    webConfigure.setTitle(advertisement.getTitle() + "");
                    webConfigure.setDescribe("");
                    webConfigure.setImageUrl(advertisement.getSmallImg() + "");
                    webConfigure.setInfo(new HashMap(info));
                    // remarks6 is passed on as the page URL only when remarks5 is exactly "1".
                    if (advertisement.getRemarks5() != null) {
                        if (advertisement.getRemarks5().equals("1")) {
                            String url = advertisement.getRemarks6();
                            webConfigure.setUrl(url);
                        }
                    }
                    Intent intent = new Intent(context, WebDetailActivity.class);
                    intent.putExtra("webConfigure", webConfigure);
                    context.startActivity(intent);

                }
            });

            //取广告小图地址
            Object smallImgValue = ((com.ixtero.c_cyk.model.Advertisement) object1).getSmallImg();
            // Any non-null value is turned to text; null and empty both fall back to the default
            // image.
            String smallImg = smallImgValue == null ? null : "" + smallImgValue;
            if (smallImg != null) {
                if (smallImg.equals("")) {
                    imgDot.setImageResource(R.mipmap.defaultimage);
                } else {

                    //图片url资源
                    if (smallImg.startsWith("/upload/") || smallImg.startsWith("\\upload\\")) {
                        String content = smallImg;
                        //把右斜杆替换成左斜杆
                        content = content.replace("\\", "/");
                        Log.i("setImageResource", "广告图片的地址==" + MCBaseAPI.API_SERVER_ROOT + content);
                        imageLoader.displayImage(MCBaseAPI.API_SERVER_ROOT + content, imgDot, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {

                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                // Sets the loaded bitmap on this page's ImageView once loading
                                // completes.
                                imgDot.setImageBitmap(arg2);
                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }
                        });

                    } else {
                        Bitmap bitmap;
                        // Any other value goes to Tool.decodeSampledBitmapFromResource with a 100
                        // by 100 target, and the returned bitmap is set directly.
                        bitmap = Tool.decodeSampledBitmapFromResource(smallImg, 100, 100);
                        imgDot.setImageBitmap(bitmap);
                    }
                }
            } else {
                imgDot.setImageResource(R.mipmap.defaultimage);
            }
            views.add(imgDot);
        }
        // The adapter receives this view as its ViewPagerChangeCallback, so page changes reach
        // onPageChange2.
        pagerAdapter = new MyPagerAdapter2(pager, views, this);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Sets state so the loop can run. If init() has already created a thread, the timer is started
     * again: a finished thread cannot be restarted, so a new one with the same loop replaces it;
     * otherwise the existing thread is started only if it is not alive. Any exception from start
     * is swallowed.
     */
    public void myOnResume() {
        state = true;
        if (pager != null) {
            if (thread != null) {
                if (thread.getState() == Thread.State.TERMINATED) {
                    thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            while (state) {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                handler.sendEmptyMessage(0);
                            }

                        }
                    });
                    try {
                        if (!thread.isAlive())
                            thread.start();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        if (!thread.isAlive())
                            thread.start();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Only clears the flag; the running thread exits after its current sleep and the message it
     * then posts.
     */
    public void myOnPause() {
        state = false;
    }

    public void myOnStop() {
        if (imageLoader != null)
            imageLoader.stop();
    }

    /**
     * Clears the loop flag and drops the stored view reference.
     */
    public void myOnDestory() {
        if (!state) {
        } else
            state = false;
        view = null;
    }

    /**
     * Rebuilds the dot row with one ImageView per page, each with 5 pixels of horizontal padding,
     * and marks the first dot as selected.
     */
    private void setPageDots2(int pageNumber) {
        layout.removeAllViews();
        imgDots = new ImageView[pageNumber];
        for (int i = 0; i < pageNumber; i++) {
            ImageView imgDot = new ImageView(context);
            imgDot.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            imgDot.setPadding(5, 0, 5, 0);
            imgDots[i] = imgDot;
            layout.addView(imgDots[i]);
        }
        setCurPageDot2(0);
    }

    /**
     * Iterates over advs.size(), so imgDots must hold at least that many entries. This holds
     * because the method is only reached after setPageDots2(advs.size()) has run with more than
     * one ad.
     */
    private void setCurPageDot2(int index) {
        for (int i = 0; i < advs.size(); i++) {
            if (index == i)
                imgDots[i].setImageResource(R.mipmap.page_dot_sel);
            else
                imgDots[i].setImageResource(R.mipmap.page_dot_nor);
        }
    }

    @Override
    public void onPageChange2(int position) {
        // Pager positions can exceed the ad count, so the dot index is taken modulo the count;
        // with 3 ads, position 7 selects dot 1. Storing position in i lets the next automatic
        // advance continue from a page the user swiped to.
        if (advs.size() > 1) {
            i = position;
            setCurPageDot2(position % advs.size());
        } else {
            // With one ad or none, i is never changed from 0, so any page change snaps the pager
            // back to the first page.
            pager.setCurrentItem(i, true);
        }
    }

    /**
     * Starts the activity and applies the left-push enter and exit animations; the cast requires
     * an Activity context.
     */
    protected void goActivity(Intent intent) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    // 缩放图片
    private static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Each axis is scaled by target size over source size. A 200 by 100 bitmap zoomed to 100
        // by 100 gets 0.5 horizontally and 1.0 vertically, so the aspect ratio is not kept.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * Adds nothing beyond what LinearLayout itself draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
