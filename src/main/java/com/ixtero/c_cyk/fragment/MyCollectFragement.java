/*
 * Loads pages of six items for one kind of entry from DataRequestSynchronization.collectionlist
 * and shows them in a pull-to-refresh XListView. The kind is read from the "type" argument: "帖子",
 * "文章" or "活动". getdata fills news (and news1 for "活动") and then calls notifyDataSetChanged, so
 * the adapter callback in init re-renders rows from news. onResume and pull-down refresh request
 * page zero, and pull-up requests the next page. Tapping a row turns its item into a WebConfigure
 * for WebDetailActivity. onCreate must set type before init runs, because layout, padding and
 * request codes all branch on it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.ReplyActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.Adapter.GVAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.NoScrollGridView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.HospitalPost;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.HospitaSpeaKView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * type fixes the rendering mode for the fragment's lifetime. news backs the list adapter, while
 * news1 holds the "活动" items that are shown inside a nested grid.
 */
@SuppressLint("ValidFragment")
public class MyCollectFragement extends BaseFragment implements View.OnClickListener {
    private View view;
    private CommonObjectAdapter adapterList;
    private XListView listView;
    private int shuaxintype;
    private List<Object> list = new ArrayList();
    private int pageCount = 10;
    private String type = "";
    private String no = "";
    private ImageView huifu;

    /**
     * The kind is stored under the "type" key, which onCreate reads back. Only the three strings
     * compared elsewhere select a row layout and a request code.
     */
    public static MyCollectFragement newInstance(String title9) {

        MyCollectFragement newFragment = new MyCollectFragement();
        Bundle bundle = new Bundle();
        bundle.putString("type", title9);
        newFragment.setArguments(bundle);
        return newFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments, type stays an empty string, which matches none of the three kinds.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and kept in a field, because init looks up the
        // list and the kefu button in it after the activity is created.
        view = inflater.inflate(R.layout.list, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView, so type has already been read in onCreate.
        initTop();
        init();
    }

    private void init() {
        listView = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
        // Only the "活动" grid gets 35 pixels of side padding; the other kinds fill the full width.
        if (type.equals("活动")) {
            listView.setPadding(35, 0, 35, 0);
        } else {
            listView.setPadding(0, 0, 0, 0);
        }
        huifu = (ImageView) view.findViewById(R.id.kefu);
        huifu.setOnClickListener(this);
        // Paging starts off and is turned on only when a response reports more items than are
        // held.
        listView.setPullLoadEnable(false);
        // The adapter is bound to news, the same list getdata fills, so every notifyDataSetChanged
        // re-renders from it.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List data, int position,
                                    View convertView, ViewGroup parent) {
                Map map = null;

                // Posts are stored as HospitalPost objects rather than maps, so only the other
                // kinds are cast to Map here.
                if (!type.equals("帖子")) {
                    map = (Map) news.get(position);
                }
                switch (type) {
                    case "帖子":
                        ViewHolder holder;
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getActivity().getLayoutInflater().inflate(R.layout.view_clean, null);
                            holder.content = (LinearLayout) convertView.findViewById(R.id.content_ll);
                            holder.hospitaSpeaKView = new HospitaSpeaKView(getActivity());
                            holder.hospitaSpeaKView.hot.setVisibility(View.GONE);
                            holder.content.addView(holder.hospitaSpeaKView);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        HospitalPost newdata = (HospitalPost) news.get(position);
                        holder.hospitaSpeaKView.setHospitalInfo(newdata, application, true);

                        holder.hospitaSpeaKView.hot.setVisibility(View.GONE);
                        break;
                    case "文章":
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getActivity().getLayoutInflater().inflate(R.layout.zhishi, null);

                            holder.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                            holder.title = (TextView) convertView.findViewById(R.id.gg);
                            holder.contenttext = (TextView) convertView.findViewById(R.id.xiangjushu);
                            holder.shijian = (TextView)convertView.findViewById(R.id.shijian);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        holder.shijian.setVisibility(View.VISIBLE);
                        //有图片才显示
                        if (StringUtil.nonEmpty(""+map.get("c_type")).equals("0")) {
                            holder.imageView.setVisibility(View.VISIBLE);
                            // The image URL is the server root plus c_img, resized to a 90 dp
                            // square using Config.DENSITY and centre-cropped. The default picture
                            // shows while loading and on error.
                            Picasso.with(getActivity()).load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty(""+map.get("c_img"))).resize((int) (90 * Config.DENSITY), (int) (90 * Config.DENSITY)).centerCrop().placeholder(R.mipmap.default_healthtips).error(R.mipmap.default_healthtips).into(holder.imageView);
                        } else {
                            holder.imageView.setVisibility(View.GONE);
                        }

                        holder.title.setText(StringUtil.nonEmpty(""+map.get("c_title")));
                        holder.contenttext.setText(StringUtil.nonEmpty(""+map.get("c_fileabstract")));


                            // The current time and marder_time are each split into parts by
                            // Tool.getMillinian, getMilli and getday. The server value arrives
                            // wrapped as /Date(...)/, and that wrapper is stripped so only the
                            // inner value reaches these helpers.
                            int nian = Integer.parseInt(Tool.getMillinian(System.currentTimeMillis() + ""));
                            int yue = Integer.parseInt(Tool.getMilli(System.currentTimeMillis() + ""));
                            int day = Integer.parseInt(Tool.getday(System.currentTimeMillis() + ""));
                            // When marder_time is missing, the three parts stay 0 and the
                            // comparison below runs against those zeros.
                            int ordnian = 0;
                            int ordyue = 0;
                            int ordday = 0;
                            if(! StringUtil.checkNull(""+map.get("marder_time"))) {
                                 ordnian = Integer.parseInt(Tool.getMillinian((map.get("marder_time")+"").replace("/Date(","").replace(")/","")));
                                 ordyue = Integer.parseInt(Tool.getMilli((map.get("marder_time")+"").replace("/Date(","").replace(")/","")));
                                 ordday = Integer.parseInt(Tool.getday((map.get("marder_time")+"").replace("/Date(","").replace(")/","")));
                            }
                            // Tool.getshifenmiao is used on the stripped value only when all three
                            // parts match. Any mismatch passes the unstripped marder_time to
                            // Tool.getMilliToDate22 instead.
                            if (nian == ordnian) {
                                if (yue == ordyue) {
                                    if (day == ordday) {
                                        holder.shijian.setText(Tool.getshifenmiao((map.get("marder_time")+"").replace("/Date(","").replace(")/","")));
                                    } else {
                                        holder.shijian.setText(Tool.getMilliToDate22(StringUtil.nonEmpty(map.get("marder_time")+"")));
                                    }
                                } else {
                                    holder.shijian.setText(Tool.getMilliToDate22(StringUtil.nonEmpty(map.get("marder_time")+"")));
                                }
                            } else {
                                holder.shijian.setText(Tool.getMilliToDate22(StringUtil.nonEmpty(map.get("marder_time")+"")));
                            }
                        break;
                    // "活动" renders one row holding a grid over news1. A new GVAdapter is built on
                    // every bind, using the current invitation code, or an empty string when
                    // getLoginUserInfo is null.
                    case "活动":
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = getActivity().getLayoutInflater().inflate(R.layout.item_commodity_gridviewlist, null);
                            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        GVAdapter adapter_gridview = new GVAdapter(getActivity(), news1, "hospitalpost", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", false);
                        holder.gridview.setAdapter(adapter_gridview);
                        break;
                }

                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            // One holder class serves all three layouts, and each kind fills only its own fields.
            // This works because type never changes for the fragment, so a recycled row always
            // comes from the same layout.
            class ViewHolder {
                LinearLayout content;
                ImageView type;
                ImageView tu1;
                ImageView tu2;
                NoScrollGridView gridview;
                HospitaSpeaKView hospitaSpeaKView;
                TextView contenttext;
                RelativeLayout hot;
                ImageView imageView;
                TextView title;
                TextView shijian;
            }
        });
        listView.setAdapter(adapterList);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // news is emptied and redrawn before the request, so the list is blank until data
                // returns. onLoad runs straight after getdata returns, not from its callback, so
                // the header stops independently of the response.
                news.clear();
                adapterList.notifyDataSetChanged();
                getdata(1);
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // This dialog is closed by closeLoadingDialog, either in getdata's callback or in
                // its offline branch.
                loadingDialog.show();
                getdata(0);
                onLoad();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is reduced by one before indexing news. Maps are used as they are;
                // other items such as HospitalPost are turned into a map with fastjson's
                // JSON.toJSON, so the same key lookups work for every kind.
                final Map map = news.get(position - 1) instanceof Map ? (Map) news.get(position - 1) : (Map) JSON.toJSON(news.get(position - 1));
                HashMap newmap = new HashMap();
                String typel = "";
                if (type.equals("帖子")) {

                    // The codes 32, 38 and 36 match those getdata sends for the same kinds. "活动"
                    // adds no extra entries to newmap.
                    typel = "32";
                    newmap.put("hospitcont", StringUtil.nonEmpty(""+map.get("h_account")));
                    newmap.put("invitationcode", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
                    newmap.put("b_no", StringUtil.nonEmpty(""+map.get("b_no")));

                } else if (type.equals("活动")) {
                    typel = "38";

                } else if (type.equals("文章")) {
                    typel = "36";
                    newmap.put("c_no", StringUtil.nonEmpty(""+map.get("c_no")));
                    newmap.put("invitationcode", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
                }
                WebConfigure webConfigure = new WebConfigure();
                webConfigure.setType(typel);
                // The number is always taken from c_no, whatever the kind, while posts also pass
                // b_no inside the info map.
                webConfigure.setNo(StringUtil.nonEmpty(""+map.get("c_no")));
                webConfigure.setInfo(newmap);

                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                intent.putExtra("webConfigure", webConfigure);
                // These extras are read from the same item keys for every kind, each passed
                // through StringUtil.nonEmpty.
                intent.putExtra("jiankangtylpe", StringUtil.nonEmpty(""+map.get("c_type")));
                intent.putExtra("liuliangnum", StringUtil.nonEmpty(""+map.get("c_browse_num")));
                intent.putExtra("huifunum", StringUtil.nonEmpty(""+map.get("c_reply_num")));
                intent.putExtra("youyongnum", StringUtil.nonEmpty(""+map.get("c_useful_num")));
                startActivity(intent);


            }
        });
    }

    private void initTop() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // getdata(1) runs on every resume, so returning to this screen requests page zero again
        // and the response replaces the held items.
        getdata(1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private List<Object> news1 = new ArrayList<>();
    private List<Object> news = new ArrayList<>();

    /**
     * Stops both the refresh header and the load-more footer and stamps the refresh time as
     * month-day hour:minute.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd HH:mm"));

    }

    @Override
    public void onClick(final View v) {
        // The click is handled only inside the login callback. Only the kefu view is acted on,
        // opening ReplyActivity with type code 37 and c_con_type 1.
        LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
            @Override
            public void loginBack(LoginUserInfo loginUserInfo) {
                switch (v.getId()) {
                    case R.id.kefu:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ReplyActivity.class);
                        intent.putExtra("name", "回复");
                        intent.putExtra("type", "37");
                        intent.putExtra("c_con_type", "1");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    //shuaxintype==1刷新数据 ，==0 分页
    public void getdata(final int shuaxintype) {
        // The page index is the held item count divided by the page size of six; for example, 12
        // held items request page 2. A refresh always requests page 0. For "活动" the count comes
        // from news1, because news then holds only a placeholder.
        if (Tool.isNetworkAvailable(getActivity())) {
            int intex = 0;
            String typel = "";
            if (type.equals("帖子")) {
                typel = "32";
            } else if (type.equals("活动")) {
                typel = "38";
            } else if (type.equals("文章")) {
                typel = "36";
            }
            if (shuaxintype != 1) {
                if (type.equals("活动")) {
                    intex = news1.size() / 6;
                } else {
                    intex = news.size() / 6;
                }
            }
            // Arguments are the page index, the page size of six, the type code, and the
            // invitation code (empty when no one is logged in).
            new DataRequestSynchronization(new Handler(), getActivity()).collectionlist(intex, 6, typel, application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", new DataRequestSynchronization.RequestDataCallBack() {

                @Override
                public void completeback(Base base, Exception ex) {
                    // On a non-success code the lists are left unchanged, but the adapter is still
                    // notified and the dialog closed below.
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        List<Object> result = (List<Object>) base.getResult();
                        int countone = base.getCount();
                        // Lists are also cleared when the response arrives, so a refresh
                        // replaces all held items.
                        if (shuaxintype == 1) {
                            if (type.equals("活动")) {
                                news1.clear();
                            }
                            news.clear();
                        }
                        if (type.equals("活动")) {
                            news1.addAll(result);
                            // A single empty map gives the outer list exactly one row, and that
                            // row renders the whole grid of news1. On later pages the map is not
                            // added again.
                            if (news.isEmpty()) {
                                news.add(new HashMap());
                            }
                            // Paging stays enabled while the total from getCount exceeds what is
                            // held. For example, a total of 14 with 12 held keeps pull-up on; with
                            // 14 held it turns off.
                            if (countone > news1.size()) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } else {
                            if(type.equals("帖子")) {
                                // Posts are re-parsed from the result's string form into
                                // HospitalPost objects, which getItemView then casts to.
                                List<HospitalPost> result1 = JSON.parseArray(base.getResult().toString(), HospitalPost.class);
                                news.addAll(result1);
                            } else {
                                news.addAll(result);
                            }
                            if (countone > news.size()) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        }
                    }
                    adapterList.notifyDataSetChanged();
                    closeLoadingDialog();
                }
            });
        } else {
            // Offline, no request is made and the lists keep their current contents.
            showToast("网络连接失败！");
            closeLoadingDialog();
        }
    }

    /**
     * Builds a JSON payload holding hospitcont, the invitation code and the number. The number
     * goes under "id" when type is 2 and under "b_no" otherwise. The payload is encrypted with
     * AESUtil and passed in the text query parameter of the detail URL.
     */
    private void gotoxiangqing(String no, String hospitcont, String name, int type, String imageUrl, Map map) {
        WebConfigure webConfigure = new WebConfigure();
        JSONObject object = new JSONObject();
        String aesString = "";
        try {
            object.put("hospitcont", hospitcont);
            object.put("invitationcode", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
            if(type == 2) {
                object.put("id", no);
            } else {
                object.put("b_no", no);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If encryption throws, aesString stays empty and the URL is built with an empty text
        // parameter.
        try {
            aesString = AESUtil.encryptAES(String.valueOf(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        webConfigure.setNo(no);
        webConfigure.setTitle(name);
        webConfigure.setDescribe("");
        webConfigure.setImageUrl(imageUrl);
        // Types 1, 2 and 3 pick type codes 34, 33 and 32 with their matching DetailsAPP endpoints.
        // Any other value leaves type and URL unset on the WebConfigure.
        switch (type) {
            case 1:
                webConfigure.setType("34");
                webConfigure.setUrl(MCBaseAPI.API_SERVER_ROOT + "/DetailsAPP/GetActPreviewview?text=" + aesString);
                break;
            case 2:
                webConfigure.setType("33");
                webConfigure.setUrl(MCBaseAPI.API_SERVER_ROOT + "/DetailsAPP/GetServiceView?text=" + aesString);
                break;
            case 3:
                webConfigure.setType("32");
                webConfigure.setUrl(MCBaseAPI.API_SERVER_ROOT + "/DetailsAPP/GetCasePreviewFromview?text=" + aesString);
                break;
        }
        Intent intent = new Intent(getActivity(), WebDetailActivity.class);
        intent.putExtra("webConfigure", webConfigure);
        startActivity(intent);
    }
}
