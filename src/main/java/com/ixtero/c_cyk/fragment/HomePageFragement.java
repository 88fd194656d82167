/*
 * Builds the app's home screen: a pull-to-refresh list with two header views (an ad strip and a
 * health headline strip), then a block of organization entries, then a block of posts. Startup
 * runs in order: the title bar is set up with the city label, a location fix is requested, the
 * list and adapter are built, and the two-step load runs, fetching organizations first and then
 * posts from the first request's callback. The three lists news1 (organizations), news2 (posts)
 * and news (their concatenation, which backs the adapter) are shared by both loads and the row
 * builder. The city label text and xianquid together select which posts are fetched, and login,
 * logout, city choice, pull-to-refresh and a granted location permission each restart the two-step
 * load.
 */
package com.ixtero.c_cyk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.SearchActivity;
import com.ixtero.c_cyk.Activity.SearchNewActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.HeaderView.AdView;
import com.ixtero.c_cyk.costomView.HeaderView.HealthHeadlineView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.message.MessageListActivity;
import com.ixtero.c_cyk.message.MsgView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.HospitalPost;
import com.ixtero.c_cyk.model.LocationInfo;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.TeamManagement;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.HospitaAdapterNewView;
import com.ixtero.c_cyk.views.HospitaSpeaKView;
import com.ixtero.c_cyk.zxing.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragement extends BaseFragment implements View.OnClickListener {
    private View view;
    private XListView listView;
    private CommonObjectAdapter adapterList;
    /**
     * Holds the selected district id; an empty string means only the city label text is used, and
     * setchengshi replaces it.
     */
    private int jishu=0;
    private AdView headerAdvsView;
    private HealthHeadlineView healthHeadlineView;
    private RelativeLayout ll_popup;
    private String xianquid="";
    /**
     * Static, so every instance shares one fix; diwei writes these and sets both to 0 when no
     * location is returned.
     */
    public static double longitude;//经度
    public static double latitude;//纬度

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initBar2(R.layout.fragement_01, getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so string events reach onEventMainThread
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        initBar();
        diwei();
        initData();
        getguanzhudata(1);
        iskaiqidingwei();

    }

    @Override
    public void onResume() {
        super.onResume();
        GotyeAPI.getInstance().addListener(delegate);
        // The Gotye listener is added here and removed in onPause, so chat messages only redraw
        // the list while the fragment is in the foreground.
        adapterList.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();
        GotyeAPI.getInstance().removeListener(delegate);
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

    private void diwei() {
        // The result is also passed to MainActivity, so the host activity must be a MainActivity
        // or the cast fails.
        application.startDingWei(new YTBApplication.LocationBack() {
            @Override
            public void completeback(LocationInfo locationInfo) {
                if (locationInfo != null) {
                    longitude = locationInfo.longitude;
                    latitude = locationInfo.latitude;
                    leftImg1.setText(locationInfo.city);
                    application.setCityname(locationInfo.city);
                    ((MainActivity) getActivity()).dingwei(locationInfo.city,longitude,latitude);
                } else {
                    // Without a fix the label falls back to a fixed city and the coordinates are
                    // zeroed; the label text is what getdata later sends as the city.
                    leftImg1.setText("上海市");
                    longitude = 00.0;
                    latitude = 00.0;
                }
            }
        });
    }

    /**
     * news1 holds organization rows (maps), news2 holds post rows (HospitalPost), and news is
     * news1 followed by news2, so the first post row is at index news1.size().
     */
    private List<Object> news1 = new ArrayList<>();
    private List<Object> news2 = new ArrayList<>();
    private List<Object> news = new ArrayList<>();

    private void initData() {
        listView = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
        listView.setFooterDividersEnabled(false);
        ll_popup = (RelativeLayout) view.findViewById(R.id.ll_popup);

        setAdvertisement();
        listView.setPullLoadEnable(false);
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                // Rows are told apart by item class: HospitalPost items get a post view and every
                // other item is treated as a Map and gets an organization view.
                Object object = data.get(position);

                if (object instanceof HospitalPost) {
                    ViewHolder2 holder2;
                    // Each holder kind is stored under its own tag key, so a recycled view of the
                    // other kind fails the instanceof check and a new row is inflated instead of
                    // being rebound with the wrong holder.
                    if (convertView != null && convertView.getTag(R.id.adapter_key_pet_pet) instanceof ViewHolder2) {
                        holder2 = (ViewHolder2) convertView.getTag(R.id.adapter_key_pet_pet);
                    } else {
                        holder2= new ViewHolder2();
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.view_clean, null);
                        holder2.content = (LinearLayout) convertView.findViewById(R.id.content_ll);
                        holder2.hospitaSpeaKView = new HospitaSpeaKView(getActivity());
                        holder2.content.addView(holder2.hospitaSpeaKView);
                        convertView.setTag(R.id.adapter_key_pet_pet, holder2);
                    }
                    HospitalPost newdata=(HospitalPost) news.get(position);

                    // Every post row repeats the current city label in brackets, so rows pick up a
                    // city change once the list is redrawn.
                    holder2.hospitaSpeaKView.twoname.setText("(" + leftImg1.getText().toString() + ")");

                    // The placeholder post added when the post list comes back empty shows only
                    // the section header, with the content area hidden.
                    if (newdata.getB_id().equals("noHospitalPost")){
                        holder2.hospitaSpeaKView.tiezhineirong.setVisibility(View.GONE);
                        holder2.hospitaSpeaKView.hot.setVisibility(View.VISIBLE);
                    }else {

                        // Only the first post shows the section header; with 3 organization rows,
                        // position 3 is the first post.
                        if (position==news1.size()){
                            holder2.hospitaSpeaKView.hot.setVisibility(View.VISIBLE);

                        }else {
                            holder2.hospitaSpeaKView.hot.setVisibility(View.GONE);
                        }
                        holder2.hospitaSpeaKView.setHospitalInfo((HospitalPost) newdata,application,true);

                    }
                    holder2.hospitaSpeaKView.hot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goActivity("name","宠医说",AllListActivity.class);
                        }
                    });

                } else {
                    ViewHolder viewHolder = null;

                    // Inflates a fresh organization row when there is no view to reuse or the
                    // reused one carries no organization holder.
                    if (convertView == null || !(convertView.getTag(R.id.adapter_key_pet_qita) instanceof ViewHolder)) {
                        viewHolder = viewHolder == null ? new ViewHolder() : viewHolder;

                        convertView = getActivity().getLayoutInflater().inflate(R.layout.view_clean, null);

                        viewHolder.content = (LinearLayout) convertView.findViewById(R.id.content_ll);
                        viewHolder.hospitaAdapterView = new HospitaAdapterNewView(getActivity());
                        viewHolder.content.addView(viewHolder.hospitaAdapterView);
                        convertView.setTag(R.id.adapter_key_pet_qita, viewHolder);
                    } else if (convertView.getTag(R.id.adapter_key_pet_qita) instanceof ViewHolder) {
                        viewHolder = (ViewHolder) convertView.getTag(R.id.adapter_key_pet_qita);
                    }
                    Map shujuji= (Map) news.get(position);
                    viewHolder.hospitaAdapterView.line4.setVisibility(View.VISIBLE);

                    // Position 0 is the first organization row, so the organization section header
                    // appears once, at the top of the list under the two header views.
                    if (position==0){
                        viewHolder.hospitaAdapterView.hot.setVisibility(View.VISIBLE);

                    }else {
                        viewHolder.hospitaAdapterView.hot.setVisibility(View.GONE);
                    }



                    viewHolder.hospitaAdapterView.setHospitalInfo(shujuji);

                } return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {
            }

            /** 消息 */
            private View getviewxiaoxi(TeamManagement map) {
                MsgView msgView = new MsgView(getActivity());
                msgView.setTeamManagement(map);
                return msgView;
            }


            class ViewHolder2 {
                LinearLayout content;
                HospitaSpeaKView hospitaSpeaKView;
            }

            class ViewHolder {
                LinearLayout content;
                HospitaAdapterNewView hospitaAdapterView;
                HospitaSpeaKView hospitaSpeaKView;
            }

        });

        listView.setAdapter(adapterList);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                // The dialog is shown here and closed both by onLoad and by the load callbacks, so
                // the pull indicator stops straight away while the two-step load goes on in the
                // background.
                loadingDialog.show();
                adapterList.notifyDataSetChanged();
                setAdvertisement();
                getguanzhudata(1);
                onLoad();
            }

            public void onLoadMore() {
                // Loading more only shows and then closes the dialog; no data is requested, and
                // pull-to-load is turned off in initData.
                loadingDialog.show();
                onLoad();
            }

        });
    }

    /**
     * (设置广告)
     */
    private void setAdvertisement() {

        // The header views are created and added to the list only once; later calls, such as from
        // pull-to-refresh, only reload their contents so the headers are not added twice.
        if (headerAdvsView == null) {
            headerAdvsView = new AdView(getActivity(), 0, 0);
            headerAdvsView.setShowHomeModule(true);
            listView.addHeaderView(headerAdvsView, null, true);
            listView.setHeaderDividersEnabled(false);

            healthHeadlineView = new HealthHeadlineView(getActivity(), application, null);
            listView.addHeaderView(healthHeadlineView);


        } else {
            headerAdvsView.setShowHomeModule(true);
            headerAdvsView.initData();
            healthHeadlineView.initData();
        }
    }

    /** 获取首页机构信息，完成后加载帖子 */
    private void getguanzhudata(final int i) {
        if (Tool.isNetworkAvailable(getActivity())) {
            // With a page size of 1 the page index equals news.size(), which is 0 after the clear
            // done for a full reload.
            final int pageCount = 1;
            if (i == 1) {
                news.clear();
                news1.clear();
                news2.clear();

            }
            // An empty invitation code is sent when no user is logged in.
            new DataRequestSynchronization(new Handler(), getActivity()).getfirstcompanyinfo(application.getLoginUserInfo()==null?"":application.getLoginUserInfo().getC_invitation_code(), ((news.size()) / pageCount), pageCount, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List list = (List) base.getResult();
                        // Cleared again inside the callback, so rows from any earlier reply that
                        // arrived after the first clear are dropped.
                        if (i == 1) {
                            news.clear();
                            news1.clear();
                        }
                        if (list!=null&&list.size()>=1) {
                            news1.addAll(list);
                            news.addAll(news1);
                        }else {
                            // An empty map stands in when no organizations come back, so one
                            // organization row (and its section header) is still shown.
                            news1.add(new HashMap<>());
                            news.addAll(news1);
                        }

                    }
                    // The post load runs after every reply, successful or not, so the post block
                    // always follows the organization block.
                    getdata(1);
                    adapterList.notifyDataSetChanged();

                    closeLoadingDialog();
                }
            });

        } else {
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }


    private GotyeDelegate delegate = new GotyeDelegate() {

        @Override
        public void onReceiveMessage(GotyeMessage message) {
            super.onReceiveMessage(message);
            // Redraws rows on each incoming chat message without changing the lists.
            adapterList.notifyDataSetChanged();
        }
    };

    /** 获取帖子列表 */
    private void getdata(final int shuaxintype) {
        if (Tool.isNetworkAvailable(getActivity())) {
            final int pageCount = 5;
            // Type 1 clears only the posts and keeps the organizations; type 2 clears all three
            // lists.
            if (shuaxintype == 1) {
                news2.clear();
            } else if ((shuaxintype == 2)) {
                news.clear();
                news2.clear();
                news1.clear();

            }
            // The request sends 0 when no district is chosen and 2 when one is.
            int city = 0;
            if (xianquid.equals("")) {
                city = 0;
            } else {
                city = 2;
            }

            // The page index is news.size() / 5 with integer division, so with 3 organization rows
            // already in news it is 0.
            new DataRequestSynchronization(new Handler(), getActivity()).getpageinfocase(
                    (news.size() / pageCount),
                    pageCount,
                    leftImg1.getText().toString(), city, new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                final List list = JSON.parseArray(base.getResult().toString(), HospitalPost.class);
                                Log.i("setXListViewListener", "base.getCode() == " + list);
                                // For type 1, news is rebuilt as the organization rows followed by
                                // this reply's posts, so repeated replies do not pile up duplicate
                                // posts.
                                if (shuaxintype == 1) {
                                    news.clear();
                                    news.addAll(news1);
                                    news2.clear();
                                }
                                if (list.size() < 1) {

                                    // A HospitalPost with id noHospitalPost marks the empty case,
                                    // which the row builder draws as a lone section header.
                                    HospitalPost hosp = new HospitalPost();
                                    hosp.setB_id("noHospitalPost");
                                    news.add(hosp);
                                }else {
                                    news2.addAll(list);
                                    news.addAll(news2);
                                }

                            }
                            adapterList.notifyDataSetChanged();

                            closeLoadingDialog();
                        }
                    });

        } else {
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }

    private void initBar() {

        // Falls back to a fixed city name when the application has no stored city.
        leftImg1.setText(StringUtil.nonEmpty(application.getCity()).equals("") == true ? "上海" : application.getCity());
        leftImg2.setBackgroundResource(R.mipmap.record_xia);
        rightimg2.setImageResource(R.mipmap.xiaoxi);

        ViewGroup.LayoutParams para = rightimg2.getLayoutParams();
        // The message icon is a square of one sixteenth of the screen width; on a 1080-pixel-wide
        // screen that is 67 px after integer division.
        para.height = Config.SCREEN_WIDTH / 16;
        para.width = Config.SCREEN_WIDTH / 16;
        rightimg2.setLayoutParams(para);
        rightimg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message icon opens MessageListActivity.
                Intent intent= new Intent(getActivity(),MessageListActivity.class);

                goActivity(intent);

            }
        });

        sousuo.setVisibility(View.VISIBLE);
        shaoyishao.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        left_layou_1.setOnClickListener(this);
        left_layou_2.setOnClickListener(this);

    }

    /**
     * 下拉列表完成事件，刷新或加载更多时使用
     */
    private void onLoad() {
        // Stops both the refresh and the load-more indicators and stamps the refresh time in
        // month-day hour:minute form.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_rightview_include_header:
                Log.i("home", "点击了tv_rightview_include_header");

                break;

            case R.id.right_img_01:
                Log.i("home", "点击了right_img_01");
                break;
            // Both left bar parts open the same city picker with request code 1111, passing the
            // current city label and an empty address.
            case R.id.left_layou_1://城市切换
                Map<String, String> map1 = new HashMap<>();
                map1.put("dizhi", "");
                map1.put("chengshi", leftImg1.getText().toString());
                goActivity(map1, SearchNewActivity.class, 1111);

                break;
            case R.id.left_layou_2://城市切换
                Map<String, String> map = new HashMap<>();
                map.put("dizhi", "");
                map.put("chengshi", leftImg1.getText().toString());
                goActivity(map, SearchNewActivity.class, 1111);

                break;
            case R.id.linearLayout://搜索
                Map<String, String> map2 = new HashMap<>();
                map2.put("name", "搜索医院");
                // The search screen gets the district id as its city when one is chosen, otherwise
                // the city label text; the district id is also passed on its own.
                if (xianquid.equals("")) {
                    map2.put("city", leftImg1.getText().toString());
                } else {
                    map2.put("city", xianquid);

                }
                map2.put("xianquid", xianquid);

                goActivity(map2, SearchActivity.class);


                break;
            case R.id.shaoyishao://扫一扫
                // Scanning requires a logged-in user and then permission type 0 from MainActivity
                // before the capture screen opens with request code 4444; if either step gives no
                // result, nothing opens.
                LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        if (loginUserInfo!=null){
                            ((MainActivity) getActivity()).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                                @Override
                                public void completeback(Object Object) {
                                    Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivityForResult(openCameraIntent, 4444);
                                }
                            });
                        }
                    }
                });

                break;

            default:

                break;

        }
    }
    /**
     * dp转换
     */
    public int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 gives
        // 16.5 + 0.5 = 17 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Receives string events posted on EventBus on the main thread; a login or logout event
     * reloads the list, since the organization request depends on the logged-in user's invitation
     * code.
     */
    public void onEventMainThread(String event) {

        if (event.equals("定位")) {

        } else if (event.equals("登出") || event.equals("登入")) {
            getguanzhudata(1);
        }
    }

    /**
     * Called with the chosen city name and district id; the label and xianquid together select the
     * posts, so a full reload follows.
     */
    public void setchengshi(String name,String id) {
        leftImg1.setText(name);
        xianquid=id;
        getguanzhudata(1);
    }
    /**
     * Swaps the message icon between its alert and normal images.
     */
    public void showMsgAlert(Boolean isShow){
        if (isShow){
            rightimg2.setImageResource(R.mipmap.shouyexiaoxi);
        }else {
            rightimg2.setImageResource(R.mipmap.xiaoxi);
        }
    }

    /**
     * Asks MainActivity for permission type 1; once it is granted, location is requested again and
     * the list reloads so posts match the new city label.
     */
    public void iskaiqidingwei() {

        ((MainActivity) getActivity()).startJurisdiction(1,new DataRequestSynchronization.JurisdictionBack(){

            @Override
            public void completeback(Object Object) {
               diwei();
                getguanzhudata(1);
            }
        });
    };
}
