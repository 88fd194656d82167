/*
 * Lists the user's symptom-observation notes for the current pet in a pull-to-refresh list that
 * loads ten rows per page. initData asks DataRequestSynchronization for one page. The page index
 * is worked out from the rows already held, and the reply is appended to news, which the adapter
 * renders through the getItemView callback. Each row shows the record time, up to three thumbnails
 * that open a full-size pager, and a summary of its symptom counts. The add button opens
 * AddGuanChaActivity with request code 1111, and so does tapping a row, which also passes a copy
 * of that row. onActivityResult reloads from page 0 when that screen returns code "yes".
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 症状观察笔记列表
 */
public class BiJiShiActivity extends BActivity implements View.OnClickListener {
    private XListView list;
    private CommonObjectAdapter adapterList;
    private LinearLayout tianjia;
    private TextView textView5;
    /**
     * Backing list shared by the adapter and the paging logic; its size sets the next page index
     * and whether load-more stays enabled.
     */
    private List<Object> news = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initBar2(R.layout.gongnenglan_list), params);
        init();
        initBtn();
        initData(1);
    }
    /**
     * 取得控件
     */
    private void init() {

        list = (XListView) findViewById(R.id.message_list_listview);

        tianjia = (LinearLayout) findViewById(R.id.tianjia);

        textView5= (TextView) findViewById(R.id.textView5);
        textView5.setText("新增症状");

        setAdvertisement();
        // Load-more is disabled at the start. Each answer turns it on while the server holds more rows.
        list.setPullLoadEnable(false);



        tianjia.setOnClickListener(this);
       
       

        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, final int position, View view, ViewGroup viewGroup) {
                View convertView;
                ViewHolder holder;
                final Map map = (Map) news.get(position);
                 // Thumbnail side in pixels before density scaling: a 1080-wide screen gives (1080
                 // - 250) / 4 = 207.
                 int imgwh = (Config.SCREEN_WIDTH - 250) / 4;


                if (view == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.houmiantext, null);
                    holder.headerlayout = (LinearLayout) convertView.findViewById(R.id.headerlayout);
                    holder.headerlayoutmain = (LinearLayout) convertView.findViewById(R.id.headerlayoutmain);
                    holder.imglayout = (LinearLayout) convertView.findViewById(R.id.item_fragement02_ll);
                    holder.diyigeshuju = (LinearLayout) convertView.findViewById(R.id.diyigeshuju);
                    holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
                    holder.shifen = (TextView) convertView.findViewById(R.id.shifen);
                    holder.dansetext = (TextView) convertView.findViewById(R.id.dansetext);
                    holder.heitext = (TextView) convertView.findViewById(R.id.heitext);
                    holder.img1 = (ImageView) convertView.findViewById(R.id.item_fragement02_img1);
                    holder.img2 = (ImageView) convertView.findViewById(R.id.item_fragement02_img2);
                    holder.img3 = (ImageView) convertView.findViewById(R.id.item_fragement02_img3);
                    convertView.setTag(holder);
                } else {
                    convertView = view;
                    holder = (ViewHolder)view.getTag();
                }
                    holder.diyigeshuju.setMinimumHeight(150);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(imgwh, imgwh);
                    params1.setMargins(0, 0, 5, 5);
                    // The holder survives view reuse, so its image list is cleared before the
                    // three views are added back; otherwise it would grow on every bind.
                    holder.imageViews.clear();
                    holder.img1.setLayoutParams(params1);
                    holder.img2.setLayoutParams(params1);
                    holder.img3.setLayoutParams(params1);
                    holder.imageViews.add(holder.img1);
                    holder.imageViews.add(holder.img2);
                    holder.imageViews.add(holder.img3);
                    holder.dansetext.setVisibility(View.GONE);
                    holder.headerlayout.setVisibility(View.VISIBLE);
                    holder.riqi.setText(Tool.getMilliToDate22(map.get("c_time") + ""));
                    holder.shifen.setText(Tool.getMilliToDate4(map.get("c_time") + ""));
                    ArrayList<String> smallImgUrlList = new ArrayList<>();
                    // Thumbnail URLs come from c_img1 to c_img3. Empty or missing entries are
                    // skipped, so the list holds from zero to three URLs joined to the server
                    // root.
                    if (map.get("c_img1") != null && !map.get("c_img1").equals("")) {
                        smallImgUrlList.add(MCBaseAPI.API_SERVER_ROOT +map.get("c_img1"));
                    }
                    if (map.get("c_img2") != null && !map.get("c_img2").equals("")) {
                        smallImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + map.get("c_img2"));
                    }
                    if (map.get("c_img3") != null && !map.get("c_img3").equals("")) {
                        smallImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + map.get("c_img3"));
                    }
                    final ArrayList<String> bigImgUrlList = new ArrayList<>();
                    // Full-size URLs come from c_img11 to c_img13 and are handed to the pager when
                    // a thumbnail is tapped.
                    if (map.get("c_img11") != null && !map.get("c_img11").equals("")) {
                        bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + map.get("c_img11"));
                    }
                    if (map.get("c_img12") != null && !map.get("c_img12").equals("")) {
                        bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + map.get("c_img12"));
                    }
                    if (map.get("c_img13") != null && !map.get("c_img13").equals("")) {
                        bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + map.get("c_img13"));
                    }
                    if (smallImgUrlList.size() > 0) {
                        holder.imglayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < holder.imageViews.size();i++ ){
                            ImageView imageView = holder.imageViews.get(i);
                            // Views past the number of thumbnail URLs are hidden, so two URLs show
                            // img1 and img2 and hide img3.
                            if(smallImgUrlList.size()>i){
                                imageView.setVisibility(View.VISIBLE);
                                Picasso.with(BiJiShiActivity.this).load(smallImgUrlList.get(i))
                                        .resize((int) (imgwh * Config.DENSITY), (int) (imgwh * Config.DENSITY)).centerCrop()
                                        .placeholder(R.mipmap.defaultimage)
                                        .error(R.mipmap.defaultimage)
                                        .into(imageView, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }
                                            @Override
                                            public void onError() {
                                            }
                                        });
                                final int finalI = i;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(BiJiShiActivity.this, ImagePagerActivity.class);
                                        intent.putExtra("image_urls", bigImgUrlList);
                                        // The thumbnail's position is used as the pager's start
                                        // index in the full-size list, so the two lists line up
                                        // only when the same image slots are filled in both.
                                        intent.putExtra("image_index", finalI);
                                        startActivity(intent);
                                    }
                                });


                            }else{
                                imageView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.imglayout.setVisibility(View.GONE);
                    }
                    // Each symptom record adds "name + count + 次,", so a record named 咳嗽 with
                    // c_num 3 gives "咳嗽3次,", and the trailing comma is kept.
                    List<Object> result = (List) map.get("tc_healthy_symptom_record_list");
                    String shuju = "";
                    for (Object obj : result) {
                        shuju += ((Map) obj).get("c_name") + "" + ((Map) obj).get("c_num") + "次,";
                    }
                    holder.heitext.setText("| " + shuju);

                holder.headerlayoutmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(BiJiShiActivity.this, AddGuanChaActivity.class);
                        intent.putExtra("title", "编辑症状");
                        WebConfigure configure = new WebConfigure();
                        // The row map is copied into a new HashMap before it is passed to the edit
                        // screen.
                        configure.setInfo(new HashMap(map));
                        intent.putExtra("webConfigure", configure);
                        goForActivity(intent, 1111);
                    }
                });


                return convertView;
            }
            @Override
            public void updateListoneView(View view, int itemIndex) {
            }
            class ViewHolder {
                LinearLayout headerlayout,headerlayoutmain;
                LinearLayout imglayout;
                LinearLayout diyigeshuju;
                TextView riqi, shifen, dansetext, heitext;
                ImageView img1, img2, img3;
                ArrayList<ImageView> imageViews = new ArrayList<>();
            }
        });

        list.setAdapter(adapterList);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The rows are cleared and the adapter is told at once, so the old list disappears
                // before the first page is requested again.
                loadingDialog.show();
                news.clear();
                adapterList.notifyDataSetChanged();
                initData(1);
                // onLoad runs as soon as initData returns, stopping the pull indicators without
                // waiting for the reply; the reply callback closes loadingDialog itself.
                onLoad();
            }
            @Override
            public void onLoadMore() {
                loadingDialog.show();
                // Type 2 asks for the page that follows the rows already held.
                initData(2);
                onLoad();
            }
        });
    }



    private void initBtn() {
        title_tv.setText("症状观察笔记");
        right_tv_2.setVisibility(View.INVISIBLE);
        right_tv_2.setText("编辑");
        left_iv_1.setVisibility(View.VISIBLE);
        left_iv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tianjia:
                // Opens the add screen with request code 1111, so onActivityResult reloads the
                // list when it reports success.
                goForActivity("title", "新增症状", AddGuanChaActivity.class, 1111);
                break;

        }
    }

    private Dialog dialogVersion;

    /**
     * Shows a two-button "提示" dialog with the given message, and both buttons only dismiss it.
     */
    private void initReturnBack(String message) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {

            @Override
            public void LeftBtnClick(View arg0) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View arg0, String remindYes) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle("提示");
        dialogInfo.setContent(message);
        dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogInfo,false);
        dialogVersion.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private View headerAdvsView;


    // 初始化列表头部
    private void setAdvertisement() {

        // Any earlier header is removed first so that calling this again does not stack a second
        // header on the list.
        if (headerAdvsView != null) {
            list.removeHeaderView(headerAdvsView);
        }

        headerAdvsView = LayoutInflater.from(this).inflate(
                R.layout.tuwen, null);

        ImageView img = (ImageView) headerAdvsView.findViewById(R.id.linearLayout4_img);

        TextView tv = (TextView) headerAdvsView
                .findViewById(R.id.textView5);

        img.setVisibility(View.GONE);
        tv.setText("症状记录");
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.page_back1));
        // The header is added before the adapter is set in init.
        list.addHeaderView(headerAdvsView);

    }


    private void onLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        // Stamps the pull-to-refresh label with the current time as "MM-dd  HH:mm" and closes the
        // loading dialog.
        list.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * 分页加载症状记录
     */
    public void initData(final int shuaxintype) {
        // With no network, no request is made, and the loading dialog shown by the pull handlers
        // is left for onLoad to close.
        if (Tool.isNetworkAvailable(this)) {
            int pagesize = 10;
            // Type 1 always asks for page 0. Otherwise the page is news.size() / 10, so after two
            // full pages of 20 rows it asks for page 2.
            new DataRequestSynchronization(new Handler(), this).gethealthsymptomrecordlist(shuaxintype == 1 ? 0 : news.size() / pagesize,
                    pagesize, application.getLoginUserInfo().getC_invitation_code(), application.getPetInfo().getB_no(), new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                if (shuaxintype == 1) {
                                    // A refresh replaces the held rows, while a load-more reply is
                                    // appended after them.
                                    news.clear();
                                }
                                final List<Object> result = (List<Object>) base.getResult();
                                news.addAll(result);
                                // Load-more stays on only while the server's total count is above
                                // the rows held: a count of 25 with 20 loaded keeps it on, and 25
                                // loaded turns it off.
                                list.setPullLoadEnable(base.getCount() > news.size());
                                adapterList.notifyDataSetChanged();

                            }
                            // The loading dialog is dismissed whether or not the reply code was a
                            // success.
                            loadingDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                if (data != null) {
                    if (data.getStringExtra("code") != null) {
                        // Only a "yes" code from the add or edit screen triggers a reload from
                        // page 0; any other result leaves the list as it is.
                        if (data.getStringExtra("code").equals("yes")) {
                            initData(1);
                        }
                    }
                }
                break;
        }
    }
}
