/*
 * Builds the home page header: a pager of pet cards, side buttons naming the neighbouring pets, an
 * advertisement view and an optional row of function modules. The constructor inflates and sizes
 * the layout, reads the user code and calls initData. initData fetches the pet list into advs and
 * calls init, which rebuilds the page views and installs a fresh adapter. MyOnPageChangeListener
 * keeps dangQianJieMain and the side buttons in step with the shown page, and the buttons move the
 * pager one step from that index. setShowHomeModule separately fetches the module list, and
 * getScreen lays it out in ll.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AddPetActivity;
import com.ixtero.c_cyk.Activity.JianKangJiRuActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.My_ViewPage;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.MyMap;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.SNRequestDataListener;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.FunctionView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页头部view：宠物列表翻页和功能模块
 */
public class NewHomeHeaderView extends LinearLayout {
    private Dialog dialogVersion;
    /**
     * Invitation code of the logged-in user, or empty when nobody is logged in; initData refreshes
     * it.
     */
    private String userno = "";
    private Handler handler;
    private Thread thread;
    /**
     * Pet records from the server, each a Map read by key; when non-empty, index i matches page i
     * of the pager.
     */
    private List advs = new ArrayList();
    /**
     * Module records for the function row, replaced whole by each successful config request.
     */
    private List modules = new ArrayList();
    private View view;
    private Fragment nemt;
    private boolean state = false;
    private boolean is_have_pet = true;
    private SNRequestDataListener requestDataListener;

    protected DisplayImageOptions options;

    private int type;
    private My_ViewPage pager;
    private LinearLayout layout;
    private ImageView[] imgDots;
    private AdvertisementView adView;
    private Context context;
    private LinearLayout kongyulayout;
    private YTBApplication application;
    public boolean showHomeModule;
    private LinearLayout zuolayout;
    private LinearLayout youlayout;
    private TextView zuotext;
    private TextView youtext;
    private LinearLayout ll;
    /**
     * Set back to true when the add-pet login check returns no user.
     */
    public boolean islianxudianji = true;
    /**
     * One Intent shared by every click handler. Each click sets its target class, but extras put
     * by an earlier click stay on it.
     */
    private Intent intent = new Intent();
    private int i = 0;
    private int type1;

    public NewHomeHeaderView(Context context, int type, int type1) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.new_view_adv, this);
        pager = (My_ViewPage) findViewById(R.id.banner_commen_viewpager);
        // Pager height is 42% of the screen width: a 1080 px wide screen gives (int) 453.6 = 453
        // px.
        pager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (0.42 * Config.SCREEN_WIDTH)));
        layout = (LinearLayout) findViewById(R.id.banner_commen_layout_dots);
        kongyulayout = (LinearLayout) findViewById(R.id.kongyulayout);
        // Same scheme for the strip below the pager: 0.1733 × 1080 = 187.2, cast to 187 px.
        kongyulayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (0.17333333333333334 * Config.SCREEN_WIDTH)));
        ll = (LinearLayout) findViewById(R.id.banner_btn_ll);
        adView = (AdvertisementView) findViewById(R.id.ad_view);
        adView.setType("0");
        this.zuolayout = (LinearLayout) this.findViewById(R.id.zuolayout);
        this.youlayout =  (LinearLayout) this.findViewById(R.id.youlayout);
        zuotext = (TextView) findViewById(R.id.textView2);
        youtext = (TextView)findViewById(R.id.text3);
        this.context = context;
        this.type = type;
        this.type1 = type1;
        // The context must be an Activity, since its application is read through this cast.
        application = (YTBApplication) ((Activity) context).getApplication();
        if (application.getLoginUserInfo() != null) {
            userno = application.getLoginUserInfo().getC_invitation_code();
        }
        initData();
        zuolayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page from the index kept by the page listener. The left button is
                // hidden on page 0 and the right one on the last page, so a visible button always
                // has a page to go to.
                pager.setCurrentItem(dangQianJieMain - 1);
            }
        });
        youlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(dangQianJieMain + 1);
            }
        });
        // Page 0 has no pet to its left.
        zuolayout.setVisibility(GONE);
    }

    public NewHomeHeaderView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs);

    }

    public boolean isState() {
        return state;
    }

    public View getView() {
        return view;
    }

    /**
     * When shown, the row is filled only after the config request for this view's type succeeds
     * with a result; a failed request leaves the row visible with its earlier children. When
     * hidden, its children are dropped at once.
     */
    public void setShowHomeModule(boolean showHomeModule) {
        this.showHomeModule = showHomeModule;

        if (showHomeModule) {
            ll.setVisibility(VISIBLE);
            new DataRequestSynchronization(new Handler(), context).getconfiglist(type, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception exception) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() != null) {
                        modules = (List) base.getResult();
                        ll.removeAllViews();
                        getScreen();
                    }
                }
            });
        } else {
            ll.setVisibility(GONE);
            ll.removeAllViews();
        }
    }

    /**
     * Page views in pager order, cleared and refilled by init.
     */
    ArrayList<View> views = new ArrayList<View>();

    /**
     * 加载宠物列表
     */
    public void initData() {
        // When logged in, requests the user's pet list and rebuilds the pages only on success, so
        // a failed request keeps the current pages. When logged out, clears the list so that init
        // shows the add-pet page.
        if (application.getLoginUserInfo() != null) {
            userno = application.getLoginUserInfo().getC_invitation_code();
            new DataRequestSynchronization(new Handler(), context).getpetwatchlist(userno, 0, 10, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception exception) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        advs.clear();
                        List<Object> result = (List<Object>) base.getResult();
                        advs.addAll(result);
                        if (result.size() > 0) {

                        }
                        init();
                    }
                }
            });
        } else {
            advs.clear();
            init();
        }

    }

    /**
     * Rebuilds every page from advs. An empty list yields one add-pet page; otherwise there is one
     * card per pet, and the right button names the second pet when there are at least two.
     */
    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        views.clear();
        // A new adapter starts on page 0, so the kept page and the left button start there too.
        dangQianJieMain = 0;
        zuolayout.setVisibility(GONE);
        if(advs.size() < 1){
            View view = layoutInflater
                    .inflate(R.layout.home_nullpet_view, null);
            TextView pingzhong = (TextView) view.findViewById(R.id.pingzhong);
            // Opens AddPetActivity only after the login check returns a user.
            pingzhong.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginAndRegisterActiviay.isLogin(context, new LoginAndRegisterActiviay.IsLoginBack() {
                        @Override
                        public void loginBack(LoginUserInfo loginUserInfo) {
                            if (loginUserInfo == null) {
                                islianxudianji = true;
                            } else {
                                intent.setClass(context, AddPetActivity.class);
                                intent.putExtra("name", "添加新宠物");
                                goActivity(intent);
                            }
                        }
                    });
                }
            });
            views.add(view);
        }else {
            if(advs.size() > 1){
                youlayout.setVisibility(VISIBLE);
                Map newmap = (Map) advs.get(1);
                youtext.setText(StringUtil.nonEmpty(newmap.get("watch_name") + ""));
            }else{
                youlayout.setVisibility(GONE);

            }
            for (int i = 0; i < advs.size(); i++) {
                final Map map = (Map) advs.get(i);
                View view = layoutInflater
                        .inflate(R.layout.newhome_pet_view, null);
                QFImageView img = (QFImageView) view
                        .findViewById(R.id.item_psa_img);
                TextView pingzhong = (TextView) view.findViewById(R.id.pingzhong);
                TextView age = (TextView) view.findViewById(R.id.age);
                TextView name = (TextView) view.findViewById(R.id.textView6);
                LinearLayout jiru = (LinearLayout) view.findViewById(R.id.linearLayout8);
                // Image URL is the server root joined with the record's head_portrait value, with
                // 100 × DENSITY passed as both size arguments.
                img.setImageUrl(MCBaseAPI.API_SERVER_ROOT +  StringUtil.nonEmpty(map.get("head_portrait")+""), R.mipmap.pet_moren_touxiang, (int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY));
                long nowtime = System.currentTimeMillis();
                int yesr = 0;
                int yue = 0;
                int day = 0;
                if (!StringUtil.nonEmpty(map.get("date_birth")+"").equals("")) {
                    // Takes the characters from index 6 up to the first ")/" of date_birth as
                    // epoch milliseconds; text of any other shape makes parsing throw.
                    long oldtime = Long.parseLong(StringUtil.nonEmpty(map.get("date_birth")+"").substring(6, StringUtil.nonEmpty(map.get("date_birth")+"").indexOf(")/")));
                    // Age uses 30-day months and 12-month years with integer division. 400 days
                    // gives 400 / 30 = 13 months, so 1 year and 1 month, shown as "1岁1个月". 45 days
                    // gives "1个月" and 20 days gives "20天". Without a birth date all three stay 0
                    // and "0天" is shown.
                    yesr = (int) (((nowtime - oldtime) / 3600 / 1000 / 24 / 30) / 12);
                    yue = (int) (((nowtime - oldtime) / 3600 / 1000 / 24 / 30) % 12);
                    day = (int) ((nowtime - oldtime) / 3600 / 1000 / 24);
                }
                name.setText(StringUtil.nonEmpty(map.get("watch_name")+""));
                pingzhong.setText(StringUtil.nonEmpty(map.get("watch_varieties")+""));
                if (yesr < 1) {
                    if (yue < 1) {
                        age.setText(day + "天");
                    } else {
                        age.setText(yue + "个月");
                    }
                } else {
                    age.setText(yesr + "岁" + yue + "个月");
                }
                // The context must be a MainActivity here. The visit is logged and
                // JianKangJiRuActivity opened only when startJurisdiction calls back.
                jiru.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object object) {
                                new DataRequestSynchronization(new Handler(), context).insertoperationlog("CA0005", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", null);
                                intent.setClass(context, JianKangJiRuActivity.class);
                                // The pet record is wrapped in MyMap so it can go into the Bundle
                                // as a Serializable.
                                MyMap tmpmap = new MyMap(map);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("orderinfo", tmpmap);
                                intent.putExtras(bundle);
                                goActivity(intent);
                            }
                        });
                    }
                });

                views.add(view);
            }
        }

        PagerAdapter pageadapt = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page key is the page view itself, because instantiateItem returns the view
                // it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object a = null;
                if (views == null && views.size() <= position + 1) {
                } else {
                    container.addView(views.get(position));// 添加页卡
                    a = views.get(position);// 返回页卡
                }
                return a;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                if (views != null || views.size() > position + 1) {

                    container.removeView((View) object);// 删除页卡
                }

            }

            @Override
            public int getCount() {
                return views.size();// 返回页卡的数量
            }
        };

        // Each rebuild registers a new listener in place of the earlier one.
        pager.setScanScroll(false);
        pager.setAdapter(pageadapt);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * The slide animation is set right after startActivity so it applies to that transition.
     */
    protected void goActivity(Intent homeIntent) {
        this.context.startActivity(homeIntent);
        ((Activity) this.context)
                .overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        /**
         * Updates the kept index and both side buttons from advs. With three pets, page 1 names
         * pet 0 on the left and pet 2 on the right, and page 2 hides the right button because 2 +
         * 1 >= 3. With no pets, the placeholder page 0 hides both buttons.
         */
        @Override
        public void onPageSelected(int arg0) {
            dangQianJieMain = arg0;
            if(arg0 < 1){
                zuolayout.setVisibility(GONE);
            }else{
                zuolayout.setVisibility(VISIBLE);
                Map newmap = (Map) advs.get(arg0 - 1);
                zuotext.setText(StringUtil.nonEmpty(newmap.get("watch_name") + ""));

            }
            if(arg0+1 >=advs.size()){
                youlayout.setVisibility(GONE);
            }else{
                youlayout.setVisibility(VISIBLE);
                Map newmap = (Map) advs.get(arg0 + 1);
                youtext.setText(StringUtil.nonEmpty(newmap.get("watch_name") + ""));

            }
        }

    }

    /**
     * Index of the page now shown; onPageSelected writes it, init resets it, and the side buttons
     * read it.
     */
    private int dangQianJieMain = 0;

    /**
     * Adds one cell per module in list order; with fewer than four modules the row centres its
     * cells.
     */
    private void getScreen() {

        ll.removeAllViews();
        int i = 0;
        if (modules.size() < 4) {
            ll.setGravity(Gravity.CENTER);
        }
        for (Object object : modules) {
            ll.addView(getTitleViewnew(object, i, 0));
            i++;
        }

    }

    /**
     * With more than four modules each cell is screen width / 4.5 wide, 240 px on a 1080 px
     * screen, so four and a half cells span the screen. Otherwise the cells split the width evenly
     * with weight 1, 360 px each for three modules.
     */
    private LinearLayout getTitleViewnew(Object object, int id, int num) {
        Map map = (Map) object;
        context.getResources().getDisplayMetrics();

        LinearLayout lin = new LinearLayout(context);
        if (modules.size() > 4) {
            lin.setLayoutParams(new LayoutParams((int) (Config.SCREEN_WIDTH / 4.5), LayoutParams.WRAP_CONTENT));
        } else {
            lin.setLayoutParams(new LayoutParams(Config.SCREEN_WIDTH / modules.size(), LayoutParams.WRAP_CONTENT, 1));
            lin.setGravity(Gravity.CENTER);
        }
        lin.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not dp.
        lin.setPadding(10, 25, 10, 0);
        FunctionView functionView = new FunctionView(context);
        functionView.setFunctioInfo(map);
        lin.addView(functionView);
        return lin;
    }
}
