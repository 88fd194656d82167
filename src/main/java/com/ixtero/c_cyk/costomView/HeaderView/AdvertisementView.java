/*
 * Shows a swipeable advertisement banner with a row of page-indicator dots and automatic paging.
 * Ads arrive either from a server request keyed by the ad type (setType(String) then uploadData)
 * or directly as a list (setType(Context, List)). Both paths end in init, which builds one
 * AdImageView per Advertisement, hands them to MyPagerAdapter2 and rebuilds the dots. A Handler
 * posts a nextPage message every 5 seconds that advances the pager while more than one ad exists,
 * and the adapter reports page changes back through onPageChange2 to restyle the dots. The host
 * calls myonPause and myOnResume to stop and restart that timer.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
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
import com.ixtero.c_cyk.Adapter.MyPagerAdapter2;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Advertisement;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.AdImageView;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementView extends LinearLayout implements MyPagerAdapter2.ViewPagerChangeCallback {
    private String type;                                           //广告类型
    private ViewPager pager;
    private LinearLayout layout;//控制层
    private ArrayList<ImageView> imgDots = new ArrayList<ImageView>();//存放ImageView，即图片上面的小圆点
    private ArrayList<LinearLayout> imgDotslayout = new ArrayList<LinearLayout>();//存放LinearLayout，每个点为一个LinearLayout
    private List advs = new ArrayList();//广告图片数据
    /**
     * Raw pager position of the current ad; it grows by one on each automatic advance and is
     * reduced modulo the ad count only when choosing which dot to highlight.
     */
    private int i = 0;//用来记录切换到的图片位置,
    /**
     * Message.what values the handler tells apart: remove hides the whole view, nextPage advances
     * one page.
     */
    private static final int remove = 1111;
    private static final int nextPage = 1112;
    private Context context;//上下文
    private MyPagerAdapter2 pagerAdapter;

    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AdvertisementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public String getType() {
        return type;
    }

    /**
     * 设置广告类型并加载广告数据
     */
    public void setType(String type) {
        this.type = type;
        uploadData();
    }

    /**
     * 直接设置广告数据
     */
    public void setType(Context context, List advs) {
        this.context = context;
        this.advs = advs;
        init();
    }

    /**
     * 初始化广告页面View
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_advertisement, this);
        pager = (ViewPager) findViewById(R.id.banner_commen_viewpager);
        // Default pager height is the screen width times a fixed factor, e.g. a 1080 px wide
        // screen gives (int)(1080 × 0.4666666666666667) = 504 px; uploadData may replace it for
        // types A and 0.
        pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (Config.SCREEN_WIDTH * 0.4666666666666667)));
        layout = (LinearLayout) findViewById(R.id.banner_commen_layout_dots);
    }

    /**
     * 加载数据
     */
    public void uploadData() {

        // type must be set before this runs, since equals is called on it. Types A and 0 subtract
        // a dp margin from the width before scaling: at 1080 px and density 3, A gives (1080 −
        // 120) × 0.3846… ≈ 369 px and 0 gives (1080 − 84) × 0.3266… ≈ 325 px; any other type keeps
        // the height from initView.
        if (type.equals("A")) {
            pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((Config.SCREEN_WIDTH - 40 * Config.DENSITY) * (0.38461538461538464))));
        } else if (type.equals("0")) {
            pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((Config.SCREEN_WIDTH - 28 * Config.DENSITY) * (0.32664756446991405))));
        }

        // Only a SUCCESS code replaces the ads; any other result leaves advs and the pager as they
        // were. The result list is turned back into JSON text with toString and parsed by fastjson
        // into Advertisement objects before init rebuilds the pages.
        new DataRequestSynchronization(new Handler(), context).uploadadvertlistnews(type,
                new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            List list = (List) base.getResult();
                            advs = JSON.parseArray(list.toString(), Advertisement.class);
                            Log.i("advView", "advs:" + advs);
                            init();
                        }
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        // Resetting i restarts counting from item 0. The first nextPage is queued before the
        // adapter is set, and it only acts if advs holds more than one entry when it fires.
        i = 0;
        Message message = new Message();
        message.what = nextPage;
        loadHander.sendMessageDelayed(message, 5000);
        ArrayList<View> views = new ArrayList<View>();//建立样式数组，作为viewpager适配器的数据
        for (Object o : advs) {
            AdImageView img = new AdImageView(context);//构建一个广告View
            // Each element of advs is cast to Advertisement, so a list passed through
            // setType(Context, List) must contain only Advertisement objects.
            img.setAdvertisement((Advertisement) o);//把广告数据set进view的初始化方法内部，解耦
            img.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));//设置广告位置
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);//View填充区域
            views.add(img);//把建立的list放进去View数组
        }

        // Passing this registers the view as the adapter's page-change callback, so onPageChange2
        // receives the adapter's positions.
        pagerAdapter = new MyPagerAdapter2(pager, views, this);
        pager.setAdapter(pagerAdapter);
        //初始化小圆点
        initPageDots(views.size());
    }

    private void initPageDots(int size) {//配置小圆点
        if (size > 0) {
            layout.setVisibility(View.VISIBLE);
            // Old dots are removed first so repeated init calls do not stack extra rows.
            layout.removeAllViews();
            imgDots.clear();
            imgDotslayout.clear();
            for (int i = 0; i < size; i++) {
                LinearLayout imgDot = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imgDot.setLayoutParams(layoutParams);
                imgDot.setPadding(4, 0, 4, 0);
                //小圆点
                ImageView lin = new ImageView(context);
                // Dot sizes come from the screen width: on a 1080 px screen the selected dot is
                // 1080/40 = 27 px wide, others (int)(1080/71.0) = 15 px, and all are
                // (int)(1080/41.0)/3 = 26/3 = 8 px high, the division by 3 being integer.
                lin.setLayoutParams(new LinearLayout.LayoutParams((int) (Config.SCREEN_WIDTH / 40.0), (int) (Config.SCREEN_WIDTH / 41.0) / 3));
                imgDots.add(lin);
                imgDot.addView(lin);
                layout.addView(imgDot);
            }
            uploadPageDots(0);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps both size and drawable: the dot at position gets the wide fillet_wite shape, every
     * other dot the narrow fillet_60bantouming_yuan one.
     */
    private void uploadPageDots(int position) {//刷新小圆点样式，和pagechange时一样
        for (int i = 0; i < imgDots.size(); i++) {
            if (position == i) {
                imgDots.get(i).setBackgroundResource(R.drawable.fillet_wite);
                imgDots.get(i).setLayoutParams(new LinearLayout.LayoutParams((int) (Config.SCREEN_WIDTH / 40.0), (int) (Config.SCREEN_WIDTH / 41.0) / 3));
            } else {
                imgDots.get(i).setLayoutParams(new LinearLayout.LayoutParams((int) (Config.SCREEN_WIDTH / 71.0), (int) (Config.SCREEN_WIDTH / 41.0) / 3));
                imgDots.get(i).setBackgroundResource(R.drawable.fillet_60bantouming_yuan);
            }
        }
    }

    @Override
    public void onPageChange2(int position) {
        // With several ads the raw position is stored in i and mapped to a dot by modulo, e.g.
        // position 7 with 3 ads highlights dot 1. With zero or one ad the pager is sent back to
        // item i, holding it in place.
        if (advs.size() > 1) {
            i = position;
            uploadPageDots(position % advs.size());
        } else {
            pager.setCurrentItem(i, true);
        }
    }

    private Handler loadHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case remove:
                    AdvertisementView.this.setVisibility(View.GONE);
                    break;
                case nextPage:
                    // With one ad or none no new message is posted, so automatic paging stops
                    // until init or myOnResume queues another.
                    if (advs.size() > 1) {
                        // Pending nextPage messages are dropped before one new one is posted, so
                        // duplicates queued by init and myOnResume collapse into a single 5 second
                        // timer once the first fires.
                        loadHander.removeMessages(nextPage);
                        pager.setCurrentItem(++i, true);
                        Message message = new Message(); // 创建一个消息对象
                        message.what = nextPage; // 为消息设置标识
                        loadHander.sendMessageDelayed(message, 5000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Queues one nextPage after 5 seconds; myonPause removes every pending nextPage so nothing
     * advances while paused.
     */
    public void myOnResume() {
        Log.i("onAttachedToWindow", "广告====myOnResume ");
        Message message = new Message(); // 创建一个消息对象
        message.what = nextPage; // 为消息设置标识
        loadHander.sendMessageDelayed(message, 5000);
    }

    public void myonPause() {
        Log.i("onAttachedToWindow", "广告====myonPause == ");
        loadHander.removeMessages(nextPage);
    }
}
