/*
 * Shows a list of scheduled sessions, grouped under month headers, that is loaded page by page
 * from the server into the shared news list that the adapter draws from. A pull-down or a date
 * choice clears news, stores the filter in time_quantum and reloads from the first page. Each
 * row's status icon compares the current time with the row's start and end times. Tapping a row
 * first requests discount data for that row, then opens WebDetailActivity with the row merged with
 * that data. The is_dianji flag blocks further taps until that request's callback runs.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LiveRoom;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间轴列表
 */
public class TimerShaftListActivity extends BaseActivity implements View.OnClickListener {

    private static final int RESULT_IMAGE_CARAME = 1; // 摄像
    private static final int RESULT_IMAGE_CROP = 2; // 裁剪

    private XListView listView;
    private CommonObjectAdapter adapterList;

    private CommonPopWindowBottom popSetAvatar, popSetAvatar1;

    /**
     * name is the title text and bigtype picks the detail page type. classno and getype are sent
     * with every list request, and time_quantum holds the date filter chosen in a dialog.
     */
    private String name = "", classno = "",bigtype = "", time_quantum = "", biaojiyuefen = "",getype = "0";
    /**
     * list holds exactly two inner lists, years then months, and is passed whole to
     * NewCitiesDialog as its picker columns.
     */
    private List<Object> list = new ArrayList<>(),
            nianfenlist = new ArrayList<>(),
            yuefenlist = new ArrayList<>();
    private Dialog dialogVersion;
    private int type = 0;
    /**
     * is_dianji is cleared when a row tap starts a detail request and is set again only inside
     * that request's callback.
     */
    private boolean is_zhiding = false, is_dianji = true;
    /**
     * Raw Map rows from the server. The adapter is built on this same list, so every change here
     * must be followed by notifyDataSetChanged.
     */
    private List<Object> news = new ArrayList<>();
    // 直播
    protected LiveRoom liveRoom = null;
    protected SpannableString msp = null;
    private ArrayList<String> photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.new_title_list), params);

        name = getIntent().getStringExtra("name");
        // classno is later compared with equals in initBtn, so it is normalized here, unlike name
        // and bigtype.
        classno = StringUtil.nonEmpty(getIntent().getStringExtra("classno"));
        bigtype = getIntent().getStringExtra("bigtype");

        initBtn();
        init();
        // Type 1 clears news before loading, so the first request asks for page 0.
        getdata(1);
    }

    /**
     * 标题部分
     */
    private void initBtn() {
        photoPath = new ArrayList<>();
        infor.setText(name);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
        // The calendar button appears only when no class number was passed, and getype tells the
        // server which of the two modes the request is in.
        if(classno.equals("")){
            right_img.setVisibility(View.VISIBLE);
            getype = "0";
        } else {
            right_img.setVisibility(View.GONE);
            getype = "1";
        }
        right_img.setBackgroundResource(R.mipmap.rili);
        right_img.setOnClickListener(this);
        ViewGroup.LayoutParams para = right_img.getLayoutParams();
        // Square icon one fourteenth of the screen width, e.g. 1080 px wide gives 77 px.
        para.height = Config.SCREEN_WIDTH / 14;
        para.width = Config.SCREEN_WIDTH / 14;
        right_img.setLayoutParams(para);

        int nowyear = Integer.parseInt(Tool.getMilliToDatediynew("" + System.currentTimeMillis(), "yyyy"));
        // For current year Y this adds Y-5 through Y-1, and the next loop adds Y through Y+9,
        // giving 15 entries in ascending order.
        for (int i = 5; i > 0; i--) {
            nianfenlist.add(nowyear - i + "年");
        }
        for (int i = 0; i < 10; i++) {
            nianfenlist.add(nowyear + i + "年");
        }

        for (int i = 1; i < 13; i++) {
            yuefenlist.add(i + "月");
        }
        list.add(nianfenlist);
        list.add(yuefenlist);
    }

    /**
     * Indexed by the two-digit month minus one, so "03" gives index 2, "三月".
     */
    private String[] yuefen = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    /**
     * 初始化
     */
    private void init() {
        listView = (XListView) findViewById(R.id.lv_activity_list_search_layout);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setPullLoadEnable(false);
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public void updateListoneView(View view, int itemIndex) {
            }

            @Override
            public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {
                // Reads from news directly instead of the data argument; both refer to the list
                // given to the adapter.
                Map map = (Map) news.get(position);

                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.timer_shaft_layout, null);
                    holder.name = (TextView) convertView.findViewById(R.id.item_fragement02_name); // 名字
                    holder.img = (ImageView) convertView.findViewById(R.id.item_fragement02_img); // 图片
                    holder.author = (TextView) convertView.findViewById(R.id.item_yishengname); // 作者
                    holder.zhuangtai = (ImageView) convertView.findViewById(R.id.biaojizhuangtai); // 状态
                    holder.shijian = (TextView) convertView.findViewById(R.id.shijian); // 时间
                    holder.yuefen = (TextView) convertView.findViewById(R.id.yuefen); // 月份
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                String SamllImgUrl = "" + map.get("img");
                holder.name.setText(StringUtil.nonEmpty(""+map.get("name")));
                holder.author.setText(StringUtil.nonEmpty(""+map.get("theteacher")));

                // The path is prefixed with the server root and loaded at 100 by 70 density units,
                // center-cropped.
                if (SamllImgUrl != null && !"".equals(SamllImgUrl)) {
                    SamllImgUrl = MCBaseAPI.API_SERVER_ROOT + SamllImgUrl;
                    Picasso.with(TimerShaftListActivity.this).load(SamllImgUrl)
                            .resize((int) (100*Config.DENSITY), (int) (70*Config.DENSITY)).centerCrop().into(holder.img);
                }
                String starttime = "";
                // Shown as date, weekday and time, e.g. "yyyy-MM-dd E HH:mm"; an empty or null
                // start time leaves the label blank.
                if (!StringUtil.checkNull("" + map.get("starttime"))) {
                    starttime = Tool.getMilliToDatediy("" + map.get("starttime"), "yyyy-MM-dd E HH:mm");
                }
                holder.shijian.setText(starttime);

                // A month header shows on the first row and on any row whose month differs from
                // the row above. With rows in March, March and April, headers appear on rows 0 and
                // 2. Only the month is compared, so the same month in different years shares a
                // header. INVISIBLE keeps the header's space so rows stay aligned.
                if (!StringUtil.checkNull("" + map.get("starttime"))) {
                    int num = Integer.parseInt(Tool.getMilliToDatediy("" + map.get("starttime"), "MM")) - 1;
                    if (position == 0) {
                        holder.yuefen.setText(yuefen[num]);
                        holder.yuefen.setVisibility(View.VISIBLE);
                    } else {
                        Map mapnew = (Map) news.get(position - 1);
                        int numnew = Integer.parseInt(Tool.getMilliToDatediy("" + mapnew.get("starttime"), "MM")) - 1;
                        if (yuefen[num].equals(yuefen[numnew])) {
                            holder.yuefen.setVisibility(View.INVISIBLE);
                            holder.yuefen.setText("");
                        } else {
                            holder.yuefen.setText(yuefen[num]);
                            holder.yuefen.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.yuefen.setText("");
                    holder.yuefen.setVisibility(View.INVISIBLE);
                }

                // Seconds, to match the start and end values below after they are divided by 1000.
                long now = System.currentTimeMillis() / 1000;
                String newtime = "" + map.get("starttime");
                String stoptime = "" + map.get("endtime");
                // Rows whose start or end lacks ")/" get no status icon, which also guards the
                // substring calls below.
                if (newtime.indexOf(")/") < 0 || stoptime.indexOf(")/") < 0) {
                    holder.zhuangtai.setImageDrawable(null);
                    return convertView;
                }
                // Skips the first six characters and reads the digits up to ")/" as milliseconds.
                // For example, a six-character prefix, then 90000000, then ")/" gives 90000
                // seconds.
                Long kaishi = Long.valueOf(newtime.substring(6, newtime.indexOf(")/"))) / 1000;
                Long stop = Long.valueOf(stoptime.substring(6, stoptime.indexOf(")/"))) / 1000;
                String kaishistring = Tool.getMilliToDatediy("" + map.get("starttime"), "yyyy-MM-dd");
                String nowtimestring = Tool.getMilliToDatediynew("" + System.currentTimeMillis(), "yyyy-MM-dd");
                // Before the start, the icon is hong if the session starts today (compared as
                // yyyy-MM-dd strings) and lan otherwise. Between start and end it is hong, and
                // after the end it is hui.
                if (now < kaishi) { // 直播前
                    if (kaishistring.equals(nowtimestring)) { // 当天开始
                        holder.zhuangtai.setImageResource(R.mipmap.hong);
                    } else {
                        holder.zhuangtai.setImageResource(R.mipmap.lan);
                    }
                } else { // 已开始
                    if (now < stop) {
                        holder.zhuangtai.setImageResource(R.mipmap.hong);
                    } else { // 已结束
                        holder.zhuangtai.setImageResource(R.mipmap.hui);
                    }
                }

                return convertView;
            }

            class ViewHolder {
                TextView name, author, shijian, yuefen;
                ImageView img, zhuangtai;
            }
        });
        listView.setAdapter(adapterList);
        // Pull-down reloads from the first page. Load-more does nothing here, and getdata only
        // enables it when the server reports more rows.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 刷新
                getdata(1);
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 位置 0 为下拉刷新头部
                if (arg2 >= 1 && arg2 <= news.size() && !Tool.isFastDoubleClick() && is_dianji) {
                    is_dianji = false;
                    final Map shujuji = (Map) news.get(arg2 - 1);
                    final Intent intent = new Intent();
                    DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), TimerShaftListActivity.this);
                    // Requests discount data for the row's shopNo before opening the detail page.
                    dataRequestSynchronization.gettrclassingle(StringUtil.nonEmpty("" + shujuji.get("shopNo")), new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            HashMap hashMap = null;
                            // A copy of the row is used so the extra discount keys are not written
                            // into the row the list displays.
                            hashMap = new HashMap(shujuji);
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                Map shu = (Map) base.getResult();
                                hashMap.put("full_cut", shu.get("full_cut"));
                                hashMap.put("discount_rate", shu.get("discount_rate"));
                            } else {
                                // When the request fails, these defaults are used: no amount off
                                // and a rate of 1.
                                hashMap.put("full_cut", "0");
                                hashMap.put("discount_rate", "1");
                            }
                            WebConfigure webConfigure = new WebConfigure();
                            // Maps bigtype to the detail page type. "1" and "9" both give 17, and
                            // any other value leaves the type unset.
                            switch ("" + bigtype) {
                                case "0":
                                    webConfigure.setType("15");
                                    break;
                                case "1":
                                    webConfigure.setType("17");
                                    break;
                                case "9":
                                    webConfigure.setType("17");
                                    break;
                                case "2":
                                    webConfigure.setType("29");
                                    break;
                            }
                            intent.setClass(TimerShaftListActivity.this, WebDetailActivity.class);
                            webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + shujuji.get("img"));
                            webConfigure.setTitle(StringUtil.nonEmpty((String) shujuji.get("name")));
                            webConfigure.setNo("" + shujuji.get("No"));
                            webConfigure.setInfo(hashMap);
                            intent.putExtra("webConfigure", webConfigure);
                            goActivity(intent);
                            // Closes the loading dialog and resets the list's refresh state, then
                            // re-enables taps.
                            onLoad();
                            is_dianji = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * 停止刷新和加载
     */
    private void onLoad() {
        // Called after every request path, so both spinners and the loading dialog are always
        // closed together.
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the list header with the time of this refresh as month-day hour:minute.
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_rightview_include_header:
                // The calendar icon opens the year and month picker, whose choice becomes the
                // time_quantum filter.
                chooseDateDialog();
                break;
        }
    }

    /**
     * 获取数据
     *
     * @param shuaxintype 1刷新2加载
     */
    public void getdata(int shuaxintype) {
        loadingDialog.show();
        // The page index is news.size() / pageCount. After a refresh clears news it is 0, and with
        // 20 rows loaded it is 2.
        int pageCount = 10;
        if (shuaxintype == 1) {
            // Clearing first and notifying at once keeps the adapter from drawing rows that are
            // gone.
            news.clear();
            adapterList.notifyDataSetChanged();
        }
        if (Tool.isNetworkAvailable(this)) {
            DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), this);
            dataRequestSynchronization.getmodelsinginfocalist(news.size() / pageCount, pageCount, bigtype, "", "", "", getype,
                    time_quantum, classno, new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                // This local list hides the field of the same name; only the
                                // response rows are appended to news.
                                List list = (List) base.getResult();
                                Log.i("getshoperlist", "getshoperlist = " + base.getResult());
                                if (list != null) {
                                    news.addAll(list);
                                }
                                // Load-more stays enabled while fewer rows are loaded than the
                                // server's total. For example, a total of 25 with 20 loaded keeps
                                // it enabled, and 30 loaded turns it off.
                                if (news.size() >= base.getCount()) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                adapterList.notifyDataSetChanged();
                            } else {
                                // On a non-success code the rows already shown are kept and the
                                // server message is shown.
                                showToast("" + base.getMessage());
                            }
                            onLoad();
                        }
                    });
        } else {
            // Without a network no request is made, so the dialog is closed here instead of
            // through onLoad.
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 日期弹窗
     */
    private void initReturnBack() {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            // Only the text before the first space of the chosen value becomes the filter, and the
            // list then reloads from the first page.
            public void RightBtnClick(View v, String string) {
                String shijian = string.split(" ")[0];
                dialogVersion.dismiss();
                time_quantum = shijian;
                getdata(1);
            }
        };
        dialogVersion = CustomDialog.getdatadialog(this, dialogInfo, false, 2);
        dialogVersion.show();

    }

    /**
     * 日期选择器
     */
    private void setCitiesData() {

        // Shows the year and month columns built in initBtn. Both callbacks only log the choice,
        // so the filter is not changed.
        NewCitiesDialog dialog = new NewCitiesDialog(this,
                R.style.dialog2, list, false,
                new NewCitiesDialog.OnCitiesDialogListener() {


                    @Override
                    public void back(String address, String areaId, String cityId, String piovinceId) {

                    }

                    @Override
                    public void back(String address, String cityId) {
                        Log.i("setCitiesData", "address = " + address);
                        Log.i("setCitiesData", "cityId = " + cityId);
                    }

                });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        // The window is set to the full screen width and pinned to the bottom after show().
        p.width = Config.SCREEN_WIDTH;

        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public void chooseDateDialog() {
        // 年月日选择工具
        ChooseDateUtil dateUtil = new ChooseDateUtil();
        // The picker starts at the current year and month with the day fixed at "26".
        String[] oldDateArray = {Tool.getMilliToDatediynew("" + System.currentTimeMillis(), "yyyy"), Tool.getMilliToDatediynew("" + System.currentTimeMillis(), "MM"), "26"};
        dateUtil.createDialog(this, oldDateArray, new ChooseDateUtil.ChooseDateInterface() {
            @Override
            public void sure(int[] newDateArray) {
                // Joins the first two picked values with a hyphen without zero padding, e.g. year
                // Y and month 3 give "Y-3", then reloads from the first page.
                time_quantum = newDateArray[0] + "-" + newDateArray[1];
                getdata(1);
            }
        });
    }
}
