/*
 * Shows a paged list of training items that can be narrowed by three drop-down headers: a
 * category, a series within that category, and a status. onCreate reads the title, bigtype and
 * classno extras and starts the category fetch, whose callback loads the first unfiltered page; it
 * then wires the toolbar and the list. Header taps go through onClick, which refills one shared
 * popup (ll_popup wrapping shaixuanlayout) with a row per choice. Picking a category fetches its
 * series and reloads, while picking a series or a status reloads directly. Every reload passes
 * through getdata into getclasslisttop, which appends pages of 10 rows to news, the list behind
 * the adapter, using classone, classotow and nextstar as the current filter.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener so the three filter headers and the popup all reach the
 * single onClick dispatcher below.
 */
public class AllTrainActivity extends BaseActivity implements OnClickListener{
    private XListView listView;
    private CommonObjectAdapter adapterList;
    private LinearLayout fenleilayout,xilielayout,zhuangtailayout,shaixuanlayout; //三个筛选布局 和 筛选信息的区域布局
    private TextView fenleitext,xilietext,zhuangtaitext; //三个筛选 title信息
    private ScrollView ll_popup;  //弹出框布局
    private ImageView jiantou3,jiantou2,jiantou1; //三个筛选箭头

    /**
     * Records which popup is currently filled: 1 for category, 2 for series, 3 for status, 0
     * before any header was tapped. Tapping the same header again while the popup is visible only
     * hides it.
     */
    private int biaoji=0;

    private String name="";
    private String classno;
    /**
     * Overwritten in onCreate by the "bigtype" extra; it is sent with every list and category
     * request, and "0" switches the status popup to the second choice set.
     */
    private String bigtype="1"; //标记
    /**
     * Copied from whichever row the adapter bound most recently, then read by the item click
     * handler to choose the target screen and set the WebConfigure type.
     */
    private String webtype; //单项 课程内容类型
    /**
     * These three hold the filter currently applied; an empty string means no filter for that
     * field, and they are passed unchanged on pull-to-refresh and load-more.
     */
    private String classone;  //分类
    private String classotow="";  //系列
    private String nextstar="";   //状态

    /**
     * Backing list shared by reference with the adapter, so clearing or appending here followed by
     * notifyDataSetChanged is how the on-screen rows change.
     */
    private List<Object> news = new ArrayList<Object>();  //新闻列表
    /**
     * Both choice lists get a placeholder map at index 0 whose "No" is empty; choosing it clears
     * that filter.
     */
    private List<Object> fenleilist=new ArrayList<Object>();  //分类列表
    private List<Object> xilielist=new ArrayList<Object>(); //系列列表
    /**
     * Labels of the choice currently selected in each popup; a popup row whose text equals the
     * matching label is drawn in the highlight colour.
     */
    private String saixuanbuttontext="状态",xileibuttontext="系列";   //筛选初始title
    private String saixuanbuttonid="",xileibuttonid="";
    private String paixunbuttontext="分类";
    /**
     * A status row's position picks the nextstar value sent to the server: index 0 sends an empty
     * string, any later index i sends i - 1.
     */
    private String [] zhuangtaidata = {"状态", "未开始", "进行中", "已结束"};
    private String [] zhuangtaidata_shipin = {"状态", "收费课", "公开课"};
    private boolean flat = true;

 /**
  * getfenleidata(false) is started before init, and its callback is what performs the first list
  * load, so the list is populated without any header being tapped.
  */
 @Override   protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     addContentView(initBar(R.layout.all_train_layout), params);
     name=getIntent().getStringExtra("title");
     classno=getIntent().getStringExtra("classno");
     bigtype=getIntent().getStringExtra("bigtype");
     getfenleidata(false);
     setBar();
     init();
 }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Binds the list, the filter headers and the popup, builds the row adapter over news, and
     * installs the refresh, load-more and item-click handlers.
     */
    private void init(){
        listView=(XListView)findViewById(R.id.message_list_listview);
        listView.setPullLoadEnable(false);
        adapterList=new CommonObjectAdapter(news);
        // news is still empty here on first launch, so the loading dialog shows until the first
        // list response closes it through onLoad.
        if(news.size()==0){
            loadingDialog.show(); //弹出显示刷新图标
        }

        fenleitext=(TextView)findViewById(R.id.fenleitext);
        xilietext=(TextView)findViewById(R.id.xilietext);
        zhuangtaitext=(TextView)findViewById(R.id.zhuangtaitext);

        fenleilayout=(LinearLayout)findViewById(R.id.fenleilayout);
        xilielayout=(LinearLayout)findViewById(R.id.xilielayout);
        zhuangtailayout=(LinearLayout)findViewById(R.id.zhuangtailayout);
        ll_popup=(ScrollView) findViewById(R.id.ll_popup);
        shaixuanlayout=(LinearLayout)findViewById(R.id.shaixuanlayout);

        jiantou3=(ImageView)findViewById(R.id.jiantou3);
        jiantou2=(ImageView)findViewById(R.id.jiantou2);
        jiantou1=(ImageView)findViewById(R.id.jiantou1);

        ll_popup.setOnClickListener(this);
        fenleilayout.setOnClickListener(this);
        xilielayout.setOnClickListener(this);
        zhuangtailayout.setOnClickListener(this);
        zhuangtailayout.setVisibility(View.VISIBLE);

        // Each row inflates view_clean once and adds one VideoCommodityView into it; recycled rows
        // reuse that view through the ViewHolder tag instead of inflating again.
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public void updateListoneView(View item, int index) {
            }
            @Override
            public View getItemView(List<Object> list, final int index,
                                    View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(
                            R.layout.view_clean, null);
                    holder.content = (LinearLayout) convertView
                            .findViewById(R.id.content_ll);
                    holder.videoCommodityView = new VideoCommodityView(AllTrainActivity.this);
                    holder.content.addView(holder.videoCommodityView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder)convertView.getTag();
                }
                // Each element of news is a map from the server response; it is handed as a whole
                // to the commodity view together with bigtype to fill the row.
                Map<String,Object> shujuji= (Map<String, Object>) news.get(index);

                holder.videoCommodityView.setVideoCommodityViewInfotow(application,shujuji,index,bigtype,1);
                holder.videoCommodityView.shuomin.setVisibility(View.GONE);
                // Refreshed on every bind, so after scrolling it holds the value from the last row
                // drawn, not necessarily the row that is later tapped.
                webtype=holder.videoCommodityView.webtype;  //课程内容类型
                return convertView;
            }
            class ViewHolder {
                LinearLayout content;
                ImageView imageView;
                TextView title;
                TextView name;
                TextView time;
                VideoCommodityView videoCommodityView;
            }
        });

        listView.setAdapter(adapterList);

        //下拉刷新控件的监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page with the current filters; type 1
                // clears news first, while onLoadMore passes type 2 to append the next page.
                getdata(1,classone,classotow,nextstar);
                // The refresh indicator is stopped right after the request is issued; onLoad stops
                // it again when the response arrives.
                listView.stopRefresh();
                listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
            }
            @Override
            public void onLoadMore() {
                getdata(2,classone,classotow,nextstar);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (!Tool.isFastDoubleClick()){ //防止短时间内点击多次
                    // position - 1 maps the clicked row back into news, so row 1 reads news item
                    // 0.
                    Map<String, Object> shujuji = (Map<String, Object>) news.get(position - 1);
                    // A copy of the row map travels in the WebConfigure, so the detail screen gets
                    // every field of the row, not only No, img and name.
                    HashMap<String, Object> info = new HashMap<String, Object>(shujuji);

                    WebConfigure webConfigure = new WebConfigure();
                    webConfigure.setType(webtype);  //课程内容类型
                    webConfigure.setNo("" + shujuji.get("No"));
                    // img holds a path that is appended to the server root to form the image
                    // address.
                    webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + shujuji.get("img"));
                    webConfigure.setTitle(StringUtil.nonEmpty((String) shujuji.get("name")));
                    Intent intent = new Intent();

                    // Type "15" opens the video player; every other type, including an empty
                    // string, opens the web detail screen.
                    if (webtype.equals("15")) {
                        intent.setClass(AllTrainActivity.this, NewVideoPlayerActivity.class);
                    } else {
                        intent.setClass(AllTrainActivity.this, WebDetailActivity.class); //跳到详情
                    }
                    webConfigure.setInfo(info);
                    intent.putExtra("webConfigure", webConfigure);
                    startActivity(intent);
                }
            }
        });

        right_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Puts the screen title from the intent in the bar and shows the search and back buttons; the
     * search screen receives bigtype under the "sign" key.
     */
    private void setBar(){
        infor.setText(name);
        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.mipmap.search);
        back.setVisibility(View.VISIBLE);
        right_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AllTrainActivity.this,SearchCourseActivity.class);
                intent.putExtra("sign",bigtype);
                goActivity(intent);
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
    }

    /**
     * Shared handler for the three headers and the popup. It first clears the popup rows and
     * resets all arrows and header colours, then the switch rebuilds the rows for the tapped
     * header.
     */
    @Override
    public void onClick(View v) {
        shaixuanlayout.removeAllViews();
        jiantou3.setImageResource(R.mipmap.spinner);
        jiantou2.setImageResource(R.mipmap.spinner);
        jiantou1.setImageResource(R.mipmap.spinner);
        // A header keeps the highlight colour only while it shows a chosen value; while it shows
        // its placeholder text it goes back to the normal colour.
        if (zhuangtaitext.getText().toString().equals("状态")) {
            zhuangtaitext.setTextColor(getResources().getColor(R.color.page_back1));
        } else {
            zhuangtaitext.setTextColor(getResources().getColor(R.color.head_back_blue));
        }
        if (xilietext.getText().toString().equals("系列")) {
            xilietext.setTextColor(getResources().getColor(R.color.page_back1));
        } else {
            xilietext.setTextColor(getResources().getColor(R.color.head_back_blue));
        }
        if (fenleitext.getText().toString().equals("分类")) {
            fenleitext.setTextColor(getResources().getColor(R.color.page_back1));
        } else {
            fenleitext.setTextColor(getResources().getColor(R.color.head_back_blue));
        }
        switch (v.getId()) {
            //分类
            case R.id.fenleilayout:
                // A second tap on the category header while its popup is open closes it; since
                // shaixuanlayout was already cleared above, the popup is empty either way.
                if (ll_popup.getVisibility()==View.VISIBLE&&biaoji==1){
                    ll_popup.setVisibility(View.GONE);
                }else {
                    // Only the placeholder makes the size at least 1, so an empty list means the
                    // startup fetch has not succeeded yet; getfenleidata(true) fetches again and
                    // opens the popup from its callback.
                    if(fenleilist.size()<1){
                        getfenleidata(true);
                    }
                    else {
                        jiantou3.setImageResource(R.mipmap.spinner);
                        jiantou2.setImageResource(R.mipmap.spinner);
                        jiantou1.setImageResource(R.mipmap.shaixuan_xia);
                        biaoji=1;
                        fenleitext.setTextColor(getResources().getColor(R.color.head_back_blue));
                        ll_popup.setVisibility(View.VISIBLE);
                        // Each choice adds two views: a 140-pixel row and a 1-pixel divider below
                        // it, so shaixuanlayout holds twice as many children as there are choices.
                        for (int i = 0; i < fenleilist.size(); i++) {
                            final int finalI = i;
                            TextView textView=new TextView(AllTrainActivity.this);
                            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140));
                            textView.setPadding(30, 0, 0, 0);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setTextSize(14);
                            textView.setText(StringUtil.nonEmpty(""+((Map)fenleilist.get(i)).get("name")));
                            // Compares the row text with paixunbuttontext so the category chosen
                            // last is the one drawn highlighted when the popup reopens.
                            if(!StringUtil.nonEmpty(""+((Map)fenleilist.get(i)).get("name")).equals(paixunbuttontext)){
                                textView.setTextColor(getResources().getColor(R.color.page_back1));
                            }
                            else {
                                textView.setTextColor(getResources().getColor(R.color.head_back_blue));
                            }
                            TextView jiange=new TextView(AllTrainActivity.this);
                            jiange.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            jiange.setBackgroundResource(R.color.color_split_line);
                            textView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The chosen category's name becomes the header label, and its
                                    // No is stored in saixuanbuttonid, which getxiliedata receives
                                    // below.
                                    paixunbuttontext=StringUtil.nonEmpty(""+((Map)fenleilist.get(finalI)).get("name"));
                                    saixuanbuttonid= StringUtil.nonEmpty(""+((Map)fenleilist.get(finalI)).get("No"));
                                    fenleitext.setText(paixunbuttontext);
                                    ll_popup.setVisibility(View.GONE);
                                    jiantou1.setImageResource(R.mipmap.spinner);
                                    loadingDialog.show();
                                    // A new category always drops the chosen series; the
                                    // placeholder row also clears classone because its No is
                                    // empty.
                                    classone=saixuanbuttonid;
                                    classotow="";
                                    fenleitext.setTextColor(getResources().getColor(R.color.page_back1));
                                    if(paixunbuttontext.equals("分类")){
                                        fenleitext.setTextColor(getResources().getColor(R.color.page_back1));
                                        classotow="";
                                        classone="";
                                    }
                                    else {
                                        fenleitext.setTextColor(getResources().getColor(R.color.head_back_blue));
                                    }
                                    // The list is not reloaded here directly: getxiliedata reloads
                                    // it from its callback once the category's series are known.
                                    getxiliedata(saixuanbuttonid);
                                }
                            });
                            shaixuanlayout.addView(textView);
                            shaixuanlayout.addView(jiange);
                        }
                    }
                }
                break;

            //系列
            case R.id.xilielayout:
                // The series popup is only offered after a category is chosen, detected by the
                // category header no longer showing its placeholder text.
                if(fenleitext.getText().toString().trim().equals("分类")){
                    showToast("请先选择分类！");
                }else {
                    if (ll_popup.getVisibility() == View.VISIBLE && biaoji == 2) {
                        ll_popup.setVisibility(View.GONE);
                    } else {
                        jiantou3.setImageResource(R.mipmap.spinner);
                        jiantou1.setImageResource(R.mipmap.spinner);
                        jiantou2.setImageResource(R.mipmap.shaixuan_xia);
                        biaoji = 2;
                        xilietext.setTextColor(getResources().getColor(R.color.head_back_blue));
                        ll_popup.setVisibility(View.VISIBLE);
                        // Rows come from xilielist as filled by the last getxiliedata call; for
                        // example a category with two series gives three rows, the placeholder
                        // first.
                        for (int i = 0; i < xilielist.size(); i++) {
                            final int finalI = i;
                            TextView textView=new TextView(AllTrainActivity.this);
                            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140));
                            textView.setPadding(30, 0, 0, 0);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setText(StringUtil.nonEmpty(""+((Map)xilielist.get(i)).get("name")));
                            // Highlights the row whose text equals the series label chosen last.
                            if(!textView.getText().toString().equals(xileibuttontext)){
                                textView.setTextColor(getResources().getColor(R.color.page_back1));
                            }
                            else {
                                textView.setTextColor(getResources().getColor(R.color.head_back_blue));
                            }
                            textView.setTextSize(14);
                            TextView jiange=new TextView(AllTrainActivity.this);
                            jiange.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            jiange.setBackgroundResource(R.color.color_split_line);
                            textView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The chosen series' name and No are stored; the placeholder
                                    // row gives an empty No, which sends no series filter.
                                    xileibuttontext=StringUtil.nonEmpty(""+((Map)xilielist.get(finalI)).get("name"));
                                    xileibuttonid= StringUtil.nonEmpty(""+((Map)xilielist.get(finalI)).get("No"));
                                    xilietext.setText(xileibuttontext);
                                    ll_popup.setVisibility(View.GONE);
                                    jiantou2.setImageResource(R.mipmap.spinner);
                                    xilietext.setTextColor(getResources().getColor(R.color.page_back1));
                                    // classotow keeps the series for later refresh and load-more
                                    // calls, while this reload passes xileibuttonid directly
                                    // together with the current category and status.
                                    classotow=xileibuttonid;
                                    if(xileibuttontext.equals("系列")){
                                        classotow="";
                                        xilietext.setTextColor(getResources().getColor(R.color.page_back1));
                                    }
                                    else {
                                        xilietext.setTextColor(getResources().getColor(R.color.head_back_blue));
                                    }
                                    getdata(1,classone,xileibuttonid,nextstar);
                                }
                            });

                            shaixuanlayout.addView(textView);
                            shaixuanlayout.addView(jiange);
                        }
                    }
                }
                break;

            //状态
            case R.id.zhuangtailayout:
                // The status popup needs no server data; its choices come from one of the two
                // fixed arrays.
                if (ll_popup.getVisibility()==View.VISIBLE&&biaoji==3){
                    ll_popup.setVisibility(View.GONE);
                }else {
                    jiantou2.setImageResource(R.mipmap.spinner);
                    jiantou1.setImageResource(R.mipmap.spinner);
                    jiantou3.setImageResource(R.mipmap.shaixuan_xia);
                    biaoji=3;
                    ll_popup.setVisibility(View.VISIBLE);
                    zhuangtaitext.setTextColor(getResources().getColor(R.color.head_back_blue));
                    String[] linshizhuangtai;
                    // bigtype "0" uses the three-entry array, any other value uses the four-entry
                    // array; both start with the "状态" placeholder.
                    if(bigtype.equals("0"))
                    {
                        linshizhuangtai=zhuangtaidata_shipin;
                    }else {
                        linshizhuangtai=zhuangtaidata;
                    }
                    for (int i = 0; i < linshizhuangtai.length; i++) {
                        final  int finalI = i;
                        // The array reference is captured so each row's click handler reads the
                        // array it was built from.
                        final String[] ss=linshizhuangtai;
                        TextView textView=new TextView(AllTrainActivity.this);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140));
                        textView.setPadding(30, 0, 0, 0);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setText(StringUtil.nonEmpty(linshizhuangtai[i]));
                        // Highlights the status chosen last, compared by its text.
                        if(!textView.getText().toString().equals(saixuanbuttontext)){
                            textView.setTextColor(getResources().getColor(R.color.page_back1));
                        }
                        else {
                            textView.setTextColor(getResources().getColor(R.color.head_back_blue));
                        }
                        textView.setTextSize(14);
                        TextView jiange=new TextView(AllTrainActivity.this);
                        jiange.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        jiange.setBackgroundResource(R.color.color_split_line);
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // saixuanbuttonid is given the status text here, the same field
                                // the category handler uses for a category No.
                                saixuanbuttontext=StringUtil.nonEmpty(ss[finalI]);
                                saixuanbuttonid= StringUtil.nonEmpty(ss[finalI]);
                                zhuangtaitext.setText(saixuanbuttontext);
                                ll_popup.setVisibility(View.GONE);
                                jiantou3.setImageResource(R.mipmap.spinner);
                                zhuangtaitext.setTextColor(getResources().getColor(R.color.page_back1));
                                loadingDialog.show();
                                // Example: with the four-entry array, tapping "进行中" at index 2
                                // sends nextstar "1"; tapping the placeholder at index 0 sends ""
                                // and removes the status filter.
                                if (finalI==0){
                                    nextstar="";
                                }
                                else {
                                    nextstar=""+(finalI-1);
                                }
                                if(saixuanbuttontext.equals("状态")){
                                    zhuangtaitext.setTextColor(getResources().getColor(R.color.page_back1));
                                }
                                else {
                                    zhuangtaitext.setTextColor(getResources().getColor(R.color.head_back_blue));
                                }
                                // Reloads from the first page, keeping the current category and
                                // series filters.
                                getdata(1,classone,classotow,nextstar);
                            }
                        });
                        shaixuanlayout.addView(textView);
                        shaixuanlayout.addView(jiange);
                    }
                }
                break;
        }
    }

    //根据筛选 叫的相应的数据
    public void getdata(int type,String classone,String classotow,String nextstar){
            // Passes the refresh type and the three filters straight to the list request; type 1
            // starts over, any other value appends.
            getclasslisttop(type,classone,classotow,nextstar);
    }

    //筛选列表接口
    private void getclasslisttop(int shuaxintype,String classone,String classsecond,String nextstar) {
        // The dialog is shown for every request, including load-more, and closed by onLoad or by
        // the network failure branch.
        loadingDialog.show();
        // Clearing news before the request makes news.size() zero, so the page index computed
        // below is 0 and the first page is fetched.
        if (shuaxintype == 1) {
            news.clear();
            adapterList.notifyDataSetChanged();
        }

        // The page index is news.size() / pageCount with integer division. Example: 20 rows loaded
        // gives page 2, asking for rows 21 to 30.
        int pageCount=10;  //一次加载数量都是10
        if (Tool.isNetworkAvailable(this)) {
            // The filters go out as strings; the three trailing empty strings are sent as they
            // are. The callback runs through the Handler passed to DataRequestSynchronization.
            new DataRequestSynchronization(new Handler(), AllTrainActivity.this)
                    .getmodelsinginfocalist(news.size() / pageCount,pageCount, "" + bigtype, classone, classsecond, nextstar, "", "", "",
                            new DataRequestSynchronization.RequestDataCallBack() {

                                @Override
                                public void completeback(Base base, Exception error) {
                                    // On success the returned rows are appended; on failure news
                                    // keeps whatever it held, which after a type 1 request is
                                    // nothing.
                                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                        List<Object> list = ( List<Object>) base.getResult();
                                        Log.i("getshoperlist", "getshoperlist = " + base.getResult());
                                        // A null result appends nothing but still updates the
                                        // load-more state and the adapter.
                                        if (list != null) {
                                            news.addAll(list);
                                        }
                                        // base.getCount() is compared with rows held. Example: a
                                        // count of 23 keeps load-more enabled at 10 and 20 rows
                                        // and disables it once all 23 are in news.
                                        if (news.size() >= base.getCount()) {
                                            listView.setPullLoadEnable(false);
                                        } else {
                                            listView.setPullLoadEnable(true);
                                        }
                                        adapterList.notifyDataSetChanged();
                                    } else {
                                        showToast("" + base.getMessage());
                                    }
                                    // Runs on success and on failure, so the refresh and load-more
                                    // indicators and the dialog are always closed after a reply.
                                    onLoad();
                                }
                            });
        } else {
            // With no network no request is made; for a type 1 call news has already been cleared,
            // so the list stays empty.
            showToast("网络连接失败！");
            closeLoadingDialog();
        }

    }

    /**
     * Stops both list indicators, stamps the refresh time and closes the loading dialog; called
     * once per list response.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * type false is the startup fetch, which afterwards loads the unfiltered list; type true comes
     * from a category header tap and opens the popup with the fetched choices.
     */
    private void getfenleidata(final boolean type){
        // Asks for up to 99 categories of this bigtype, starting at page 0.
        serviceApi.getconsinclass(bigtype,0,99, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception error) {
                // A failed or empty reply leaves fenleilist unchanged, so the next header tap
                // fetches again while the list is still empty.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() != null) {
                    fenleilist.clear();
                    // Clearing and then adding the placeholder first keeps exactly one "分类" entry
                    // at index 0 however often this runs.
                    Map<String, Object> shijh = new HashMap<>();
                    shijh.put("name", "分类");
                    shijh.put("No", "");
                    fenleilist.add(shijh);
                    fenleilist.addAll((List<Object>) base.getResult());
                    // Builds the same rows and click handlers as the category case in onClick,
                    // here after the data has arrived.
                    if (type) {
                        jiantou3.setImageResource(R.mipmap.spinner);
                        jiantou2.setImageResource(R.mipmap.spinner);
                        jiantou1.setImageResource(R.mipmap.shaixuan_xia);
                        biaoji = 1;
                        fenleitext.setTextColor(getResources().getColor(R.color.head_back_blue));
                        ll_popup.setVisibility(View.VISIBLE);
                        for (int i = 0; i < fenleilist.size(); i++) {
                            final int finalI = i;
                            TextView textView = new TextView(AllTrainActivity.this);
                            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140));
                            textView.setPadding(30, 0, 0, 0);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setTextSize(14);
                            textView.setText(StringUtil.nonEmpty("" + ((Map)fenleilist.get(i)).get("name")));
                            // Highlights the row equal to the category chosen last, so a
                            // placeholder-only state highlights "分类".
                            if (!StringUtil.nonEmpty("" + ((Map)fenleilist.get(i)).get("name")).equals(paixunbuttontext)) {
                                textView.setTextColor(getResources().getColor(R.color.page_back1));
                            } else {
                                textView.setTextColor(getResources().getColor(R.color.head_back_blue));
                            }
                            TextView jiange = new TextView(AllTrainActivity.this);
                            jiange.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            jiange.setBackgroundResource(R.color.color_split_line);
                            textView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same selection logic as the category rows built in onClick:
                                    // store name and No, clear the series, then fetch that
                                    // category's series.
                                    paixunbuttontext = StringUtil.nonEmpty("" + ((Map)fenleilist.get(finalI)).get("name"));
                                    saixuanbuttonid = StringUtil.nonEmpty("" + ((Map)fenleilist.get(finalI)).get("No"));
                                    fenleitext.setText(paixunbuttontext);
                                    ll_popup.setVisibility(View.GONE);
                                    jiantou1.setImageResource(R.mipmap.spinner);
                                    loadingDialog.show();
                                    classone = saixuanbuttonid;
                                    classotow = "";
                                    fenleitext.setTextColor(getResources().getColor(R.color.page_back1));
                                    if (paixunbuttontext.equals("分类")) {
                                        fenleitext.setTextColor(getResources().getColor(R.color.page_back1));
                                        classotow = "";
                                        classone = "";
                                    } else {
                                        fenleitext.setTextColor(getResources().getColor(R.color.head_back_blue));
                                    }
                                    getxiliedata(saixuanbuttonid);
                                }
                            });
                            shaixuanlayout.addView(textView);
                            shaixuanlayout.addView(jiange);
                        }
                    }
                }
                // This runs whether or not the category request succeeded, so the unfiltered list
                // is always loaded at startup. A fetch started by the category header leaves the
                // list as it is.
                if (!type) {
                    getdata(1, "", "", "");
                }
            }
        });
    }

    //系列
    private void getxiliedata(String classno)
    {
        // Requests up to 999 series for the given category No; an empty No is sent as it is when
        // the placeholder category was chosen.
        new DataRequestSynchronization(new Handler(),this).getcalssserlist(classno,0,999, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception error) {
                // On success the list is rebuilt with the "系列" placeholder at index 0 followed by
                // the returned series; on failure the previous series stay and a message is shown.
                if(base.getCode().equals(DataRequestSynchronization.SUCCESS)){
                    xilielist.clear();
                    List<Object> list= (List<Object>)base.getResult();
                    Map<String,Object> sui=new HashMap<String,Object>();
                    sui.put("name", "系列");
                    sui.put( "No","");
                    xilielist.add(sui);
                    xilielist.addAll(list);
                }
                else {
                    showToast(""+base.getMessage());
                }
                // The series header always returns to its placeholder and normal colour, because
                // the chosen series belonged to the previous category.
                xilietext.setText("系列");
                xilietext.setTextColor(getResources().getColor(R.color.page_back1));
                // Runs after both outcomes: reloads from the first page with the new category, no
                // series, and the status filter kept.
                getdata(1, classno, "", nextstar); //获取数据
            }
        });
    }
}
