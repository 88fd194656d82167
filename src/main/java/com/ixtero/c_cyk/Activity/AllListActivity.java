/*
 * Drives one list screen whose toolbar, rows and data source all depend on the "name" intent
 * extra. That extra is set once in onCreate and selects the branch in every switch below. onCreate
 * reads the extras, sets up the title bar, builds the list adapter and then calls getdata, whose
 * loaders request pages through DataRequestSynchronization and append the results to news, which
 * the main adapter draws. Form modes instead add a header view whose values baocunshuju saves,
 * together with the image that onActivityResult has cached into photoPath. Two modes keep a single
 * placeholder row in news that draws all of list as a grid, and "健康头条" adds a search popup backed
 * by listData.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.Adapter.GVAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.costomView.ControlView.NoScrollGridView;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.costomView.HeaderView.AddPetHeaderView;
import com.ixtero.c_cyk.costomView.HeaderView.SpoilMainDataHeaderView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.HospitalPost;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.model.TeamIntroduce;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.HospitaSpeaKView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so the single onClick below serves leftImg1, rightimg1 and
 * rightimg2 as wired in initBtn and init.
 */
public class AllListActivity extends BaseActivity implements View.OnClickListener {

    private static final int RESULT_IMAGE_CARAME = 1;// 图库
    private static final int RESULT_IMAGE_CROP = 2;// 截取
    private static final int ADDPET = 4;// 添加宠物
    private static final int BIANJIPET = 3;// 修改宠物资料
    private static final int DOWNLOADING = 5;// 下载图片

    /**
     * Mode key taken from the "name" extra. Every switch in this class branches on it, and it is
     * assigned only in onCreate, so one instance stays in one mode for its whole life.
     */
    private String name = "";
    /**
     * The "id" extra. It goes to getactiubacklist as the owner of hospital lists, and it is the
     * pet id used by getpetdata, the update in baocunshuju(3) and shanchu.
     */
    private String cid = "";
    private XListView listView;
    private CommonObjectAdapter adapterList;
    private CommonObjectAdapter commonObjectAdapter;
    private AddPetHeaderView headerAdvsView;
    /**
     * Local image files sent with a save. onActivityResult clears it before adding the cached copy
     * of each crop or pick, so it holds at most one path.
     */
    private ArrayList<String> photoPath;
    private SpoilMainDataHeaderView headerSpoilView;
    private Dialog dialogVersion;
    private String fujianame="";
    /**
     * Grid items for "团队介绍" and "我的话题". Those modes put a single placeholder map into news, so the
     * main list draws one row whose grid shows this whole list.
     */
    private List<Object> list = new ArrayList<Object>();
    /**
     * Backs the search popup's adapter; startsearch empties and refills it.
     */
    private List<Object> listData = new ArrayList<Object>();
    /**
     * Incremented by each search so that startsearch can drop replies from older searches.
     */
    private int searchSeq = 0;
    /**
     * Category code sent by getactiubacklist, which reads this field instead of taking a
     * parameter; callers set it to 0, 1, 2 or 3 from name just before each call.
     */
    private int type = 0;
    private boolean is_zhiding = false;
    /**
     * Guards the right toolbar button. It is cleared when a save starts and set again only when
     * the save fails, when there is no network, or when the tapped action needs no request; a
     * successful save finishes the activity instead.
     */
    private boolean is_dianji = true;
    /**
     * When true, the "我的话题" grid is built in delete mode; the 编辑/完成 button toggles it.
     */
    private boolean isdelete = false;
    /**
     * Rows of the main XListView adapter. Entries are maps in most modes and HospitalPost objects
     * in "宠医说", so getItemView must treat that mode differently.
     */
    private List<Object> news = new ArrayList<Object>();
    protected SpannableString msp = null;
    /**
     * Search popup; initPop creates it only in "健康头条", so it is null in every other mode.
     */
    private CommonPopWindowBottom popSetAvatar;
    private CommonPopWindowBottom popSetAvatar1;
    /**
     * Used to reload the pet list a little after AddPetActivity returns: onActivityResult posts
     * DOWNLOADING with a 500 ms delay and the handler asks for page 0 again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//此方法在ui线程运行
            switch (msg.what) {
                case DOWNLOADING:
                    getmypetlist(1);
                    break;
            }
        }

    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBar2 and params are inherited from BaseActivity; the title bar layout is added on
        // top of the content the base class sets up.
        addContentView(initBar2(R.layout.title_list), params);

        name = getIntent().getStringExtra("name");
        cid = getIntent().getStringExtra("id");
        fujianame = StringUtil.nonEmpty(getIntent().getStringExtra("fujianame"));
        // Paired with unregister in onDestroy; registration lets onEventMainThread receive String
        // events.
        EventBus.getDefault().register(this);
        // Order matters: initBtn creates photoPath and, for "健康头条", the search popup, and init
        // creates listView and adapterList, which the loaders called by getdata then notify.
        initBtn();
        init();
        getdata();
    }

    /**
     * 初始化左右按钮
     */
    private void initBtn() {
        photoPath = new ArrayList<String>();
        leftImg1.setBackgroundResource(R.mipmap.back);
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        // "医院帖子" shows the title "宠医说"; otherwise a non-empty fujianame takes precedence over
        // name.
        if (name.equals("医院帖子")) {
            title_text.setText("宠医说");
        } else if(!fujianame.equals("")){
            title_text.setText(fujianame);
        }else{
            title_text.setText(name);
        }
        // Only "健康头条" gets the search icon and popup.
        if (name.equals("健康头条")) {
            rightimg2.setVisibility(View.VISIBLE);
            rightimg2.setBackgroundResource(R.mipmap.search_bule);
            initPop();
        }
        // The search view and the three toolbar buttons are wired in every mode; what a tap does
        // is decided by name in onClick.
        sousuo.setVisibility(View.VISIBLE);
        leftImg1.setOnClickListener(this);
        rightimg2.setOnClickListener(this);
        rightimg1.setOnClickListener(this);
    }

    /**
     * Sets up the list for the current mode, installs the adapter whose row binding branches on
     * name, and connects pull-to-refresh and load-more to the same loaders that getdata uses.
     */
    private void init() {
        listView = (XListView) findViewById(R.id.lv_activity_list_search_layout);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Load-more starts off; each loader turns it on only while the server's total count
        // exceeds the number of rows held.
        listView.setPullLoadEnable(false);
        // Runs the mode's extra setup: form modes add a header and disable pull-to-refresh,
        // because the list shows only that form, and list modes change the button labels.
        switch (StringUtil.nonEmpty(name)) {
            case "编辑资料":
                listView.setPullRefreshEnable(false);
                rightimg2.setText("保存");
                rightimg2.setOnClickListener(this);
                setchongzhuziliao();
                break;
            case "我的宠物":
                rightimg1.setText("添加宠物");
                right_layout_2.setVisibility(View.GONE);
                break;
            case "选择我的宠物":
                rightimg1.setText("添加宠物");
                right_layout_2.setVisibility(View.GONE);
                break;
            case "收藏":
                break;
            case "搜索结果":
                break;
            case "添加新宠物":
                listView.setPullRefreshEnable(false);
                rightimg2.setText("保存");
                setAdvertisement(false);
                break;
            case "编辑宠物":
                listView.setPullRefreshEnable(false);
                rightimg2.setText("保存");
                setAdvertisement(true);
                break;
            case "我的话题":
                rightimg2.setText("编辑");
                // Pads the list by 35 raw pixels on each side, not density-scaled, around the
                // topic grid.
                listView.setPadding(35, 0, 35, 0);
                break;
            case "健康头条":
                rightimg2.setText("");
                break;
            case "医院活动":

                break;
            case "医院服务":
                break;
            case "团队介绍":
                break;
            case "宠医说":
                break;
        }

        // adapterList draws news; CommonObjectAdapter passes each position to getItemView below.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            @Override
            public View getItemView(List<Object> data, final int position, View convertview, ViewGroup parent) {
                View convertView = convertview;
                //界面缓存类
                ViewHolder holder = null;
                Map map = null;
                // Skips the Map cast for "宠医说" because that mode stores HospitalPost objects in
                // news.
                if (name.equals("宠医说")) {

                } else {
                    map = (Map) news.get(position);
                }

                // Every case follows the holder pattern. Because name never changes, a recycled
                // convertView always comes from the same case, so the holder in its tag has this
                // layout's fields.
                switch (name) {
                    case "团队介绍":
                        GVAdapter adapter_gridview;
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.item_doctor_grid3viewlist, null);
                            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
                            holder.hot = (RelativeLayout) convertView.findViewById(R.id.hot);
                            holder.gengduo = (TextView) convertView.findViewById(R.id.gengduo);
                            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        holder.gengduo.setVisibility(View.INVISIBLE);
                        holder.imageView.setVisibility(View.INVISIBLE);
                        // A new GVAdapter is built on every bind, so the grid always shows the
                        // current contents of list. The gengduo text and imageView are hidden for
                        // this mode.
                        adapter_gridview = new GVAdapter(AllListActivity.this, list, "TeamIntroduce", "", false);
                        //数据和适配器组装
                        holder.gridview.setAdapter(adapter_gridview);

                        break;
                    case "医院帖子":

                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.view_clean, null);
                            holder.content = (LinearLayout) convertView.findViewById(R.id.content_ll);
                            // The HospitaSpeaKView is created in code and added into the inflated
                            // container, with its hot badge hidden; the holder keeps it so it can
                            // be reused.
                            holder.hospitaSpeaKView = new HospitaSpeaKView(AllListActivity.this);
                            holder.hospitaSpeaKView.hot.setVisibility(View.GONE);
                            holder.content.addView(holder.hospitaSpeaKView);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        // These rows are server maps. Their string form is parsed into
                        // HospitalPost for display, and the click passes the original map so
                        // gotoxiangqing can hand it back to the caller.
                        final HospitalPost newdata = JSON.parseObject(news.get(position).toString(), HospitalPost.class);
                        holder.hospitaSpeaKView.setHospitalInfo(newdata, application, false);
                        holder.hospitaSpeaKView.yiyuuantiezi_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoxiangqing(newdata.getB_no(), newdata.getH_account(), newdata.getB_name(), 3, newdata.getB_url_pic_first(), (Map) news.get(position));
                            }
                        });
                        break;
                    case "宠医说":

                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.view_clean, null);
                            holder.content = (LinearLayout) convertView.findViewById(R.id.content_ll);
                            holder.hospitaSpeaKView = new HospitaSpeaKView(AllListActivity.this);
                            holder.hospitaSpeaKView.hot.setVisibility(View.GONE);
                            holder.content.addView(holder.hospitaSpeaKView);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        // Already HospitalPost objects, parsed in getquanburetie. Unlike "医院帖子",
                        // setHospitalInfo gets true as its third argument and no click listener is
                        // attached.
                        final HospitalPost newdata1 = (HospitalPost) news.get(position);
                        holder.hospitaSpeaKView.setHospitalInfo(newdata1, application, true);
                        break;
                    case "医院服务":
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.hospital_fumu, null);
                            holder.jiangelan = (LinearLayout) convertView.findViewById(R.id.jiangelan);
                            holder.hot = (RelativeLayout) convertView.findViewById(R.id.hot);
                            // The hot badge is hidden once, when the row is created, because a
                            // recycled row keeps that setting.
                            holder.hot.setVisibility(View.GONE);

                            holder.main_layout = (LinearLayout) convertView.findViewById(R.id.main_layout);
                            holder.name = (TextView) convertView.findViewById(R.id.item_fragement02_name);
                            holder.jiage = (TextView) convertView.findViewById(R.id.jiage);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        final Map finalFuwuMap = map;
                        holder.main_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Services pass b_id as the item number with type 2, which
                                // gotoxiangqing sends under the "id" key instead of "b_no".
                                gotoxiangqing(finalFuwuMap.get("b_id") + "", finalFuwuMap.get("h_account") + "", finalFuwuMap.get("b_name") + "", 2, "", finalFuwuMap);
                            }
                        });
                        // The service name comes from b_name; a row with no price leaves jiage
                        // empty, as handled below.
                        holder.name.setText(StringUtil.nonEmpty(map.get("b_name") + ""));
                        // The price is parsed as a double and then formatted by Tool.formattow.
                        // An empty price shows nothing.
                        String price = StringUtil.nonEmpty(map.get("b_or_price") + "");
                        holder.jiage.setText(price.equals("") ? "" : Tool.formattow(Double.valueOf(price).doubleValue()));

                        break;
                    case "医院活动":
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.hospital_huodong, null);
                            holder.jiangelan = (LinearLayout) convertView.findViewById(R.id.jiangelan);
                            holder.hot = (RelativeLayout) convertView.findViewById(R.id.hot);
                            holder.hot.setVisibility(View.GONE);
                            holder.name = (TextView) convertView.findViewById(R.id.item_fragement02_name);
                            holder.jiage = (TextView) convertView.findViewById(R.id.jiage);
                            holder.yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
                            holder.youhui = (TextView) convertView.findViewById(R.id.youhui);
                            holder.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                            holder.main_layout = (LinearLayout) convertView.findViewById(R.id.main_layout);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }

                        holder.name.setText(StringUtil.nonEmpty(map.get("b_name") + ""));
                        // Both prices are parsed as doubles and formatted with Tool.formattow. The
                        // original price is wrapped in a SpannableString whose StrikethroughSpan
                        // covers its full formatted length.
                        holder.jiage.setText(Tool.formattow(Double.valueOf(StringUtil.nonEmpty(map.get("b_present_price") + "")).doubleValue()));
                        msp = new SpannableString(Tool.formattow(Double.valueOf(StringUtil.nonEmpty(map.get("b_or_price") + "")).doubleValue()));

                        msp.setSpan(new StrikethroughSpan(), 0, Tool.formattow(Double.valueOf(StringUtil.nonEmpty(map.get("b_or_price") + ""))).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.yuanjia.setText(msp);
                        // If either price parses to 0, both price views are blanked; otherwise the
                        // same values are set again. For example, a present price of 0 with an
                        // original price of 99 shows no prices at all.
                        if (Double.valueOf(StringUtil.nonEmpty(StringUtil.nonEmpty(map.get("b_present_price") + ""))).doubleValue() == 0 || Double.valueOf(Double.valueOf(StringUtil.nonEmpty(map.get("b_or_price") + "")).doubleValue()).doubleValue() == 0) {
                            holder.jiage.setText("");
                            holder.yuanjia.setText("");
                        } else {
                            holder.jiage.setText(Tool.formattow(Double.valueOf(StringUtil.nonEmpty(map.get("b_present_price") + "")).doubleValue()));
                            msp = new SpannableString(Tool.formattow(Double.valueOf(StringUtil.nonEmpty(map.get("b_or_price") + "")).doubleValue()));

                            msp.setSpan(new StrikethroughSpan(), 0, Tool.formattow(Double.valueOf(StringUtil.nonEmpty(map.get("b_or_price") + ""))).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.yuanjia.setText(msp);
                        }

                        // The discount label is made INVISIBLE, so it still takes its space, when
                        // b_remarks1 is empty; otherwise it shows with three leading spaces.
                        if (StringUtil.nonEmpty(map.get("b_remarks1") + "") == null || StringUtil.nonEmpty(map.get("b_remarks1") + "").equals("")) {
                            holder.youhui.setVisibility(View.INVISIBLE);
                        } else {
                            holder.youhui.setText("   " + StringUtil.nonEmpty(map.get("b_remarks1") + ""));
                            holder.youhui.setVisibility(View.VISIBLE);
                        }

                        // The thumbnail is resized to 100 by 70 dp in pixels and center-cropped;
                        // with DENSITY 2.0 that is 200 by 140. The default head image shows while
                        // it loads and on error.
                        Picasso.with(AllListActivity.this)
                                .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty(map.get("b_url_pictu") + ""))
                                .resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY * 0.7))
                                .centerCrop()
                                .placeholder(R.mipmap.initialheadportrait)
                                .error(R.mipmap.initialheadportrait)
                                .into(holder.imageView);

                        // The map is copied to a final local so the click listener captures this
                        // row's data; gotoxiangqing gets type 1 and the b_url_pictu image.
                        final Map finalHuodongMap = map;
                        holder.main_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoxiangqing(finalHuodongMap.get("b_no") + "", finalHuodongMap.get("h_account") + "", finalHuodongMap.get("b_name") + "", 1, finalHuodongMap.get("b_url_pictu") + "", finalHuodongMap);
                            }
                        });

                        break;
                    case "搜索结果":

                        break;
                    case "收藏":

                        break;
                    case "健康头条":
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.view_jiankangtoutiao_adapter, null);
                            holder.jiangelan = (LinearLayout) convertView.findViewById(R.id.jiangelan);
                            holder.aichong_hospital = (RelativeLayout) convertView.findViewById(R.id.aichong_hospital);
                            holder.yisheng1 = (RoundedImageView) convertView.findViewById(R.id.item_fragement02_img);
                            holder.name = (TextView) convertView.findViewById(R.id.gg);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        holder.name.setText(map.get("NewsTitle") + "");
                        // The image spans the screen minus a 10 dp margin on each side at a 20:9
                        // ratio. For SCREEN_WIDTH 1080 and DENSITY 3, site is 30, the width is
                        // 1020 and the height is 1020 * 9 / 20 = 459.
                        int site = (int) (10 * Config.DENSITY);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Config.SCREEN_WIDTH - site * 2, (Config.SCREEN_WIDTH - site * 2) * 9 / 20);
                        holder.yisheng1.setLayoutParams(lp);
                        Picasso.with(AllListActivity.this)
                                .load(MCBaseAPI.API_SERVER_ROOT + map.get("SmallImg"))
                                .resize(Config.SCREEN_WIDTH - site * 2, (Config.SCREEN_WIDTH - site * 2) * 9 / 20)
                                .centerCrop()
                                .placeholder(R.mipmap.defaultimage)
                                .error(R.mipmap.defaultimage)
                                .into(holder.yisheng1, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                        final Map finalNewsMap = map;
                        holder.aichong_hospital.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A news row opens WebDetailActivity with type "3" and the item's
                                // No, NewsTitle, Remarks1 and SmallImg.
                                WebConfigure webConfigure = new WebConfigure();
                                webConfigure.setType("3");
                                webConfigure.setNo(finalNewsMap.get("No") + "");
                                webConfigure.setTitle(finalNewsMap.get("NewsTitle") + "");
                                webConfigure.setDescribe(finalNewsMap.get("Remarks1") + "");
                                webConfigure.setImageUrl(finalNewsMap.get("SmallImg") + "");
                                Intent intent = new Intent(AllListActivity.this, WebDetailActivity.class);
                                intent.putExtra("webConfigure", webConfigure);
                                goActivity(intent);
                            }
                        });
                        break;
                    case "我的话题":
                        GVAdapter adapter_gridview2;
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.item_commodity_gridviewlist, null);
                            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }

                        if (isdelete) {
                            // The topic grid is built from list with the "hospitalpost" tag and
                            // the login invitation code, or an empty string when no user is logged
                            // in; isdelete picks delete mode.
                            adapter_gridview2 = new GVAdapter(AllListActivity.this, list, "hospitalpost", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", isdelete);
                        } else {
                            adapter_gridview2 = new GVAdapter(AllListActivity.this, list, "hospitalpost", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", isdelete);
                        }
                        // The adapter is given the application object after construction, before
                        // it is attached to the grid.
                        adapter_gridview2.setappdata(application);
                        //数据和适配器组装
                        holder.gridview.setAdapter(adapter_gridview2);
                        break;
                    case "我的宠物":
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.my_pet, null);
                            holder.mypet_layout = (LinearLayout) convertView.findViewById(R.id.mypet_layout);
                            holder.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                            holder.xingbei = (ImageView) convertView.findViewById(R.id.xingbei);
                            holder.name = (TextView) convertView.findViewById(R.id.textView5);
                            holder.pingzhong = (TextView) convertView.findViewById(R.id.pingzhong);
                            holder.nianning = (TextView) convertView.findViewById(R.id.nianning);
                            holder.tizhong = (TextView) convertView.findViewById(R.id.tizhong);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        // Age is computed from the current time each time the row is bound; with
                        // no birth date, yesr and yue stay 0 and the row shows "0年0月".
                        long nowtime = System.currentTimeMillis();
                        long oldtime = 0;
                        int yesr = 0;
                        int yue = 0;
                        if (!StringUtil.checkNull(map.get("date_birth") + "")) {
                            // The number is the text from index 6 up to the first ")/", parsed as
                            // epoch milliseconds; for "/Date(1000)/" that is 1000. Age uses 30-day
                            // months and 360-day years: 400 days gives 13 months, so yesr 1 and
                            // yue 1.
                            oldtime = Long.parseLong(StringUtil.nonEmpty(map.get("date_birth") + "").substring(6, (StringUtil.nonEmpty(map.get("date_birth") + "").indexOf(")/"))));
                            yesr = (int) ((nowtime - oldtime) / 3600000 / 24 / 30 / 12);
                            yue = (int) ((nowtime - oldtime) / 3600000 / 24 / 30 % 12);
                        }
                        // The pet photo is resized to 100 by 80 dp in pixels, with the default pet
                        // image while it loads and on error.
                        Picasso.with(AllListActivity.this)
                                .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty(map.get("head_portrait") + ""))
                                .resize(((int) (100 * Config.DENSITY)), ((int) (100 * Config.DENSITY * 0.8)))
                                .centerCrop()
                                .placeholder(R.mipmap.pet_moren_touxiang)
                                .error(R.mipmap.pet_moren_touxiang)
                                .into(holder.imageView);

                        holder.name.setText(StringUtil.nonEmpty(map.get("watch_name") + ""));
                        holder.pingzhong.setText(StringUtil.nonEmpty(map.get("watch_varieties") + ""));
                        holder.nianning.setText(yesr + "年" + yue + "月");
                        // A missing weight shows without the "公斤" unit.
                        String weight = StringUtil.nonEmpty(map.get("c_weight") + "");
                        holder.tizhong.setText((weight.equals("") ? "" : weight + "公斤") + "·" + StringUtil.nonEmpty(map.get("c_sterilization") + ""));
                        // Only the exact value "汉子" shows R.mipmap.nam; any other value, including
                        // an empty one, shows R.mipmap.wom.
                        holder.xingbei.setImageResource(StringUtil.nonEmpty(map.get("gender") + "").equals("汉子") ? R.mipmap.nam : R.mipmap.wom);
                        final Map finalPetMap = map;
                        // Opens AddPetActivity in "编辑宠物" mode with the pet's b_no as "id". Its
                        // BIANJIPET result makes onActivityResult reload the list.
                        holder.mypet_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(AllListActivity.this, AddPetActivity.class);
                                intent.putExtra("name", "编辑宠物");
                                intent.putExtra("id", StringUtil.nonEmpty(finalPetMap.get("b_no") + ""));
                                AllListActivity.this.startActivityForResult(intent, BIANJIPET);
                            }
                        });
                        break;
                    case "选择我的宠物":
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.my_pet, null);
                            holder.mypet_layout = (LinearLayout) convertView.findViewById(R.id.mypet_layout);
                            holder.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                            holder.xingbei = (ImageView) convertView.findViewById(R.id.xingbei);
                            holder.name = (TextView) convertView.findViewById(R.id.textView5);
                            holder.pingzhong = (TextView) convertView.findViewById(R.id.pingzhong);
                            holder.nianning = (TextView) convertView.findViewById(R.id.nianning);
                            holder.tizhong = (TextView) convertView.findViewById(R.id.tizhong);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }

                        // Same layout, age calculation and text as "我的宠物"; only the click action
                        // differs.
                        long nowtime1 = System.currentTimeMillis();
                        long oldtime1 = 0;
                        int yesr1 = 0;
                        int yue1 = 0;
                        if (!StringUtil.checkNull(map.get("date_birth") + "")) {
                            oldtime1 = Long.parseLong(StringUtil.nonEmpty(map.get("date_birth") + "").substring(6, (StringUtil.nonEmpty(map.get("date_birth") + "").indexOf(")/"))));
                            yesr1 = (int) ((nowtime1 - oldtime1) / 3600000 / 24 / 30 / 12);
                            yue1 = (int) ((nowtime1 - oldtime1) / 3600000 / 24 / 30 % 12);
                        }
                        Picasso.with(AllListActivity.this)
                                .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty(map.get("head_portrait") + ""))
                                .resize(((int) (100 * Config.DENSITY)), ((int) (100 * Config.DENSITY * 0.8)))
                                .centerCrop()
                                .placeholder(R.mipmap.pet_moren_touxiang)
                                .error(R.mipmap.pet_moren_touxiang)
                                .into(holder.imageView);

                        holder.name.setText(StringUtil.nonEmpty(map.get("watch_name") + ""));
                        holder.pingzhong.setText(StringUtil.nonEmpty(map.get("watch_varieties") + ""));
                        holder.nianning.setText(yesr1 + "年" + yue1 + "月");
                        String weight1 = StringUtil.nonEmpty(map.get("c_weight") + "");
                        holder.tizhong.setText((weight1.equals("") ? "" : weight1 + "公斤") + "·" + StringUtil.nonEmpty(map.get("c_sterilization") + ""));
                        holder.xingbei.setImageResource(StringUtil.nonEmpty(map.get("gender") + "").equals("汉子") ? R.mipmap.nam : R.mipmap.wom);
                        final Map finalPetMap1 = map;
                        holder.mypet_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Instead of opening an editor, the chosen pet's fields are
                                // returned to the caller under result code 1111, each passed
                                // through nonEmpty, and the screen finishes.
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("b_no", StringUtil.nonEmpty(finalPetMap1.get("b_no") + ""));
                                intent.putExtra("c_invitation_code", StringUtil.nonEmpty(finalPetMap1.get("c_invitation_code") + ""));
                                intent.putExtra("c_sterilization", StringUtil.nonEmpty(finalPetMap1.get("c_sterilization") + ""));
                                intent.putExtra("c_weight", StringUtil.nonEmpty(finalPetMap1.get("c_weight") + ""));
                                intent.putExtra("date_birth", StringUtil.nonEmpty(finalPetMap1.get("date_birth") + ""));
                                intent.putExtra("gender", StringUtil.nonEmpty(finalPetMap1.get("gender") + ""));
                                intent.putExtra("ID", StringUtil.nonEmpty(finalPetMap1.get("ID") + ""));
                                intent.putExtra("watch_name", StringUtil.nonEmpty(finalPetMap1.get("watch_name") + ""));
                                intent.putExtra("watch_type", StringUtil.nonEmpty(finalPetMap1.get("watch_type") + ""));
                                intent.putExtra("watch_varieties", StringUtil.nonEmpty(finalPetMap1.get("watch_varieties") + ""));
                                intent.putExtra("head_portrait", StringUtil.nonEmpty(finalPetMap1.get("head_portrait") + ""));
                                setResult(1111, intent);
                                finishAnim();
                            }
                        });
                        break;
                    case "添加新宠物":

                        break;
                    case "编辑宠物":

                        break;
                    case "全部爱宠的医院":

                        break;
                    case "编辑资料":

                        break;
                }
                // Modes without a case here return convertView unchanged, which is null for a row
                // that has not been created yet.
                return convertView;
            }

            // One holder type serves every mode. Each case fills only the fields that its layout
            // has, and the rest stay null.
            class ViewHolder {
                NoScrollGridView gridview;
                RelativeLayout aichong_hospital;
                RelativeLayout hot;
                ImageView imageView;
                TextView gengduo;
                TextView name;
                TextView nianning;
                TextView pingzhong;
                TextView tizhong;
                ImageView xingbei;
                TextView jiage;
                TextView yuanjia;
                TextView youhui;
                TextView title;
                LinearLayout jiangelan;
                LinearLayout main_layout;
                RoundedImageView yisheng1;
                LinearLayout mypet_layout;
                LinearLayout content;
                HospitaSpeaKView hospitaSpeaKView;
            }
        });
        listView.setAdapter(adapterList);
        // Pull-to-refresh reloads from the first page (argument 1) and load-more appends the next
        // page (argument 0), using the same mode mapping as getdata.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // onLoad runs as soon as the request has been sent, stopping the refresh animation
                // and closing the dialog; the loader callbacks close the dialog again when the
                // reply arrives.
                loadingDialog.show();
                switch (name) {
                    case "我的宠物":
                        getmypetlist(1);
                        break;
                    case "选择我的宠物":
                        getmypetlist(1);
                        break;
                    case "收藏":

                        break;
                    case "搜索结果":

                        break;
                    case "健康头条":
                        getjiankangtoutiaolist(1);
                        break;
                    case "添加新宠物":

                        break;
                    case "编辑宠物":

                        break;
                    case "我的话题":
                        getmyhuodonglist(1);
                        break;
                    case "医院活动":
                        // type must be set before getactiubacklist runs, because the request reads
                        // the field.
                        type = 0;
                        getactiubacklist(1);
                        break;
                    case "医院服务":
                        type = 1;
                        getactiubacklist(1);
                        break;
                    case "团队介绍":
                        type = 2;
                        getactiubacklist(1);
                        break;
                    case "医院帖子":
                        type = 3;
                        getactiubacklist(1);
                        break;
                    case "宠医说":
                        getquanburetie(1);
                        break;
                }
                onLoad();
            }

            @Override
            public void onLoadMore() {
                loadingDialog.show();
                switch (name) {
                    case "我的宠物":
                        getmypetlist(0);
                        break;
                    case "选择我的宠物":
                        getmypetlist(0);
                        break;
                    case "收藏":

                        break;
                    case "搜索结果":

                        break;
                    case "健康头条":
                        getjiankangtoutiaolist(0);
                        break;
                    case "添加新宠物":

                        break;
                    case "编辑宠物":

                        break;
                    case "我的话题":
                        getmyhuodonglist(0);
                        break;
                    case "全部爱宠的医院":
                        // "全部爱宠的医院" appends five "1" entries locally and sends no request.
                        for (int i = 0; i < 5; i++) {
                            news.add("1");
                        }
                        adapterList.notifyDataSetChanged();
                        break;
                    case "医院活动":
                        type = 0;
                        getactiubacklist(0);
                        break;
                    case "医院服务":
                        type = 1;
                        getactiubacklist(0);
                        break;
                    case "团队介绍":
                        type = 2;
                        getactiubacklist(0);
                        break;
                    case "医院帖子":
                        type = 3;
                        getactiubacklist(0);
                        break;
                    case "宠医说":
                        getquanburetie(0);
                        break;
                }
                onLoad();
            }
        });
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Records the time shown in the refresh header, in the format "MM-dd  HH:mm".
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tubiao_1:
                onBackKey();
                break;
            case R.id.right_tubiao_1:
                // The add-pet button passes the current mode as "funame" and waits for the ADDPET
                // result to reload the list.
                Intent intent = new Intent();
                intent.setClass(this, AddPetActivity.class);
                intent.putExtra("name", "添加新宠物");
                intent.putExtra("funame", name);
                startActivityForResult(intent, ADDPET);
                break;
            case R.id.right_tubiao_2:
                // Ignores taps while a save started from this button is still pending.
                if (is_dianji) {
                    is_dianji = false;
                    switch (name) {
                        case "编辑资料":
                            baocunshuju(1);
                            break;
                        case "添加新宠物":
                            baocunshuju(2);
                            break;
                        case "编辑宠物":
                            baocunshuju(3);
                            break;
                        case "健康头条":
                            // Opening the search popup needs no request, so the guard is released
                            // at once; commonObjectAdapter was built by initPop for this mode.
                            popSetAvatar.showPopWindowsearch(commonObjectAdapter);
                            is_dianji = true;
                            break;
                        case "我的话题":
                            // The button label itself holds the edit state: "编辑" switches to
                            // delete mode and shows "完成", and the reverse. Notifying adapterList
                            // rebuilds the grid with the new isdelete.
                            if (rightimg2.getText().toString().equals("编辑")) {
                                rightimg2.setText("完成");
                                isdelete = true;
                            } else {
                                rightimg2.setText("编辑");
                                isdelete = false;
                            }
                            adapterList.notifyDataSetChanged();
                            is_dianji = true;
                            break;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    public void getdata() {
        // Initial load for the mode, always from the first page. Form modes load nothing here;
        // "编辑宠物" gets its data through setAdvertisement instead.
        switch (name) {
            case "我的宠物":
                getmypetlist(1);
                break;
            case "选择我的宠物":
                getmypetlist(1);
                break;
            case "收藏":

                break;
            case "搜索结果":

                break;
            case "健康头条":
                getjiankangtoutiaolist(1);
                break;
            case "添加新宠物":

                break;
            case "编辑宠物":

                break;
            case "我的话题":
                getmyhuodonglist(1);
                break;
            case "医院活动":
                type = 0;
                getactiubacklist(1);
                break;
            case "医院服务":
                type = 1;
                getactiubacklist(1);
                break;
            case "团队介绍":
                type = 2;
                getactiubacklist(1);
                break;
            case "医院帖子":
                type = 3;
                getactiubacklist(1);
                break;
            case "宠医说":
                getquanburetie(1);
                break;
            case "编辑资料":

                break;
        }
    }

    /**
     * 获取活动服务
     */
    private void getactiubacklist(int shuaxintype) {
        // Loads one page of a hospital list for cid and the current type. With no network it shows
        // a toast, closes the dialog and leaves news and list unchanged.
        if (Tool.isNetworkAvailable(this)) {
            int pageCount = 10;
            if (shuaxintype == 1) {
                // A refresh empties both lists before the request, so the page index computed
                // below is 0.
                news.clear();
                list.clear();
                adapterList.notifyDataSetChanged();
            }
            // The page index is the number of rows held divided by 10; with 20 rows it requests
            // page 2. "团队介绍" counts list because news holds only its placeholder row.
            new DataRequestSynchronization(new Handler(), this).getactiubacklist(cid, (name.equals("团队介绍") ? list.size() : news.size()) / pageCount, pageCount, type, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    // A failed reply adds nothing and leaves load-more as it was, but the adapter
                    // is still notified and the dialog closed.
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List<Object> result = (List<Object>) base.getResult();
                        // base.getCount() is the server's total; load-more stays on only while
                        // fewer items are held. For example, a total of 25 with 20 held keeps it
                        // on, and 25 held turns it off.
                        int countone = base.getCount();
                        // "团队介绍" keeps every member in list and a single placeholder row in
                        // news. That row draws the whole list as a grid. Whether more
                        // can be loaded is therefore judged against list.size(), not news.size().
                        if (name.equals("团队介绍")) {
                            Object object = base.getResult();
                            list.addAll(JSON.parseArray(object.toString(), TeamIntroduce.class));
                            // The placeholder is added only once, so later pages still produce a
                            // single grid row.
                            if (news.isEmpty()) {
                                news.add(new HashMap());
                            }
                            if (countone > list.size()) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } else {
                            news.addAll(result);
                            if (countone > news.size()) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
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

    /**
     * 获取我的宠物列表
     */
    private void getmypetlist(int shuaxintype) {
        // Loads the logged-in user's pets. Unlike the other loaders, a refresh clears news only
        // inside the callback, so the current rows stay visible until the reply arrives.
        if (Tool.isNetworkAvailable(this)) {
            int pageCount = 10;
            // A refresh asks for page 0; otherwise the page index is read from news.
            int pageIndex = shuaxintype == 1 ? 0 : news.size() / pageCount;
            // A refresh asks for page 0; load-more uses the count held, so with 10 pets it
            // requests page 1.
            new DataRequestSynchronization(new Handler(), this).getpetwatchlist(application.getLoginUserInfo().getC_invitation_code(), pageIndex, pageCount, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List<Object> result = (List<Object>) base.getResult();
                        // The clear happens only on a successful reply, so a failed refresh keeps
                        // the old rows.
                        if (shuaxintype == 1) {
                            news.clear();
                        }
                        news.addAll(result);
                        int countone = base.getCount();
                        if (countone > news.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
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

    /**
     * 获取我的话题列表
     */
    private void getmyhuodonglist(int shuaxintype) {
        // Loads the user's topics into list. news is cleared on every call and gets one
        // placeholder map for each successful reply, so the screen shows one row whose grid draws
        // all of list.
        if (Tool.isNetworkAvailable(this)) {
            int pageCount = 10;
            // Only a refresh empties list, so load-more keeps earlier topics and the page index
            // keeps growing.
            if (shuaxintype == 1) {
                list.clear();
            }
            news.clear();
            adapterList.notifyDataSetChanged();
            // The page index comes from list, which holds the topics; after a refresh it is 0, and
            // with 10 topics load-more requests page 1.
            new DataRequestSynchronization(new Handler(), this).getconvasklist(list.size() / pageCount, pageCount, application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List<Object> result = (List<Object>) base.getResult();
                        list.addAll(result);
                        news.add(new HashMap());
                        int countone = base.getCount();
                        if (countone > list.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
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

    // 获取健康头条列表
    private void getjiankangtoutiaolist(int shuaxintype) {
        // Loads health news 10 at a time. A refresh empties news and notifies before the request,
        // so page 0 is sent and the old rows vanish at once.
        if (Tool.isNetworkAvailable(this)) {
            int pageCount = 10;
            if (shuaxintype == 1) {
                news.clear();
                adapterList.notifyDataSetChanged();
            }
            new DataRequestSynchronization(new Handler(), this).getnewsinfolist(news.size() / pageCount, pageCount, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List<Object> result = (List<Object>) base.getResult();
                        // Rows are appended as returned maps; getItemView reads NewsTitle,
                        // SmallImg, No and Remarks1 from them.
                        news.addAll(result);
                        int countone = base.getCount();
                        if (countone > news.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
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


    // 获取宠医说列表
    private void getquanburetie(int shuaxintype) {
        // Loads "宠医说" posts five at a time; with 15 posts held, load-more requests page 3. The
        // empty string and the 1 are fixed arguments.
        if (Tool.isNetworkAvailable(this)) {
            int pageCount = 5;
            if (shuaxintype == 1) {
                news.clear();
                adapterList.notifyDataSetChanged();
            }
            new DataRequestSynchronization(new Handler(), this).getpageinfocase(news.size() / pageCount, pageCount, "", 1, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        // Results are parsed into HospitalPost objects here, which is why
                        // getItemView does not cast these rows to Map.
                        List<HospitalPost> result = JSON.parseArray(base.getResult().toString(), HospitalPost.class);
                        news.addAll(result);
                        int countone = base.getCount();
                        if (countone > news.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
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


    /**
     * Replaces any earlier AddPetHeaderView with a new one, so the list never holds two pet forms.
     * When type is true (edit mode) it also fetches the pet's stored data; the parameter hides the
     * field of the same name.
     */
    private void setAdvertisement(boolean type) {
        if (headerAdvsView != null) {
            listView.removeHeaderView(headerAdvsView);
        }
        headerAdvsView = new AddPetHeaderView(this, "", 0);
        listView.addHeaderView(headerAdvsView, null, true);
        if (type) {
            getpetdata();
        }
        listView.setHeaderDividersEnabled(false);
    }

    /**
     * Installs the profile form used by "编辑资料"; baocunshuju(1) reads its fields, and
     * onActivityResult falls back to it when there is no pet header.
     */
    private void setchongzhuziliao() {
        if (headerSpoilView != null) {
            listView.removeHeaderView(headerSpoilView);
        }
        headerSpoilView = new SpoilMainDataHeaderView(this, application, 0);
        listView.addHeaderView(headerSpoilView, null, true);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data are ignored except for code 4353 and the image code, which may
        // arrive without data; the path then comes from a header's tempfilename.
        if (data != null || requestCode == 4353 || requestCode == RESULT_IMAGE_CARAME) {
            switch (requestCode) {
                case RESULT_IMAGE_CARAME:
                    if (resultCode == RESULT_OK) {
                        String path = null;
                        // Path priority: headerSpoilView's tempfilename if set; otherwise a URI in
                        // data, which replaces headerAdvsView's tempfilename; otherwise
                        // headerAdvsView's tempfilename.
                        if (headerAdvsView != null && headerAdvsView.tempfilename != null) {
                            path = Config.CACHE_IMG_PATH + File.separator + headerAdvsView.tempfilename;
                        }
                        if (headerSpoilView != null && headerSpoilView.tempfilename != null) {
                            path = Config.CACHE_IMG_PATH + File.separator + headerSpoilView.tempfilename;
                        } else if (data != null && data.getData() != null) {
                            Uri originalUri = data.getData();
                            // Turns the picked content URI into a file path through the MediaStore
                            // DATA column; a null cursor leaves path unchanged.
                            String[] proj = {MediaStore.Images.Media.DATA};
                            //好像是android多媒体数据库的封装接口，具体的看Android文档
                            Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                            if (cursor != null) {
                            //按我个人理解 这个是获得用户选择的图片的索引值
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            //将光标移至开头 ，这个很重要，不小心很容易引起越界
                            cursor.moveToFirst();
                            //最后根据索引值获取图片路径
                            try {
                                path = new String(cursor.getString(column_index).getBytes("UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            cursor.close();
                            }
                        }
                        // The crop screen gets the path, which may be null, and returns "imgpath"
                        // under RESULT_IMAGE_CROP.
                        Intent intent = new Intent(this, ImageCropActivity.class);
                        intent.putExtra("tempfilename", path);
                        startActivityForResult(intent, RESULT_IMAGE_CROP);
                    }
                    break;

                case RESULT_IMAGE_CROP:
                    String imgpath = data.getStringExtra("imgpath");
                    // The cache file name is the current milliseconds, four random characters from
                    // Tool.getRandom and ".jpg".
                    String fileName = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
                    Tool.decodeSampledBitmapFromResource(imgpath, (int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY));
                    photoPath.clear();
                    // The image is shown in whichever header exists; headerAdvsView takes
                    // precedence when both are set.
                    if (headerAdvsView == null) {
                        headerSpoilView.sethospital_photo1(imgpath);
                    } else {
                        headerAdvsView.sethospital_photo1(imgpath);
                    }
                    try {
                        // A cached copy is written, and its path becomes the only entry of
                        // photoPath for the next save; if writing fails, photoPath stays empty.
                        Tool.newsaveCahceBitmapToFile(Tool.loadBitmapToFile(imgpath), fileName);
                        photoPath.add(Config.CACHE_IMG_PATH + "/" + fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4353:
                    // Only the first entry of the returned "paths" list is used, handled the same
                    // way as a crop result.
                    if (data != null && data.getStringArrayListExtra("paths") != null && data.getStringArrayListExtra("paths") instanceof List) {
                        String imgpath1 = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
                        ArrayList<String> selectedPaths = data.getStringArrayListExtra("paths");
                        Tool.decodeSampledBitmapFromResource(selectedPaths.get(0), (int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY));
                        photoPath.clear();
                        if (headerAdvsView == null) {
                            headerSpoilView.sethospital_photo1(selectedPaths.get(0));
                        } else {
                            headerAdvsView.sethospital_photo1(selectedPaths.get(0));
                        }
                        try {
                            Tool.newsaveCahceBitmapToFile(Tool.loadBitmapToFile(selectedPaths.get(0)), imgpath1);
                            photoPath.add(Config.CACHE_IMG_PATH + "/" + imgpath1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Code 4356 hands the "code" extra to setboy_or_girl on the active header.
                case 4356:
                    if (data != null) {
                        if (headerAdvsView == null) {
                            headerSpoilView.setboy_or_girl(data.getStringExtra("code"));
                        } else {
                            headerAdvsView.setboy_or_girl(data.getStringExtra("code"));
                        }

                    }

                    break;
                // After a pet is edited or added, the list reloads 500 ms later through mHandler.
                case BIANJIPET:
                    Message message = new Message();
                    message.what = DOWNLOADING;
                    mHandler.sendMessageDelayed(message, 500);
                    break;
                case ADDPET:
                    Message message1 = new Message();
                    message1.what = DOWNLOADING;
                    mHandler.sendMessageDelayed(message1, 500);
                    break;
            }
        }
    }

    /**
     * type 1 saves the profile, 2 adds a pet and 3 updates pet cid. Each case first calls setdata
     * on its header so that the public fields read below hold the form values.
     */
    private void baocunshuju(int type) {
        switch (type) {
            case 1:
                headerSpoilView.setdata();
                if (Tool.isNetworkAvailable(this)) {
                    // Sends the nickname, gender and birthday from the header, plus the city,
                    // address and coordinates stored in application, and photoPath.
                    new DataRequestSynchronization(new Handler(), this).updatecuserinfomation(application.getLoginUserInfo().getC_invitation_code(), headerSpoilView.nichen, headerSpoilView.xingbie, application.getCity(), application.getAddress(), application.getHlongitude_str(), application.getHlatitude_str(), headerSpoilView.shengri, photoPath, new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                // On success the returned owner info replaces the global copy and
                                // is cached under its invitation code before the activity
                                // finishes.
                                PetOwerInfo loginUserInfo = JSON.parseObject(base.getResult().toString(), PetOwerInfo.class);
                                GlobalObject.getInstance().setPetOwenInfo(loginUserInfo);
                                // 更新Cache
                                new DataRequestSynchronization(new Handler(), AllListActivity.this).savePetOwerInfoToCache(loginUserInfo.getC_invitation_code() + "", loginUserInfo);
                                showToast("修改资料成功！");
                                finishAnim();
                            } else {
                                showToast("修改资料失败！");
                                is_dianji = true;
                            }
                            closeLoadingDialog();
                        }
                    });

                } else {
                    showToast("网络连接失败！");
                    is_dianji = true;
                    closeLoadingDialog();
                }
                break;
            case 2:
                headerAdvsView.setdata();
                if (Tool.isNetworkAvailable(this)) {
                    // morenFlag is 0 when the header's sheweimorenlayout tag equals "0", and 1 for
                    // any other tag.
                    int morenFlag = headerAdvsView.sheweimorenlayout.getTag().equals("0") ? 0 : 1;
                    new DataRequestSynchronization(new Handler(), this).inserwatchpet(morenFlag, application.getLoginUserInfo().getC_no(), headerAdvsView.nichen, headerAdvsView.pingzhong, headerAdvsView.shengri, headerAdvsView.xingbie, application.getLoginUserInfo().getC_invitation_code(), headerAdvsView.jueyu, headerAdvsView.tizhong, photoPath, new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                showToast("添加成功！");
                                finishAnim();
                            } else {
                                showToast("添加失败！");
                                is_dianji = true;
                            }
                            closeLoadingDialog();
                        }
                    });
                } else {
                    showToast("网络连接失败！");
                    is_dianji = true;
                    closeLoadingDialog();
                }
                break;
            case 3:
                headerAdvsView.setdata();
                if (Tool.isNetworkAvailable(this)) {
                    int morenFlag = headerAdvsView.sheweimorenlayout.getTag().equals("0") ? 0 : 1;
                    // Sends the same fields as adding a pet, plus cid as the pet being updated.
                    new DataRequestSynchronization(new Handler(), this).resvupdatewatchpet(morenFlag, cid, application.getLoginUserInfo().getC_no(), headerAdvsView.nichen, headerAdvsView.pingzhong, headerAdvsView.shengri, headerAdvsView.xingbie, application.getLoginUserInfo().getC_invitation_code(), headerAdvsView.jueyu, headerAdvsView.tizhong, photoPath, new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                showToast("修改成功！");
                                finishAnim();
                            } else {
                                showToast("修改失败！");
                                is_dianji = true;
                            }
                            closeLoadingDialog();
                        }
                    });
                } else {
                    showToast("网络连接失败！");
                    is_dianji = true;
                    closeLoadingDialog();
                }
                break;
        }
    }

    /**
     * 跳转详情
     *
     * @param type 1 医院活动, 2 医院服务, 3 医院帖子
     */
    private void gotoxiangqing(String b_noone, String h_accountone, String b_nameone, int type, String b_url_picone, Map newdata) {
        // When started with isBack true, a copy of the row map goes back to the caller with
        // RESULT_OK and the intent's name, and the activity finishes; every caller here passes a
        // map.
        if (getIntent().getBooleanExtra("isBack", false) && newdata != null) {
            HashMap hashMap = new HashMap(newdata);
            Intent i1 = new Intent();
            i1.setAction("com.huyi.mcy.activity.hospitalitem");
            i1.putExtra("data", hashMap);
            i1.putExtra("name", "" + getIntent().getStringExtra("name"));
            setResult(RESULT_OK, i1);
            finishAnim();
        } else {
            // Otherwise a WebConfigure is built for WebDetailActivity. Its info holds the hospital
            // account, the login invitation code (empty when not logged in), and the item number
            // under "id" for services or "b_no" otherwise.
            WebConfigure webConfigure = new WebConfigure();
            HashMap newmap = new HashMap();
            newmap.put("hospitcont", h_accountone);
            newmap.put("invitationcode", application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"");
            if (type == 2) {
                newmap.put("id", b_noone);
            } else {
                newmap.put("b_no", b_noone);
            }
            webConfigure.setInfo(newmap);
            webConfigure.setNo(b_noone);
            webConfigure.setTitle(b_nameone);
            webConfigure.setDescribe("");
            webConfigure.setImageUrl(b_url_picone);
            // type 1, 2 and 3 set the web types "34", "33" and "32"; any other type leaves it
            // unset.
            switch (type) {
                case 1:
                    webConfigure.setType("34");
                    break;
                case 2:
                    webConfigure.setType("33");
                    break;
                case 3:
                    webConfigure.setType("32");
                    break;
            }
            Intent intent = new Intent(AllListActivity.this, WebDetailActivity.class);
            intent.putExtra("webConfigure", webConfigure);
            startActivity(intent);
        }
    }

    // 获取宠物资料
    public void getpetdata() {
        // Loads pet cid into the edit form. The header gets null when the reply is not a success
        // or its result is not a Map.
        if (Tool.isNetworkAvailable(this)) {
            new DataRequestSynchronization(new Handler(), this).getinfowatchpet(application.getLoginUserInfo().getC_invitation_code(), cid, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    Map map = null;
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        if (base.getResult() != null) {
                            if (base.getResult() instanceof Map) {
                                map = (Map) base.getResult();
                            }
                        }
                    }
                    headerAdvsView.is_bianji(map);
                    closeLoadingDialog();
                }
            });
        } else {
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }

    public void shanchu() {
        if (Tool.isNetworkAvailable(this)) {
            // Deletes pet cid for the logged-in user. It finishes on success and resets is_dianji
            // whatever the outcome.
            new DataRequestSynchronization(new Handler(), this).resvdelwatchpet(application.getLoginUserInfo().getC_invitation_code(), cid, application.getLoginUserInfo().getC_no(), new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        showToast("删除成功！");
                        finishAnim();
                    } else {
                        showToast("删除失败！");
                    }
                    is_dianji = true;
                    closeLoadingDialog();
                }
            });
        } else {
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches register in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String event) {
        // On "定位", copies the city, address and coordinate fields inherited from BaseActivity into
        // application and shows the city on the left toolbar button.
        if (event.equals("定位")) {
            application.setCity(city);
            application.setAddress(Address);
            application.setHlongitude_str(hlongitude_str);
            application.setHlatitude_str(hlatitude_str);
            leftImg1.setText(application.getCity());
            Log.i("setXListViewListener", "Utility.getCity() == " + application.getCity());
            Log.i("setXListViewListener", "Utility.getAddress() == " + application.getAddress());
            Log.i("setXListViewListener", "Utility.getHlongitude_str()== " + application.getHlongitude_str());
            Log.i("setXListViewListener", "Utility.getHlatitude_str()== " + application.getHlatitude_str());
        }
    }

    /**
     * 加载动画
     *
     * @param isshow
     */
    public void loadingDialog(boolean isshow) {
        if (isshow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    // 刷新我的话题列表
    public void shuaxin() {
        // Reloads topics from the first page; getmyhuodonglist(1) empties list first.
        getmyhuodonglist(1);
    }


    /**
     * 初始化搜索弹窗
     */
    private void initPop() {
        // Submitting and every text change both run startsearch, so typing sends one request per
        // change; searchSeq keeps only the newest reply.
        popSetAvatar = new CommonPopWindowBottom(this, "search");
        popSetAvatar.setOnClickSearchListenerCallBack(new CommonPopWindowBottom.OnClickSearchListener() {
            @Override
            public void onClickSearchListener(String v) {
                startsearch(v);
            }

            @Override
            public void onSearchTextChanged(String v) {
                startsearch(v);
            }

            @Override
            public void cancelSearchListener(View v) {

            }


        });
        // Builds commonObjectAdapter, which onClick passes to the popup when the search icon is
        // tapped.
        initAdapter();
    }

    private void startsearch(String data) {
        // listData is emptied at once, before the reply, so old results disappear while the new
        // search runs.
        listData.clear();
        final int seq = ++searchSeq;
        // Fetches page 0 with a page size of 9999 in one request; "3" is a fixed argument and data
        // is the search text.
        new DataRequestSynchronization(new Handler(), this).gethealthtipnewslist(0, 9999, "3", data, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // For example, typing "a" and then "ab" gives seq 1 and 2; if the "a" reply
                // arrives last, 1 != 2 and it is dropped.
                if (seq != searchSeq) {
                    return;
                }
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                    List<Object> result = (List<Object>) base.getResult();
                    listData.addAll(result);
                    // gaibianbeijingse(true) runs when the search found nothing, and false
                    // otherwise.
                    if (listData.size() < 1) {
                        popSetAvatar.gaibianbeijingse(true);
                    } else {
                        popSetAvatar.gaibianbeijingse(false);
                    }
                }
                commonObjectAdapter.notifyDataSetChanged();
                closeLoadingDialog();
            }
        });
    }

    private void initAdapter() {
        commonObjectAdapter = new CommonObjectAdapter(listData);
        commonObjectAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            // The holder is a field of the callback and is reassigned on every getItemView call
            // before use.
            ViewHolder holder;

            @Override
            public View getItemView(List<Object> data, final int position, View convertview, ViewGroup parent) {
                View convertView = convertview;
                // Search results are drawn with the same layout, image sizing and click handling
                // as the "健康头条" rows in the main list.
                Map map = (Map) listData.get(position);
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.view_jiankangtoutiao_adapter, null);
                    holder.jiangelan = (LinearLayout) convertView.findViewById(R.id.jiangelan);
                    holder.aichong_hospital = (RelativeLayout) convertView.findViewById(R.id.aichong_hospital);
                    holder.yisheng1 = (RoundedImageView) convertView.findViewById(R.id.item_fragement02_img);
                    holder.name = (TextView) convertView.findViewById(R.id.gg);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.name.setText(map.get("NewsTitle") + "");
                int site = (int) (10 * Config.DENSITY);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Config.SCREEN_WIDTH - site * 2, (Config.SCREEN_WIDTH - site * 2) * 9 / 20);
                holder.yisheng1.setLayoutParams(lp);
                Picasso.with(AllListActivity.this)
                        .load(MCBaseAPI.API_SERVER_ROOT + map.get("SmallImg"))
                        .resize(Config.SCREEN_WIDTH - site * 2, (Config.SCREEN_WIDTH - site * 2) * 9 / 20)
                        .centerCrop()
                        .placeholder(R.mipmap.defaultimage)
                        .error(R.mipmap.defaultimage)
                        .into(holder.yisheng1, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
                final Map finalNewsMap = map;
                holder.aichong_hospital.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebConfigure webConfigure = new WebConfigure();
                        webConfigure.setType("3");
                        webConfigure.setNo(finalNewsMap.get("No") + "");
                        webConfigure.setTitle(finalNewsMap.get("NewsTitle") + "");
                        webConfigure.setDescribe(finalNewsMap.get("Remarks1") + "");
                        webConfigure.setImageUrl(finalNewsMap.get("SmallImg") + "");
                        Intent intent = new Intent(AllListActivity.this, WebDetailActivity.class);
                        intent.putExtra("webConfigure", webConfigure);
                        goActivity(intent);
                    }
                });
                return convertView;
            }

            class ViewHolder {
                RelativeLayout aichong_hospital;
                TextView name;
                TextView title;
                LinearLayout jiangelan;
                RoundedImageView yisheng1;
                LinearLayout content;
            }
        });

    }
}
