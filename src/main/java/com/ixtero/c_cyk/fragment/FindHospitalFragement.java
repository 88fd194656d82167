/*
 * Shows a list of hospitals for the user's current city or a chosen district. It first gets a
 * position, then asks the server for a summary list using the chosen sort and label filter. For
 * the first sort option it orders that list by great-circle distance. It then fetches full details
 * one hospital at a time, five per batch, into the rows the adapter draws. The static coordinates,
 * the static GeoCoder, the summary list, the detail list and a cursor into the summary list are
 * shared by these steps. init must run before any loading call because it creates the adapter and
 * the list view they use.
 */
package com.ixtero.c_cyk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.SearchActivity;
import com.ixtero.c_cyk.Activity.SearchNewActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.message.MessageListActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LocationInfo;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.zxing.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the sort and filter tabs, the popup overlay and the header
 * views. The onClick switch routes each tap by view id.
 */
public class FindHospitalFragement extends BaseFragment implements View.OnClickListener{


    private View view;
    private XListView listView;
    private CommonObjectAdapter adapterList;
    private LinearLayout paixun,shaixuan;
    private ScrollView ll_popup;
    private LinearLayout shaixuanlayout;
    /**
     * Summary list from the server, sorted by distance or left in server order. getyiyuandata
     * walks it with dijige as a cursor. It is replaced on each successful list request and may
     * become null when the server returns no result.
     */
    private List list = new ArrayList();
    private TextView paixuanniu,shuaxuananniu;
    private List shuaixuanlist = new ArrayList();

    private String dizhi = "上海市";

    /**
     * Empty in city mode. In district mode it holds the district id, which onRefresh and the
     * search screen use in place of a city name.
     */
    private  String typexianquid = "";// 当前定位县区的id

    private String saixuanbuttontext = "默认";

    /**
     * The b_no of the chosen filter label, sent with every list request. Empty means the default
     * entry that getshuaixuan adds.
     */
    private String saixuanbuttonid = "";

    private String paixunbuttontext = "离我最近";

    /**
     * Index of the next summary entry whose details have not been requested yet. It is reset to 0
     * when a fresh load starts (typle == 1).
     */
    private int dijige = 0;
    /**
     * The tab text picks the request's sort code: index 0 gives playtype 0, which also turns on
     * local distance sorting, and index 1 gives playtype 2.
     */
    private String[] paixundata = {"离我最近", "人气最高"};

    /**
     * Earth radius in metres. getDistance multiplies the central angle by it, so the result is in
     * metres.
     */
    private final static double EARTH_RADIUS=6378137.0;

    /**
     * Static, so all instances share the last known position. A value of 0 counts as unknown: rows
     * then show no distance and hospitalSort gives every entry a placeholder distance.
     */
    public static  double longitude;
    public static  double latitude;

    /**
     * City used for list requests. An empty value makes pull-to-refresh run the location lookup
     * again.
     */
    public String dingweicity = "";

    /**
     * True after setchengshi (city mode) and false after setchengshione (district mode). onRefresh
     * uses it to choose getdata(2) or getdataxianqu.
     */
    public boolean typexianqu;

    private int jishu=0;

    /**
     * Static, so one GeoCoder is shared by every instance. init destroys any earlier one before
     * creating a new one.
     */
    private static GeoCoder mSearch = null; // 搜索模块

    /**
     * Holds the location from the latest successful geocode callback.
     */
    private LatLng latlng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initBar2 from the base class inflates the layout with its title bar. The view is kept in
        // a field because init looks up every child through it.
        view = initBar2(R.layout.findhospital, getActivity());
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come first: it creates the adapter and list view that any location-triggered
        // load will fill.
        init();
        getdingweifangfa();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters from the default EventBus when the fragment is destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sets up the tabs, the popup, the adapter and the list view with pull-to-refresh. Load-more
     * stays off until getyiyuandata finds entries still unfetched.
     */
    private void init(){

        // Because mSearch is static, a second init (for example after the fragment is recreated)
        // would otherwise leave the earlier GeoCoder alive.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();

        paixun = (LinearLayout) view.findViewById(R.id.paixun);
        shaixuan = (LinearLayout) view.findViewById(R.id.shaixun);
        ll_popup = (ScrollView) view.findViewById(R.id.ll_popup);
        paixuanniu = (TextView)view.findViewById(R.id.paixuanniu);
        shuaxuananniu = (TextView)view.findViewById(R.id.shuaxuananniu);
        shaixuanlayout = (LinearLayout)view.findViewById(R.id.shaixuanlayout);
        shaixuan.setOnClickListener(this);
        paixun.setOnClickListener(this);
        ll_popup.setOnClickListener(this);
        paixuanniu.setText(paixunbuttontext);


        // The adapter is bound to news, the detail list, not to the summary list. Rows appear only
        // once getyiyuandata has added details.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {
                // View-holder pattern: child lookups run only when a row is inflated, and recycled
                // rows reuse the holder stored in the tag. Every visibility below is therefore set
                // on both branches, so a recycled row does not keep a previous hospital's state.
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.pet_hospital, null);
                    holder.imageView = (QFImageView) convertView.findViewById(R.id.item_fragement02_img);//医院图片
                    holder.title = (TextView) convertView.findViewById(R.id.item_fragement02_name);//医院名称左
                    holder.yiyuanname = (TextView) convertView.findViewById(R.id.gg);//医院名称右
                    holder.dizhi = (TextView) convertView.findViewById(R.id.item_yiyuandizhi);//地址
                    holder.hot = (RelativeLayout)convertView.findViewById(R.id.hot);//推荐
                    holder.guanzhushu = (TextView)convertView.findViewById(R.id.guanzhushu);//关注数
                    holder.xiangjushu = (TextView)convertView.findViewById(R.id.xiangjushu);//距离
                    holder.huodongcuxiao_text = (TextView)convertView.findViewById(R.id.huodongcuxiao_text);//活动优惠
                    holder.fuwucuxiao_text = (TextView)convertView.findViewById(R.id.fuwucuxiao_text);//服务优惠
                    holder.biaoqian1 = (TextView)convertView.findViewById(R.id.biaoqian1);
                    holder.biaoqian2 = (TextView)convertView.findViewById(R.id.biaoqian2);
                    holder.biaoqian3 = (TextView)convertView.findViewById(R.id.biaoqian3);
                    holder.messagelayout = (LinearLayout)convertView.findViewById(R.id.messagelayout);
                    holder.fengexian = (LinearLayout)convertView.findViewById(R.id.fengexian);
                    holder.huodongcuxiao = (LinearLayout)convertView.findViewById(R.id.huodongcuxiao);
                    holder.fuwucuxiao = (LinearLayout)convertView.findViewById(R.id.fuwucuxiao);
                    holder.aichong_hospital = (LinearLayout)convertView.findViewById(R.id.aichong_hospital);
                    holder.genduofengexian = (LinearLayout)convertView.findViewById(R.id.genduofengexian);
                    holder.genduo = (LinearLayout)convertView.findViewById(R.id.genduo);

                    // These two views are hidden once at inflate and never shown again, so
                    // recycled rows keep them hidden.
                    holder.hot.setVisibility(View.GONE);
                    holder.fengexian.setVisibility(View.GONE);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // A distance is shown only when both user coordinates are non-zero. Otherwise the
                // distance text is cleared, so a recycled row does not show a stale value.
                final Map shujuji = (Map) news.get(position);
                // 根据经纬度求距离
                if(latitude !=0.0 && longitude !=0.0){
                    double h_longitude = 0;
                    double h_latitude = 0;
                    // Hospital coordinates are parsed only when both fields are non-blank, with
                    // "0.0" as the fallback text. Otherwise both stay 0.
                    if(!StringUtil.checkNull(""+shujuji.get("h_longitude")) && !StringUtil.checkNull(""+shujuji.get("h_latitude") )){
                         h_longitude = Double.parseDouble(StringUtil.nonEmpty(""+shujuji.get("h_longitude"), "0.0")); // 经度
                         h_latitude = Double.parseDouble(StringUtil.nonEmpty(""+shujuji.get("h_latitude"), "0.0")); // 纬度
                        Log.i("loction", "h_longitude = "+h_longitude);
                        Log.i("loction", "h_latitude = " + h_latitude);
                        if( StringUtil.nonEmpty(""+shujuji.get("h_longitude")).equals("") ||  StringUtil.nonEmpty(""+shujuji.get("h_longitude")).equals("") || h_latitude > 90){
                            // A latitude above 90 cannot be valid, so the hospital's address is
                            // geocoded (with an empty city) to get real coordinates.
                            Log.i("loction", "没有经纬度");
                            // 根据地址获取经纬度
                            mSearch.geocode(new GeoCodeOption().city(
                                    "")
                                    .address(StringUtil.nonEmpty("" + shujuji.get("com_addr"))));
                            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                                @Override
                                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                                    if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                        // 获取地理编码结果
                                        Log.i("loction", "onGetGeoCodeResult");
                                        // On success the new coordinates are sent to the server
                                        // for this hospital's ID. They are then written into the
                                        // row map, and notifyDataSetChanged redraws the row from
                                        // the corrected values.
                                        latlng = geoCodeResult.getLocation();
                                        // 修改经纬度
                                        new DataRequestSynchronization(new Handler(), getActivity()).updatecomlatitude(StringUtil.nonEmpty("" + shujuji.get("ID"),"0"), Tool.format(latlng.longitude), Tool.format(latlng.latitude), null);
                                        // 根据修改的经纬度计算距离
                                            getDistance(latlng.longitude,latlng.latitude,longitude,latitude);
                                        shujuji.put("h_longitude", Tool.format(latlng.longitude));
                                        shujuji.put("h_latitude", Tool.format(latlng.latitude));
                                        adapterList.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                    Log.i("loction", "onGetReverseGeoCodeResult");
                                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                        // Reverse-geocode results only update latlng. This path
                                        // never starts a reverse lookup.
                                        latlng = reverseGeoCodeResult.getLocation();
                                    }
                                }
                            });

                        }
                    }
                    Log.i("loction","getDistance()= " +h_longitude+"==="+h_latitude+"===" + longitude + "===" + latitude);
                    // Example: the user at (121.47, 31.23) and a hospital one degree of latitude
                    // away at the same longitude gives about 111319.49 m. That is over 100, so
                    // 111.31949 is formatted with the pattern 0.0 and given the km suffix.
                    double juli = getDistance(h_longitude, h_latitude, longitude, latitude);
                    // Distances up to 100 m are shown in metres. Anything larger is divided by
                    // 1000 and shown in km.
                    if(juli > 100){
                        holder.xiangjushu.setText(Tool.format((juli/1000),"0.0")+"km");
                    }else{
                        holder.xiangjushu.setText(Tool.format(juli,"0.0") + "m");
                    }
                }else{
                    holder.xiangjushu.setText("");
                    Log.i("loction", "latitude = 0");
                }

                holder.yiyuanname.setText(StringUtil.nonEmpty(""+shujuji.get("company_name")));
                holder.dizhi.setText(StringUtil.nonEmpty(""+shujuji.get("com_addr")));

                // A blank img1 value is shown as a count of 0.
                if(StringUtil.checkNull(StringUtil.nonEmpty(""+shujuji.get("img1")))){
                    holder.guanzhushu.setText("关注 " + "0");
                }else{
                    holder.guanzhushu.setText("关注 " + StringUtil.nonEmpty(""+shujuji.get("img1")));
                }

                // Each promotion block is shown only when its number field is non-blank, and then
                // it shows the matching name field.
                if (StringUtil.checkNull("" + shujuji.get("tb_hospital_activityb_no"))) {
                    holder.huodongcuxiao.setVisibility(View.GONE);
                } else {
                    holder.huodongcuxiao.setVisibility(View.VISIBLE);
                    holder.huodongcuxiao_text.setText(StringUtil.nonEmpty("" + shujuji.get("tb_hospital_activityb_name")));
                }
                if (StringUtil.checkNull("" + shujuji.get("tb_hospital_serviceb_no"))) {
                    holder.fuwucuxiao.setVisibility(View.GONE);
                } else {
                    holder.fuwucuxiao.setVisibility(View.VISIBLE);
                    holder.fuwucuxiao_text.setText(StringUtil.nonEmpty("" + shujuji.get("tb_hospital_serviceb_name")));
                }
                // The separator and the "more" area are hidden only when both promotion numbers
                // are blank. If either block is visible, they are shown.
                if (StringUtil.checkNull("" + shujuji.get("tb_hospital_activityb_no")) && StringUtil.checkNull("" + shujuji.get("tb_hospital_serviceb_no"))) {
                    holder.genduofengexian.setVisibility(View.GONE);
                    holder.genduo.setVisibility(View.GONE);
                }else {
                    holder.genduofengexian.setVisibility(View.VISIBLE);
                    holder.genduo.setVisibility(View.VISIBLE);
                }

                // The image URL is the API root followed by remarks3, with a placeholder resource.
                // Both sizes are (SCREEN_WIDTH - 100) / 2; a 1080-pixel-wide screen gives 490.
                holder.imageView.setImageUrl(MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty("" + shujuji.get("remarks3")), R.mipmap.yiyuanmorentu, (Config.SCREEN_WIDTH - 100) / 2, (Config.SCREEN_WIDTH - 100) / 2);
                String str1 = StringUtil.nonEmpty(""+shujuji.get("img4"));

                String[] str1_shuzhu = str1.split(",");
                String str2 = StringUtil.nonEmpty(""+shujuji.get("img5"));
                Log.i("FindHospitalFragement","str2 = " +str2);
                String [] str2_shuzhu = str2.split(",");
                // This local list shadows the summary-list field. It holds tag texts for this row
                // only.
                List<String> list = new ArrayList<>();

                // The list always ends this block with one entry: either the matching first img4
                // tag or the fixed marker text. The later list.size() > 0 branch therefore always
                // runs, and biaoqian1 is always set.
                if(StringUtil.checkNull(""+shujuji.get("img4"))){
                    list.add("一键不通");
                }else{
                    // 只看第一个非空的标签
                    for(String str : str1_shuzhu){
                        if(StringUtil.checkNull(str)){

                        }else{
                            if(str.equals("在线咨询")){
                                list.add(str);
                            }
                            break;
                        }
                    }
                    if(list.size()<1){
                        list.add("一键不通");
                    }
                }

                // All non-blank img5 entries follow. Example: img4 holds the consultation text and
                // img5 is "A,,B", which gives three entries: the consultation text, A and B. The
                // empty middle entry is skipped.
                for(int i = 0 ; i < str2_shuzhu.length;i++){
                    if(!StringUtil.checkNull(""+str2_shuzhu[i])){
                        list.add(str2_shuzhu[i]);
                    }
                }
                // biaoqian1 always shows the same text. Only its colour and border depend on
                // whether the first entry is the marker, which gives the muted style.
                if(list.size()>0){
                    holder.biaoqian1.setText("在线咨询");
                    if(!list.get(0).equals("一键不通")) {
                        holder.biaoqian1.setTextColor(getResources().getColor(R.color.colorPrimary));
                        holder.biaoqian1.setBackgroundResource(R.drawable.round_border_rectangle_bg);
                    }else{
                        holder.biaoqian1.setTextColor(getResources().getColor(R.color.page_back2));
                        holder.biaoqian1.setBackgroundResource(R.drawable.white_yuanjiao_kuang);
                    }
                    // Both extra tags are hidden first and then re-shown below only if the list
                    // has enough entries. A recycled row does not keep tags from another hospital.
                    holder.biaoqian2.setVisibility(View.GONE);
                    holder.biaoqian3.setVisibility(View.GONE);
                }

                if(list.size()>1){
                    holder.biaoqian2.setVisibility(View.VISIBLE);
                    holder.biaoqian2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    holder.biaoqian2.setText(list.get(1));
                }

                if(list.size()>2){
                    holder.biaoqian3.setVisibility(View.VISIBLE);
                    holder.biaoqian3.setTextColor(getResources().getColor(R.color.colorPrimary));
                    holder.biaoqian3.setText(list.get(2));
                }

                holder.aichong_hospital.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the hospital ID under key cid, or "" when
                        // it is blank.
                        goActivity("cid", StringUtil.nonEmpty("" + shujuji.get("ID")), HospitalParticularsActivity.class);

                    }
                });

                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            class ViewHolder {
                public TextView title,yiyuanname,dizhi,guanzhushu,xiangjushu;
                public RelativeLayout hot;
                public TextView huodongcuxiao_text,fuwucuxiao_text,biaoqian1,biaoqian2,biaoqian3;
                public QFImageView imageView;
                public LinearLayout messagelayout,fengexian,huodongcuxiao,fuwucuxiao,aichong_hospital,genduofengexian,genduo;
            }
        });

        listView = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
        listView.setAdapter(adapterList);
        // Load-more starts disabled. getyiyuandata turns it on while details remain unfetched.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh source follows the current mode. With no city it locates again
                // (getdata(1)). In city mode it reloads by city (getdata(2)). In district mode it
                // reloads by district id.
                if(dingweicity.equals("")){
                    getdata(1);
                }else{
                    if(typexianqu){
                        getdata(2);
                    }else{
                        getdataxianqu(typexianquid);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Loads the next batch of details from the current cursor without clearing news.
                getyiyuandata(2);
            }
        });
    }

    /**
     * Every finished or abandoned load ends here. It stops both list spinners, stamps the refresh
     * time and closes the loading dialog.
     */
    private void onLoad() {

        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * type 1 runs the location lookup first and then requests the list. Any other value requests
     * the list straight away with the current dingweicity.
     */
    public void getdata(int type){
        Log.i("loction", "getdata");
        int playtype = 0;
        // The tab text maps to the server sort code. Text that matches neither case keeps code 0.
        switch (paixunbuttontext){
            case "离我最近":
                playtype = 0;
                break;
            case "人气最高":
                playtype = 2;
                break;
        }
        if(type == 1){
            // 定位获取
            final int finalPlaytype = playtype;
            // The location callback updates the shared coordinates and the city. A null result
            // sets both coordinates to 0, so no distances are shown or sorted, and dingweicity
            // keeps its previous value.
            application.startDingWei(new YTBApplication.LocationBack() {
                @Override
                public void completeback(LocationInfo locationInfo) {
                    if(locationInfo!=null){
                        longitude = locationInfo.longitude;
                        latitude = locationInfo.latitude;
                        dingweicity = locationInfo.city;
                    }else{
                        longitude =0;
                        latitude = 0;
                    }
                    new DataRequestSynchronization(new Handler(),getActivity()).getpagecompanlist(dingweicity,"0", finalPlaytype +"",saixuanbuttonid, new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                // Only sort code 0 is sorted locally by distance. Other codes keep
                                // the server order.
                                if(finalPlaytype==0 && base.getResult() != null) {
                                    list = hospitalSort((List) base.getResult());
                                }else{
                                    list = (List) base.getResult();
                                }
                                // getyiyuandata(1) is called even for an empty or null list, and
                                // it handles that case by showing the cleared detail list.
                                getyiyuandata(1);
                            }
                        }
                    });
                }
            });
        }else{
            final int finalPlaytype1 = playtype;
            // A city value of 全国 is sent as an empty city. The second argument, "0", differs from
            // the "4" used for district requests.
            new DataRequestSynchronization(new Handler(),getActivity()).getpagecompanlist(dingweicity.equals("全国")? "":dingweicity,"0", playtype +"",saixuanbuttonid, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    // A non-success code leaves the previous list and rows as they are and does
                    // not call onLoad. Any running refresh spinner then keeps running.
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        // 计算距离从近到远排序
                        if (finalPlaytype1 == 0 && base.getResult() != null) {
                            list = hospitalSort((List) base.getResult());
                        } else {
                            list = (List) base.getResult();
                        }
                        if(list!=null&&list.size() > 0){
                            getyiyuandata(1);
                        }else{
                            // With no results the rows are cleared directly, because getyiyuandata
                            // is not called on this path.
                            news.clear();
                            adapterList.notifyDataSetChanged();
                            onLoad();
                        }
                    }
                }
            });
        }
    }

    /**
     * Tags each hospital map with a "distance" value in metres and returns a new list sorted
     * nearest first. The input maps are changed in place.
     */
    private List hospitalSort(List list){
        // 开始排序计算距离
        double fakeDistance = 999999;
        List arrayList = new ArrayList();
        for(int i = 0;i < list.size();i++){
            Map map = (Map)list.get(i);
            double h_longitude =0,h_latitude =0;
            if(!StringUtil.checkNull(""+map.get("h_longitude"))&&!StringUtil.checkNull(""+map.get("h_latitude") )){
                h_longitude = Double.parseDouble(StringUtil.nonEmpty("" + map.get("h_longitude"), "0")); // 经度
                h_latitude = Double.parseDouble(StringUtil.nonEmpty("" + map.get("h_latitude"), "0")); // 纬度
            }
            // An entry falls back to the placeholder if either hospital coordinate or either user
            // coordinate is 0. A geocode lookup starts only when the hospital coordinates are
            // missing.
            if(h_longitude == 0 || h_latitude == 0 || longitude == 0 || latitude == 0){
                // 根据地址获取经纬度
                if(h_longitude == 0 || h_latitude == 0) {
                    mSearch.geocode(new GeoCodeOption().city(
                            "")
                            .address(StringUtil.nonEmpty("" + map.get("com_addr"))));
                    mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                            }
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            Log.i("loction", "onGetReverseGeoCodeResult");
                            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                latlng = reverseGeoCodeResult.getLocation();
                            }
                        }
                    });
                }
                map.put("distance",fakeDistance);
                fakeDistance +=1;
                arrayList.add(map);
            }else {
                double juli = getDistance(h_longitude, h_latitude, longitude, latitude);
                // A computed distance of 0.01 m or less is also given a placeholder rather than
                // its real value.
                if (juli > 0.01) {
                    map.put("distance", juli);
                }else{
                    map.put("distance", fakeDistance);
                    fakeDistance += 1;
                }
                arrayList.add(map);
            }

        }
        // Collections.sort is stable, so entries with equal distances keep their input order.
        // Every map has a Double "distance" by now, so the casts hold.
        Collections.sort(arrayList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                Map map_one = (Map)lhs;
                Map map_two = (Map)rhs;
                return (((double)map_one.get("distance")) > ((double)map_two.get("distance")) ? 1 : (((double)map_one.get("distance")) < ((double)map_two.get("distance")) ?-1:0));
            }
        });
        return arrayList;
    }

    /**
     * Hospital detail objects in display order. The adapter was created with this list, and
     * getyiyuandata fills it.
     */
    private List<Object> news = new ArrayList<>();

    /**
     * typle 1 starts over from the first summary; any other value continues from dijige. Each call
     * requests one hospital's details and, on reply, calls itself again until dijige reaches a
     * multiple of 5 or the end. Example with 12 summaries: the first load fetches indices 0 to 4
     * and stops at dijige 5 with load-more on. The next two load-mores fetch 5 to 9 and then 10
     * and 11.
     */
    public void getyiyuandata(int typle){

        if(Tool.isNetworkAvailable(getActivity())){

            if (typle == 1) {
                news.clear();
                dijige = 0;
            }

            // A null or empty summary list just shows the current news contents, which are empty
            // after a fresh start, and ends the load.
            if(list==null||list.size()==0){
                adapterList.updateListView(news);
                onLoad();
                return;
            }else if(dijige >= list.size()){
                adapterList.updateListView(news);
                // The cursor is already past the end, so no request is made. Load-more stays
                // enabled only while news holds fewer entries than the summary list.
                listView.setPullLoadEnable(news.size()>=list.size() ? false : true);
                onLoad();
                return;
            }

            loadingDialog.show();
            Map map = (Map)list.get(dijige);
            // The cursor moves before the request is sent, so the callback's dijige already points
            // at the next entry.
            dijige = dijige + 1;

            if(map!=null){
                new DataRequestSynchronization(new Handler(),getActivity()).getcompanyinfomation(""+map.get("ID"), new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        // Failed or empty detail replies are skipped without retry, so news can
                        // end up shorter than list.
                        if(base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() != null){
                            news.add(base.getResult());
                        }
                        Log.i("findHospital1", "dijige:" + dijige);
                        // The modulo check ends a batch after every fifth summary, and the adapter
                        // is refreshed only at batch ends.
                        if(dijige < list.size() && dijige%5 !=0){
                            getyiyuandata(2);
                        }else {
                            adapterList.updateListView(news);
                            listView.setPullLoadEnable(news.size() < list.size());
                            onLoad();
                        }
                    }
                });
            }
        }else{
            showToast("网络连接失败！");
            onLoad();
        }
    }

    /**
     * Fills the title bar from base-class views. It shows the application's city, sets a square
     * message icon of SCREEN_WIDTH / 16 pixels (67 on a 1080-pixel-wide screen) and routes the
     * header views to onClick.
     */
    private void initBar(){

        leftImg1.setText(application.getCity());
        leftImg2.setBackgroundResource(R.mipmap.record_xia);

        ViewGroup.LayoutParams para;
        para = rightimg2.getLayoutParams();
        para.height = Config.SCREEN_WIDTH/16;
        para.width = Config.SCREEN_WIDTH/16;
        rightimg2.setLayoutParams(para);
        rightimg2.setImageResource(R.mipmap.xiaoxi);

        rightimg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                goActivity(intent);
            }
        });

        // The scan entry is made invisible, so it keeps its space in the layout, and the search
        // entry is shown.
        shaoyishao.setVisibility(View.INVISIBLE);
        sousuo.setVisibility(View.VISIBLE);

        searchLayout.setOnClickListener(this);
        left_layou_1.setOnClickListener(this);
        left_layou_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_popup:
                // Tapping the overlay outside the options closes the popup.
                ll_popup.setVisibility(View.GONE);
                break;
            case R.id.linearLayout:
                // 搜索
                Map<String,String> map2 = new HashMap<>();
                map2.put("name","搜索医院");
                // Search gets the displayed city in city mode and the district id in district
                // mode. The district id is also passed separately.
                if(typexianquid.equals("")){
                    map2.put("city",leftImg1.getText().toString());
                }else{
                    map2.put("city",typexianquid);
                }
                map2.put("xianquid",typexianquid);
                goActivity(map2, SearchActivity.class);
                break;
            case R.id.paixun:

                // The popup rows are rebuilt on every open, so the current option's highlight is
                // always up to date. The old rows are removed even when this tap only closes the
                // popup.
                shaixuanlayout.removeAllViews();
                if (ll_popup.getVisibility() == View.VISIBLE) {
                    ll_popup.setVisibility(View.GONE);
                } else {
                    ll_popup.setVisibility(View.VISIBLE);

                    for (int i = 0; i < paixundata.length; i++) {
                        TextView textView = new TextView(getActivity());
                        // Each option is a 200-pixel-high row followed by a 1-pixel divider view.
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
                        textView.setPadding(30, 0, 0, 0);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setTextSize(14.0f);
                        textView.setText(paixundata[i]);

                        // The current sort option is drawn in page_back1 and the others in
                        // page_back2.
                        if(!paixundata[i].equals(paixunbuttontext)){
                            textView.setTextColor(getResources().getColor(R.color.page_back2));
                        }else {
                            textView.setTextColor(getResources().getColor(R.color.page_back1));
                        }

                        TextView jiange = new TextView(getActivity());
                        jiange.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        jiange.setBackgroundResource(R.color.page_back3);


                        final int finalI = i;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                paixunbuttontext = paixundata[finalI];
                                paixuanniu.setText(paixunbuttontext);
                                ll_popup.setVisibility(View.GONE);
                                // Changing the sort reloads the list with getdata(0), using the
                                // current dingweicity.
                                getdata(0);
                            }
                        });
                        shaixuanlayout.addView(textView);
                        shaixuanlayout.addView(jiange);
                    }
                }
                break;
            case R.id.shaixun:
                shaixuanlayout.removeAllViews();
                if (ll_popup.getVisibility() == View.VISIBLE) {
                    ll_popup.setVisibility(View.GONE);
                } else {
                    // Only the default entry, or nothing, means the labels have not been loaded,
                    // so they are fetched and the popup is built when they arrive. Otherwise the
                    // cached labels are rendered here.
                    if(shuaixuanlist.size()<1){
                        getshuaixuan(true);
                    }else {
                        ll_popup.setVisibility(View.VISIBLE);

                        for (int i = 0; i < shuaixuanlist.size(); i++) {
                            TextView textView = new TextView(getActivity());
                            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
                            textView.setPadding(30, 0, 0, 0);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setText(StringUtil.nonEmpty("" + ((Map) shuaixuanlist.get(i)).get("b_name")));

                            if(!textView.getText().toString().equals(saixuanbuttontext)){
                                textView.setTextColor(getResources().getColor(R.color.page_back2));
                            }else {
                                textView.setTextColor(getResources().getColor(R.color.page_back1));
                            }

                            textView.setTextSize(14.0f);

                            TextView jiange = new TextView(getActivity());
                            jiange.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            jiange.setBackgroundResource(R.color.page_back3);


                            final int finalI = i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saixuanbuttontext = StringUtil.nonEmpty("" + ((Map) shuaixuanlist.get(finalI)).get("b_name"));
                                    // The label's b_no becomes the filter for every later list
                                    // request, and the default entry's empty b_no clears the
                                    // filter.
                                    saixuanbuttonid = StringUtil.nonEmpty(""+((Map) shuaixuanlist.get(finalI)).get("b_no"));
                                    shuaxuananniu.setText(saixuanbuttontext);
                                    ll_popup.setVisibility(View.GONE);
                                    loadingDialog.show();
                                    getdata(0);
                                }
                            });
                            shaixuanlayout.addView(textView);
                            shaixuanlayout.addView(jiange);
                        }
                    }
                }
                break;
            case R.id.shaoyishao:

                // Scanning needs a logged-in user. After login it asks MainActivity for the
                // permission behind code 0, and the capture screen is started only from that
                // callback, with request code 0.
                LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        if (loginUserInfo != null) {
                            ((MainActivity) getActivity()).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                                @Override
                                public void completeback(Object Object) {
                                    // 二维码扫描
                                    // 跳转到拍照界面扫描二维码
                                    Intent openCameraIntent = new Intent(getActivity(),CaptureActivity.class);
                                    startActivityForResult(openCameraIntent,0);
                                }
                            });

                        }
                    }
                });


                break;
            case R.id.left_layou_1:
                Map<String,String> map1 = new HashMap<>();
                map1.put("dizhi","zhao");
                map1.put("chengshi",leftImg1.getText().toString());
                // Both location entries open the same picker with request code 2222. This one
                // passes the displayed city and the other passes dingweicity.
                goActivity(map1, SearchNewActivity.class, 2222);
                break;
            case R.id.left_layou_2:
                Map<String,String> map = new HashMap<>();
                map.put("dizhi","zhao");
                map.put("chengshi",dingweicity);
                goActivity(map, SearchNewActivity.class, 2222);

                break;
            default:
                break;
        }
    }

    /**
     * Converts dp to pixels with the display density, rounding half up. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics
                ().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 计算两点之间距离
     * @param longitude1 第一点经度
     * @param latitude1 第一点纬度
     * @param longitude2 第二点经度
     * @param latitude2 第二点纬度
     * @return 米
     */
    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        // Haversine formula on a sphere. The central angle is 2·asin of the square root of
        // sin²(Δlat/2) plus cos(lat1)·cos(lat2)·sin²(Δlon/2). For identical points it is 0.
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;//两点纬度之差
        double b = rad(longitude1) - rad(longitude2); //经度之差
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));//计算两点距离的公式
        s = s * EARTH_RADIUS;//弧长乘地球半径（半径为米）
        // Rounds to four decimal places: 111319.490793 becomes 1113194907.93 after multiplying by
        // 10000, rounds to 1113194908, and divides back to 111319.4908.
        s = Math.round(s * 10000) / 10000.0;//精确距离的数值
        return s;
    }

    /**
     * 转化为弧度(rad)
     * */
    private static double rad(double d)
    {
        // Degrees times π over 180: 180 gives π and 90 gives about 1.5708.
        return d * 3.141592653589793D / 180.0D;
    }

    /**
     * Switches to city mode and reloads. Coordinates are updated only when both given values are
     * non-zero, so a city without a position keeps the previous coordinates for distance display
     * and sorting.
     */
    public void setchengshi(String name,double longi,double lati){
        typexianqu = true;
        dingweicity = name;
        if(longi != 0 && lati !=0){
            longitude = longi;
            latitude = lati;
        }

        getdata(0);
    }

    /**
     * Switches to district mode, remembers the id for refresh and search, and reloads by district.
     */
    public void setchengshione(String name,String id){
        typexianqu = false;
        dingweicity = name;
        typexianquid = id;
        getdataxianqu(id);
    }

    /**
     * Same flow as the non-location branch of getdata, except that it sends the district id with
     * "4" as the second argument instead of a city with "0".
     */
    void getdataxianqu(String id){
        int playtype = 0;
        switch (paixunbuttontext){
            case "离我最近":
                playtype = 0;
                break;
            case "人气最高":
                playtype = 2;
                break;
        }
        final int finalPlaytype1 = playtype;
        new DataRequestSynchronization(new Handler(),getActivity()).getpagecompanlist(id,"4", playtype +"",saixuanbuttonid, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {

                    // 计算距离从近到远排序
                    if(finalPlaytype1==0 && base.getResult() != null) {
                        list = hospitalSort((List) base.getResult());
                    }else{
                        list = (List) base.getResult();
                    }
                    if(list!=null&&list.size() > 0){
                        getyiyuandata(1);
                    }else{
                        news.clear();
                        adapterList.notifyDataSetChanged();
                        onLoad();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the filter labels with a fixed default entry first (empty b_no, so no filter), then
     * appends the server's labels requested with arguments 0 and 999. When type is true, the popup
     * is filled with rows once the labels arrive.
     */
    public  void getshuaixuan(final boolean type){
        shuaixuanlist.clear();
        Map lingshi = new HashMap();
        lingshi.put("b_name","默认");
        lingshi.put("b_no","");
        shuaixuanlist.add(lingshi);
        new DataRequestSynchronization(new Handler(),getActivity()).gethosplabellist(0, 999, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if(base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    // A null result leaves only the default entry in the list and opens no popup.
                    if (base.getResult() == null) {

                    } else {
                        shuaixuanlist.addAll((List) base.getResult());
                        if(type){
                            ll_popup.setVisibility(View.VISIBLE);

                            for (int i = 0; i < shuaixuanlist.size(); i++) {
                                TextView textView = new TextView(getActivity());
                                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
                                textView.setPadding(30, 0, 0, 0);
                                textView.setGravity(Gravity.CENTER_VERTICAL);
                                textView.setText(StringUtil.nonEmpty("" + ((Map) shuaixuanlist.get(i)).get("b_name")));

                                if(!textView.getText().toString().equals(saixuanbuttontext)){
                                    textView.setTextColor(getResources().getColor(R.color.page_back2));
                                }else {
                                    textView.setTextColor(getResources().getColor(R.color.page_back1));
                                }

                                textView.setTextSize(14.0f);

                                TextView jiange = new TextView(getActivity());
                                jiange.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                                jiange.setBackgroundResource(R.color.page_back3);


                                final int finalI = i;
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saixuanbuttontext = StringUtil.nonEmpty("" + ((Map) shuaixuanlist.get(finalI)).get("b_name"));
                                        saixuanbuttonid = StringUtil.nonEmpty(""+((Map) shuaixuanlist.get(finalI)).get("b_no"));
                                        shuaxuananniu.setText(saixuanbuttontext);
                                        ll_popup.setVisibility(View.GONE);
                                        // Selecting a label shows the dialog before reloading.
                                        // onLoad, reached at the end of the load chain, closes it.
                                        loadingDialog.show();
                                        getdata(0);
                                    }
                                });
                                shaixuanlayout.addView(textView);
                                shaixuanlayout.addView(jiange);
                            }
                        }

                    }
                }
            }
        });
    }
    /**
     * Asks the hosting MainActivity, which must be the activity this fragment is attached to, to
     * start its location lookup with code 0.
     */
    public void getdingweifangfa(){
        ((MainActivity) getActivity()).dingwei(0);
    }
}
