/*
 * Shows a two-pane health-tips category browser with a search popup. loadData fetches the
 * top-level categories into dataList1 for the left list, then asks getData for the first
 * category's children, which fill dataList2 in the right XListView. Tapping a left row re-runs
 * getData for that category, and tapping a right row opens the article list for it. The search
 * icon opens a popup whose text feeds startsearch, which fills listData for commonObjectAdapter.
 * Per-request counters make sure only the newest response for each list is applied.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both category lists read their own backing lists (dataList1, dataList2) rather than the data
 * argument the adapter passes in, so the adapter and the list must stay paired.
 */
public class PetClassifyActivity extends BaseActivity {

    private CommonObjectAdapter adapter;
    private CommonObjectAdapter adapter_two;
    private List<Object> dataList1 = new ArrayList<Object>();
    private List<Object> dataList2 = new ArrayList<Object>();
    private ListView listview_one;
    private XListView listview_two;
    private String petno;
    private CommonPopWindowBottom popSetAvatar;
    private List<Object> listData = new ArrayList<Object>();
    private CommonObjectAdapter commonObjectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.activity_commodity_classify_layout), params);
        // loadData runs before init, but its callback touches adapter and adapter_two, which init
        // creates; the request's response therefore has to arrive after onCreate has finished.
        loadData();
        setBar();
        init();
        initPop();
    }

    /**
     * Index of the highlighted left-hand row; it starts at 0 to match loadData, which loads the
     * first category's children on start.
     */
    private int biaoji = 0;
    private int pitch_on = 0;
    /**
     * Generation counters: each request takes the next value, and a response whose value is no
     * longer current is dropped.
     */
    private int dataRequestCount = 0;
    private int searchRequestCount = 0;

    private void init() {
        adapter = new CommonObjectAdapter(dataList1);
        adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(final List<Object> data, final int position, View convertView, final ViewGroup parent) {
                // The row map is taken from dataList1 by position; its c_title, c_img and c_no
                // keys drive the label, icon and child request.
                final Map<String, Object> map = (Map<String, Object>) dataList1.get(position);
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.hospital_tuandui, parent, false);
                    holder.yisheng1 = (RoundedImageView) convertView.findViewById(R.id.yisheng1);
                    holder.yisheng1name = (TextView) convertView.findViewById(R.id.yisheng1name);
                    holder.jieshaowenzhi = (LinearLayout) convertView.findViewById(R.id.jieshaowenzhi_layout);
                    holder.fengleilayout = (LinearLayout) convertView.findViewById(R.id.fengleilayout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.yisheng1name.setText(StringUtil.nonEmpty("" + map.get("c_title")));
                // The image URL is the server root joined with the row's c_img path, cropped to a
                // 100dp square scaled by Config.DENSITY; the default avatar shows while loading
                // and on failure.
                Picasso.with(PetClassifyActivity.this)
                        .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + map.get("c_img")))
                        .resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY))
                        .centerCrop()
                        .placeholder(R.mipmap.pet_moren_touxiang)
                        .error(R.mipmap.pet_moren_touxiang)
                        .into(holder.yisheng1);
                // Recycled rows keep their old styling, so both branches set the background, text
                // colour and indicator visibility every time; dropping one would leave stale
                // highlights on reused views.
                if (position == biaoji) {
                    holder.fengleilayout.setBackgroundResource(R.color.white);
                    holder.yisheng1name.setTextColor(getResources().

                            getColor(R.color.colorPrimary));
                    holder.jieshaowenzhi.setVisibility(View.VISIBLE);
                } else {
                    holder.fengleilayout.setBackgroundResource(R.color.page_back);
                    holder.yisheng1name.setTextColor(getResources()
                            .getColor(R.color.page_back1));
                    holder.jieshaowenzhi.setVisibility(View.INVISIBLE);
                }
                holder.fengleilayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // petno is remembered so that a pull-to-refresh on the right list reloads
                        // the children of the category chosen here.
                        PetClassifyActivity.this.petno = "" + map.get("c_no");
                        biaoji = position;
                        // The left adapter is notified to move the highlight to the new biaoji;
                        // the right list is then cleared and reloaded by getData.
                        adapter.notifyDataSetChanged();
                        adapter_two.notifyDataSetChanged();
                        getData(StringUtil.nonEmpty("" + map.get("c_no")));
                    }
                });
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
        });
        listview_one = (ListView) findViewById(R.id.lv_one_list_layout);
        listview_one.setAdapter(adapter);
        listview_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        adapter_two = new CommonObjectAdapter(dataList2);
        adapter_two.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {
                // Each right-hand row shows a subcategory title, and a tap sends that
                // subcategory's c_no as "comtype" to the article list screen.
                final Map<String, Object> map = (Map<String, Object>) dataList2.get(position);
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.activity_pet_classify_one_listview, parent, false);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_drugName_ch_item_listview);
                    holder.one_layout = (RelativeLayout) convertView.findViewById(R.id.one_layout);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.title.setText(StringUtil.nonEmpty("" + map.get("c_title")));
                holder.one_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent baidu = new Intent(PetClassifyActivity.this, JianKangWengZhangActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP makes Android drop any activities above an
                        // existing JianKangWengZhangActivity in the task and reuse it, instead of
                        // stacking another copy.
                        baidu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        baidu.putExtra("comtype",StringUtil.nonEmpty(""+map.get("c_no")));
                        baidu.putExtra("title","文章列表");
                        PetClassifyActivity.this.startActivity(baidu);
                    }
                });
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
        });
        listview_two = (XListView) findViewById(R.id.lv_activity_sub_list_layout);
        // Paging is disabled because getData asks for up to 99 children at once, leaving only
        // pull-to-refresh in use.
        listview_two.setPullLoadEnable(false);
        listview_two.setbeackcolor();
        listview_two.setAdapter(adapter_two);
        listview_two.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh clears the list and re-requests the children of petno; onLoad runs
                // straight after the request is sent, not when the response comes back.
                loadingDialog.show();
                dataList2.clear();
                getData(petno);
                PetClassifyActivity.this.onLoad();
            }

            @Override
            public void onLoadMore() {
                PetClassifyActivity.this.onLoad();
            }
        });
    }

    /**
     * Loads the children of category number no into dataList2, page 0 with up to 99 rows.
     */
    private void getData(String no) {
        // Clearing and notifying first empties the right pane at once, so the previous category's
        // children are not shown while the new request is pending.
        dataList2.clear();
        adapter_two.notifyDataSetChanged();
        // Example: tapping category A takes request 1, and tapping B before A answers takes
        // request 2; when A's response finally arrives, 1 != 2 and it is ignored, so B's children
        // are not mixed with A's.
        final int request = ++dataRequestCount;
        if (Tool.isNetworkAvailable(PetClassifyActivity.this)) {
            new DataRequestSynchronization(new Handler(), PetClassifyActivity.this).gethealthclasslist(0, 99, no, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (request != dataRequestCount) {
                        return;
                    }
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List<Object> result = (List<Object>) base.getResult();
                        // Results are appended, which relies on the clear at the top of the method
                        // for a fresh list.
                        dataList2.addAll(result);
                    }
                    // Both adapters are notified and the loading dialog closed whether or not the
                    // code was SUCCESS, so a failed request still ends with an empty right pane
                    // and no spinner.
                    adapter.notifyDataSetChanged();
                    adapter_two.notifyDataSetChanged();
                    closeLoadingDialog();
                }
            });
        } else {
            // Without a network no request is made; the right list stays empty after the clear
            // above.
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }

    /**
     * Ends the pull-to-refresh and load-more animations and stamps the header with the current
     * time in "MM-dd  HH:mm" form.
     */
    private void onLoad() {
        listview_two.stopRefresh();
        listview_two.stopLoadMore();
        listview_two.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * Passing an empty category number to the same class-list call asks for the top-level
     * categories shown on the left.
     */
    private void loadData() {
        if (Tool.isNetworkAvailable(PetClassifyActivity.this)) {
            new DataRequestSynchronization(new Handler(), PetClassifyActivity.this).gethealthclasslist(0, 99, "", new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List<Object> result = (List<Object>) base.getResult();
                        dataList1.addAll(result);
                        // When at least one category arrives and the first entry is not null, its
                        // children are requested at once and petno is set to it, matching biaoji's
                        // initial 0; getData does not read petno, so the order of these two lines
                        // does not matter.
                        if (dataList1.size()>0&&dataList1.get(0) != null){
                            getData(""+((Map<String,Object>)dataList1.get(0)).get("c_no"));
                            petno = ""+((Map<String,Object>)dataList1.get(0)).get("c_no");
                        }
                    }
                    // Unlike getData, this request has no generation check, because it is issued
                    // once from onCreate.
                    adapter.notifyDataSetChanged();
                    closeLoadingDialog();
                }
            });
        } else {
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }
    /**
     * 设置导航栏
     */
    private void setBar() {
        // Sets the bar title, shows the back button and the search icon, and wires their taps.
        infor.setText("健康贴士");
        back.setVisibility(View.VISIBLE);
        right_img.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
        right_img.setBackgroundResource(R.mipmap.search_bule);
        right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup shows results through commonObjectAdapter, which initPop creates; this
                // listener reads it only when tapped, after onCreate has completed.
                popSetAvatar.showPopWindowsearch(commonObjectAdapter);
            }
        });
    }

    /**
     * Searches tip articles whose title matches the given text, page 0 with up to 9999 rows, using
     * category type "36", the same type later placed on WebConfigure when a result is opened.
     */
    private void startsearch(String title) {
        listData.clear();
        // Search runs on every text change as well as on submit, so responses can overlap; typing
        // "a" then "ab" issues requests 1 and 2, and only the "ab" response is applied.
        final int request = ++searchRequestCount;
        new DataRequestSynchronization(new Handler(), this).gethealthtipnewslist(0, 9999, "36", title, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (request != searchRequestCount) {
                    return;
                }
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                    List<Object> result = (List<Object>) base.getResult();
                    listData.addAll(result);
                }
                // The popup adapter is notified and the dialog closed even when the code is not
                // SUCCESS.
                commonObjectAdapter.notifyDataSetChanged();
                closeLoadingDialog();
            }
        });
    }

    private void initAdapter() {
        commonObjectAdapter = new CommonObjectAdapter(listData);
        commonObjectAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            // One holder field is shared by all rows of this adapter; it is reassigned at the
            // start of every getItemView before use, and the click listener captures map, not
            // holder.
            ViewHolder holder;
            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            @Override
            public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {

                final Map<String, Object> map = (Map<String, Object>) listData.get(position);
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.zhishi, null);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                    holder.layoutmain = (LinearLayout) convertView.findViewById(R.id.layout_doctor_infor_item_fragment02);
                    holder.title = (TextView) convertView.findViewById(R.id.gg);
                    holder.contenttext = (TextView) convertView.findViewById(R.id.xiangjushu);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // A c_type of "0" marks an entry with a picture, loaded as a 90dp square; any
                // other value hides the image and its space.
                if (map.get("c_type").equals("0")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    Picasso.with(PetClassifyActivity.this)
                            .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + map.get("c_img")))
                            .resize((int) (90 * Config.DENSITY), (int) (90 * Config.DENSITY))
                            .centerCrop()
                            .placeholder(R.mipmap.default_healthtips)
                            .error(R.mipmap.default_healthtips)
                            .into(holder.imageView);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.layoutmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen is handed a WebConfigure holding type "36", the
                        // entry's number and title, plus an info map with c_no and the logged-in
                        // user's invitation code, or an empty string when no user is logged in.
                        HashMap<String, String> newmap = new HashMap<String, String>();
                        newmap.put("c_no", StringUtil.nonEmpty("" + map.get("c_no")));
                        newmap.put("invitationcode", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
                        WebConfigure webConfigure = new WebConfigure();
                        webConfigure.setType("36");
                        webConfigure.setNo(StringUtil.nonEmpty("" + map.get("c_no")));
                        webConfigure.setTitle("" + map.get("c_title"));
                        Log.i("setOnItemClickListener", "c_title = " + map.get("c_title"));
                        webConfigure.setInfo(newmap);
                        Intent intent = new Intent(PetClassifyActivity.this, WebDetailActivity.class);
                        intent.putExtra("webConfigure", webConfigure);
                        // The type and the browse, reply and useful counts travel as separate
                        // extras next to the WebConfigure.
                        intent.putExtra("jiankangtylpe", StringUtil.nonEmpty("" + map.get("c_type")));
                        intent.putExtra("liuliangnum", StringUtil.nonEmpty("" + map.get("c_browse_num")));
                        intent.putExtra("huifunum", StringUtil.nonEmpty("" + map.get("c_reply_num")));
                        intent.putExtra("youyongnum", StringUtil.kongzifu("" + map.get("c_useful_num")));
                        startActivity(intent);
                    }
                });
                holder.title.setText(StringUtil.nonEmpty("" + map.get("c_title")));
                holder.contenttext.setText(StringUtil.nonEmpty("" + map.get("c_remarks_text")));
                return convertView;
            }

            // This holder belongs to the search rows only and shadows the activity-level
            // ViewHolder inside this callback.
            class ViewHolder {
                LinearLayout layoutmain;
                ImageView imageView;
                TextView title;
                TextView contenttext;
                ImageView type;
            }
        });
    }
    /**
     * 初始化菜单弹框
     */
    private void initPop() {
        // The "search" mode popup reports both submitted text and every text change to
        // startsearch; cancelling does nothing here.
        popSetAvatar = new CommonPopWindowBottom(PetClassifyActivity.this, "search");
        popSetAvatar.setOnClickSearchListenerCallBack(new CommonPopWindowBottom.OnClickSearchListener() {
            @Override
            public void onClickSearchListener(String value) {
                startsearch(value);
            }

            @Override
            public void cancelSearchListener(View v) {

            }

            @Override
            public void onSearchTextChanged(String value) {
                startsearch(value);
            }
        });
        // initAdapter runs here so commonObjectAdapter exists before the search icon can open the
        // popup.
        initAdapter();
    }

    /**
     * Shared by both category lists: the left rows fill fengleilayout, jieshaowenzhi, yisheng1 and
     * yisheng1name, while the right rows fill title and one_layout.
     */
    class ViewHolder {
        LinearLayout fengleilayout;
        ImageView imageView;
        LinearLayout jieshaowenzhi;
        RelativeLayout one_layout;
        TextView texttite;
        TextView title;
        RoundedImageView yisheng1;
        TextView yisheng1name;
    }

}
