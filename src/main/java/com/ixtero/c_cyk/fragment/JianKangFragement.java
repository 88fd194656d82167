/*
 * Shows a paged list of health articles filtered by a comtype string and a c_type number, and
 * opens a tapped article in a web detail screen. The two values come in through the constructor
 * and are also stored in the fragment arguments. onCreateView reads them back, so they survive
 * re-creation through the empty constructor. onActivityCreated wires up the list view, its adapter
 * over the list field and the pull listeners. onResume then reloads the first page, and pulling up
 * appends further pages through getdata. Both loaders fill list in place and enable pull-to-load
 * only while the server's total count exceeds the rows held.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.ReplyActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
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
 * Android lint's ValidFragment check flags fragments with non-default constructors. The arguments
 * bundle set below keeps the values for when the system recreates the fragment through the empty
 * constructor.
 */
@SuppressLint("ValidFragment")
public class JianKangFragement extends BaseFragment implements View.OnClickListener {

    private View view;
    private XListView listView;
    private CommonObjectAdapter adapterList;
    /**
     * Holds every loaded row as a map of server fields. The adapter draws from it, and its size
     * decides which page getdata asks for next.
     */
    private List<Object> list = new ArrayList();
    private List<Object> list1 = new ArrayList();
    private ImageView huifu;
    private int pageCount = 10;
    private boolean is_keyishuaxin = false;
    private String comtype = "";
    /**
     * Chooses the row style: 1 shows text only, 0 adds a thumbnail, and other values get no row
     * binding.
     */
    private int c_type;

    public JianKangFragement() {
    }

    /**
     * Keeps the values both in the fields and in the arguments bundle. onCreateView overwrites the
     * fields from the bundle whenever a bundle is present.
     */
    public JianKangFragement(String comtypea, int c_type) {
        comtype = comtypea;
        this.c_type = c_type;
        Bundle args = new Bundle();
        args.putString("comtype", comtypea);
        args.putInt("c_type", c_type);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            comtype = getArguments().getString("comtype");
            c_type = getArguments().getInt("c_type");
        }
        view = inflater.inflate(R.layout.list, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, after onCreateView has assigned the view field that init searches.
        initTop();
        init();
    }

    private void init() {
        listView = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
        huifu = (ImageView) view.findViewById(R.id.kefu);
        huifu.setOnClickListener(this);
        // The reply button is found and given a listener but hidden, so onClick only fires for it
        // if it is made visible.
        huifu.setVisibility(View.GONE);
        adapterList = new CommonObjectAdapter(list);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                // Rows are read from the list field rather than from the data parameter.
                Map stringObjectMap = (Map) list.get(position);
                switch(c_type) {
                    case 1:
                        ViewHolder view1;
                        if (null == convertView) {
                            view1 = new ViewHolder();
                            convertView = getActivity().getLayoutInflater().inflate(R.layout.zhishi, null);
                            view1.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                            view1.title = (TextView) convertView.findViewById(R.id.gg);
                            view1.contenttext = (TextView) convertView.findViewById(R.id.xiangjushu);
                            // c_type is fixed for the fragment, so every row has the same style.
                            // Type 1 rows therefore never need the hidden image restored on reuse.
                            view1.imageView.setVisibility(View.GONE);
                            convertView.setTag(view1);
                        } else {
                            view1 = (ViewHolder) convertView.getTag();
                        }
                        view1.title.setText(StringUtil.nonEmpty("" + stringObjectMap.get("c_title")));
                        view1.contenttext.setText(StringUtil.nonEmpty("" + stringObjectMap.get("c_remarks_text")));
                        break;
                    case 0:
                        ViewHolder view0;
                        if (null == convertView) {
                            view0 = new ViewHolder();
                            convertView = getActivity().getLayoutInflater().inflate(R.layout.zhishi, null);
                            view0.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                            view0.title = (TextView) convertView.findViewById(R.id.gg);
                            view0.contenttext = (TextView) convertView.findViewById(R.id.xiangjushu);
                            convertView.setTag(view0);
                        } else {
                            view0 = (ViewHolder) convertView.getTag();
                        }
                        // The image URL is the server root followed by c_img. Picasso resizes the
                        // image to 90 times Config.DENSITY pixels on each side, crops it to the
                        // centre, and shows default_healthtips while loading or on error.
                        Picasso
                                .with(getActivity())
                                .load(
                                        MCBaseAPI.API_SERVER_ROOT
                                                + StringUtil.nonEmpty("" + stringObjectMap.get("c_img"))).resize((int) (90 * Config.DENSITY), (int) (90 * Config.DENSITY)).centerCrop()
                                .placeholder(R.mipmap.default_healthtips).error(R.mipmap.default_healthtips)
                                .into(view0.imageView);
                        view0.title.setText(StringUtil.nonEmpty("" + stringObjectMap.get("c_title")));
                        view0.contenttext.setText(StringUtil.nonEmpty("" + stringObjectMap.get("c_remarks_text")));
                        break;
                    default:
                        break;
                }
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            class ViewHolder {
                ImageView imageView, type;
                TextView title, contenttext;
            }
        });
        listView.setAdapter(adapterList);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads the first page, and pulling up appends the next one. onLoad
                // runs straight after each request call, stopping both indicators and stamping the
                // current time.
                getdatashuaxin(1);
                onLoad();
            }

            @Override
            public void onLoadMore() {
                getdata(1);
                onLoad();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The click position is one ahead of the list index, so position 1 opens
                // list.get(0).
                final Map map = (Map) list.get(position - 1);
                HashMap newmap = new HashMap();
                newmap.put("c_no", StringUtil.nonEmpty("" + map.get("c_no")));
                // Without a logged-in user, the invitation code is sent as an empty string.
                newmap.put("invitationcode", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
                WebConfigure webConfigure = new WebConfigure();
                // The detail screen receives the article number, title and request map through a
                // WebConfigure of type "36". The article's type and its browse, reply and useful
                // counts are passed as separate string extras.
                webConfigure.setType("36");
                webConfigure.setNo(StringUtil.nonEmpty("" + map.get("c_no")));
                webConfigure.setTitle("" + map.get("c_title"));
                Log.i("setOnItemClickListener", "c_title = " + map.get("c_title"));
                webConfigure.setInfo(newmap);
                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                intent.putExtra("webConfigure", webConfigure);
                intent.putExtra("jiankangtylpe", StringUtil.nonEmpty("" + map.get("c_type")));
                intent.putExtra("liuliangnum", StringUtil.nonEmpty("" + map.get("c_browse_num")));
                intent.putExtra("huifunum", StringUtil.nonEmpty("" + map.get("c_reply_num")));
                intent.putExtra("youyongnum", StringUtil.kongzifu("" + map.get("c_useful_num")));
                startActivity(intent);
            }
        });
    }

    private void initTop() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0, so coming back from the detail screen replaces the list
        // with fresh first-page data.
        getdatashuaxin(1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd HH:mm"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kefu:
                goActivity("name", "回复", ReplyActivity.class);
                break;
        }
    }

    public void getdata(int shauxin) {
        if (Tool.isNetworkAvailable(getActivity())) {
            int showcout = 10;
            // The page index is list.size() divided by showcout, using integer division. With 20
            // rows held it asks for page 2, and with 25 rows it also asks for page 2.
            new DataRequestSynchronization(new Handler(), getActivity()).gethealthlist(list.size() / showcout, showcout, comtype, c_type, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        int count = base.getCount();
                        List<Object> listone = (List<Object>) base.getResult();
                        // New rows are appended after the ones already held.
                        list.addAll(listone);
                        is_keyishuaxin = true;
                        // count is the server's total. With 25 in total and 20 held, pull-up stays
                        // enabled; with 25 of 25 held, it is disabled.
                        if (count > list.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                    // The adapter is updated even when the code is not a success, which redraws
                    // the current rows unchanged.
                    adapterList.updateListView(list);
                    closeLoadingDialog();
                }
            });
        } else {
            // When there is no network, no request is sent; a toast is shown and the loading
            // dialog is closed.
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }

    public void getdatashuaxin(int shauxin) {
        if (Tool.isNetworkAvailable(getActivity())) {
            int showcout = 10;
            // Always requests page 0 with 10 rows.
            new DataRequestSynchronization(new Handler(), getActivity()).gethealthlist(0, showcout, comtype, c_type, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        // The list is cleared only after a successful reply, so on failure the old
                        // rows stay on screen.
                        list.clear();
                        List<Object> listone = (List<Object>) base.getResult();
                        int count = base.getCount();
                        list.addAll(listone);
                        is_keyishuaxin = true;
                        if (count > list.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                    adapterList.updateListView(list);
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
    }

}
