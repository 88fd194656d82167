/*
 * Shows a list of records fetched from the server, five per page, and hands the one the user taps
 * back to the screen that opened this one. onCreate builds the list through init and loads the
 * first page with getdata(1). getdata appends each page to news, which is the list behind the
 * adapter, and turns pull-to-load on only while the server's reported count is larger than the
 * number of rows held. Tapping a row puts its c_no, c_title and c_id into an Intent, sets that
 * Intent as the result and finishes. The loadingMore flag lets only one load-more request run at a
 * time.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XuanZheHuoDongActivity extends BaseActivity implements View.OnClickListener{
    private XListView psa_lv;                               //会话列表
    private String phno;
    private CommonObjectAdapter adapter;
    private ArrayList arrayList =new ArrayList();
    private String title;
    private List<Object> listData  = new ArrayList<>();
    private List<String> listData_string  = new ArrayList<>();
    /**
     * Sent back through setResult as the result code when a row is chosen.
     */
    private final static int go_relevanceRelieveView = 1111;//跳转解除关联请求码
    private int index = 0;
    private int count = 10;
    private List<Object> news = new ArrayList<>();
    /**
     * Set by onLoadMore and cleared when its request completes or fails the network check, so
     * pulls made while it is set are ignored.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.title_list),params);
        init();
        getdata(1);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 功能描述：初始化
     **/
    private void init(){
        leftImg1.setBackgroundResource(R.mipmap.back);
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        title_text.setText("选择活动");
        sousuo.setVisibility(View.VISIBLE);
        leftImg1.setOnClickListener(this);
        rightimg2.setOnClickListener(this);
        rightimg1.setOnClickListener(this);
        psa_lv = (XListView) findViewById(R.id.lv_activity_list_search_layout);
        adapter = new CommonObjectAdapter(news);
        // Both pull gestures start off; getdata turns pull-to-load on once the server reports more
        // rows than are held.
        psa_lv.setPullRefreshEnable(false);
        psa_lv.setPullLoadEnable(false);
        adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {
                // Each row is a Map from the server result; position indexes news directly,
                // because the adapter was built on that same list.
                final Map map =  (Map)news.get(position);
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Inflated against parent without attaching, so the list itself places the
                    // row.
                    convertView =  getLayoutInflater().inflate(R.layout.activity_pet_classify_one_listview, parent,false);
                    holder.title           = (TextView) convertView.findViewById(R.id.tv_drugName_ch_item_listview);
                    holder.one_layout          = (RelativeLayout) convertView.findViewById(R.id.one_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.title.setText(StringUtil.nonEmpty(""+map.get("c_title")));
                holder.one_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra keys differ from the map keys: "c_title" carries c_no and
                        // "name" carries c_title. A missing map value becomes the text "null"
                        // through String.valueOf before nonEmpty sees it.
                        Intent intent1= new Intent();
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("c_title",StringUtil.nonEmpty(""+String.valueOf(map.get("c_no"))));
                        intent1.putExtra("name",StringUtil.nonEmpty(""+String.valueOf(map.get("c_title"))));
                        intent1.putExtra("c_id",StringUtil.nonEmpty(""+String.valueOf(map.get("c_id"))));
                            XuanZheHuoDongActivity.this.setResult(go_relevanceRelieveView, intent1);
                            XuanZheHuoDongActivity.this.finish();
                    }
                });
                return  convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            // Holds the views found once when a row is inflated; setTag and getTag let later binds
            // reuse them without searching again.
            class ViewHolder {
                ImageView icon ;
                TextView title;
                LinearLayout yiyuan;
                RelativeLayout one_layout;
            }
        });
        psa_lv.setAdapter(adapter);
        psa_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Reloads from the start; getdata(1) empties news itself.
                index =0 ;
                listData.clear();
                getdata(1);
            }

            @Override
            public void onLoadMore() {
                // While a load-more is still running, the pull is ended without starting a second
                // request.
                if (loadingMore) {
                    onLoad();
                    return;
                }
                loadingMore = true;
                getdata(2);//上拉加载直接为加载更多
                onLoad();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_tubiao_1:
                finishAnim();
                break;
        }
    }

    /**
     * Ends the list's refresh and load-more states and stamps the time of the update in MM-dd
     * HH:mm form.
     */
    private void onLoad(){
        // 停止刷新
        loadingDialog.show();
        psa_lv.stopRefresh();
        // 停止加载更多
        psa_lv.stopLoadMore();
        psa_lv.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        loadingDialog.dismiss();
    }

    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI){
        super.onCompleteData(listData, base, whichAPI);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * @param   shuaxintype  1:下拉刷新 2：上拉加载更多
     */
    public void getdata(final int shuaxintype) {
        // Without a network no request is made and loadingMore is cleared, so a later pull can try
        // again.
        boolean falg = Tool.isNetworkAvailable(this);
        if (falg) {
            // A fresh load empties news first, so the page number below starts again at 0.
            if(shuaxintype==1){
                news.clear();
            };
            // The page number is news.size()/5 with pages of 5. For example, after 10 rows the
            // next call asks for page 2, and with no rows it asks for page 0.
            new DataRequestSynchronization(new Handler(),XuanZheHuoDongActivity.this).getconversationlist(news.size()/5, 5, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    // Cleared before the code is checked, so a failed response still allows the
                    // next load-more.
                    loadingMore = false;
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List<Object> result = (List<Object>) base.getResult();
                        news.addAll(result);
                        // Pull-to-load stays on only while the server's total is larger than the
                        // rows held. For example, a count of 12 with 10 held leaves it on, and 10
                        // of 10 turns it off.
                        int countone = base.getCount();
                        if(countone>news.size()){
                            psa_lv.setPullLoadEnable(true);
                        }else{
                            psa_lv.setPullLoadEnable(false);
                        }
                    }
                    // The list is redrawn and the dialog closed whether or not the code was
                    // SUCCESS.
                    adapter.notifyDataSetChanged();
                    closeLoadingDialog();
                }

            });
        } else {
            loadingMore = false;
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }
}
