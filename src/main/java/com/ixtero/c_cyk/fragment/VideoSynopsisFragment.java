/*
 * Shows a header web page above a paged list of related video items for one class, and hands the
 * tapped item to the hosting video activity. Constructor values travel through the fragment
 * arguments bundle and are read back in onCreateView. onActivityCreated then builds the list in
 * init and loads the first page through getNews. getNews appends server rows to the shared news
 * list that the adapter renders, and onLoad ends the pull indicators and loading dialog after
 * every reply. shuaxin swaps the header page for a new url in place.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.VideoPayActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFWebView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.TrainingCenter.VideoCommodityView;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class VideoSynopsisFragment extends BaseFragment {

    private XListView mylist;
    private View view;
    /**
     * Rows shown by the adapter. Each entry is read as a Map, and the list's size sets the next
     * page index in getNews.
     */
    private List<Object> news = new ArrayList<Object>();
    private CommonObjectAdapter adapterList;
    private QFWebView headerWebView;
    private String url;
    private String classno;
    private String userNo;
    private String detailType = "15";
    private boolean is_dianji = true;
    private ArrayList<Object> adverList;

    public VideoSynopsisFragment() {
    }

    /**
     * Values are stored in the arguments bundle as well as in fields, because the framework
     * recreates fragments through the no-argument constructor and restores only the arguments.
     */
    public VideoSynopsisFragment(String typeurl, String classno, String detailType) {
        this.url = typeurl;
        this.classno = classno;
        this.detailType = detailType;
        Bundle args = new Bundle();
        args.putString("url", typeurl);
        args.putString("classno", classno);
        args.putString("detailType", detailType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments override the fields. A missing key leaves the matching field null, and that
        // includes replacing detailType's default.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            classno = getArguments().getString("classno");
            detailType = getArguments().getString("detailType");
        }
        view = inflater.inflate(R.layout.list, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before getNews, because getNews uses the adapter and list view that init
        // creates.
        init();
        this.getNews(0);
    }

    private void init( ) {
        // Logged-out users are sent to the list request as an empty user number.
        if (application.getLoginUserInfo() == null) {
            userNo = "";
        } else {
            userNo = application.getLoginUserInfo().getC_invitation_code();
        }
        this.adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position,
                                    View convertView, ViewGroup parent) {
                ViewHolder holder;
                // New rows get one VideoCommodityView added to their content container and keep it
                // in the tag. Recycled rows reuse that view instead of inflating again.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(
                            R.layout.view_clean, null);
                    holder.content = (LinearLayout) convertView
                            .findViewById(R.id.content_ll);
                    holder.videoCommodityView = new VideoCommodityView(getActivity());
                    holder.content.addView(holder.videoCommodityView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Each row is the Map at the same position in news.
                Map hm = (Map) news.get(position);
                holder.videoCommodityView.setVideoCommodityViewInfotow(application, hm, position, "0", 1);
                // shuomin is hidden after every bind, so recycled rows keep it hidden too.
                holder.videoCommodityView.shuomin.setVisibility(View.GONE);
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            class ViewHolder {
                TextView name;
                TextView title;
                LinearLayout content;
                VideoCommodityView videoCommodityView;
            }

        });
        // The web view becomes a list header, so clicked positions do not line up with news
        // indexes. The click handler therefore uses the row id instead.
        headerWebView = new QFWebView(getActivity());
        headerWebView.loadUrl(this.url);
        headerWebView.setShowBigImageType(-1);

        mylist = (XListView) view
                .findViewById(R.id.lv_activity_list_search_layout);
        this.mylist.addHeaderView(this.headerWebView);
        // Load-more stays off until a response shows the server has more rows than news holds.
        this.mylist.setPullLoadEnable(false);
        mylist.setAdapter(this.adapterList);
        this.mylist.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getNews(0);
            }

            @Override
            public void onLoadMore() {
                getNews(1);
            }
        });

        this.mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Header rows report a negative id, so l >= 0 filters them out, and l is then used
                // as the index into news. isFastDoubleClick drops rapid repeat taps.
                if (i <= news.size() + 1 && l >= 0) {
                    if (!Tool.isFastDoubleClick()) {
                        Map<String, Object> map = (Map<String, Object>) news.get((int) l);
                        WebConfigure webConfigure = new WebConfigure();
                        // The chosen item is always sent as type "15", whatever detailType holds.
                        // Its image path is prefixed with the API server root.
                        webConfigure.setType("15");
                        webConfigure.setNo(map.get("No") + "");
                        webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + map.get("img"));
                        webConfigure.setTitle(StringUtil.nonEmpty((String) map.get("name")));
                        // Only the two known host activities receive the item; any other host
                        // ignores the tap.
                        if (getActivity() instanceof NewVideoPlayerActivity) {
                            ((NewVideoPlayerActivity) getActivity()).ShuaXingData(webConfigure);
                        } else if (getActivity() instanceof VideoPayActivity) {
                            ((VideoPayActivity) getActivity()).ShuaXingData(webConfigure);
                        }
                    }
                }
            }
        });
    }

    /**
     * requestCid 0 starts again from an empty list, as on the first load and pull-to-refresh. Any
     * other value appends the next page, as on load more.
     */
    private void getNews(final int requestCid) {
        loadingDialog.show();
        final int Count = 10;
        if (requestCid == 0) {
            news.clear();
            adapterList.notifyDataSetChanged();
        }
        // The page index is news.size() / Count with integer division. With 20 rows loaded it asks
        // for page 2, and after a reset it asks for page 0.
        new DataRequestSynchronization(new Handler(), getActivity()).getshoperlist(classno, this.news.size() / Count, Count, "0", "1", userNo, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    onLoad();
                    List<Object> couponModels = (List<Object>) base.getResult();
                    Log.i("getconsinclass", "" + base.getResult());
                    if (couponModels != null) {
                        news.addAll(couponModels);
                    }
                    // Load-more stays on only while fewer rows are held than the server's total.
                    // For example, 20 held of 25 keeps it on, and 25 of 25 turns it off.
                    if (news.size() >= base.getCount()) {
                        mylist.setPullLoadEnable(false);
                    } else {
                        mylist.setPullLoadEnable(true);
                    }
                    adapterList.notifyDataSetChanged();
                } else {
                    // A failure keeps the current rows and shows the server message.
                    onLoad();
                    showToast("" + base.getMessage());
                }
            }
        });

    }

    /**
     * Called from both branches of the reply handler, so the pull indicators and loading dialog
     * close after every reply.
     */
    private void onLoad() {
        this.mylist.stopRefresh();
        this.mylist.stopLoadMore();
        mylist.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        this.closeLoadingDialog();
    }

    /**
     * Points the fragment at a new class: the old header web view is removed and a new one loads
     * url. The rows are not requested again here, so the new classno takes effect at the next
     * getNews call.
     */
    public void shuaxin(String url, String classno, String detailType) {
        MyLog.i("shuaxin", "this.url = " + this.url);
        MyLog.i("shuaxin", "this.url = " + url);
        MyLog.i("shuaxin", "this.url = " + this.classno);
        MyLog.i("shuaxin", "this.url = " + classno);
        this.url = url;
        this.classno = classno;
        this.detailType = detailType;
        if (headerWebView != null) {
            this.mylist.removeHeaderView(headerWebView);
        }
        this.headerWebView = new QFWebView(getActivity());
        this.headerWebView.loadUrl(url);
        this.headerWebView.setShowBigImageType(-1);
        this.mylist.addHeaderView(this.headerWebView);
        adapterList.notifyDataSetChanged();
        // Scrolls back to the top only when rows exist.
        if (news != null && news.size() > 0) {
            this.mylist.setSelection(0);
        }
    }
}
