/*
 * Shows one tab of the training centre as a pull-to-refresh list, in one of three modes held in
 * type: 0 for videos, 1 for live sessions, 2 for training, judging by the titles each mode sets.
 * Loading is a chain of callbacks: in mode 1 the advert list is fetched first, and then getdata
 * asks for the series list (newsxilie) and only after that the class list. The class list's
 * callback then rebuilds news as the series rows, an optional advert marker row and the class
 * rows. The adapter and the item-click handler both rely on that order inside news.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Advertisement;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint warning about a fragment with a constructor that takes arguments; the type
 * survives recreation because it is also stored in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class TrainCenterFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private XListView mylist;
    private CommonObjectAdapter adapterList;
    /**
     * Backing list for the adapter: series rows first, then an Advertisement marker if adverts
     * exist, then class rows; rebuilt whole by getNews on every load.
     */
    private List<Object> news = new ArrayList<Object>();
    /**
     * Series rows from the first request. When that request fails or comes back empty, it holds a
     * single empty map as a placeholder.
     */
    private List<Object> newsxilie = new ArrayList<Object>();
    /**
     * Click gate: cleared when a row opens, and set again only once the launch path finishes, so
     * taps in between are dropped.
     */
    private boolean is_dianji = true;
    private TextView tv_title1, tv_title2;
    private ImageView iv_icon1, iv_icon2;
    private Dialog dialogVersion;
    private LinearLayout zhibolayout, timershaftlayout, shipinlayout, twolayout;
    private String webtype = "";
    /**
     * Parsed Advertisement objects. It starts empty and in this file is filled only by uploadData,
     * so the advert row can appear only after that call succeeds.
     */
    private List advs = new ArrayList();
    private int type = 0;//0为视频1为直播

    /**
     * Constructor the framework uses when it recreates the fragment; type is then restored from
     * the arguments in onCreateView.
     */
    public TrainCenterFragment() {
        super();
    }

    /**
     * Stores type both in the field and in the arguments bundle so the same mode comes back after
     * the fragment is recreated.
     */
    public TrainCenterFragment(int type) {
        super();
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments win over the field, so a recreated fragment gets its mode back here before
        // init reads it.
        if (getArguments() != null) type = getArguments().getInt("type");
        view = inflater.inflate(R.layout.train_center_layout, container, false);
        init();
        // Only the live mode loads adverts, and uploadData calls getdata itself once the advert
        // request returns; other modes go straight to the list requests.
        if (type == 1) {
            uploadData();
        } else {
            getdata(type);
        }
        return view;
    }

    /**
     * Binds the header entries for the current mode and wires the list's adapter, refresh and
     * click listeners; it must run after view is inflated, since every lookup goes through it.
     */
    private void init() {
        mylist = (XListView) view.findViewById(R.id.first_lv);
        iv_icon1 = (ImageView) view.findViewById(R.id.iv_icon1);
        // Mode 0 shows a single "my videos" entry; any other mode shows the two-entry layout with
        // the personal list and the schedule.
        if (type == 0) {
            shipinlayout = (LinearLayout) view.findViewById(R.id.shipinlayout);
            iv_icon2 = (ImageView) view.findViewById(R.id.iv_icon2);
            tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
            shipinlayout.setVisibility(View.VISIBLE);
            tv_title2.setText("我的视频");
            iv_icon1.setImageResource(R.mipmap.myshipin);
            shipinlayout.setOnClickListener(this);
        } else {
            zhibolayout = (LinearLayout) view.findViewById(R.id.zhibolayout);
            timershaftlayout = (LinearLayout) view.findViewById(R.id.timershaftlayout);
            twolayout = (LinearLayout) view.findViewById(R.id.twolayout);
            tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
            twolayout.setVisibility(View.VISIBLE);
            zhibolayout.setOnClickListener(this);
            timershaftlayout.setOnClickListener(this);
            iv_icon1.setImageResource(R.mipmap.myzhibo);
            if (type == 1) {
                tv_title1.setText("我的直播");
            } else {
                tv_title1.setText("我的培训");
            }
        }
        // The lists are loaded in one go, so load-more stays off and only pull-to-refresh is used.
        mylist.setPullLoadEnable(false);
        adapterList = new CommonObjectAdapter(news);
        // The loading dialog appears only on a first build with no rows; onLoad closes it when a
        // request returns.
        if (news.size() == 0) {
            loadingDialog.show();
        }
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            @Override
            public View getItemView(List<Object> data, int position, View itemView, ViewGroup container) {
                Log.i("getshoperlist", "news = " + news.size());
                // Advert marker rows and data rows use separate tag keys, so a recycled view of
                // the other kind fails the instanceof check and a fresh row is inflated.
                if (news.get(position) instanceof Advertisement) {
                    ViewHolderAdvertisement viewHolderAdvertisement;
                    // The advert view is built once per new row from advs as it stands at that
                    // moment.
                    if (itemView != null && itemView.getTag(R.id.adapter_key_Advertisement) instanceof ViewHolderAdvertisement) {
                        viewHolderAdvertisement = (ViewHolderAdvertisement) itemView.getTag(R.id.adapter_key_Advertisement);
                    } else {
                        viewHolderAdvertisement = new ViewHolderAdvertisement();
                        itemView = getActivity().getLayoutInflater().inflate(R.layout.view_clean, null);
                        viewHolderAdvertisement.content = (LinearLayout) itemView.findViewById(R.id.content_ll);
                        viewHolderAdvertisement.trainAdvertisemenView =
                                new TrainAdvertisemenView(getActivity(), advs);
                        viewHolderAdvertisement.content.addView(viewHolderAdvertisement.trainAdvertisemenView);
                        itemView.setTag(R.id.adapter_key_Advertisement, viewHolderAdvertisement);
                    }
                } else {
                    ViewHolder viewHolder;
                    if (itemView != null && itemView.getTag(R.id.adapter_key_peixun) instanceof ViewHolder) {
                        viewHolder = (ViewHolder) itemView.getTag(R.id.adapter_key_peixun);
                    } else {
                        viewHolder = new ViewHolder();
                        itemView = getActivity().getLayoutInflater().inflate(R.layout.view_clean, null);
                        viewHolder.content = (LinearLayout) itemView.findViewById(R.id.content_ll);
                        viewHolder.videoCommodityView = new VideoCommodityView(getActivity());
                        viewHolder.content.addView(viewHolder.videoCommodityView);
                        itemView.setTag(R.id.adapter_key_peixun, viewHolder);
                    }
                    // Every row that is not an Advertisement is treated as a Map, including the
                    // empty placeholder maps.
                    Map shujuji = (Map) news.get(position);
                    // A placeholder map has no name, so the text checked here is the string "null"
                    // built by the concatenation.
                    if (StringUtil.checkNull("" + shujuji.get("name"))) {
                        // Row whose name fails the check goes through yingcangitem with the mode,
                        // position, series count and whether an advert row exists.
                        viewHolder.videoCommodityView.yingcangitem(type, position, newsxilie.size(), advs.size() > 0);
                    } else {
                        // A real row is filled from its map with the same position data.
                        // yingcangitemfan is then called because a recycled view may have been in
                        // the other state.
                        viewHolder.videoCommodityView.setVideoCommodityViewInfo(application, shujuji, newsxilie.size(), position, type, advs.size() > 0);
                        viewHolder.videoCommodityView.yingcangitemfan();
                    }
                }
                return itemView;
            }

            class ViewHolderAdvertisement {
                LinearLayout content;
                TextView title;
                TextView name;
                TrainAdvertisemenView trainAdvertisemenView;
            }

            class ViewHolder {
                LinearLayout content;
                TextView title;
                TextView name;
                VideoCommodityView videoCommodityView;
            }
        });
        mylist.setAdapter(adapterList);
        // Pull-to-refresh reruns the whole request chain for the current mode.
        mylist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getdata(type);
            }

            @Override
            public void onLoadMore() {
            }
        });
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // XListView positions include its header row, so position arg2 maps to news index
                // arg2 - 1.
                if (arg2 > news.size() + 1) {
                    return;
                }
                // The advert row takes its taps in its own view; it has no course to open.
                if (news.get(arg2 - 1) instanceof Advertisement) {
                    return;
                }
                // Both a double-click filter and the is_dianji gate must pass before a row opens.
                if (Tool.isFastDoubleClick()) {
                    return;
                }
                if (!is_dianji) {
                    return;
                }
                is_dianji = false;
                final Map shujuji = (Map) news.get(arg2 - 1);
                Intent intent = new Intent();
                // Indexes below newsxilie.size() are series rows. With 2 series rows, indexes 0
                // and 1 fetch fresh pricing first, and index 3 onward goes to the purchase screen
                // directly.
                if (arg2 - 1 <= newsxilie.size() - 1) {
                    // Series path: asks for this row's shopNo so the pricing fields can be
                    // refreshed before the detail screen opens.
                    new DataRequestSynchronization(new Handler(), getActivity()).gettrclassingle(StringUtil.nonEmpty("" + shujuji.get("shopNo")), new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception e) {
                            // A copy of the row map gets the pricing, so the map held in news is
                            // left unchanged.
                            HashMap hashMap = new HashMap(shujuji);
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                Map shu = (Map) base.getResult();
                                hashMap.put("full_cut", shu.get("full_cut"));
                                hashMap.put("discount_rate", shu.get("discount_rate"));
                            } else {
                                // If the request fails, neutral defaults are used, "0" for
                                // full_cut and "1" for discount_rate, so the detail screen still
                                // opens.
                                hashMap.put("full_cut", "0");
                                hashMap.put("discount_rate", "1");
                            }
                            WebConfigure webConfigure = new WebConfigure();
                            Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                            // Mode 0 opens the video player and modes 1 and 2 open the web detail
                            // screen, each with its own configure type. Any other value keeps the
                            // WebDetailActivity the intent was created with and sets no type.
                            switch ("" + type) {
                                case "0":
                                    webConfigure.setType("15");
                                    intent.setClass(getActivity(), NewVideoPlayerActivity.class);
                                    break;
                                case "1":
                                    webConfigure.setType("17");
                                    intent.setClass(getActivity(), WebDetailActivity.class);
                                    break;
                                case "2":
                                    webConfigure.setType("29");
                                    intent.setClass(getActivity(), WebDetailActivity.class);
                                    break;
                            }
                            webConfigure.setNo("" + shujuji.get("No"));
                            // The image path from the row is appended to the API server root to
                            // form a full URL.
                            webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + shujuji.get("img"));
                            webConfigure.setTitle(StringUtil.nonEmpty((String) shujuji.get("name")));
                            webConfigure.setInfo(hashMap);
                            intent.putExtra("webConfigure", webConfigure);
                            goActivity(intent);
                            // Closes any refresh state and the loading dialog, then reopens the
                            // click gate now that the launch is done.
                            onLoad();
                            is_dianji = true;
                        }
                    });
                } else {
                    // Class rows open the purchase screen straight away with fields copied from
                    // the row; absent keys come through as the string "null".
                    intent.setClass(getActivity(), PurchaseTrainingActivity.class);
                    intent.putExtra("title", "" + shujuji.get("name"));
                    intent.putExtra("classno", "" + shujuji.get("No"));
                    intent.putExtra("bigtype", "" + type);
                    intent.putExtra("lottype", "1");
                    intent.putExtra("full_cut", "" + shujuji.get("full_cut"));
                    intent.putExtra("discount_rate", "" + shujuji.get("discount_rate"));
                    intent.putExtra("backup6", "" + shujuji.get("backup6"));
                    Log.i("getconsinclass", "" + shujuji.get("full_cut"));
                    Log.i("getconsinclass", "" + shujuji.get("discount_rate"));
                    goActivity(intent);
                    is_dianji = true;
                }
            }
        });
    }

    /**
     * Header entries open the user's own lists or the schedule, passing the mode as bigtype and a
     * record field code as Remarks1.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        String jilunum = "";//绑定列表记录的字段
        switch (v.getId()) {
            case R.id.zhibolayout:
                // The code and title depend on the mode: "A1013" for live, otherwise "A1010".
                if (type == 1) {//直播
                    jilunum = "A1013";
                    intent.putExtra("title", "我的直播");
                } else {
                    jilunum = "A1010";
                    intent.putExtra("title", "我的培训");
                }
                intent.setClass(getActivity(), MyTrainActivity.class);
                intent.putExtra("Remarks1", jilunum);
                intent.putExtra("bigtype", "" + type);
                goActivity(intent);
                break;
            // For the schedule, jilunum is never assigned, so Remarks1 is sent as an empty string.
            case R.id.timershaftlayout:
                intent.setClass(getActivity(), TimerShaftListActivity.class);
                intent.putExtra("name", "课程表");
                intent.putExtra("bigtype", "" + type);
                intent.putExtra("Remarks1", jilunum);
                goActivity(intent);
                break;
            // The video entry exists only in mode 0 and always passes "A1012".
            case R.id.shipinlayout:
                jilunum = "A1012";
                intent.setClass(getActivity(), MyTrainActivity.class);
                intent.putExtra("title", "我的视频");
                intent.putExtra("Remarks1", jilunum);
                intent.putExtra("bigtype", "" + type);
                goActivity(intent);
                break;
        }
    }


    // 返回提示
    private void initReturnBack(String message) {
        // Both buttons only dismiss the dialog; it is kept in dialogVersion so the button
        // callbacks can reach it.
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle(message);
        dialogInfo.setLeftBtnText("否");
        dialogInfo.setRightBtnText("是");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(getActivity(), dialogInfo, false);
        dialogVersion.show();
    }

    //获取专栏数据
    private void getNews(final int shuaxintype, final int type) {
        // Second request of the chain: the class list, sent with the mode and a page count of 3.
        final int pageCount = 3;
        serviceApi.getclasslisttop("" + type, 0, pageCount, 0, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List list = (List) base.getResult();
                    Log.i("getshoperlist", "getclasslisttop = " + type + base.getResult());
                    // news is rebuilt from newsxilie each time, so this must run after
                    // getclasslisttop has refreshed the series rows.
                    news.clear();
                    news.addAll(newsxilie);
                    // The marker row carries no data; it only tells the adapter where to put the
                    // advert view, using advs.
                    if (advs.size() > 0) {
                        news.add(new Advertisement());
                    }
                    // An empty class list still adds one empty map, so the class section keeps a
                    // row that the adapter hides.
                    if (list != null && list.size() > 0) {
                        news.addAll(list);
                    } else {
                        Map map = new HashMap();
                        news.add(map);
                    }
                    mylist.setPullLoadEnable(false);
                    adapterList.notifyDataSetChanged();
                } else {
                    // On failure the series rows are kept and a single placeholder is added before
                    // the server message is shown.
                    news.clear();
                    news.addAll(newsxilie);
                    Map map = new HashMap();
                    news.add(map);
                    mylist.setPullLoadEnable(false);
                    adapterList.notifyDataSetChanged();
                    showToast("" + base.getMessage());
                }
                // Ends the refresh animation and closes the loading dialog once the final request
                // returns.
                onLoad();
            }
        });
    }

    /**
     * First request of the chain: fills newsxilie, then always moves on to getNews, on success or
     * failure.
     */
    private void getclasslisttop(int shuaxintype, final int type) {
        final int pageCount = 3;
        serviceApi.getshoptoplist("" + type, 0, pageCount, 0, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // The series list replaces newsxilie; an empty result becomes a single placeholder
                // map, so the series section never has zero rows.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List list = (List) base.getResult();
                    Log.i("getshoperlist", "getshoperlist = " + type + base.getResult());
                    newsxilie.clear();
                    if (list != null && list.size() > 0) {
                        newsxilie.addAll(list);
                    } else {
                        Map map = new HashMap();
                        newsxilie.add(map);
                    }
                } else {
                    newsxilie.clear();
                    Map map = new HashMap();
                    newsxilie.add(map);
                    showToast("" + base.getMessage());
                }
                // getNews is asynchronous, so onLoad here stops the refresh after the first
                // request and getNews calls it again when it finishes.
                getNews(1, type);
                onLoad();
            }
        });
    }

    /**
     * Resets the XListView refresh and load-more states, stamps the refresh time, and closes the
     * loading dialog; safe to call more than once per load.
     */
    private void onLoad() {
        mylist.stopRefresh();
        mylist.stopLoadMore();
        mylist.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * Starts the two-request chain for the given mode.
     */
    public void getdata(int type) {
        getclasslisttop(1, type);
    }

    /**
     * Fetches the advert list for category "8" and only then starts the list chain, so the marker
     * row can be added when the class list is built.
     */
    public void uploadData() {
        new DataRequestSynchronization(new Handler(), getActivity()).uploadadvertlistnews("8", new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // On failure advs keeps its previous value and the list still loads.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List list = (List) base.getResult();
                    // The result list is turned back into JSON text and parsed by fastjson into
                    // Advertisement objects, replacing the list object itself.
                    advs = JSON.parseArray(list.toString(), Advertisement.class);
                    Log.i("advView", "advs:" + advs);
                }
                // Runs whatever the advert result was, so a failed advert request never blocks the
                // main list.
                getdata(type);
            }
        });
    }
}
