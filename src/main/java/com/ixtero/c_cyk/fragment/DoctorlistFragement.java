/*
 * Shows a pull-to-refresh list of doctor records loaded page by page from the server, with a
 * drop-down panel for picking one of two sort orders. onActivityCreated wires the views and asks
 * MainActivity for a location, while the public fields dingweicity and userno feed every request.
 * initData(int) fetches one page, decrypts the returned text into a JSONArray and puts its objects
 * into news, which backs the adapter. The no-argument initData() only raises a flag, so the next
 * onResume posts a delayed message whose handler reloads page 0 if the list has been laid out
 * since.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.DoctorParticularsActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields hold the view references and the list state, and the flags let onResume, the layout
 * listener and mHandler coordinate one delayed reload.
 */
@SuppressLint("ValidFragment")
public class DoctorlistFragement extends BaseFragment implements View.OnClickListener {
    private View view;
    private XListView listView;
    private LinearLayout paixun, shaixuan, shaixuanlayout;
    private ScrollView ll_popup;
    private TextView paixuanniu, shuaxuananniu;
    private CommonObjectAdapter adapterList;
    private List<Object> list = new ArrayList<Object>();
    /**
     * Currently selected sort label; it must equal an entry of paixundata, because initData maps
     * it to a sort code by exact match and onClick highlights the option equal to it.
     */
    private String paixunbuttontext = "人气从高到底";
    private String paixundata[] = {"人气从高到底", "人气从低到高"};
    private String name;
    /**
     * Set by the no-argument initData() and cleared by the next onResume, so each such call
     * schedules at most one delayed reload.
     */
    private boolean isshuaxinlist = false;
    /**
     * Set true on every layout change of the list and cleared by mHandler when it reloads; the
     * delayed reload runs only while it is true.
     */
    private boolean isjieshushuaxin = false;
    private int shuaxintype;
    /**
     * Message code the delayed worker thread posts to mHandler.
     */
    private static final int DOWNLOADING = 1;
    /**
     * Labels shown for RegisteredIidentity codes in getItemView; several codes map to the same
     * label.
     */
    private String []statusData_text={"学生","医药从业人员","院长","医生","宠医助理"};
    /**
     * Stores the type under the "type" argument key, which onCreate reads back into name.
     */
    public static DoctorlistFragement newInstance(String type) {
        DoctorlistFragement newFragment = new DoctorlistFragement();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            name = StringUtil.nonEmpty(arg.getString("type"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not resolved
        // against container.
        view = inflater.inflate(R.layout.findhospital, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no logged-in user, userno keeps its initial empty string.
        if (application.getLoginUserInfo() != null) {
            userno = application.getLoginUserInfo().getC_invitation_code();
        }
        initTop();
        init();
        // The cast requires the host activity to be MainActivity. initData calls
        // dingweicity.equals, so dingweicity has to be assigned before any load runs.
        getdingweifangfa();
    }

    private void init() {
        listView = (XListView) view
                .findViewById(R.id.lv_activity_list_search_layout);
        paixun = (LinearLayout) view.findViewById(R.id.paixun);
        shaixuan = (LinearLayout) view.findViewById(R.id.shaixun);
        ll_popup = (ScrollView) view.findViewById(R.id.ll_popup);
        paixuanniu = (TextView) view.findViewById(R.id.paixuanniu);
        shuaxuananniu = (TextView) view.findViewById(R.id.shuaxuananniu);
        shaixuanlayout = (LinearLayout) view.findViewById(R.id.shaixuanlayout);
        paixun.setOnClickListener(this);
        ll_popup.setOnClickListener(this);
        // Only the sort tab is wired; the filter tab is hidden and gets no listener.
        shaixuan.setVisibility(View.GONE);
        // Load-more starts off and is switched on by initData only when the server count exceeds
        // the loaded rows.
        listView.setPullLoadEnable(false);
        // The adapter is handed news itself, so news is only cleared and appended in place and
        // notifyDataSetChanged must follow each change.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> dataList, int position, View convertView,
                                    ViewGroup parent) {
                // Rows are org.json JSONObjects; each is re-parsed with fastjson into a Map for
                // field lookups.
                JSONObject myjObject = (JSONObject) dataList.get(position);
                ViewHolder viewHolder;
                // A new row view is inflated only when none is recycled; recycled rows reuse the
                // holder stored in their tag.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.doctorlistlayout, null);
                    viewHolder.headerlayout = (LinearLayout) convertView.findViewById(R.id.headerlayout);
                    viewHolder.touxiang = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    viewHolder.shengfen = (TextView) convertView.findViewById(R.id.shengfen);
                    viewHolder.yiyuanname = (TextView) convertView.findViewById(R.id.zhuanchang);
                    viewHolder.zhuanchang = (TextView) convertView.findViewById(R.id.gongsimane);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                Map mMap = JSON.parseObject(myjObject.toString());
                viewHolder.name.setText(StringUtil.nonEmpty("" + mMap.get("realname")));
                viewHolder.yiyuanname.setText(StringUtil.nonEmpty("" + mMap.get("InaugurationHospital")));
                viewHolder.zhuanchang.setText(StringUtil.nonEmpty("" + mMap.get("Expertise")));
                String lv = StringUtil.nonEmpty("" + mMap.get("RegisteredIidentity"));
                // Codes "0" and "1" use labels 0 and 1, "2" and "4" use label 3, "3" and "5" use
                // label 4, and "6" and "7" use label 2.
                switch (lv) {
                    case "0":
                        viewHolder.shengfen.setText(statusData_text[0]);
                        break;
                    case "1":
                        viewHolder.shengfen.setText(statusData_text[1]);
                        break;
                    case "2":
                        viewHolder.shengfen.setText(statusData_text[3]);
                        break;
                    case "3":
                        viewHolder.shengfen.setText(statusData_text[4]);
                        break;
                    case "4":
                        viewHolder.shengfen.setText(statusData_text[3]);
                        break;
                    case "5":
                        viewHolder.shengfen.setText(statusData_text[4]);
                        break;
                    case "6":
                        viewHolder.shengfen.setText(statusData_text[2]);
                        break;
                    case "7":
                        viewHolder.shengfen.setText(statusData_text[2]);
                        break;
                }
                // The avatar URL is API_SERVER_ROOT followed by the HeadPortrait path; Picasso
                // center-crops it to 100x100 and shows the default avatar while loading and on
                // error.
                Picasso.with(getActivity())
                        .load(MCBaseAPI.API_SERVER_ROOT+""+StringUtil.nonEmpty("" + mMap.get("HeadPortrait")))
                        .resize(100, 100)
                        .centerCrop()
                        .placeholder(R.mipmap.yishengmorentouxiang)
                        .error(R.mipmap.yishengmorentouxiang)
                        .into(viewHolder.touxiang);

                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            class ViewHolder {
                LinearLayout headerlayout;
                TextView name;
                TextView shengfen;
                ImageView touxiang;
                TextView yiyuanname;
                TextView zhuanchang;
            }
        });
        listView.setAdapter(adapterList);
        // 设置下拉刷新监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadingDialog.show();
                initData(1);
            }
            @Override
            public void onLoadMore() {
                loadingDialog.show();
                initData(2);
            }
        });


        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                isjieshushuaxin = true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // The click position is shifted down by one before indexing news, and the record's
                // No goes to the detail screen as the "DoctorNo" extra.
                JSONObject myjObject = (JSONObject) news.get(p - 1);
                Map mMap = JSON.parseObject(myjObject.toString());
                Intent intent = new Intent();
                intent.setClass(getActivity(), DoctorParticularsActivity.class);
                intent.putExtra("DoctorNo", StringUtil.nonEmpty("" + mMap.get("No")));
                startActivity(intent);
            }
        });
    }

    private void initTop() {
    }

    @Override
    public void onResume() {
        Log.i("DoctorlistFragement","onResume");
        super.onResume();
        if (isshuaxinlist) {
            isshuaxinlist = false;
            // The worker sleeps two seconds and then posts DOWNLOADING to mHandler, so initData
            // runs on the thread that created the fragment rather than on this worker.
            Thread t = new Thread() {//创建子线程
                @Override
                public void run() {
                    try {
                        //子线程暂停两秒
                        Thread.sleep(2000);
                        Message message = new Message();
                        message.what = DOWNLOADING;
                        mHandler.sendMessage(message);
                        Log.i("DiagnoseFragment", "定时刷新工单 ");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();//开启子线程
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Ends both the refresh and load-more indicators, stamps the refresh time and closes the
     * loading dialog; initData calls it on success and failure alike.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd HH:mm"));
        closeLoadingDialog();
    }
    @Override
    public void onClick(View v) {
        final int two_ViewId[] = new int[]{
                v.getId()
        };
        switch (two_ViewId[0]) {
            case R.id.paixun:
                // Old option rows are removed first, so reopening the panel never shows them
                // twice.
                shaixuanlayout.removeAllViews();
                if (ll_popup.getVisibility() == View.VISIBLE) {
                    ll_popup.setVisibility(View.GONE);
                } else {
                    ll_popup.setVisibility(View.VISIBLE);
                    // Each option becomes a 200px row followed by a 1px divider, and the selected
                    // option is drawn in page_back1 instead of page_back2.
                    for (int i = 0; i < paixundata.length; i++) {
                        TextView textView = new TextView(getActivity());
                        final int finalI = i;
                        textView.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 200));
                        textView.setPadding(30, 0, 0, 0);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setTextSize(14);
                        textView.setText(paixundata[i]);
                        if (!paixundata[i].equals(paixunbuttontext)) {
                            textView.setTextColor(getResources().getColor(R.color.page_back2));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.page_back1));
                        }
                        TextView jiange = new TextView(getActivity());
                        jiange.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        jiange.setBackgroundResource(R.color.page_back3);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Picking an option stores its label, shows it on the button,
                                // hides the panel and reloads from page 0 under the new order.
                                paixunbuttontext = paixundata[finalI];
                                paixuanniu.setText(paixunbuttontext);
                                ll_popup.setVisibility(View.GONE);
                                loadingDialog.show();
                                initData(1);
                            }
                        });
                        shaixuanlayout.addView(textView);
                        shaixuanlayout.addView(jiange);
                    }

                }
                break;
        }
    }

    /**
     * news holds every loaded row across pages; shujudata holds only the rows parsed from the
     * current response.
     */
    private List<Object> news = new ArrayList<Object>();
    private List<Object> shujudata = new ArrayList<Object>();

    public void initData(int shuxinLeixing) {
        Log.i("DoctorlistFragement","initData");
        // The first sort label maps to code 0 and the second to 2; any other label keeps the
        // default 0.
        int nageleixing = 0;
        shujudata.clear();
        switch (paixunbuttontext){
            case "人气从高到底":
                nageleixing = 0;
                break;
            case "人气从低到高":
                nageleixing = 2;
                break;
        }
        DataRequestSynchronization dataRequest = new DataRequestSynchronization(new Handler(), getActivity());
        int pageIndex=0;
        int pageSize = 10;
        // A refresh asks for page 0. Load-more derives the page by integer division, so 20 loaded
        // rows with pageSize 10 request page 2, and 25 rows would also request page 2.
        if (!(shuxinLeixing == 1)) {
            pageIndex = news.size() / pageSize;
        }
        // A city value of "全国" is sent as an empty string; any other city is sent as it is.
        dataRequest.getdocpklist(pageIndex, pageSize, dingweicity.equals("全国")?"":this.dingweicity,this.userno,nageleixing,new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    if (base.getResult() != null) {
                        try {
                            Map mMap = (Map) base.getResult();
                            // The t_doctor_information field is AES-encrypted text decrypted with
                            // a fixed key and IV into a JSON array string.
                            String json = AESUtil.decryptAES(StringUtil.nonEmpty("" + mMap.get("t_doctor_information")), "<AES_KEY_PLACEHOLDER>", "0102030405065784");

                            // A null or empty decryption adds no rows, yet a refresh still clears
                            // news below.
                            if (json != null && !json.equals("")) {
                                JSONArray myJsonArray = new JSONArray(json);
                                for (int i = 0; i < myJsonArray.length(); i++) {
                                    JSONObject myjObject = myJsonArray.getJSONObject(i);
                                    shujudata.add(myjObject);
                                }
                            }
                            // news is cleared only after parsing succeeds, so a decrypt or parse
                            // failure jumps to the catch and leaves the earlier rows in place.
                            if (shuxinLeixing == 1) {
                                news.clear();
                            }
                            news.addAll(shujudata);
                            // With a count of 35 and 30 rows loaded, load-more stays on; once 35
                            // of 35 are loaded it is switched off.
                            int countone = base.getCount();
                            if (countone > news.size()) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    // Runs on every success code, even when the result is null.
                    adapterList.notifyDataSetChanged();
                    onLoad();
                } else {
                    onLoad();
                }
            }
        });
    }
    public String dingweicity;
    public String userno="";
    /**
     * Asks MainActivity to locate with argument 1.
     */
    public void getdingweifangfa(){
        ((MainActivity)getActivity()).dingwei(1);
    }
    /**
     * Created on the thread that builds the fragment; DOWNLOADING reloads page 0 only if a layout
     * change was seen since the last reload.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    if (isjieshushuaxin) {
                        isjieshushuaxin = false;
                        adapterList.notifyDataSetChanged();
                        initData(1);
                    }
                    break;
            }
        }
    };

    /**
     * Makes no request itself: it shows the dialog if one exists and sets the flag that the next
     * onResume turns into a delayed reload.
     */
    public void initData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        isshuaxinlist = true;
    }
}
