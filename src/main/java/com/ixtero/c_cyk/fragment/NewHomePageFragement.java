/*
 * Hosts the home screen: a pull-to-refresh list whose header is a rebuilt home module and whose
 * rows are feed sections fetched one calendar day at a time. onActivityCreated sets up the title
 * bar, starts location, builds the list and adapter, then asks for the current day's feed.
 * getguanzhudata walks a date cursor backwards through earlier days, so a load-more, or a day with
 * no items, asks for the day before. The list and adapter share the typenews list. Scrolling fades
 * in the title bar background, and EventBus string events rebuild the header.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.AssociatedPhoneA;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.SearchActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogAction;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.HeaderView.NewHomeHeaderView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.message.MessageListActivity;
import com.ixtero.c_cyk.message.MsgView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LocationInfo;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.TeamManagement;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.HeadlineView;
import com.ixtero.c_cyk.views.HospitaSpeaKView;
import com.ixtero.c_cyk.views.HuodongView;
import com.ixtero.c_cyk.views.LiveBroadcastView;
import com.ixtero.c_cyk.views.TopicView;
import com.ixtero.c_cyk.zxing.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHomePageFragement extends BaseFragment implements View.OnClickListener {
    /**
     * Date cursor in epoch milliseconds: reset to now on a first-page load and moved back one day
     * on each further page.
     */
    private long nexttime=0;
    /**
     * Id set by setchengshi; while empty, the search screen gets dingwei_city as its city instead.
     */
    private String xianquid = "";
    /**
     * Static, so every instance and any other class reading it sees the last located coordinates;
     * both become 0 when location returns nothing.
     */
    public static double longitude;
    public static double latitude;
    private XListView listView;
    private NewHomeHeaderView headerAdvsView;
    private CommonObjectAdapter adapterList;
    private String dingwei_city;
    private View view;
    /**
     * Counts consecutive days that came back empty, so that automatic step-backs stop after seven.
     */
    private int daotuinum = 0;
    /**
     * Backing list for adapterList; fetched rows are appended to it, and a page-0 load clears it
     * first.
     */
    private List<Object> typenews=new ArrayList<>();
    private RelativeLayout ll_popup;



    /**
     * Inflates the layout through the base class's initBar2, which also provides the bar views
     * used later. On Lollipop and up, content is drawn under a transparent status bar, so the
     * title bar overlays the top of the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initBar2(R.layout.fragement_01, getActivity());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return view;
    }

    /**
     * The order matters: initBar styles bar views, initData creates listView and adapterList, and
     * only then does getguanzhudata(0) run, because its callback notifies adapterList. The
     * permission request runs last and calls diwei again once it is granted.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregister in onDestroy; while registered, String events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initBar();
        diwei();
        initData();
        getguanzhudata(0);
        iskaiqidingwei();

    }

    @Override
    public void onShow() {
        super.onShow();
        Log.i("home","点击了onShow()");
        // Redraws rows each time the fragment is shown again; adapterList is only set once
        // initData has run.
        adapterList.notifyDataSetChanged();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        Log.i("home","点击了 onHidden()");
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts a location request; the result updates the static coordinates and the application's
     * city, and is passed on to MainActivity when the host is one.
     */
    private void diwei() {

        application.startDingWei(new YTBApplication.LocationBack() {
            @Override
            public void completeback(LocationInfo locationInfo) {
                // With no location, the city falls back to a fixed default and both coordinates
                // are zeroed.
                if (locationInfo != null) {
                    longitude = locationInfo.longitude;
                    latitude = locationInfo.latitude;
                    dingwei_city = locationInfo.city;
                    application.setCityname(locationInfo.city);
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).dingwei(locationInfo.city + "", longitude, latitude);

                    }
                } else {
                    dingwei_city = "上海市";
                    longitude = 0;
                    latitude = 0;
                }
            }
        });



    }

    /**
     * Wires up the list: the header first, then the adapter over typenews, the refresh and
     * load-more listeners, and the scroll listener that drives the title bar's transparency.
     */
    private void initData() {
        listView = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
        listView.setFooterDividersEnabled(false);
        listView.setPullLoadEnable(true);  //上拉试能为true
        ll_popup= (RelativeLayout) view.findViewById(R.id.ll_popup);

        setAdvertisement();
        adapterList = new CommonObjectAdapter(typenews);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            // Holds the views of one reused row so that findViewById runs only when a row is first
            // inflated.
            class ViewHolder{
                TextView title,time;
                LinearLayout content,hot;

            }
            class ViewHolder2{
                LinearLayout content;
                HospitaSpeaKView hospitaSpeaKView;
            }

            // The row is read from typenews, the same list the adapter was built with. Each
            // section carries a "Name" shown as its title and an "htype" code that picks its body
            // view.
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                Map map= (Map) typenews.get(position);
                ViewHolder viewHolder=null;
                if (convertView==null) {
                    viewHolder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.view_new_home_pager, null);
                    viewHolder.title= (TextView) convertView.findViewById(R.id.cuotitext);
                    viewHolder.content= (LinearLayout) convertView.findViewById(R.id.content_ll);
                    viewHolder.hot=(LinearLayout)convertView.findViewById(R.id.hot);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.title.setText(StringUtil.nonEmpty(""+map.get("Name")));

                // A recycled row still holds the previous section's body, so it is emptied before
                // the new one is added.
                viewHolder.content.removeAllViews();

                View itemView = getItemView1(StringUtil.nonEmpty(""+map.get("htype")),map);
                // getItemView1 returns null when the section's payload field fails its check, and
                // the row then shows only its title.
                if (itemView != null) {
                    viewHolder.content.addView(itemView);
                }

                return convertView;
            }


            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
            private View getviewxiaoxi(TeamManagement map){
                MsgView msgView=new MsgView(getActivity());
                msgView.setTeamManagement(map);
                return msgView;
            }

        });
        listView.setAdapter(adapterList);

        // Refresh resets the empty-day counter and swaps in a new header instance, then reloads
        // from today. onLoad stops both indicators right away, without waiting for the
        // asynchronous reply.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                daotuinum = 0;
                adapterList.notifyDataSetChanged();
                if (headerAdvsView != null) {
                    listView.removeHeaderView(headerAdvsView);
                }
                headerAdvsView = new NewHomeHeaderView(getActivity(), 1,0);
                headerAdvsView.setShowHomeModule(true);
                listView.addHeaderView(headerAdvsView, null, true);
                getguanzhudata(0);
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Load-more moves the date cursor back one day and appends that day's rows.
                getguanzhudata(1);
                onLoad();


            }
        });

        listView.setXiaLaViewListener(new XListView.XiaLaViewListener() {
            @Override
            public void onXiaLayingcang(int bottom) {
                // A value of 1 from the list shows the title bar; any other value hides it.
                if (bottom == 1) {
                    rl_include_head.setVisibility(View.VISIBLE);
                } else {
                    rl_include_head.setVisibility(View.GONE);
                }
            }
        });

        /**
         * ListView滚动监听
         */
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Maps each list position to the last measured height and top of its row while it was
            // first on screen.
            private SparseArray recordSp = new SparseArray<Integer>(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Records the measurement of the first visible row, then sets the bar's alpha from the
            // estimated scroll distance. Example with SCREEN_WIDTH 1080: lHeight is (int)(518.4) /
            // 2 = 259, and a scroll of 130 gives 130 / 259 * 200, about 100. Below the threshold
            // the alpha stays under 200; at or past it, it is 255.
            @Override
            @SuppressLint("ResourceAsColor")
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                }
                // mutate() gives this background its own drawable state, so alpha changes do not
                // reach other views that share the same drawable.
                rl_include_head.getBackground().mutate().setAlpha(255);

                int lHeight = (int) (Config.SCREEN_WIDTH * 0.48) / 2;
                if (getScrollY() < lHeight) {
                    int progress = (int) (new Float(getScrollY()) / new Float(lHeight) * 200);
                    rl_include_head.getBackground().mutate().setAlpha(progress);
                } else {
                    rl_include_head.getBackground().mutate().setAlpha(255);
                }


            }

            // Estimates scroll distance as the sum of the recorded heights of every row above the
            // first visible one, minus that row's top. The top is zero or negative once the row is
            // partly scrolled off, so subtracting it adds the hidden part. Positions never
            // recorded count as zero height.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }
        });

    }



    /**
     * On the first call, creates the header and adds it to the list before any adapter is set.
     * Later calls keep the same header and re-run its initData.
     */
    private void setAdvertisement() {
        if (headerAdvsView == null) {
            headerAdvsView = new NewHomeHeaderView(getActivity(), 1,0);
            headerAdvsView.setShowHomeModule(true);
            listView.addHeaderView(headerAdvsView, null, true);
            listView.setHeaderDividersEnabled(false);
        } else {
            headerAdvsView.setShowHomeModule(true);
            headerAdvsView.initData();
        }
    }
    /**
     * 获取主页数据
     */
    private void getguanzhudata(final int pageIndex ) {
        // Without a network connection, only a toast is shown and neither the cursor nor the list
        // changes. Page 0 sets the cursor to now and page 1 moves it back 86,400,000 ms. The
        // cursor is then sent as a yyyy-MM-dd date.
        if (Tool.isNetworkAvailable(getActivity())){
            try {
                loadingDialog.show();
            } catch (Exception e) {

            }

        if (pageIndex == 0) {
            nexttime = System.currentTimeMillis();
        } else if (1 == pageIndex) {
            nexttime = nexttime - 24 * 60 * 60 * 1000;
        }

        String nexttimetext = Tool.getMilliToDatenew2(nexttime + "", "yyyy-MM-dd");
        new DataRequestSynchronization(new Handler(), getActivity()).getfistlistinfo(nexttimetext, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // On success, page 0 replaces the list and other pages append to it. An empty day
                // triggers a request for the previous day, up to seven times in a row. For
                // example, if today and the next two earlier days are empty, the fourth request
                // returns rows and daotuinum goes back to 0.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    if (pageIndex == 0) {
                        typenews.clear();
                    }
                    List list = (List) base.getResult();
                    if (list.size() > 0) {
                        typenews.addAll(list);
                        daotuinum = 0;
                    } else {
                        if (daotuinum < 7) {
                            daotuinum++;
                            getguanzhudata( 1);
                        }
                    }
                }
                // Runs whether or not the request succeeded, so the list and the loading dialog
                // are always brought up to date after each reply.
                adapterList.notifyDataSetChanged();
                try {
                    loadingDialog.dismiss();
                } catch (Exception e1) {
                    Log.i("i", "loadingDialog.show() === catch (Exception e)");
                }
            }
        });
       }else{
            showToast("网络连接失败！");
        }


    }

    private void initBar() {
        // Uses a fixed default city while the application has no stored city.
        dingwei_city = StringUtil.nonEmpty(application.getCity()).equals("")?"上海":application.getCity();
        leftImg1.setBackgroundResource(R.mipmap.shouyexiaoxi);
        leftImg2.setBackgroundResource(R.mipmap.shouyeaddpet);

        rightimg2.setImageResource(R.mipmap.scanningiconwhite);
        ViewGroup.LayoutParams para = rightimg2.getLayoutParams();
        // Each icon is sized from the screen width, which is 67 px on a 1080-wide screen.
        para.height=Config.SCREEN_WIDTH/16;
        para.width=Config.SCREEN_WIDTH/16;
        rightimg2.setLayoutParams(para);
        ViewGroup.LayoutParams para1 = leftImg2.getLayoutParams();
        para1.height=Config.SCREEN_WIDTH/16;
        para1.width=Config.SCREEN_WIDTH/16;
        leftImg2.setLayoutParams(para1);
        ViewGroup.LayoutParams para2 = leftImg1.getLayoutParams();
        para2.height=Config.SCREEN_WIDTH/16;
        // Integer division makes this a truncated 27:18 ratio; with a width of 1080, 1080/16 = 67,
        // 67/18 = 3, and 3*27 = 81 px.
        para2.width=Config.SCREEN_WIDTH/16/18*27;
        leftImg1.setLayoutParams(para2);

        rightimg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MessageListActivity.class);
                goActivity(intent);

            }
        });
        leftImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MessageListActivity.class);
                goActivity(intent);
            }
        });





        sousuo.setVisibility(View.VISIBLE);
        rightimg2.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        left_layou_1.setOnClickListener(this);
        left_layou_2.setOnClickListener(this);
        // Both bars start fully transparent; the scroll listener raises the alpha of
        // rl_include_head as the list moves.
        rl_include_head.getBackground().mutate().setAlpha(0);
        rl_include_head2.getBackground().mutate().setAlpha(0);
    }



    /**
     * 获取时间和关闭加载动画
     */
    private void onLoad() {
        // Ends both the pull-down and pull-up animations and stamps the header with the current
        // time.
        listView.stopRefresh();
        listView.stopLoadMore();
        //显示当前的时间
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rightview_include_header:
                Log.i("home","点击了tv_rightview_include_header");
                break;
            case R.id.right_img_01:
                Log.i("home","点击了right_img_01");
                break;

            // Opens search for the chosen area when setchengshi has supplied an id, and for the
            // located city otherwise; the id is always passed along as well.
            case R.id.linearLayout:
                Map<String, String> datemap  = new HashMap<>();
                datemap.put("name", "搜索医院");
                if (xianquid.equals("")) {
                    datemap.put("city", dingwei_city);

                } else {
                    datemap.put("city", xianquid);
                }
                datemap.put("xianquid", xianquid);
                goActivity(datemap, SearchActivity.class);

                break;
            case R.id.left_layou_1:
                // Opens the list screen only after the login check hands back a logged-in user; a
                // null user does nothing.
                LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        if (loginUserInfo != null) {
                            Intent intent=new Intent();
                            intent.setClass(getActivity(), AllListActivity.class);
                            intent.putExtra("name","我的宠物");
                            goActivity(intent);
                        }
                    }
                });
                break;

            case R.id.left_layou_2:
                LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        if (loginUserInfo != null) {
                            Intent intent=new Intent();
                            intent.setClass(getActivity(), AllListActivity.class);
                            intent.putExtra("name","我的宠物");
                            goActivity(intent);
                        }
                    }
                });
                break;
            case R.id.right_tubiao_2:
                LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        if (loginUserInfo != null) {
                            // With an empty getC_no(), shows a two-button dialog instead of
                            // scanning, and only the second button opens AssociatedPhoneA.
                            if (StringUtil.nonEmpty(application.getLoginUserInfo().getC_no()).equals("")){
                                String[] bntTitleswe = {"知道了","去关联"};
                                com.ixtero.c_cyk.Util.DialogAction dialogAction = new com.ixtero.c_cyk.Util.DialogAction("提示", "您还未绑定手机",bntTitleswe);
                                dialogAction.setBtnClick(new com.ixtero.c_cyk.Util.DialogAction.BtnClick() {
                                            @Override
                                            public void btnClick(Dialog dialog, View v, String btTitle) {
                                                dialog.dismiss();
                                                if (btTitle.equals("去关联")) {
                                                    Intent intent = new Intent(getActivity(), AssociatedPhoneA.class);
                                                    getActivity().startActivity(intent);
                                                }
                                            }
                                        }
                                );
                                Dialog dialogVersion = CustomDialog.getDialog(getActivity(), dialogAction);// 获取Dialog
                                dialogVersion.show();
                            }else {
                                ((MainActivity) getActivity()).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                                    @Override
                                    public void completeback(Object object) {
                                        //开启摄像头权限成功，可以打开摄像头
                                        Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                                        // The scan screen is started for a result under request
                                        // code 4444, which any handler for that result must match.
                                        startActivityForResult(openCameraIntent, 4444);
                                    }
                                });
                            }


                        }
                    }
                });
                break;
        }
    }
    /**
     * Converts dp to pixels and rounds to the nearest one; for example, 3 dp at a density of 1.5
     * gives 4.5 + 0.5 = 5.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * EventBus delivers posted String events here on the main thread. Three specific strings
     * rebuild the header so that it reflects the new login or pet state; every other string is
     * only logged.
     */
    public void onEventMainThread(String login) {
        if (!login.equals("定位")) {
            if (login.equals("登出") || login.equals("登入") || login.equals("修改宠物数量")) {
                if (headerAdvsView != null) {
                    listView.removeHeaderView(headerAdvsView);
                }
                headerAdvsView = new NewHomeHeaderView(getActivity(), 1,0);
                headerAdvsView.setShowHomeModule(true);
                listView.addHeaderView(headerAdvsView, null, true);

            }
        }
        Log.i("home","点击了onEventMainThread");

    }

    /**
     * Stores the chosen city and area id, which are read the next time the search bar is clicked.
     */
    public void setchengshi(String cityname, String sid) {
        this.dingwei_city = cityname;
        this.xianquid = sid;
    }



    /**
     * Hides the badge at zero or below and caps the text at "99+" for counts above 99.
     */
    public void showMsgAlert(int i) {
        if (i > 0) {

            messagenum.setVisibility(View.VISIBLE);
            messagenum.setText(i > 99 ? "99+" : i + "");
        } else {
            messagenum.setVisibility(View.GONE);
        }

    }


    /**
     * 定位权限弹窗
     */
    public void iskaiqidingwei() {
        ((MainActivity) getActivity()).startJurisdiction(1, new DataRequestSynchronization.JurisdictionBack() {
            // Called by MainActivity once permission request 1 completes, and reruns diwei so that
            // location is fetched with the new permission.
            @Override
            public void completeback(Object object) {
                diwei();
            }
        });

    }

    /**
     * Chooses the body view from the section's htype code. Each known code reads one field holding
     * JSON text, parses it with fastjson into a Map, and passes it to a matching view; codes 17
     * and 15 share a view class and pass their code along. An unknown code inflates the plain row
     * layout, and a payload that fails StringUtil.checkNull leaves the result null.
     */
    @SuppressLint("SetTextI18n")
    private View getItemView1(String type,Map map){
        View inflate = null;
        switch (type){

            case "36":{
                if (!StringUtil.checkNull(""+map.get("tc_health_tips"))){
                    Map data= JSON.parseObject(StringUtil.nonEmpty(""+map.get("tc_health_tips")));
                    HeadlineView jiankangtieshi=new HeadlineView(getActivity());
                    jiankangtieshi.setdata(data,"36");
                    inflate=jiankangtieshi;


                }
            }break;

            case "17":{
                if (!StringUtil.checkNull(""+map.get("t_shop_single_model"))){
                    Map data= JSON.parseObject(StringUtil.nonEmpty(""+map.get("t_shop_single_model")));
                    LiveBroadcastView shipin=new LiveBroadcastView(getActivity());
                    shipin.setdata(data,"17");
                    inflate=shipin;

                }
            }break;
            case "15":{
                if (!StringUtil.checkNull(""+map.get("t_shop_single_model"))){
                    Map data= JSON.parseObject(StringUtil.nonEmpty(""+map.get("t_shop_single_model")));
                    LiveBroadcastView shipin=new LiveBroadcastView(getActivity());
                    shipin.setdata(data,"15");
                    inflate=shipin;

                }
            }break;
            case "3":{
                if (!StringUtil.checkNull(""+map.get("t_medical_news"))){
                    Map data= JSON.parseObject(StringUtil.nonEmpty(""+map.get("t_medical_news")));
                    HeadlineView headlineView=new HeadlineView(getActivity());
                    headlineView.setdata(data,"3");
                    inflate=headlineView;

                }
            }break;

            case "38":{
                if (!StringUtil.checkNull(""+map.get("tc_conversation_ask"))){
                    Map data= JSON.parseObject(StringUtil.nonEmpty(""+map.get("tc_conversation_ask")));
                    TopicView topicView=new TopicView(getActivity());
                    topicView.setdata(data);
                    inflate=topicView;

                }
            }break;
            case "13":{
                if (!StringUtil.checkNull(""+map.get("t_activity_list"))){
                    Map data= JSON.parseObject(StringUtil.nonEmpty(""+map.get("t_activity_list")));
                    HuodongView huodong=new HuodongView(getActivity());
                    huodong.setdata(data);
                    inflate=huodong;
                }
            }break;
            default:{
                inflate = getActivity().getLayoutInflater().inflate(R.layout.view_new_home_pager, null);
            }
        }
        return inflate;
    }
    /**
     * Per-position measurement used by getScrollY; a missing entry behaves as height 0 and top 0.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

}
