/*
 * Shows a pull-to-refresh list of question work orders, with the current ones first and the
 * history ones after them. A refresh first fetches the current orders (type "0", up to 100). It
 * then chains a paged request for the history orders (type "1", 10 per page). Each response is
 * decrypted, parsed as a JSON array and appended to the shared `news` list that the adapter draws.
 * Both `dangqian` and `lishigongdan` track how many rows belong to each group, so section headers
 * and paging offsets can be worked out. Tapping a row opens either a group chat or a details
 * screen. While resumed, the fragment also listens for broadcasts that trigger a reload.
 */
package com.ixtero.c_cyk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ixtero.c_cyk.Activity.QuizParticularsActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.message.IChatActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.MyMap;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.QiangDanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiagnoseFragment extends BaseFragment {
    private XListView listView;
    private View view;
    /**
     * Backing list handed to the adapter. Current entries come first, followed by every history
     * page loaded so far.
     */
    private List<Object> news = new ArrayList<Object>();
    /**
     * Current orders from the latest refresh. Its size marks where the history section starts in
     * `news`.
     */
    private List<Object> dangqian = new ArrayList<Object>();
    /**
     * Holds only the most recently fetched history page. The total number of history rows is
     * `news.size() - dangqian.size()`.
     */
    private List<Object> lishigongdan = new ArrayList<Object>();
    private CommonObjectAdapter adapterList;
    private ArrayList<Object> adverList;
    /**
     * Every QiangDanView created for a row, kept so onResume and onPause can start and stop them
     * all together.
     */
    private List<Object> allitme = new ArrayList<>();

    private String webtype = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personage_one_layout, null);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private String bigtype;
    @Override
    public void onResume() {
        super.onResume();
        // Restarts each row view's running state, paired with stopRun in onPause.
        for (Object view : allitme) {
            ((QiangDanView)view).beginRun();
        }
        // A reload on every resume, so the list reflects changes made on screens opened from it.
        shuaxin();

        Log.i("GotyeDelegate", "onResume");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huyiapp.c_cyk.activity.end.evaluate.message");
        filter.addAction("com.huyi.cyk.activity.gotyeapi");
        // Registered here and unregistered in onPause, so broadcasts are only handled while the
        // fragment is visible.
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Object view : allitme) {
            ((QiangDanView)view).stopRun();
        }
        // Must balance the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReceiver);
    }

    private void init() {
        listView = (XListView) view.findViewById(R.id.first_lv);
        adverList = new ArrayList<>();
        listView.setDividerHeight(0);
        listView.setPullLoadEnable(false);

        // The adapter shares the same `news` instance, so the request callbacks only mutate that
        // list and then call notifyDataSetChanged.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            class ViewHolder{
                LinearLayout content;
                QiangDanView videoCommodityView;

                TextView title;
                TextView time;
                TextView name;
                ImageView imageView;
            }
            @Override
            public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.view_clean, null);
                    //利用findviewbyid找到每个item的成员对象
                    holder.content=(LinearLayout) convertView.findViewById(R.id.content_ll);
                    // Each new row gets its own QiangDanView inside content_ll. Recycled rows
                    // reuse it through the ViewHolder tag, so it is created once per row view.
                    holder.videoCommodityView=new QiangDanView(getActivity());
                    holder.content.addView(holder.videoCommodityView);
                    allitme.add(holder.videoCommodityView);
                    convertView.setTag(holder);
                } else {

                    holder = (ViewHolder) convertView.getTag();
                }
                final JSONObject myjObject = (JSONObject) data.get(position);
                // The listener is replaced on every bind, so it always captures the JSON object of
                // the row's current position.
                holder.videoCommodityView.massagelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map map=JSON.parseObject(myjObject.toString());
                        // Opens the group chat only when StringUtil.checkNull rejects the singtime
                        // value. The whole order map is passed along as evaluareInfo, and groupId
                        // is the conversation id.
                        if (!StringUtil.checkNull(""+map.get("singtime"))) {
                            HashMap temp_map=new HashMap(map);
                            Intent intent = new Intent(getActivity(), IChatActivity.class);
                            intent.putExtra("conversationId",""+map.get("groupId"));
                            intent.putExtra("conversationType", 2);
                            intent.putExtra("evaluareInfo", temp_map);
                            goActivity(intent);
                        }
                    }
                });
                // Header rules, for example with 2 current and 5 history rows: position 0 shows
                // the current heading and position 2 shows the history heading. With no current
                // rows, position 0 equals dangqian.size(), so it shows the history heading
                // instead.
                if (position == 0 && dangqian.size() > 0) {
                    holder.videoCommodityView.biaotilayout.setVisibility(View.VISIBLE);
                    holder.videoCommodityView.dangqiantiwen.setVisibility(View.VISIBLE);
                    holder.videoCommodityView.zhuangtaitext.setText("当前提问");
                    holder.videoCommodityView.zhuangtaitext.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else if (position == dangqian.size() && lishigongdan.size() > 0) {
                    holder.videoCommodityView.biaotilayout.setVisibility(View.VISIBLE);
                    holder.videoCommodityView.dangqiantiwen.setVisibility(View.GONE);
                    holder.videoCommodityView.zhuangtaitext.setText("历史提问");
                    holder.videoCommodityView.zhuangtaitext.setTextColor(getResources().getColor(R.color.black));
                }else {
                    holder.videoCommodityView.biaotilayout.setVisibility(View.GONE);
                    holder.videoCommodityView.dangqiantiwen.setVisibility(View.GONE);
                }
                // Passes the logged-in user's invitation code, or an empty string when no user is
                // logged in.
                holder.videoCommodityView.setdata(myjObject,(application.getLoginUserInfo() != null
                        ? application.getLoginUserInfo().getC_invitation_code() : ""));

                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
        });
        listView.setAdapter(adapterList);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            //    数据刷新数据  下拉刷新数据
            @Override
            public void onRefresh() {
                //请求网络刷新数据
                loadingDialog.show();
                // Pull-down reloads both groups from the start.
                getData();
            }
            //    上拉加载跟多的数据
            @Override
            public void onLoadMore() {

                loadingDialog.show();
                // Load-more only fetches the next history page; the current orders are left as
                // they are.
                getzhaogongzuodate(2);
            }
        });
        // item监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from `news`, so position 1 maps to news index
                // 0. Positions outside that range are ignored.
                if (position >= 1 && position <= news.size()) {
                    Map result = JSON.parseObject(news.get(position - 1).toString());
                    // Tool.isFastDoubleClick gates the handling so rapid repeated taps do not open
                    // several screens.
                    if (!Tool.isFastDoubleClick()) {
                        // Chat opens when singtime passes the check and entime does not. Every
                        // other order goes to the details screen.
                        if (!StringUtil.checkNull(""+result.get("singtime")) && StringUtil.checkNull(""+result.get("entime"))
                                ) {
                            HashMap temp_map=new HashMap(result);
                            Intent intent = new Intent(getActivity(), IChatActivity.class);
                            intent.putExtra("conversationId",""+result.get("groupId"));
                            intent.putExtra("conversationType", 2);
                            intent.putExtra("evaluareInfo", temp_map);
                            goActivity(intent);

                        }else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), QuizParticularsActivity.class);
                            // The fastjson map is wrapped in MyMap so it can travel as a
                            // Serializable extra under orderinfo.
                            MyMap tmpmap = new MyMap(result);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderinfo", tmpmap);
                            intent.putExtras(bundle);
                            intent.putExtra("detailType", "2");
                            intent.putExtra("datano", StringUtil.nonEmpty("" + result.get("No")));
                            getActivity().startActivity(intent);
                            // Registers the hosting activity with the application after starting
                            // the details screen.
                            application.AddActivity(getActivity());
                        }
                    }
                }
            }
        });
    }

    private String list_type="";
    private boolean is_dianji=true;
    private int stycomtype = 0;
    private void getData() {
        huoqudangqiangongdan();
    }

    /**
     * First stage of a refresh: it fetches the current orders and, on success, starts the history
     * request. Only the history stage or a failure path calls onLoad to end the refresh.
     */
    public void huoqudangqiangongdan() {
        Log.i("setXListViewListener", "base.getCode()");
        if (Tool.isNetworkAvailable(getActivity())) {
            String worketype = "0";
            DataRequestSynchronization requestSynchronization = new DataRequestSynchronization(new Handler(), getActivity());
            // Page 0 with size 100 retrieves the current orders in a single request; nothing pages
            // beyond that.
            requestSynchronization.getpetworklist(0, 100, worketype, application.getLoginUserInfo() != null ?
                    application.getLoginUserInfo().getC_invitation_code() : "", new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {

                    // Both lists are cleared before the result code is checked, so a failed
                    // refresh leaves the list empty rather than stale.
                    news.clear();
                    dangqian.clear();
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        try {
                            Map map = (Map) base.getResult();
                            String headPortrait = StringUtil.nonEmpty(map.get("t_inquiry_workorder") + "");
                            // The payload under t_inquiry_workorder is an AES-encrypted JSON array
                            // string and is decrypted before parsing.
                            headPortrait = AESUtil.decryptAES(headPortrait, "YOUR_AES_KEY", "YOUR_AES_IV");//解密
                            Log.i("getzhaorencaidate", "headPortrait.toString() = " + headPortrait);

                            if(headPortrait!=null && !headPortrait.equals("")) {
                                JSONArray myJsonArray = new JSONArray(headPortrait);
                                for (int i = 0; i < myJsonArray.length(); i++) {
                                    JSONObject myjObject = myJsonArray.getJSONObject(i);
                                    // Tags each entry with gongdantype "1" (current). History
                                    // entries get "2".
                                    myjObject.put("gongdantype", "1");
                                    dangqian.add(myjObject);
                                }
                                Log.i("getzhaorencaidate", "myJsonArray.length() = " + myJsonArray.length());
                            }

                            adapterList.notifyDataSetChanged();
                            news.addAll(dangqian);
                            // Chains the first history page. Because `news` now holds only current
                            // rows, the history offset works out to page 0.
                            getzhaogongzuodate(1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            adapterList.notifyDataSetChanged();
                            onLoad();
                        }
                    } else {
                        adapterList.notifyDataSetChanged();
                        onLoad();
                    }
                }
            });
        } else {
            showToast("网络连接失败！");
            onLoad();
        }
    }
    public void getzhaogongzuodate(final int shuaxintype) {
        Log.i("setXListViewListener", "base.getCode()");
        if (Tool.isNetworkAvailable(getActivity())) {
            String worketype = "1";
                // The page index is derived from the history rows already loaded. For example, 3
                // current plus 10 history rows gives (13 − 3) / 10 = page 1.
                int stat_no = (news.size() - dangqian.size());
            int end_no = 10;
            stat_no = stat_no / end_no;
            DataRequestSynchronization requestSynchronization = new DataRequestSynchronization(new Handler(), getActivity());
            requestSynchronization.getpetworklist(stat_no, end_no, worketype, application.getLoginUserInfo() != null ?
                    application.getLoginUserInfo().getC_invitation_code() : "", new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    lishigongdan.clear();
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        try {
                            Map map = (Map) base.getResult();
                            String headPortrait = StringUtil.nonEmpty(map.get("t_inquiry_workorder") + "");
                            headPortrait = AESUtil.decryptAES(headPortrait, "YOUR_AES_KEY", "YOUR_AES_IV");//解密
                            int countone = base.getCount();
                            Log.i("getzhaorencaidate", "headPortrait.toString() = " + headPortrait);
                            if(headPortrait!=null && !headPortrait.equals("")) {
                                JSONArray myJsonArray = new JSONArray(headPortrait);
                                for (int i = 0; i < myJsonArray.length(); i++) {
                                    JSONObject myjObject = myJsonArray.getJSONObject(i);
                                    myjObject.put("gongdantype", "2");
                                    lishigongdan.add(myjObject);
                                }
                            }
                            // Appends rather than replaces, so load-more extends the history while
                            // earlier pages stay in place.
                            news.addAll(lishigongdan);
                            // Base.getCount() is treated as the total history count. Load-more
                            // stays enabled while it exceeds the loaded history rows: a count of
                            // 25 with 10 loaded enables it, and a count of 10 disables it.
                            if (countone > news.size() - dangqian.size()) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Runs on success, on failure and after a parse error alike, so the spinner
                    // and refresh header always finish.
                    adapterList.notifyDataSetChanged();
                    onLoad();
                }
            });
        } else {
            showToast("网络连接失败！");
            onLoad();
        }
    }

    //    下拉刷新，上加载更多  请求结束 进行的处理
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * Copies every key of a JSONObject into a String map, turning each value into text by
     * concatenation. Any exception, including a null argument, makes it return null instead of a
     * partial map.
     */
    public static Map<String, String> getMapForJson(JSONObject jsonStr) {
        Iterator<String> keyIter;
        String key;
        String value;
        Map<String, String> valueMap=null;

        try {

            keyIter = jsonStr.keys();

            valueMap = new HashMap<>();

            while (keyIter.hasNext()) {

                key = keyIter.next();

                value = jsonStr.get(key)+"";

                valueMap.put(key, value);

            }

        } catch (Exception e) {

            e.printStackTrace();
            valueMap = null;
        }
        return valueMap;
    }



    /**
     * Skips the reload while the loading dialog is already showing, which keeps a second resume or
     * broadcast from starting an overlapping request.
     */
    public void shuaxin(){
        Log.i("GotyeDelegate","shuaxin()");
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
            getData();
        }
    }

    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("com.huyiapp.c_cyk.activity.end.evaluate.message")){
                MyLog.i("GotyeDelegate", "BroadcastReceiver");
                shuaxin();
            }else if (intent.getAction().equals("com.huyi.cyk.activity.gotyeapi")) {
                // Concatenating with an empty string turns a missing msgType into the text "null",
                // so the equals check cannot throw.
                String msgType=""+intent.getStringExtra("msgType");
                MyLog.i("GotyeDelegate","msgType:"+msgType);
                if (msgType.equals("Evaluate")) {
                    // An Evaluate message reloads directly through getData, without the dialog
                    // check used by shuaxin.
                    getData();
                }else {
                    // Other message types only redraw the rows from the data already loaded.
                    adapterList.notifyDataSetChanged();
                }
            }

        }
    };
}
