/*
 * Runs one search screen in two modes, chosen by the "name" intent extra. An empty value filters a
 * city list passed in the intent and hands the tapped city back to the caller. "搜索医院" asks the
 * server for matching hospitals and shows a detail card for each. A search starts from the
 * keyboard search action or from onClick; it bumps the search counter and clears the shared lists
 * list and news. In hospital mode the page result lands in list, then getyiyuandata fetches each
 * entry's details one request at a time and appends them to news, which backs the adapter whose
 * getItemView builds rows by the same mode switch.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//搜索列表
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Selects the mode: an empty string means city filtering and "搜索医院" means hospital search.
     * Both search paths and getItemView switch on it, so any other value matches neither case; a
     * non-empty value also becomes the input hint.
     */
    private String name = "";//搜索是的操作
    /**
     * Passed unchanged as the first argument of getpagecompanlist.
     */
    private String city = "";//城市
    /**
     * When empty, the keyboard search path passes "3" as the second argument of getpagecompanlist,
     * otherwise "5"; the onClick paths always pass "3".
     */
    private String xianquid = "";//区县id
    /**
     * Index of the next entry of list whose details getyiyuandata will request. It is reset to 0
     * by getyiyuandata(1) and incremented before each detail request is sent, so inside a callback
     * it already counts the entries requested so far.
     */
    private int dijige = 0;
    // Counts searches so detail callbacks from an earlier search are ignored.
    private int sousuoci = 0;
    /**
     * Holds the raw hospital result of the last page request. The success callback replaces this
     * reference with the server's list, so the clear() at the start of a search empties only the
     * earlier object.
     */
    private List list = new ArrayList();//是第一次数据过来
    /**
     * May be null when the intent lacks the extra; the city filters check for null and empty
     * before scanning.
     */
    private ArrayList<String> citylist=new ArrayList<>();  //城市列表数据
    /**
     * Rows shown by the adapter: matching city strings in city mode, or detail results (read as
     * maps by getItemView) in hospital mode, one per successful detail response.
     */
    private List<Object> news = new ArrayList<>();//医院列表数据
    private XListView listView;
    private CommonObjectAdapter adapterList;
    /**
     * Message shown in place of the list when a search yields nothing; each search path sets it
     * visible exactly when listView is hidden.
     */
    private TextView tishiyu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.search), params);
        citylist=getIntent().getStringArrayListExtra("infoList");
        // Mode and query parameters come from the launching intent and must be set before initBtn,
        // which reads name for the hint.
        name = StringUtil.nonEmpty(getIntent().getStringExtra("name"));
        city = StringUtil.nonEmpty(getIntent().getStringExtra("city"));
        xianquid = StringUtil.nonEmpty(getIntent().getStringExtra("xianquid"));
        // initBtn attaches listeners that use adapterList, listView and tishiyu, which init
        // assigns afterwards; this works because those listeners only run on later user events,
        // after onCreate has returned.
        initBtn();
        init();
    }

    /**
     * Turns the shared title bar from BaseActivity into a search field with a back button and a
     * "搜索" button, and wires the keyboard search action.
     */
    private void initBtn() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        left_layou_2.setVisibility(View.GONE);
        right_layout_1.setVisibility(View.GONE);
        rightimg2.setText("搜索");
        // The hint is "搜索城市" in city mode and the mode string itself otherwise.
        sousuotext.setHint(name.equals("") ? "搜索城市" : name);
        shaoyishao.setVisibility(View.GONE);
        sousuo.setVisibility(View.GONE);
        sousuotext.setVisibility(View.VISIBLE);
        shaoyishao.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // Clicks from these views go to onClick, which switches on the view id.
        right_layout_2.setOnClickListener(this);
        leftImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
        //键盘回车事件
        sousuotext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; the method returns false in every case, so
                // the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能
                    if (sousuotext.getText().toString().trim().equals("")) {
                        showToast("请输入搜索词！");
                    } else {
                        // Bumping sousuoci before clearing means any detail callback still pending
                        // from an earlier hospital search sees a different count and returns
                        // without touching news.
                        sousuoci++;
                        list.clear();
                        news.clear();
                        adapterList.notifyDataSetChanged();
                        // The dialog is closed by onLoad: right away in city mode, or at the end
                        // of the request chain in hospital mode.
                        loadingDialog.show();
                        switch (name) {
                            case "":
                                if(citylist!=null&&citylist.size()>0){
                                    String str=sousuotext.getText().toString().trim();
                                    // A city matches when it contains the trimmed query anywhere,
                                    // since indexOf returns -1 only when it is absent; for example
                                    // "州" matches both "广州" and "杭州". The adapter is notified
                                    // after each match.
                                    for(String info:citylist){
                                        if(info.indexOf(str)!=-1){
                                            news.add(info);
                                            adapterList.notifyDataSetChanged();
                                        }
                                    }
                                    // With citylist null or empty, or with no match, the prompt
                                    // replaces the list.
                                    if(news.size()<1){
                                        tishiyu.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }else {
                                        tishiyu.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    tishiyu.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                                onLoad();
                                break;
                            case "搜索医院":
                                // Requests hospitals with city, the string "3" when no district id
                                // was given or "5" otherwise, "0", and the trimmed query.
                                new DataRequestSynchronization(new Handler(), SearchActivity.this).getpagecompanlist(city, xianquid.equals("") ? "3" : "5", "0", sousuotext.getText().toString().trim(), new DataRequestSynchronization.RequestDataCallBack() {
                                    @Override
                                    public void completeback(Base base, Exception e) {
                                        // On success the result replaces list. A non-empty result
                                        // starts the detail chain with getyiyuandata(1), which
                                        // closes the dialog itself; empty or failed results close
                                        // it here through onLoad.
                                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                            list = (List) base.getResult();
                                            if (list.size() < 1) {
                                                tishiyu.setVisibility(View.VISIBLE);
                                                listView.setVisibility(View.GONE);
                                                onLoad();
                                            } else {
                                                tishiyu.setVisibility(View.GONE);
                                                listView.setVisibility(View.VISIBLE);
                                                getyiyuandata(1);
                                            }
                                        } else {
                                            onLoad();
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
                return false;
            }
        });
    }

    // 搜索列表
    private void init() {
        // Pull refresh and pull load both start off; getyiyuandata may switch pull load on later.
        listView = (XListView) findViewById(R.id.lv_activity_list_search_layout);
        tishiyu = (TextView) findViewById(R.id.tishiyu);
        listView.setDividerHeight(5);
        listView.setPullRefreshEnable(false); // 是否开启下拉刷新
        listView.setPullLoadEnable(false); // 是否开启上拉加载
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setPullLoadEnable(false);
        // The adapter is built on news; the search paths change news and then call
        // notifyDataSetChanged or updateListView.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public View getItemView(List<Object> listObject, int itemIndex, View item, ViewGroup parent) {
                // Rows use the same mode switch as the searches; name is set only in onCreate, so
                // every row on one screen uses one layout and recycled views always carry a
                // matching holder.
                switch (name) {
                    case ""://城市
                        ViewHolder holder;
                        // A recycled row keeps its ViewHolder in the tag, so the findViewById
                        // lookups run only when a new row is inflated.
                        if (item == null) {
                            holder = new ViewHolder();
                            item = getLayoutInflater().inflate(R.layout.item_listview, null);
                            holder.chName = (TextView) item.findViewById(R.id.tv_drugName_ch_item_listview);
                            holder.enName = (TextView) item.findViewById(R.id.tv_drugName_en_item_listview);
                            holder.zonglayout = (LinearLayout) item.findViewById(R.id.zonglayout);
                            item.setTag(holder);
                        } else {
                            holder = (ViewHolder) item.getTag();
                        }
                        // This local shadows the field name and holds this row's city string.
                        final String name = (String) listObject.get(itemIndex);
                        holder.chName.setText(name);
                        holder.enName.setVisibility(View.GONE);
                        holder.zonglayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a city hands it back to the caller under the extra
                                // "name" with result code 2222 and closes the screen.
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("name", name);
                                SearchActivity.this.setResult(2222, intent);
                                finish();
                            }
                        });
                        break;
                    case "搜索医院":
                        final Map shujuji;
                        ViewHolder viewholder;
                        if (item == null) {
                            viewholder = new ViewHolder();
                            item = getLayoutInflater().inflate(R.layout.pet_hospital, null);
                            viewholder.imageView = (QFImageView) item.findViewById(R.id.item_fragement02_img);
                            viewholder.title = (TextView) item.findViewById(R.id.item_fragement02_name);
                            viewholder.yiyuanname = (TextView) item.findViewById(R.id.gg);
                            viewholder.dizhi = (TextView) item.findViewById(R.id.item_yiyuandizhi);
                            viewholder.hot = (RelativeLayout) item.findViewById(R.id.hot);
                            viewholder.guanzhushu = (TextView) item.findViewById(R.id.guanzhushu);
                            viewholder.xiangjushu = (TextView) item.findViewById(R.id.xiangjushu);
                            viewholder.huodongcuxiao_text = (TextView) item.findViewById(R.id.huodongcuxiao_text);
                            viewholder.fuwucuxiao_text = (TextView) item.findViewById(R.id.fuwucuxiao_text);
                            viewholder.biaoqian1 = (TextView) item.findViewById(R.id.biaoqian1);
                            viewholder.biaoqian2 = (TextView) item.findViewById(R.id.biaoqian2);
                            viewholder.biaoqian3 = (TextView) item.findViewById(R.id.biaoqian3);
                            viewholder.messagelayout = (LinearLayout) item.findViewById(R.id.messagelayout);
                            viewholder.fengexian = (LinearLayout) item.findViewById(R.id.fengexian);
                            viewholder.huodongcuxiao = (LinearLayout) item.findViewById(R.id.huodongcuxiao);
                            viewholder.fuwucuxiao = (LinearLayout) item.findViewById(R.id.fuwucuxiao);
                            viewholder.aichong_hospital = (LinearLayout) item.findViewById(R.id.aichong_hospital);
                            // The hot badge and divider are hidden once at inflation; nothing
                            // below shows them again, so recycled rows keep them hidden.
                            viewholder.hot.setVisibility(View.GONE);
                            viewholder.fengexian.setVisibility(View.GONE);
                            item.setTag(viewholder);
                        } else {
                            viewholder = (ViewHolder) item.getTag();
                        }
                        shujuji = (Map) news.get(itemIndex);
                        // Distance is shown only when the device location has a non-zero latitude
                        // and longitude; otherwise the text is cleared so a recycled row does not
                        // keep an old value.
                        if (GlobalObject.getInstance().getLocationInfo().latitude != 0 && GlobalObject.getInstance().getLocationInfo().longitude != 0) {
                            double h_longitude = 0;//经度
                            double h_latitude = 0;//纬度
                            // Concatenating with "" turns a missing map value into the text
                            // "null", so the checks and parsing always get a string; coordinates
                            // that fail the check stay 0.
                            if (!StringUtil.checkNull(shujuji.get("h_longitude") + "") && !StringUtil.checkNull(shujuji.get("h_latitude") + "")) {
                                h_longitude = Double.parseDouble(StringUtil.nonEmpty(shujuji.get("h_longitude") + "", "0"));
                                h_latitude = Double.parseDouble(StringUtil.nonEmpty(shujuji.get("h_latitude") + "", "0"));
                            }
                            double juli = getDistance(h_longitude, h_latitude, GlobalObject.getInstance().getLocationInfo().longitude, GlobalObject.getInstance().getLocationInfo().latitude);
                            // A hospital at 0,0 has no usable coordinates, so no distance is
                            // shown. Above 100 m the value is shown in km, e.g. 2345.6 m becomes
                            // 2.3456 before formatting with "0.0"; 100 m or less is shown in
                            // metres.
                            if (h_longitude == 0 && h_latitude == 0) {
                                viewholder.xiangjushu.setText("");
                            } else if (juli > 100) {
                                viewholder.xiangjushu.setText(Tool.format(juli / 1000, "0.0") + "km");
                            } else {
                                viewholder.xiangjushu.setText(Tool.format(juli, "0.0") + "m");
                            }
                        } else {
                            viewholder.xiangjushu.setText("");
                        }
                        viewholder.yiyuanname.setText(StringUtil.nonEmpty(shujuji.get("company_name") + ""));
                        viewholder.dizhi.setText(StringUtil.nonEmpty(shujuji.get("com_addr") + ""));
                        // The follow count comes from img1, with 0 shown when that value fails the
                        // check.
                        if (StringUtil.checkNull(StringUtil.nonEmpty(shujuji.get("img1") + ""))) {
                            viewholder.guanzhushu.setText("关注 " + 0);
                        } else {
                            viewholder.guanzhushu.setText("关注 " + StringUtil.nonEmpty(shujuji.get("img1") + ""));
                        }
                        // Each promotion row is shown only when its number field passes the check,
                        // then labelled from the matching name field; visibility is set both ways
                        // so recycled rows are correct.
                        if (StringUtil.checkNull(shujuji.get("tb_hospital_activityb_no") + "")) {//没有活动促销
                            viewholder.huodongcuxiao.setVisibility(View.GONE);
                        } else {
                            viewholder.huodongcuxiao.setVisibility(View.VISIBLE);
                            viewholder.huodongcuxiao_text.setText(StringUtil.nonEmpty(shujuji.get("tb_hospital_activityb_name") + ""));
                        }
                        if (StringUtil.checkNull(shujuji.get("tb_hospital_serviceb_no") + "")) {//是否有服务促销
                            viewholder.fuwucuxiao.setVisibility(View.GONE);
                        } else {
                            viewholder.fuwucuxiao.setVisibility(View.VISIBLE);
                            viewholder.fuwucuxiao_text.setText(StringUtil.nonEmpty(shujuji.get("tb_hospital_serviceb_name") + ""));
                        }
                        // The image is square, half of the screen width less 100; for a screen
                        // width of 1080 that is 490 by 490, with a default hospital picture as
                        // placeholder.
                        viewholder.imageView.setImageUrl(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty(shujuji.get("remarks3") + ""), R.mipmap.yiyuanmorentu, (Config.SCREEN_WIDTH - 100) / 2, (Config.SCREEN_WIDTH - 100) / 2);
                        //医院标签
                        final String str1 = StringUtil.nonEmpty(shujuji.get("img4") + "");
                        String str1_shuzhu[] = str1.split(",");//医院的标签
                        final String str2 = StringUtil.nonEmpty(shujuji.get("img5") + "");
                        Log.i("FindHospitalFragement", "str2 = " + str2);
                        String str2_shuzhu[] = str2.split(",");//活动标签
                        // list always ends with a first entry of either "在线咨询" or the marker
                        // "一键不通", followed by every non-empty activity label in order.
                        List<String> list = new ArrayList<String>();
                        //只取医院标签里的在线询问
                        if (!StringUtil.checkNull(shujuji.get("img4") + "")) {
                            // For example, img4 "预约,在线咨询" stops at "预约", so the marker is used
                            // even though "在线咨询" appears later.
                            for (String label : str1_shuzhu) {//取第一个非空标签，若为在线咨询则加到list
                                if (!StringUtil.checkNull(label)) {
                                    if (label.equals("在线咨询")) {
                                        list.add(label);
                                    }
                                    break;
                                }
                            }
                            if (list.size() < 1) {
                                list.add("一键不通");
                            }
                        } else {
                            list.add("一键不通");
                        }
                        //添加标签
                        for (int i = 0; i < str2_shuzhu.length; i++) {
                            if (!StringUtil.checkNull(str2_shuzhu[i] + "")) {
                                list.add(str2_shuzhu[i]);
                            }
                        }
                        //设置标签缩影
                        if (list.size() > 0) {
                            viewholder.biaoqian1.setText("在线咨询");
                            if (!list.get(0).equals("一键不通")) {
                                viewholder.biaoqian1.setTextColor(getResources().getColor(R.color.colorPrimary));
                                viewholder.biaoqian1.setBackgroundResource(R.drawable.round_border_rectangle_bg);
                            } else {
                                viewholder.biaoqian1.setTextColor(getResources().getColor(R.color.page_back2));
                                viewholder.biaoqian1.setBackgroundResource(R.drawable.white_yuanjiao_kuang);
                            }
                            viewholder.biaoqian2.setVisibility(View.GONE);
                            viewholder.biaoqian3.setVisibility(View.GONE);
                        }
                        // The next two entries, the first two activity labels, fill biaoqian2 and
                        // biaoqian3, and later ones are not shown; for img5 "a,b,c" the row shows
                        // "a" and "b".
                        if (list.size() > 1) {
                            viewholder.biaoqian2.setVisibility(View.VISIBLE);
                            viewholder.biaoqian2.setTextColor(getResources().getColor(R.color.colorPrimary));
                            viewholder.biaoqian2.setText(list.get(1));
                        }
                        if (list.size() > 2) {
                            viewholder.biaoqian3.setVisibility(View.VISIBLE);
                            viewholder.biaoqian3.setTextColor(getResources().getColor(R.color.colorPrimary));
                            viewholder.biaoqian3.setText(list.get(2));
                        }
                        // shujuji is final, so this click opens the detail screen with this row's
                        // ID under "cid"; each bind replaces the listener, so a recycled row opens
                        // its current hospital.
                        viewholder.aichong_hospital.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goActivity("cid", StringUtil.nonEmpty(shujuji.get("ID") + ""), HospitalParticularsActivity.class);
                            }
                        });
                        break;
                }
                return item;
            }

            // One holder class serves both row layouts; only the fields of the inflated layout are
            // filled.
            class ViewHolder {
                TextView chName;
                TextView enName;
                LinearLayout zonglayout;
                QFImageView imageView;
                TextView title;
                TextView yiyuanname;
                TextView dizhi;
                RelativeLayout hot;
                TextView guanzhushu;
                TextView xiangjushu;
                TextView huodongcuxiao_text;
                TextView fuwucuxiao_text;
                TextView biaoqian1;
                TextView biaoqian2;
                TextView biaoqian3;
                LinearLayout messagelayout;
                LinearLayout huodongcuxiao;
                LinearLayout fuwucuxiao;
                LinearLayout aichong_hospital;
                LinearLayout fengexian;

            }

            @Override
            public void updateListoneView(View listView, int position) {
            }

        });
        listView.setAdapter(adapterList);
        // 刷新
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Neither callback requests data; both only show the dialog and end the refresh or
                // load through onLoad.
                loadingDialog.show();
                onLoad();
            }

            @Override
            public void onLoadMore() {
                loadingDialog.show();
                onLoad();
            }
        });
    }

    /**
     * Called at the end of each search path and after each detail response. It stops both
     * XListView indicators, stamps the refresh time in the "MM-dd  HH:mm" pattern and closes the
     * loading dialog.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tubiao_1:// 返回键
                onBackKey();
                break;
            // 搜索
            case R.id.right_layout_2:// 搜索按钮
                // Repeats the keyboard search, except that the loading dialog is not shown up
                // front and the hospital request always passes "3" whatever xianquid holds; in
                // hospital mode getyiyuandata shows the dialog once details are fetched.
                if (sousuotext.getText().toString().trim().equals("")) {
                    showToast("请输入搜索词！");
                } else {
                    sousuoci++;
                    list.clear();
                    news.clear();
                    adapterList.notifyDataSetChanged();
                    switch (name) {
                        case "":
                            if(citylist!=null&&citylist.size()>0){
                                String str=sousuotext.getText().toString().trim();
                                for(String info:citylist){
                                    if(info.indexOf(str)!=-1){
                                        news.add(info);
                                        adapterList.notifyDataSetChanged();
                                    }
                                }
                                if(news.size()<1){
                                    tishiyu.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }else {
                                    tishiyu.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            }else{
                                tishiyu.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            break;
                        case "搜索医院":
                            new DataRequestSynchronization(new Handler(), SearchActivity.this).getpagecompanlist(city, "3", "0", sousuotext.getText().toString().trim(), new DataRequestSynchronization.RequestDataCallBack() {
                                @Override
                                public void completeback(Base base, Exception e) {
                                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                        list = (List) base.getResult();
                                        if (list.size() < 1) {
                                            tishiyu.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            onLoad();
                                        } else {
                                            tishiyu.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            getyiyuandata(1);
                                        }
                                    } else {
                                        onLoad();
                                    }
                                }
                            });
                            break;
                    }
                }
                break;
            // Same flow as the right_layout_2 case, with onLoad also called after city filtering.
            case R.id.right_tubiao_2:
                if (sousuotext.getText().toString().trim().equals("")) {
                    showToast("请输入搜索词！");
                } else {
                    sousuoci++;
                    list.clear();
                    news.clear();
                    adapterList.notifyDataSetChanged();
                    switch (name) {
                        case "":
                            if(citylist!=null&&citylist.size()>0){
                                String str=sousuotext.getText().toString().trim();
                                for(String info:citylist){
                                    if(info.indexOf(str)!=-1){
                                        news.add(info);
                                        adapterList.notifyDataSetChanged();
                                    }
                                }
                                if(news.size()<1){
                                    tishiyu.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }else {
                                    tishiyu.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            }else{
                                tishiyu.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            onLoad();
                            break;
                        case "搜索医院":
                            new DataRequestSynchronization(new Handler(), SearchActivity.this).getpagecompanlist(city, "3", "0", sousuotext.getText().toString().trim(), new DataRequestSynchronization.RequestDataCallBack() {
                                @Override
                                public void completeback(Base base, Exception e) {
                                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                        list = (List) base.getResult();
                                        if (list.size() < 1) {
                                            tishiyu.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            onLoad();
                                        } else {
                                            tishiyu.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            getyiyuandata(1);
                                        }
                                    } else {
                                        onLoad();
                                    }
                                }
                            });
                            break;
                    }
                }
                break;
        }
    }

    /**
     * @param typle 1代表是第一次获取数据
     * @方法名 getyiyuandata
     * @用途 获取医院的数据
     */
    public void getyiyuandata(int typle) {
        // Fetches details for the entries of list one at a time. Each call requests entry dijige,
        // and its callback calls getyiyuandata(2) for the next one, so details are appended in
        // list order. Example with three entries: call (1) clears news and requests entry 0; each
        // response appends and requests the next; after the third, dijige is 3, not below 3, so
        // the adapter is refreshed.
        try {
            loadingDialog.show();
            if (Tool.isNetworkAvailable(SearchActivity.this)) {
                // typle 1 starts a new search from the first entry; any other value continues from
                // dijige.
                if (typle == 1) {
                    news.clear();
                    dijige = 0;
                }
                if (list == null || list.size() == 0) {
                    onLoad();
                } else {
                    // Reached only with dijige past the end of list; it refreshes the adapter with
                    // whatever news holds.
                    if (dijige > list.size()) {
                        adapterList.updateListView(news);// 刷新
                        listView.setPullLoadEnable(news.size() >= list.size() ? false : true);
                        onLoad();
                    } else {
                        Map map = (Map) list.get(dijige);
                        dijige++;
                        if (map != null) {
                            // benci captures the search count for this request, so the callback
                            // can drop a response that arrives after a newer search started.
                            final int benci = sousuoci;
                            new DataRequestSynchronization(new Handler(),
                                    SearchActivity.this).getcompanyinfomation(map.get("ID") + "", new DataRequestSynchronization.RequestDataCallBack() {
                                @Override
                                public void completeback(Base base, Exception e) {
                                    if (benci != sousuoci) {
                                        return;
                                    }
                                    // A failed response or a null result ends the chain: no
                                    // further entries are requested and updateListView is not
                                    // called.
                                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                        if (base.getResult() != null) {
                                            news.add(base.getResult());
                                            Log.i("findHospital1","dijige:"+dijige);
                                            if(dijige<list.size()){
                                                getyiyuandata(2);
                                            }else{
                                                adapterList.updateListView(news);// 刷新
                                                // After a full chain news has as many entries as
                                                // list, so this turns pull load off.
                                                listView.setPullLoadEnable(news.size() >= list.size() ? false : true);
                                            }
                                        }

                                    }
                                    // onLoad runs after every response, including one that has
                                    // just started the next request.
                                    onLoad();
                                }
                            });
                        }
                    }
                }
            } else {
                // Without a network nothing is requested; onLoad closes the dialog shown just
                // above.
                onLoad();
                showToast("网络不可用");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 计算两个坐标之间的距离
     *
     * @param lng1 第一个坐标的经度
     * @param lat1 第一个坐标的纬度
     * @param lng2 第二个坐标的经度
     * @param lat2 第二个坐标的纬度
     * @return 两个坐标之间的距离
     */
    public static double getDistance(double lng1, double lat1, double lng2,
                                     double lat2) {
        // Haversine formula with arguments in longitude-first order: latitudes and the longitude
        // difference go to radians, the central angle is 2·asin of the root, and multiplying by
        // EARTH_RADIUS gives metres. Example: two points on one meridian one degree apart give an
        // angle of about 0.0174533 and about 111319.49 m.
        double radLat1 = Math.PI * lat1 / 180.0;
        double radLat2 = Math.PI * lat2 / 180.0;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places: the value is scaled by 10000, rounded to a long and
        // scaled back.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    // 地球半径 单位m
    private static final double EARTH_RADIUS = 6378137.0;
}
