/*
 * Runs a paged keyword search for courses and shows the results in a list. The launching Intent
 * decides which server query runs: when suoshu matches one fixed value, getsearchmydata also sends
 * the logged-in user's invitation code, and otherwise getsearchdata runs. Both queries share
 * index, count, string and dataList. A fresh search resets index to 0 and clears dataList first,
 * while a load-more with unchanged text appends the next page. Tapping a row fetches that item's
 * discount data, builds a WebConfigure and opens WebDetailActivity. onLoad ends the list's loading
 * state after each request.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCourseActivity extends BaseActivity {
    private XListView listview;
    private  CommonObjectAdapter adapter;
    private List<Object> dataList = new ArrayList<Object>();
    private DBManager dbManager;
    private ImageView fanhui;
    private EditText search_et;
    private TextView search_iv;
    private RelativeLayout r1;
    private RelativeLayout r2;
    /**
     * Sent unchanged to both queries and to every row view; onCreate overwrites this default with
     * the "sign" extra, which is null when the extra is absent.
     */
    private String sign = "0";
    /**
     * Compared against fixed literals to pick the query method and to decide whether a tapped row
     * opens the detail page.
     */
    private String suoshu;
    /**
     * Search text of the last response that had a non-null result; onLoadMore compares the current
     * text with it, so searching "abc", editing to "abd" and pulling to load more clears the list
     * and restarts at page 0.
     */
    private  String string = "";
    private String title = "";
    /**
     * Invitation code of the logged-in user, or "" with no login; only getsearchmydata sends it.
     */
    private String  userno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_search_layout);
        sign = getIntent().getStringExtra("sign");
        title =  getIntent().getStringExtra("title");
        suoshu =  StringUtil.nonEmpty(getIntent().getStringExtra("suoshu"));
        userno =  application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "";
        // init looks views up by id, so it must run after setContentView.
        init();
    }
    private void init() {
        r1 = (RelativeLayout) findViewById(R.id.view_activity_list_search_layout);
        // The layout holds two header bars; this screen uses the second one and hides the first.
        r1.setVisibility(View.GONE);
        r2 = (RelativeLayout)findViewById(R.id.new_view_activity_list_search_layout);
        r2.setVisibility(View.VISIBLE);
        listview = (XListView)findViewById(R.id.lv_activity_list_search_layout);
        // Pull-to-refresh stays off for good; load-more stays off until a response reports more
        // rows than have been loaded so far.
        listview.setPullRefreshEnable(false);
        search_et = (EditText) findViewById(R.id.new_et_seacrh_activity_list_search_layout);
        search_iv = (TextView) findViewById(R.id.new_img_search_activity_list_search_layout);
        fanhui = (ImageView)findViewById(R.id.new_img_back_activity_list_search_layout);
        listview.setPullLoadEnable(false);
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored here without a message, but whitespace-only text passes
                // and reaches the trimmed check in the query methods, which shows a toast.
                if(search_et.getText() !=null && search_et.getText().toString().length()>0){
                    // A new search restarts paging and drops earlier rows before the first page is
                    // requested.
                    index = 0;
                    dataList.clear();
                    if(suoshu.equals("MyTrainFragment")){
                        getsearchmydata();
                    }else {
                        getsearchdata();
                    }

                }
            }

        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    index = 0;
                    dataList.clear();
                    if(suoshu.equals("MyTrainFragment")){
                        getsearchmydata();
                    }else {
                        getsearchdata();
                    }
                }
                // Returning false lets the default editor handling go on after the search starts.
                return false;
            }
        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
        adapter = new CommonObjectAdapter(dataList);
        adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {
                final Map shujuji = (Map) dataList.get(position);
                ViewHolder holder =null ;
                // Each row view is inflated once, with a VideoCommodityView added to content_ll,
                // and the holder stored in the tag; recycled views reuse that holder and are only
                // refilled.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.view_clean, null);
                    holder.content = (LinearLayout) convertView.findViewById(R.id.content_ll);
                    holder.videoCommodityView = new VideoCommodityView(SearchCourseActivity.this);
                    holder.content.addView(holder.videoCommodityView);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.videoCommodityView.setVideoCommodityViewInfotow(application,shujuji, position, sign, 0);
                // webtype is a shared field overwritten on every row bind, so it holds the value
                // from the row bound most recently, and the click handler reads that value.
                webtype = holder.videoCommodityView.webtype;
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
        });
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, final View arg1, final int arg2, long arg3) {
                // the list header occupies position 0
                final Map shujuji = (Map) dataList.get(arg2 - 1);
                // Looks up the tapped item by its shopNo; the "" + concatenation turns a missing
                // value into the text "null" rather than passing null.
                new DataRequestSynchronization(new Handler(), SearchCourseActivity.this).gettrclassingle(StringUtil.nonEmpty("" + shujuji.get("shopNo")), new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        // When suoshu equals this literal, the callback does nothing at all, not
                        // even onLoad.
                        if(!suoshu.equals("全部医讯")){
                            // A copy of the row map, so the discount keys added below do not
                            // change the entry kept in dataList.
                            HashMap<String, Object> hashMap = new HashMap<String, Object>(shujuji);
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                Map shu = (Map) base.getResult();
                                hashMap.put("full_cut", shu.get("full_cut"));
                                hashMap.put("discount_rate", shu.get("discount_rate"));
                            } else {
                                // If the lookup fails, defaults of full_cut "0" and discount_rate
                                // "1" are used so the detail page still opens.
                                hashMap.put("full_cut", "0");
                                hashMap.put("discount_rate", "1");
                            }
                            WebConfigure webConfigure = new WebConfigure();
                            webConfigure.setType(webtype);
                            webConfigure.setNo("" + shujuji.get("No"));
                            // The row's img field is a path relative to the API server root.
                            webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + shujuji.get("img"));
                            webConfigure.setTitle(StringUtil.nonEmpty((String) shujuji.get("name")));
                            webConfigure.setInfo(hashMap);
                            Intent intent = new Intent(SearchCourseActivity.this, WebDetailActivity.class);
                            intent.putExtra("webConfigure", webConfigure);
                            goActivity(intent);
                            onLoad();
                        }

                    }
                });
            }
        });
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                loadingDialog.show();
                // Same text as the last successful search: request the page at the current index,
                // which the previous response already advanced.
                if(string.equals(search_et.getText().toString())){
                    if(suoshu.equals("MyTrainFragment")){
                        getsearchmydata();
                    }else {
                        getsearchdata();
                    }


                }else {
                    index = 0;
                    dataList.clear();
                    if(suoshu.equals("MyTrainFragment")){
                        getsearchmydata();
                    }else {
                        getsearchdata();
                    }
                }
            }
        });
    }
    /**
     * Zero-based page number sent to the server; each response that reports more rows than loaded
     * so far advances it.
     */
    private int index = 0;
    /**
     * Page size sent with every request.
     */
    private int count = 10;
    public void getsearchdata(){
        // Blank input shows a toast, refreshes the adapter and clears the loading state, and sends
        // no request.
        if(search_et.getText().toString().trim().length()<1){
            showToast("请输入搜索条件！");
            adapter.notifyDataSetChanged();
            onLoad();
            return;
        }
        loadingDialog.show();
        // Hides the soft keyboard so the results are visible.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.hideSoftInputFromWindow(search_et.getApplicationWindowToken(), 0);
        }
        new DataRequestSynchronization(new Handler(),this)
                .getlistshoping( "" + index, "" + count,sign, search_et.getText().toString(), new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (base.getResult() != null) {
                                // Records the text only when a result arrives, so a failed or
                                // empty response leaves load-more comparing against the previous
                                // search.
                                string = search_et.getText().toString();
                                List<Object> result = (List<Object>) base.getResult();
                                int countone = base.getCount();
                                // With a total of 25 and pages of 10: 25 > 10 sets index 1, 25 >
                                // 20 sets index 2, then 25 > 30 is false and load-more turns off
                                // after the third page.
                                if (countone > (index + 1) * count) {
                                    index++;
                                    listview.setPullLoadEnable(true);
                                } else {
                                    listview.setPullLoadEnable(false);
                                }
                                dataList.addAll(result);
                                // The toast checks the whole accumulated list, so an empty later
                                // page after earlier rows shows nothing.
                                if(dataList.size()<1){
                                    showToast("未找到相关数据！");
                                }
                            }else {
                                showToast("未找到相关数据！");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a server error the list and index stay unchanged, so the same
                            // page can be requested again.
                            showToast(base.getMessage());
                        }
                        // Runs on every response branch, so the footer spinner and loading dialog
                        // always close.
                        onLoad();
                    }
                });
    }
    /**
     * Same flow and paging as getsearchdata, but calls a different endpoint and adds userno in
     * front of the paging arguments.
     */
    public void getsearchmydata(){
        if(search_et.getText().toString().trim().length()<1){
            showToast("请输入搜索条件！");
            adapter.notifyDataSetChanged();
            onLoad();
            return;
        }
        loadingDialog.show();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.hideSoftInputFromWindow(search_et.getApplicationWindowToken(), 0);
        }
        new DataRequestSynchronization(new Handler(),this)
                .getstrnameordersinglelist(userno,"" + index, "" + count,sign, search_et.getText().toString(), new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (base.getResult() != null) {
                                string = search_et.getText().toString();
                                List<Object> result = (List<Object>) base.getResult();
                                int countone = base.getCount();
                                if (countone > (index + 1) * count) {
                                    index++;
                                    listview.setPullLoadEnable(true);
                                } else {
                                    listview.setPullLoadEnable(false);
                                }
                                dataList.addAll(result);
                                if(dataList.size()<1){
                                    showToast("未找到相关数据！");
                                }
                            }else {
                                showToast("未找到相关数据！");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(base.getMessage());
                        }
                        onLoad();
                    }
                });
    }

    /**
     * Ends both refresh and load-more animations, stamps the refresh time and closes the dialog
     * that the query methods open.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * Holds the per-row views kept in the convertView tag so recycled rows skip inflation.
     */
    class ViewHolder{
        TextView title,contenttext;
        ImageView imageView;
        TextView time,name;
        VideoCommodityView videoCommodityView;
        LinearLayout content;
    }
    private String webtype = "";
    /**
     * Looks up a city name by id in the local citylist table and returns null when no row matches.
     */
    public String  getcityname(String cityid){
        dbManager = application.getDbHelper();
        String [] citykeys = new String[]{"cityID","city","fatherID"};
        // escape quotes so the id cannot break out of the SQL literal
        String safeCityId = String.valueOf(cityid).replace("'", "''");
        String sql2 = "SELECT cityID, city, fatherID FROM citylist WHERE cityID = '"+safeCityId+"'";
        List<Object> citys = dbManager.selectData(sql2, citykeys);
        String addr = null;
        if(citys!=null&&citys.size()>0){
            Map cityMap = (Map) citys.get(0);
            // Takes the city column of the first match; "" + turns a null column into the text
            // "null" rather than null.
            addr = ""+cityMap.get("city");
        }
        return addr;
    }
}
