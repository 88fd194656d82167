/*
 * Shows a scrolling list of records for the logged-in user and the current pet, below a header
 * view, with the category chosen by the "type" argument passed to newInstance. That name picks the
 * category code "0" or "1" sent to DataRequestSynchronization, and the title given to
 * AddJiShengChongActivity when a row is tapped. Lifecycle order matters: onCreate reads the name,
 * onCreateView inflates the layout into the view field, and onActivityCreated builds the list and
 * adapter before the first load. Refresh reloads page 0 and replaces the rows, while load-more
 * asks for the page after the rows already held; both paths fill the shared news list that backs
 * the adapter.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AddJiShengChongActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ControlView.YufangJishengchonglistView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class YufangzhengFragement extends BaseFragment implements View.OnClickListener {

    private XListView listView;
    private CommonObjectAdapter adapterList;
    private ImageView huifu;
    private String name; // 用来区分是哪个碎片
    private int shuaxintype;
    /**
     * Header view placed above the list rows; it is kept so setAdvertisement can remove it before
     * adding a new one.
     */
    private YufangJishengchonglistView header;

    public YufangzhengFragement() {
    }

    /**
     * Stores the name under the "type" key, which onCreate reads back into the name field.
     */
    public static YufangzhengFragement newInstance(String name) {
        YufangzhengFragement f = new YufangzhengFragement();
        // Supply the fragment type as an argument.
        Bundle args = new Bundle();
        args.putString("type", name);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            name = StringUtil.nonEmpty(args.getString("type"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the inflated layout in the view field so init can find the list in it;
        // onActivityCreated runs after this method, so the field is set by then.
        view = inflater.inflate(R.layout.list, null);
        return view;
    }

    private View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before initData because the load callback notifies adapterList, which init
        // creates.
        initTop();
        init();
        initData(1);
    }

    private void init() {
        listView = (XListView) view
                .findViewById(R.id.lv_activity_list_search_layout);
        listView.setPadding(0, 50, 0, 50);
        listView.setPullLoadEnable(false);
        // Adds the header before setAdapter below; on older Android versions ListView accepts
        // header views only before an adapter is set.
        setAdvertisement();
        // The adapter wraps the news list itself, so adding to or clearing news and then calling
        // notifyDataSetChanged updates the rows.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> list, int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                Map map = (Map) news.get(position);
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.houmiantext, null);
                    holder.headerlayout = (LinearLayout) convertView.findViewById(R.id.headerlayout);
                    holder.headerlayoutmain = (LinearLayout) convertView.findViewById(R.id.headerlayoutmain);
                    holder.yufang_layout = (LinearLayout) convertView.findViewById(R.id.yufang_layout);
                    holder.diyigeshuju = (LinearLayout) convertView.findViewById(R.id.diyigeshuju);
                    holder.text3 = (TextView) convertView.findViewById(R.id.heitext);
                    holder.dansetext = (TextView) convertView.findViewById(R.id.dansetext);
                    holder.text3_yu = (TextView) convertView.findViewById(R.id.heitext_yu);
                    holder.dansetext_yu = (TextView) convertView.findViewById(R.id.dansetext_yu);
                    holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
                    holder.shifen = (TextView) convertView.findViewById(R.id.shifen);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Recycled rows keep their old visibility, so both branches are needed: position 0
                // shows this block and every later position hides it.
                if (position == 0) {
                    holder.diyigeshuju.setVisibility(View.VISIBLE);
                } else {
                    holder.diyigeshuju.setVisibility(View.GONE);
                }
                // Rows whose c_next_time passes Tool.ishinttime against the current millis with
                // 604800 turn red; the else branch restores the default colors on recycled rows.
                if (map.get("c_next_time") != null
                        && Tool.ishinttime(map.get("c_next_time") + "", System.currentTimeMillis(), 604800)) {
                    holder.dansetext.setTextColor(getResources().getColor(R.color.red));
                    holder.text3.setTextColor(getResources().getColor(R.color.red));
                } else {
                    holder.dansetext.setTextColor(getResources().getColor(R.color.page_back2));
                    holder.text3.setTextColor(getResources().getColor(R.color.page_back1));
                }
                if (map.get("c_next_time") != null) {
                    holder.dansetext.setVisibility(View.VISIBLE);
                    // The formatted date is followed by two spaces and a bar separator.
                    holder.dansetext.setText(Tool.getMilliToDate22(map.get("c_next_time") + "") + "  |");
                } else {
                    holder.dansetext.setVisibility(View.GONE);
                }
                if (map.get("c_disease_time") != null) {
                    holder.dansetext_yu.setText(Tool.getMilliToDate22(map.get("c_disease_time") + "") + "  |");
                } else {
                    holder.dansetext_yu.setText("");
                }
                holder.text3.setText(map.get("c_type_disease") + "");
                holder.text3_yu.setText(map.get("c_type_disease") + "");


                // The listener is reattached on each bind so it captures this row's map rather
                // than the map of the row the view was recycled from.
                holder.headerlayoutmain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AddJiShengChongActivity.class);
                        WebConfigure webConfigure = new WebConfigure();
                        // The row's entries are copied into a new HashMap, which WebConfigure
                        // carries as the intent extra.
                        webConfigure.setInfo(new HashMap<String, Object>(map));
                        intent.putExtra("webConfigure", webConfigure);
                        // Only the two known names set a title extra; any other name leaves it
                        // out.
                        switch (name) {
                            case "新增预防针":
                                intent.putExtra("title", "编辑预防针");
                                break;
                            case "新增寄生虫":
                                intent.putExtra("title", "编辑寄生虫");
                                break;
                        }

                        // Starts the edit screen through BaseFragment's goForActivity with request
                        // code 1111.
                        goForActivity(intent, 1111);
                    }
                });

                // Shows the year part of c_disease_time.
                holder.riqi.setText(Tool.getMilliToDatenew(StringUtil.nonEmpty(map.get("c_disease_time") + ""), "yyyy"));
                holder.headerlayout.setVisibility(View.VISIBLE);
                holder.yufang_layout.setVisibility(View.VISIBLE);
                holder.shifen.setVisibility(View.GONE);
                return convertView;
            }

            // Caches the row's child views so recycled rows skip the findViewById calls.
            class ViewHolder {
                LinearLayout headerlayout;
                LinearLayout headerlayoutmain, yufang_layout, diyigeshuju;
                TextView text3, text3_yu;
                TextView dansetext, dansetext_yu;
                TextView riqi, shifen;
                ImageView type, imageView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
        });
        listView.setAdapter(adapterList);
        // Refresh clears news and notifies before requesting page 0, so the list empties first;
        // onLoad runs as soon as initData returns, not from the request callback.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadingDialog.show();
                news.clear();
                adapterList.notifyDataSetChanged();
                initData(1);
                onLoad();
            }

            @Override
            public void onLoadMore() {
                loadingDialog.show();
                // Load-more keeps the current rows and requests the next page; pull-to-load was
                // disabled in init.
                initData(2);
                onLoad();
            }
        });
    }

    private void initTop() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * news holds the rows shown by the adapter.
     */
    private List<Object> list = new ArrayList<>();
    private boolean type = false;
    private List<Object> news = new ArrayList<>();

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time as month-day
     * hour:minute.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd HH:mm"));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * @param shuaxintype 初始化数据1刷新2加载更多
     */
    public void initData(final int shuaxintype) {
        // Without a logged-in user, an empty code is sent.
        String userno = "";
        if (application.getLoginUserInfo() != null) {
            userno = application.getLoginUserInfo().getC_invitation_code();
        }
        String nageleixing = "";
        // Maps the fragment name to the category code sent with the request; other names send an
        // empty code.
        switch (name) {
            case "新增预防针":
                nageleixing = "0";
                break;
            case "新增寄生虫":
                nageleixing = "1";
                break;
        }
        if (Tool.isNetworkAvailable(getActivity())) {
            // Refresh asks for page 0; load-more asks for page news.size() / 10 with 10 rows per
            // page, using integer division, so 20 held rows give page 2 and 25 also give page 2.
            new DataRequestSynchronization(new Handler(), getActivity()).gethealthydiseasepreventionlist(shuaxintype == 1 ? 0 : news.size() / 10, 10, userno, application.getPetInfo() != null ? application.getPetInfo().getB_no() : "", nageleixing, new DataRequestSynchronization.RequestDataCallBack() {

                @Override
                public void completeback(Base base, Exception e) {
                    // Rows change only on the success code; a refresh clears news just before
                    // adding so only the new page remains, and the dialog is dismissed whatever
                    // the code.
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        if (shuaxintype == 1) {
                            news.clear();
                        }
                        List<Object> result = (List<Object>) base.getResult();
                        news.addAll(result);
                        adapterList.notifyDataSetChanged();

                    }
                    loadingDialog.dismiss();

                }

            });
        } else {
            // Without a network no request is made; only the dialog is dismissed and the current
            // rows stay.
            loadingDialog.dismiss();
        }
    }

    private void setAdvertisement() {
        // Removing the previous header first keeps repeated calls from stacking several headers on
        // the list.
        if (header != null) {
            listView.removeHeaderView(header);
        }
        header = new YufangJishengchonglistView(
                getActivity(), application, name);
        listView.addHeaderView(header);
    }
}
