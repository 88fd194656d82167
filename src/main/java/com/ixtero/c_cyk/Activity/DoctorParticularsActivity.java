/*
 * Shows the page for one doctor, picked by the "DoctorNo" intent extra. A header view built from
 * that number sits at the top of an XListView, and the rows below are review maps fetched ten per
 * page through DataRequestSynchronization. onCreate sets up the bar, calls init to wire the
 * adapter, scroll listener and pull listener, then calls getdata(0) to fill the shared news list,
 * which both the adapter and the paging offset read. On each scroll the list's offset is rebuilt
 * from recorded row heights; that offset fades in the top bar, shows the text given to
 * setyishengmane, and reveals pinglunlayout once the header has mostly scrolled away.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.doctorparticularc_headView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoctorParticularsActivity  extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for adapterList, holding one string map per row. Its size divided by the page
     * size is the page index sent with each request, so rows added any other way would shift the
     * paging.
     */
    private List<Object> news = new ArrayList<>();
    private LinearLayout pinglunlayout;
    private doctorparticularc_headView headerAdvsView;
    private CommonObjectAdapter adapterList;
    private XListView listView;
    private int pinglunlayoutHeight=0;
    private String doctorNo ="";
    private String userno="";
    private TextView yonhushutext;
    private String yishengname="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar3(R.layout.doctor_particularslist), params);
            // On Lollipop and later the content is laid out under a transparent status bar, so the
            // header can reach the top edge of the screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        // Read before init and getdata because both the header view and the review request are
        // built from it.
        doctorNo =getIntent().getStringExtra("DoctorNo");
        if (application.getLoginUserInfo() != null) {
            // Stays an empty string when no user is logged in, and is sent that way with the
            // request.
            userno = application.getLoginUserInfo().getC_invitation_code();
        }
        initBtn();
        init();
        // Type 0 clears news before asking for the first page.
        getdata(0);
        Log.i("DoctorDetail","doctorNo:"+doctorNo);
        if (!StringUtil.checkNull(doctorNo)) {
            serviceApi.getDoctorInfoFromService(doctorNo, null);
        }
    }
    private void initBtn() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        title_layout.setVisibility(View.VISIBLE);
        title_text.setText("");
        shaoyishao.setOnClickListener(this);
        searchLayout.setVisibility(View.GONE);
        searchLayout.setOnClickListener(this);
        rightimg2_new.setVisibility(View.INVISIBLE);
        leftImg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });

        // Both bar backgrounds start fully transparent and onScroll raises the alpha later.
        // mutate() keeps the alpha change from reaching other views that share the same drawable.
        new_rl_include_head.getBackground().mutate().setAlpha(0);
        rl_include_head2_new.getBackground().mutate().setAlpha(0);

    }
    private void init() {
        listView = (XListView) findViewById(R.id.lv_activity_list_search_layout);
        pinglunlayout=(LinearLayout) findViewById(R.id.pinglunlayout);
        yonhushutext =(TextView) findViewById(R.id.yonhushutext);
        pinglunlayout.setVisibility(View.GONE);
        listView.setFooterDividersEnabled(false);
        setAdvertisement();
        // Load-more stays off until a response reports more items than are loaded.
        listView.setPullLoadEnable(false);
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                // Each row map is read by the keys c_name, evecontext, satdegree and
                // c_headportrait.
                Map<String, String> map = (Map<String, String>) news.get(position);

                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(
                            R.layout.yishengpingjialayout,null);
                    holder.imageView = (ImageView)convertView.findViewById(R.id.item_pcs_img);
                    holder.name = (TextView)convertView.findViewById(R.id.item_pcs_name);
                    holder.content = (TextView)convertView.findViewById(R.id.item_pcs_neilong);
                    holder.manyidu=(TextView)convertView.findViewById(R.id.item_pcs_time);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder)convertView.getTag();
                }

                // Joining with "" turns a missing key into the text "null" rather than a null
                // reference before nonEmpty sees it.
                holder.name.setText(StringUtil.nonEmpty(""+map.get("c_name")));
                holder.content.setText(StringUtil.nonEmpty(""+map.get("evecontext")));
                String bb =StringUtil.nonEmpty(""+map.get("satdegree"));
                // Only the values "1", "3" and "5" pick distinct labels. Any other value,
                // including an empty one, falls to default and shows the same label as "3".
                switch (bb){
                    case "1":
                        holder.manyidu.setText("不满意");
                        break;
                    case "3":
                        holder.manyidu.setText("满意");
                        break;
                    case "5":
                        holder.manyidu.setText("很满意");
                        break;
                    default:
                        holder.manyidu.setText("满意");
                        break;
                }

                // The avatar URL is the server root plus the row's relative path, cropped to
                // 100x100. The same default image shows while loading and on failure.
                Picasso.with(DoctorParticularsActivity.this)
                        .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty(""+map.get("c_headportrait")))
                        .resize(100, 100)
                        .centerCrop()
                        .placeholder(R.mipmap.yishengmorentouxiang)
                        .error(R.mipmap.yishengmorentouxiang)
                        .into(holder.imageView);

                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            class ViewHolder {
                ImageView imageView;
                TextView name;
                TextView content;
                TextView manyidu;
            }

        });

        listView.setAdapter(adapterList);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Maps an adapter position to the height and top that row had when it was last the
            // first visible child. Only positions that have reached the top are ever recorded.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    // The record for this position is reused, so each position keeps one entry
                    // that is updated in place.
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                }
                new_rl_include_head.getBackground().setAlpha(255);

                int lHeight=new_rl_include_head.getHeight();
                // While the scroll is under the bar height the alpha runs from 0 to just under
                // 200. For example, bar height 150 and scroll 75 give 75/150*200 = 100. Once the
                // scroll reaches the height the alpha jumps to 255.
                if(getScrollY()<lHeight) {
                    int progress = (int) (new Float(getScrollY()) / new Float(lHeight) * 200);
                    new_rl_include_head.getBackground().mutate().setAlpha(progress);
                    title_text.setText("");
                }else{
                    new_rl_include_head.getBackground().setAlpha(255);
                    // The stored name appears in the title only after the scroll has passed the
                    // bar height; during the fade the title stays empty.
                    title_text.setText(yishengname);
                }
                Log.i("ResourceAsColor", "headerAdvsView.getHeight())-(pinglunlayoutHeight+lHeight) = "+(headerAdvsView.getHeight()-(pinglunlayoutHeight+lHeight)));
                Log.i("ResourceAsColor", "headerAdvsView.getHeight()) = "+(headerAdvsView.getHeight()));
                Log.i("ResourceAsColor", "pinglunlayoutHeight = "+pinglunlayoutHeight);
                // Shows pinglunlayout once the scroll reaches the header height minus both bar
                // heights. For example, a header of 800 with bars of 150 and 100 makes it visible
                // from a scroll of 550.
                if(getScrollY()<headerAdvsView.getHeight()-lHeight-rl_include_head2_new.getHeight()){
                    pinglunlayout.setVisibility(View.GONE);
                }else{
                    pinglunlayout.setVisibility(View.VISIBLE);
                }

            }

            /**
             * 获取当前 ListView 的滚动高度
             */
            private int getScrollY() {
                // Adds up the recorded heights of positions above the first visible one, then
                // subtracts the first row's top, which is zero or negative. For example, rows 0
                // and 1 recorded at 300 and 100, with row 2 first at top -40, give 440. Positions
                // skipped during a fast fling were never recorded and add nothing.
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
                // Pull-to-refresh only resets the indicators and stamps the time; it does not
                // fetch again.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Type 1 keeps the loaded rows and asks for the next page.
                getdata(1);
            }

        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tubiao_1:
                onBackKey();
                break;
            default:
                break;
        }

    }


    private void setAdvertisement(){
        // Any earlier header is removed before the new one is added, so repeated calls leave one
        // header in place.
        if(headerAdvsView !=null){
            listView.removeHeaderView(headerAdvsView);
        }
        headerAdvsView = new doctorparticularc_headView(this,doctorNo);
        listView.addHeaderView(headerAdvsView,null,true);

        listView.setHeaderDividersEnabled(false);
    }
    /**
     * Snapshot of one row's height and top, kept per adapter position by the scroll listener.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }
    private void onLoad() {
        // Stops both the refresh and load-more indicators, stamps the refresh time and closes the
        // dialog.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    public void setyishengmane(String string) {
        yishengname=string;

    }

    /**
     * Type 0 restarts the list and any other value appends. The page index is news.size()/10, so
     * 20 loaded rows request page 2. Load-more stays on while the reported count exceeds the
     * loaded rows: a count of 25 with 20 loaded enables it, and 25 with 25 disables it.
     */
    public void getdata(final int shuaxintype) {
        if (Tool.isNetworkAvailable(this)){
            loadingDialog.show();
            int pageCount = 10;
            if(shuaxintype==0){
                news.clear();
            }
            new DataRequestSynchronization(new Handler(), this).getdoctpinjist(news.size()/pageCount,
                    pageCount, doctorNo, userno,
                    new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception exception) {
                            // The dialog and load-more indicator are stopped whatever the response
                            // code. The adapter is notified even when nothing was added.
                            loadingDialog.dismiss();
                            listView.stopLoadMore();
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                @SuppressWarnings("unchecked")
                                List<Object> result = (List<Object>) base.getResult();
                                news.addAll(result);
                                int countone = base.getCount();
                                yonhushutext.setText("用户评价（" + countone + "人）");
                                headerAdvsView.setyonghushu(countone);
                                if (countone > news.size()) {
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                            }
                            adapterList.notifyDataSetChanged();
                        }
                    });
        }else{
            // With no network no request is made, and news is left as it was because the clear
            // sits inside the network branch.
            showToast("网络连接失败！");
            closeLoadingDialog();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();


    }



}
