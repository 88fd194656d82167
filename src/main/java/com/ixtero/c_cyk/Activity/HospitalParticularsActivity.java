/*
 * Shows one hospital's detail page as a pull-to-refresh list, with follow, one-tap chat and share
 * actions around it. onCreate reads the "cid" extra, builds the views and adapter, asks for the
 * follow state, and starts getdata. The getdata callback splits the returned record into four
 * section lists (news1 to news4) plus news_Team, then joins them into news, which the adapter
 * draws by item class and position. Follow state lives only in the text of jiaguanzhu_text, which
 * the toggle, popup and chat code read back. A record without coordinates has its address
 * geocoded, and the result is posted back to the server.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.Adapter.GVAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindow;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.costomView.ControlView.NoScrollGridView;
import com.ixtero.c_cyk.costomView.HeaderView.HospitalFootView;
import com.ixtero.c_cyk.costomView.HeaderView.HospitalHeaderView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.message.ChatActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.HospitalHuodong;
import com.ixtero.c_cyk.model.HospitalPost;
import com.ixtero.c_cyk.model.HospitalServe;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.TeamIntroduce;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.HospitaSpeaKView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院详情的主页面
 */
public class HospitalParticularsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hospital id from the launching intent's "cid" extra. It is sent with the data, follow and
     * chat-adjacent requests and with every "more" intent, and it is null when the extra is
     * absent.
     */
    private String cid;
    /**
     * Pull-to-refresh list: the header shows the hospital record, the rows are the sections and
     * the footer sits below them.
     */
    private XListView listView;
    private CommonObjectAdapter adapterList;
    /**
     * Chat button container; getdata switches its background, icon and text color by whether the
     * record has an h_account.
     */
    private LinearLayout yijianlayout;
    /**
     * Follow button; the label in jiaguanzhu_text next to it is the only record of the follow
     * state on this screen.
     */
    private LinearLayout jiaguanzhu_layout;
    private ImageView yijianimg, guanzhuimg;
    private TextView jiaguanzhu_text, goChat;
    private TextView huoquyanzhengma;
    private View jiegexian;

    //网络请求需要的参数及信息
    private Map linshimap;
    /**
     * First map of the last successful, non-empty getcompanybacklist result. While it is null,
     * sharing returns early and the chat flow sends no request.
     */
    private Map hospitalInfo;
    private String yiyuanname;
    private List<Object> list = new ArrayList<>();
    /**
     * Strikethrough text for an activity's original price, rebuilt for each activity row bound in
     * getItemView.
     */
    protected SpannableString msp = null;
    /**
     * Backing list handed to the adapter, refilled as news1, news2, news3, news4 in that order.
     * getItemView finds a row's section by comparing its position with the running section sizes.
     */
    private List<Object> news = new ArrayList<>();
    /**
     * Activity rows. After a successful parse it holds at least one element: a blank
     * HospitalHuodong when the server sends none.
     */
    private List<Object> news1 = new ArrayList<>();
    /**
     * Service rows, with the same rule: one blank HospitalServe when the server sends none.
     */
    private List<Object> news2 = new ArrayList<>();
    /**
     * After a successful parse it holds exactly one TeamIntroduce placeholder, so the whole team
     * is drawn as a single grid row.
     */
    private List<Object> news3 = new ArrayList<>();
    /**
     * Post rows; one blank HospitalPost when the server sends none.
     */
    private List<Object> news4 = new ArrayList<>();
    /**
     * Team members shown inside the single team row's grid.
     */
    private List<Object> news_Team = new ArrayList<>();

    protected Dialog dialogVersion;
    /**
     * Bottom popup shown when the user taps follow while the label already reads "已关注"; its item
     * click sends the toggle request.
     */
    private CommonPopWindowBottom popSetAvatar;
    private Button butt;
    /**
     * Null until initBtn runs and again after onDestroy; dingweijingweidu does nothing while it is
     * null.
     */
    private GeoCoder mSearch = null;
    /**
     * Location from the last successful geocode, used only to build the coordinate update request.
     */
    private LatLng latlng;
    /**
     * List header that getdata fills via setyiyuandata; setAdvertisement replaces it.
     */
    private HospitalHeaderView headerAdvsView;
    private HospitalFootView footAdvsView;

    /**
     * When non-null, gotoxiangqing passes its browse, reply and praise counts to the detail screen
     * once, then clears it.
     */
    private HospitalPost hospitalpost = null;

    /**
     * The call order matters. init must come first because getdianzan and getdata write into the
     * views and the adapter it creates, and getdianzan's offline branch does so at once. initBtn
     * creates mSearch before getdata's callback can need it for geocoding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // back, right_img, new_rl_include_head, application and loadingDialog used in this class
        // are inherited from BaseActivity, and initBar supplies the bar around this layout.
        addContentView(initBar(R.layout.hospital_particulars), params);
        cid = getIntent().getStringExtra("cid");
        init();
        getdianzan();
        initBtn();
        getdata();
        initPop();
    }

    /**
     * 实例化按钮
     */
    private void initBtn() {


        // Each instance of this screen creates its own mSearch and releases it in onDestroy.
        mSearch = GeoCoder.newInstance();

        back.setVisibility(View.VISIBLE);
        right_img.setVisibility(View.VISIBLE);
        // Share icon sized from the screen width: the width is one fifteenth, and the height keeps
        // a 33:37 ratio. For example, 1080 px gives a width of 72 and a height of 72*33/37 = 64
        // after integer division.
        ViewGroup.LayoutParams para = right_img.getLayoutParams();
        para.width = Config.SCREEN_WIDTH / 15;
        para.height = (Config.SCREEN_WIDTH / 15) * 33 / 37;
        right_img.setLayoutParams(para);


        // The back arrow goes through onBackKey, the same route as the left_tubiao_1 case in
        // onClick.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });


        right_img.setBackgroundResource(R.mipmap.fenxiang);

        // qidongfengxiang runs only from the login callback, so sharing waits until
        // LoginAndRegisterActiviay.isLogin reports a user.
        right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此处执行分享的业务
                LoginAndRegisterActiviay.isLogin(HospitalParticularsActivity.this, new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        qidongfengxiang();
                    }
                });

            }
        });

    }

    /**
     * 控件初始化
     */
    private void init() {
        listView = (XListView) findViewById(R.id.first_lv);
        yijianlayout = (LinearLayout) findViewById(R.id.yijianlayout);
        yijianimg = (ImageView) findViewById(R.id.yijianimg);
        jiaguanzhu_layout = (LinearLayout) findViewById(R.id.jiaguanzhu_layout);
        jiaguanzhu_text = (TextView) findViewById(R.id.jiaguanzhu_text);
        guanzhuimg = (ImageView) findViewById(R.id.guanzhuimg);
        jiaguanzhu_layout.setOnClickListener(this);
        goChat = (TextView) findViewById(R.id.go_chat);
        yijianlayout.setOnClickListener(this);
        // Turns off footer dividers so no line is drawn above the footer view added below.
        listView.setFooterDividersEnabled(false);

        //设置列表头部视图
        setAdvertisement();


        footAdvsView = new HospitalFootView(this,"",0);
        listView.addFooterView(footAdvsView);


        // Paging is off, so only pull-to-refresh is active; onLoadMore just stops the indicator.
        listView.setPullLoadEnable(false);
        // The adapter keeps this news reference, so getdata must clear and refill news in place
        // rather than assign a new list.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {

                Object item = data.get(position);
                if (item instanceof HospitalHuodong) {
                    ViewHolder holder;
                    if (convertView != null && convertView.getTag(R.id.adapter_key_pet_huodong) instanceof ViewHolder) {
                        holder = (ViewHolder) convertView.getTag(R.id.adapter_key_pet_huodong);
                    } else {
                        holder = new ViewHolder();
                        convertView = getLayoutInflater().inflate(R.layout.hospital_huodong, null);
                        holder.jiangelan = (LinearLayout) convertView.findViewById(R.id.jiangelan);//间隔栏
                        holder.hot = (RelativeLayout) convertView.findViewById(R.id.hot);//更多
                        holder.name = (TextView) convertView.findViewById(R.id.item_fragement02_name);
                        holder.jiage = (TextView) convertView.findViewById(R.id.jiage);
                        holder.yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
                        holder.youhui = (TextView) convertView.findViewById(R.id.youhui);

                        holder.main_layout = (LinearLayout) convertView.findViewById(R.id.main_layout);
                        holder.aichong_hospital = (LinearLayout) convertView.findViewById(R.id.aichong_hospital);
                        holder.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                        convertView.setTag(R.id.adapter_key_pet_huodong, holder);
                    }
                    final HospitalHuodong newdata = (HospitalHuodong) item;
                    // Activities come first in news, so overall position 0 is the first activity
                    // row; only that row shows the "more" bar opening the full activity list.
                    if (position == 0) {
                        holder.hot.setVisibility(View.VISIBLE);
                        holder.hot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(HospitalParticularsActivity.this, AllListActivity.class);
                                intent.putExtra("name", "医院活动");
                                intent.putExtra("id", cid);
                                goActivity(intent);
                            }
                        });
                    } else {
                        holder.hot.setVisibility(View.GONE);
                    }

                    // The last activity row shows the jiangelan spacer that separates it from the
                    // service section; with 3 activities that is position 2. A single placeholder
                    // row shows both the "more" bar and the spacer.
                    if (position == news1.size() - 1) {
                        holder.jiangelan.setVisibility(View.VISIBLE);
                    } else {
                        holder.jiangelan.setVisibility(View.GONE);
                    }

                    // A blank placeholder (no b_no) hides the content block, leaving only the
                    // section bar and spacer on screen.
                    if (newdata.getB_no() != null && !newdata.getB_no().equals("")) {
                        holder.aichong_hospital.setVisibility(View.VISIBLE);
                        holder.name.setText(newdata.getB_name());


                        // Prices appear only when both the current and the original price are
                        // nonzero; otherwise both text fields are blanked together.
                        if (Double.valueOf(StringUtil.nonEmpty(newdata.getB_present_price()))!=0&&Double.valueOf(StringUtil.nonEmpty(newdata.getB_or_price()))!=0) {
                            holder.jiage.setText( Tool.formattow(Double.valueOf(StringUtil.nonEmpty(newdata.getB_present_price()))));
                            msp = new SpannableString( Tool.formattow(Double.valueOf(StringUtil.nonEmpty(newdata.getB_or_price()))));
                            // The strikethrough spans the whole formatted original price, from
                            // index 0 to its length.
                            msp.setSpan(new StrikethroughSpan(), 0, Tool.formattow(Double.valueOf(StringUtil.nonEmpty(newdata.getB_or_price()))).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.yuanjia.setText(msp);
                        } else {
                            holder.jiage.setText("");
                            holder.yuanjia.setText("");
                        }

                        // An empty remark makes youhui INVISIBLE rather than GONE, so it keeps its
                        // space and rows with and without remarks lay out alike.
                        if (newdata.getB_remarks1() != null && !newdata.getB_remarks1().equals("")) {
                            holder.youhui.setText("   " + newdata.getB_remarks1());
                            holder.youhui.setVisibility(View.VISIBLE);
                        } else {
                            holder.youhui.setVisibility(View.INVISIBLE);
                        }
                        // Loads the server root plus the relative picture path, resized to 100 dp
                        // by 70 dp and center-cropped. For example, density 3 gives 300 by 210 px.
                        // The same placeholder image is shown while loading and on error.
                        Picasso.with(HospitalParticularsActivity.this).load(MCBaseAPI.API_SERVER_ROOT + newdata.getB_url_pictu()).resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY * 0.7)).centerCrop().placeholder(R.mipmap.initialheadportrait).error(R.mipmap.initialheadportrait).into(holder.imageView);
                        holder.main_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Activity rows open the detail screen with b_no and type 1, which
                                // gotoxiangqing sends under the key "b_no".
                                gotoxiangqing(newdata.getB_no(), newdata.getH_account(), newdata.getB_name(), 1,
                                        newdata.getB_url_pictu());
                            }
                        });
                    } else {
                        holder.aichong_hospital.setVisibility(View.GONE);
                    }


                }

                if (item instanceof HospitalServe) {
                    ViewHolder2 holder2;
                    if (convertView != null && convertView.getTag(R.id.adapter_key_pet_fuwu) instanceof ViewHolder2) {
                        holder2 = (ViewHolder2) convertView.getTag(R.id.adapter_key_pet_fuwu);
                    } else {
                        holder2 = new ViewHolder2();
                        convertView = getLayoutInflater().inflate(R.layout.hospital_fumu, null);
                        holder2.jiangelan = (LinearLayout) convertView.findViewById(R.id.jiangelan);
                        holder2.main_layout = (LinearLayout) convertView.findViewById(R.id.main_layout);
                        holder2.aichong_hospital = (RelativeLayout) convertView.findViewById(R.id.aichong_hospital);
                        holder2.hot = (RelativeLayout) convertView.findViewById(R.id.hot);
                        holder2.name = (TextView) convertView.findViewById(R.id.item_fragement02_name);
                        holder2.jiage = (TextView) convertView.findViewById(R.id.jiage);
                        convertView.setTag(R.id.adapter_key_pet_fuwu, holder2);
                    }
                    final HospitalServe newdata = (HospitalServe) item;

                    // The first service row comes right after all activity rows, so its position
                    // equals news1.size(); 3 activities put it at position 3.
                    if (position == news1.size()) {
                        holder2.hot.setVisibility(View.VISIBLE);
                        holder2.hot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(HospitalParticularsActivity.this, AllListActivity.class);
                                intent.putExtra("name", "医院服务");
                                intent.putExtra("id", cid);
                                goActivity(intent);
                            }
                        });
                    } else {
                        holder2.hot.setVisibility(View.GONE);
                    }

                    // The last service row sits at news1.size() + news2.size() - 1; 3 activities
                    // and 2 services give position 4.
                    if (position == news1.size() + news2.size() - 1) {
                        holder2.jiangelan.setVisibility(View.VISIBLE);
                    } else {
                        holder2.jiangelan.setVisibility(View.GONE);
                    }

                    if (newdata.getB_no() != null && !newdata.getB_no().equals("")) {
                        holder2.aichong_hospital.setVisibility(View.VISIBLE);
                        holder2.name.setText(newdata.getB_name());
                        // A service row shows only the original price; an empty price leaves the
                        // field blank instead of being parsed.
                        holder2.jiage.setText(TextUtils.isEmpty(newdata.getB_or_price()) ? "" : Tool.formattow(Double.valueOf(newdata.getB_or_price())));
                        holder2.main_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Service rows pass b_id, not b_no, with type 2, which
                                // gotoxiangqing sends under the key "id".
                                gotoxiangqing(newdata.getB_id(), newdata.getH_account(), newdata.getB_name(), 2, "");
                            }
                        });
                    } else {
                        holder2.aichong_hospital.setVisibility(View.GONE);
                    }

                }
                // news3 holds one placeholder, so this branch binds one row. Its "more" bar has no
                // position check and is always live.
                if (item instanceof TeamIntroduce) {
                    ViewHolder3 holder3;
                    if (convertView != null && convertView.getTag(R.id.adapter_key_pet_tuandui) instanceof ViewHolder3) {
                        holder3 = (ViewHolder3) convertView.getTag(R.id.adapter_key_pet_tuandui);
                    } else {
                        holder3 = new ViewHolder3();
                        convertView = getLayoutInflater().inflate(R.layout.item_doctor_grid3viewlist, null);
                        holder3.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
                        holder3.hot = (RelativeLayout) convertView.findViewById(R.id.hot);
                        convertView.setTag(R.id.adapter_key_pet_tuandui, holder3);
                    }
                    holder3.hot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(HospitalParticularsActivity.this, AllListActivity.class);
                            intent.putExtra("name", "团队介绍");
                            intent.putExtra("id", cid);
                            goActivity(intent);
                        }
                    });

                    // A new grid adapter over news_Team is built on every bind, so the grid always
                    // shows the current team list.
                    GVAdapter adapter_gridview = new GVAdapter(HospitalParticularsActivity.this, news_Team, "TeamIntroduce", "", false);
                    holder3.gridview.setAdapter(adapter_gridview);
                }

                // Post rows wrap a HospitaSpeaKView inside the view_clean container. The view's
                // own "more" bar and image row are hidden when it is created, and the bar is
                // re-shown below only for the first post.
                if (item instanceof HospitalPost) {
                    ViewHolder4 holder4;
                    if (convertView != null && convertView.getTag(R.id.adapter_key_pet_pet) instanceof ViewHolder4) {
                        holder4 = (ViewHolder4) convertView.getTag(R.id.adapter_key_pet_pet);
                    } else {
                        holder4 = new ViewHolder4();
                        convertView = getLayoutInflater().inflate(R.layout.view_clean, null);
                        holder4.content = (LinearLayout) convertView.findViewById(R.id.content_ll);
                        holder4.hospitaSpeaKView = new HospitaSpeaKView(HospitalParticularsActivity.this);
                        holder4.hospitaSpeaKView.hot.setVisibility(View.GONE);
                        holder4.hospitaSpeaKView.linearLayout4_img.setVisibility(View.GONE);
                        holder4.content.addView(holder4.hospitaSpeaKView);
                        convertView.setTag(R.id.adapter_key_pet_pet, holder4);
                    }
                    final HospitalPost newdata = (HospitalPost) item;
                    // The post content area is shown only for a real post with a b_no; the blank
                    // placeholder hides it.
                    if (newdata.getB_no() != null && !newdata.getB_no().equals("") && holder4.hospitaSpeaKView != null) {
                        holder4.hospitaSpeaKView.setHospitalInfo(newdata, application, false);
                        holder4.hospitaSpeaKView.tiezhineirong.setVisibility(View.VISIBLE);
                    } else {
                        holder4.hospitaSpeaKView.tiezhineirong.setVisibility(View.GONE);
                    }
                    // The first post follows activities, services and the one team row; 3
                    // activities and 2 services put it at position 6.
                    if (position == news1.size() + news2.size() + news3.size()) {
                        holder4.hospitaSpeaKView.hot.setVisibility(View.VISIBLE);
                        holder4.hospitaSpeaKView.hot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(HospitalParticularsActivity.this, AllListActivity.class);
                                intent.putExtra("name", "医院帖子");
                                intent.putExtra("id", cid);
                                goActivity(intent);
                            }
                        });
                    } else {
                        holder4.hospitaSpeaKView.hot.setVisibility(View.GONE);
                    }
                }

                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {
            }
        });
        listView.setAdapter(adapterList);
        // Fades in the title bar as the list scrolls. Below the bar's height the alpha is scrollY
        // / barHeight * 200; beyond it the alpha is 255.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Maps an item position to the height and top it had when it was the first visible
            // row; getScrollY sums these to estimate the scroll offset.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                // Child 0 is the first visible row; its current height and top are stored under
                // firstVisibleItem, replacing any earlier record.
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
                new_rl_include_head.getBackground().setAlpha(255);
                int lHeight = new_rl_include_head.getHeight();
                if (getScrollY() < lHeight) {
                    // The ratio stays below 1 in this branch, so progress stays below 200; for
                    // example, a 150 px bar scrolled 75 px gives 75/150*200 = 100.
                    int progress = (int) ((new Float(getScrollY()) / new Float(lHeight) * 200));
                    // mutate() gives this view's background its own drawable state, so changing
                    // its alpha does not affect other views that share the same drawable.
                    new_rl_include_head.getBackground().mutate().setAlpha(progress);//0~255透明度值
                } else {
                    new_rl_include_head.getBackground().setAlpha(255);
                }
            }

            // Adds the recorded heights of all positions above the first visible one, then
            // subtracts that row's top, which is zero or negative. Rows of 300 and 200 above a
            // first row at top -50 give 550. Positions never recorded count as 0.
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
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // onLoad stops the refresh indicator straight away; getdata's callback later
                // refills the list and closes the loading dialog again when the response arrives.
                loadingDialog.show();
                getdata();
                adapterList.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Paging is disabled in init, so this only redraws and stops the indicator.
                loadingDialog.show();
                adapterList.notifyDataSetChanged();
                onLoad();
            }
        });
    }

    /**
     * Builds the share intent. It returns early until a record has loaded. The JSON {comid,
     * invitationcode} is AES-encrypted and sent as the "text" query parameter of the share URL; if
     * encryption throws, that parameter is empty.
     */
    public void qidongfengxiang() {
        if (hospitalInfo == null) {
            return;
        }

        JSONObject jsonObject=new JSONObject();
        String aesString ="";
        try {
            // Joining a map value with "" turns a missing key into the text "null", and that text
            // is what nonEmpty receives.
            jsonObject.put("comid", StringUtil.nonEmpty(hospitalInfo.get("ID")+""));
            jsonObject.put("invitationcode",application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            aesString=AESUtil.encryptAES(String.valueOf(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ShareActivity.class);
        // Reads the invitation code without a null check; this method is reached from the login
        // callback in initBtn.
        intent.putExtra("useno", application.getLoginUserInfo().getC_invitation_code());
        intent.putExtra("title", StringUtil.nonEmpty(hospitalInfo.get("company_name")+""));
        intent.putExtra("des", "");
        intent.putExtra("stype", "35");
        intent.putExtra("imgUrl", MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty(hospitalInfo.get("remarks3")+""));
        intent.putExtra("sno", StringUtil.nonEmpty(hospitalInfo.get("ID")+""));
        intent.putExtra("url", MCBaseAPI.API_SERVER_ROOT + "/DetailsAPP/GetBackHispitnewFX?text="+aesString);

        Bundle bundle = new Bundle();
        bundle.putSerializable("info", "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Handles the back icon, the follow button and the chat button, matched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tubiao_1:
                onBackKey();
                break;
            case R.id.jiaguanzhu_layout:
                //添加或取消关注
                guanzhu_or_quxiao();
                break;
            case R.id.yijianlayout:
                // getisfedianji gates the chat flow. Both outcomes inside the login callback end
                // in setisfedianji, once after the server response and once when there is no
                // h_account.
                if (getisfedianji()) {
                    // If the user is not following yet, tapping chat also starts the follow flow,
                    // which runs its own login check.
                    if (jiaguanzhu_text.getText().toString().equals("加关注")) {
                        guanzhu_or_quxiao();
                    }
                   LoginAndRegisterActiviay.isLogin(this, new LoginAndRegisterActiviay.IsLoginBack() {
                        @Override
                        public void loginBack(LoginUserInfo loginUserInfo) {
                            Log.i("go_chat", "hospitalInfo" +hospitalInfo);
                            // Chat needs a loaded record with an h_account; otherwise the gate is
                            // reset and no request is sent.
                            if (hospitalInfo!=null&&!StringUtil.checkNull(hospitalInfo.get("h_account")+"")) {
                                loadingDialog.show();
                                // Sends an operation log entry with no callback, then asks for the
                                // account's chat details.
                                new DataRequestSynchronization(new Handler(), HospitalParticularsActivity.this).insertoperationlog("CA0007",application.getLoginUserInfo().getC_invitation_code(),null);
                                new DataRequestSynchronization(new Handler(), HospitalParticularsActivity.this).gethaccountdocinfo(hospitalInfo.get("h_account")+"", new DataRequestSynchronization.RequestDataCallBack() {
                                    @Override
                                    public void completeback(Base base, Exception e) {
                                        // On success, the IMID from the returned map becomes
                                        // ChatActivity's conversationId. Any other code only
                                        // resets the gate and closes the dialog.
                                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() != null) {
                                            Map userMap = (Map) base.getResult();
                                            Intent intent = new Intent(HospitalParticularsActivity.this, ChatActivity.class);
                                            intent.putExtra("conversationId", userMap.get("IMID") + "");

                                            goActivity(intent);
                                        }
                                        setisfedianji();
                                        loadingDialog.dismiss();
                                    }
                                });
                            }else{
                                setisfedianji();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 医院活动、服务详情
     */
    private void gotoxiangqing(String no, String hospitcont, String name, int type, String imageUrl) {
        WebConfigure webConfigure = new WebConfigure();
        // Request parameters for the detail page: hospitcont, plus the invitation code or "" when
        // no user is logged in. Services (type 2) send their id under "id"; all other types send
        // "b_no".
        HashMap newmap = new HashMap();
        newmap.put("hospitcont", hospitcont);
        newmap.put("invitationcode",application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"");
        if (type == 2) {
            newmap.put("id", no);
        } else {
            newmap.put("b_no", no);
        }

        webConfigure.setInfo(newmap);
        webConfigure.setNo(no);
        webConfigure.setTitle(name);
        webConfigure.setDescribe("");
        webConfigure.setImageUrl(imageUrl);
        // Type 1 maps to "34", 2 to "33" and 3 to "32"; any other value leaves the type unset. The
        // callers in this class pass 1 and 2.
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

        Intent intent = new Intent(this, WebDetailActivity.class);
        intent.putExtra("webConfigure", webConfigure);

        // The counts are attached once, then the field is cleared so the next detail screen opened
        // does not reuse them.
        if (hospitalpost != null) {
            intent.putExtra("liuliangnum", hospitalpost.getB_browsing_number());
            intent.putExtra("huifunum", hospitalpost.getB_reply_number());
            intent.putExtra("youyongnum", hospitalpost.getB_point_praise());
            hospitalpost = null;
        }

        startActivity(intent);
    }

    /**
     * 设置列表头部视图
     */
    private void setAdvertisement() {
        // Removes the previous header first, so repeated calls keep exactly one header; the new
        // header is added as selectable with no data object.
        if (headerAdvsView != null) {
            listView.removeHeaderView(headerAdvsView);
        }

        headerAdvsView = new HospitalHeaderView(this,application,0);
        listView.addHeaderView(headerAdvsView, null, true);
        listView.setHeaderDividersEnabled(false);
    }


    /**
     * listview停止加载、更新时间
     */

    private void onLoad() {
        // Stops both indicators, stamps the refresh time using the pattern "MM-dd  HH:mm", and
        // closes the loading dialog.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }


    /**
     * Holder for the single team row, stored under adapter_key_pet_tuandui.
     */
    private class ViewHolder3 {
        NoScrollGridView gridview;
        RelativeLayout hot;
    }

    /**
     * Holder for post rows; hospitaSpeaKView is created once per inflated row and reused on each
     * later bind.
     */
    private class ViewHolder4 {
        LinearLayout content;
        private TextView title, name;
        HospitaSpeaKView hospitaSpeaKView;
    }


    /**
     * Holder for service rows, stored under adapter_key_pet_fuwu.
     */
    private class ViewHolder2 {
        LinearLayout jiangelan;
        LinearLayout main_layout;
        RelativeLayout aichong_hospital;
        RelativeLayout hot;  //热销更多
        TextView name;
        TextView jiage;
        ImageView imageView;
    }

    /**
     * Holder for activity rows, stored under adapter_key_pet_huodong.
     */
    private class ViewHolder {
        LinearLayout jiangelan;
        LinearLayout aichong_hospital;
        LinearLayout main_layout;
        RelativeLayout hot;  //热销更多
        TextView name;
        TextView jiage;
        TextView yuanjia;
        TextView youhui;
        ImageView imageView;
    }


    //网络请求

    public void getdata() {
        // Asks for the record of hospital cid. Without a network connection it shows a toast and
        // closes the dialog, leaving the current list as it is.
        if (Tool.isNetworkAvailable(this)) {
            new DataRequestSynchronization(new Handler(), this).getcompanybacklist(cid, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {


                    // A non-success code leaves the lists, the header and hospitalInfo untouched;
                    // only the dialog is closed.
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {

                        // All section lists are cleared before parsing so a refresh replaces rows
                        // rather than adding to them.
                        news.clear();
                        news1.clear();
                        news2.clear();
                        news3.clear();
                        news4.clear();
                        news_Team.clear();
                        List list = (List) base.getResult();
                        // On an empty result the list is redrawn empty, while hospitalInfo keeps
                        // its previous value.
                        if (list != null && list.size() > 0) {
                            hospitalInfo = (Map) list.get(0);
                        } else {
                            adapterList.notifyDataSetChanged();
                            closeLoadingDialog();
                            return;
                        }

                        // With no h_account the chat button uses the grey page_back3 style;
                        // otherwise it uses the primary color with white text.
                        if (StringUtil.checkNull(hospitalInfo.get("h_account") + "")) {
                            yijianlayout.setBackgroundResource(R.color.page_back3);
                            yijianimg.setImageResource(R.mipmap.yijiangoutong);
                            goChat.setTextColor(getResources().getColor(R.color.page_back1));
                        } else {
                            yijianlayout.setBackgroundResource(R.color.colorPrimary);
                            yijianimg.setImageResource(R.mipmap.yijiangoutou);
                            goChat.setTextColor(getResources().getColor(R.color.white));
                        }

                        // Geocoding runs only when longitude or latitude is empty or exactly
                        // "0.00".
                        if (StringUtil.nonEmpty(((Map) list.get(0)).get("h_longitude") + "").equals("") || StringUtil.nonEmpty(((Map) list.get(0)).get("h_latitude") + "").equals("") || StringUtil.nonEmpty(((Map) list.get(0)).get("h_longitude") + "").equals("0.00") || StringUtil.nonEmpty(((Map) list.get(0)).get("h_latitude") + "").equals("0.00")) {
                            dingweijingweidu((Map) list.get(0));
                        }

                       // The header is filled before the sections are parsed, so it still shows if
                       // parsing fails.
                       headerAdvsView.setyiyuandata((Map) list.get(0));


                        // Each section arrives as JSON array text inside the record and is parsed
                        // with fastjson below.
                        String tb_hospital_activity_release = StringUtil.nonEmpty(((Map) list.get(0)).get("tb_hospital_activity_release") + "");
                        String tb_hospital_service = StringUtil.nonEmpty(((Map) list.get(0)).get("tb_hospital_service") + "");
                        String tb_hospital_team_management = StringUtil.nonEmpty(((Map) list.get(0)).get("tb_hospital_team_management") + "");
                        String tb_hospital_post_case = StringUtil.nonEmpty(((Map) list.get(0)).get("tb_hospital_post_case") + "");

                        // Any exception while parsing skips the remaining sections and the rebuild
                        // of news. Because news was cleared above, the list is then empty until
                        // the next successful load.
                        try {
                            // A missing field or an empty array yields one blank HospitalHuodong,
                            // so the section bar still shows.
                            if (!StringUtil.checkNull(tb_hospital_activity_release + "")) {
                                Log.i("setyiyuandata", "object = " + tb_hospital_activity_release);
                                List list1 = JSON.parseArray(tb_hospital_activity_release.toString(), HospitalHuodong.class);
                                if (list1.size() < 1) {
                                    news1.add(new HospitalHuodong());
                                } else {
                                    news1.addAll(list1);
                                }
                            } else {
                                news1.add(new HospitalHuodong());
                            }

                            if (!StringUtil.checkNull(tb_hospital_service + "")) {
                                List list1 = JSON.parseArray(tb_hospital_service.toString(), HospitalServe.class);
                                if (list1.size() < 1) {
                                    news2.add(new HospitalServe());
                                } else {
                                    news2.addAll(list1);
                                }
                            } else {
                                news2.add(new HospitalServe());
                            }

                            // All members go into news_Team, while news3 gets a single placeholder
                            // whether or not any team data arrived.
                            if (!StringUtil.checkNull(tb_hospital_team_management + "")) {
                                List list1 = JSON.parseArray(tb_hospital_team_management.toString(), TeamIntroduce.class);
                                news_Team.addAll(list1);
                                news3.add(new TeamIntroduce());
                            } else {
                                news3.add(new TeamIntroduce());
                            }

                            if (!StringUtil.checkNull(tb_hospital_post_case + "")) {
                                List list1 = JSON.parseArray(tb_hospital_post_case.toString(), HospitalPost.class);
                                if (list1.size() < 1) {
                                    news4.add(new HospitalPost());
                                } else {
                                    news4.addAll(list1);
                                }
                            } else {
                                news4.add(new HospitalPost());
                            }
                            // This join order fixes the positions that getItemView's section
                            // checks rely on.
                            news.addAll(news1);
                            news.addAll(news2);
                            news.addAll(news3);
                            news.addAll(news4);
                            adapterList.notifyDataSetChanged();
                        } catch (Exception e1) {
                        }


                    }
                    // The dialog is closed for every response, whatever its code.
                    closeLoadingDialog();
                }
            });
        } else {
            showToast("网络连接失败！");
            closeLoadingDialog();
        }

    }

    /**
     * Queries the follow state. Success sets "已关注", the ERROR code sets "加关注", and any other code
     * leaves the label as it is. With no network or no logged-in user, the label is set to "加关注"
     * without a request.
     */
    public void getdianzan() {
        if (Tool.isNetworkAvailable(this) && application.getLoginUserInfo() != null) {
            new DataRequestSynchronization(new Handler(), this).getiscompanymation(application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", cid, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {

                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        //相当于是already
                        Log.i("setXListViewListener", "base.getResult() == " + base.getResult());
                        jiaguanzhu_text.setText("已关注");
                        guanzhuimg.setImageResource(R.mipmap.yiguanzhu);
                    } else if (base.getCode().equals(DataRequestSynchronization.ERROR)) {
                        jiaguanzhu_text.setText("加关注");
                        guanzhuimg.setImageResource(R.mipmap.jiaguanzhu);
                    }


                    closeLoadingDialog();
                }
            });

        } else {
            jiaguanzhu_text.setText("加关注");
            guanzhuimg.setImageResource(R.mipmap.jiaguanzhu);
            closeLoadingDialog();
        }
    }


    /**
     * Re-queries the follow state each time the screen returns to the front, so changes made
     * elsewhere show up. On first start this runs in addition to the call in onCreate.
     */
    @Override
    protected void onResume() {

        super.onResume();
        getdianzan();

    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder and nulls the field so a late dingweijingweidu call does nothing.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        super.onDestroy();
    }

    /**
     * A tap on any popup item sends the same isfollowhospitnew request as guanzhu_or_quxiao and
     * flips the label on success. The popup closes at once, without waiting for the response.
     */
    private void initPop() {
        popSetAvatar = new CommonPopWindowBottom(this, "");
        popSetAvatar.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
            @Override
            public void onCommonPopWindowItemClick(int index) {
                if (Tool.isNetworkAvailable(HospitalParticularsActivity.this)) {
                    new DataRequestSynchronization(new Handler(), HospitalParticularsActivity.this).isfollowhospitnew("0", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", cid, new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                                if (jiaguanzhu_text.getText().toString().equals("已关注")) {
                                    jiaguanzhu_text.setText("加关注");
                                    guanzhuimg.setImageResource(R.mipmap.jiaguanzhu);
                                } else {
                                    jiaguanzhu_text.setText("已关注");
                                    guanzhuimg.setImageResource(R.mipmap.yiguanzhu);
                                }
                            }
                            closeLoadingDialog();
                        }
                    });
                } else {
                    showToast("网络连接失败！");
                    closeLoadingDialog();
                }
                popSetAvatar.close();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Geocodes the record's com_addr with an empty city. The listener is registered right after
     * the request is issued; a success posts the record ID and the formatted coordinates, with no
     * callback.
     */
    private void dingweijingweidu(final Map linshimap) {
        Log.i("loction", "com_addr = " + StringUtil.nonEmpty(linshimap.get("com_addr") + ""));
        if (linshimap != null && mSearch != null) {
            mSearch.geocode(new GeoCodeOption().city(
                    "").address(StringUtil.nonEmpty(linshimap.get("com_addr") + "")));
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // Only a non-null result with NO_ERROR is used; every other outcome is only
                    // logged.
                    if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        latlng = geoCodeResult.getLocation();
                        Log.i("loction", "longitude = " + latlng.longitude);
                        Log.i("loction", "latitude = " + latlng.latitude);

                        new DataRequestSynchronization(new Handler(), HospitalParticularsActivity.this).updatecomlatitude(
                                StringUtil.nonEmpty(linshimap.get("ID") + "", "0.00"),
                                Tool.format(latlng.longitude),
                                Tool.format(latlng.latitude), null);
                    } else {
                        Log.i("loction", "geoCodeResult == null || " +
                                "geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR ");
                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    Log.i("loction", "onGetReverseGeoCodeResult");
                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                    }
                }
            });
        }
    }

    /**
     * 关注或取消操作的方法
     */
    private void guanzhu_or_quxiao() {
        // Runs after the login check. When the label reads "已关注", it shows the popup instead of
        // sending a request; otherwise it sends the follow request and flips the label on success.
        LoginAndRegisterActiviay.isLogin(this, new LoginAndRegisterActiviay.IsLoginBack() {
            @Override
            public void loginBack(LoginUserInfo loginUserInfo) {

                if (jiaguanzhu_text.getText().toString().equals("已关注")) {
                    popSetAvatar.showPopWindow2();
                } else {
                    if (Tool.isNetworkAvailable(HospitalParticularsActivity.this)) {
                        new DataRequestSynchronization(new Handler(), HospitalParticularsActivity.this).isfollowhospitnew("0", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", cid, new DataRequestSynchronization.RequestDataCallBack() {
                            @Override
                            public void completeback(Base base, Exception e) {
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                                    if (jiaguanzhu_text.getText().toString().equals("已关注")) {
                                        jiaguanzhu_text.setText("加关注");
                                        guanzhuimg.setImageResource(R.mipmap.jiaguanzhu);
                                    } else {
                                        jiaguanzhu_text.setText("已关注");
                                        guanzhuimg.setImageResource(R.mipmap.yiguanzhu);
                                    }
                                }
                                closeLoadingDialog();
                            }
                        });
                    } else {
                        showToast("网络连接失败！");
                        closeLoadingDialog();
                    }
                }
            }
        });
    }

    /**
     * Pixel height and top of a row when it was first visible; the 0 defaults stand in for
     * positions never recorded.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }
}
