/*
 * Lets the user pick a city, the whole country, the located city or an area, and returns the
 * choice to the caller as an activity result. getdata fetches the city list. filledData turns each
 * entry into a SortModel keyed by the upper-case first pinyin letter and collects hot cities for
 * the header. The sorted list is then grouped by dataArrage into a letter list (sideList) and a
 * per-letter map. The outer adapter shows one row per letter with a nested list of that letter's
 * cities, and the side bar scrolls to a letter's row. Each pick finishes with result code 2222
 * when the "dizhi" extra is "zhao", otherwise 1111.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.ControlView.CharacterParser;
import com.ixtero.c_cyk.costomView.ControlView.PinyinComparator;
import com.ixtero.c_cyk.costomView.ControlView.SideBarnew;
import com.ixtero.c_cyk.costomView.HeaderView.HotHospitalView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.fragment.SortModel;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNewActivity extends BaseActivity implements View.OnClickListener {
    private String name = "";
    private String mycity="";
    private String chengshi="";
    private TextView dangqianweizi;
    private TextView dangqianweizinew;
    private TextView quanbuyiyuan;
    private LinearLayout dangqian;
    private LinearLayout qiehuan;
    private LinearLayout xianquyu;
    /**
     * Edit-mode flag, flipped by the header's right text view between "编辑" and "完成".
     */
    private boolean is_zhiding = false;
    private XListView sortListView;
    private SideBarnew sideBar;
    private TextView dialog;
    private CommonObjectAdapter commonAdapter;
    private CommonObjectAdapter itemAdapter;
    private List<Object> sideList = new ArrayList<>();          //存放城市索引的字母集合
    private List<Object> SourceDateList;                    //存放排序后的城市数据
    private List<SortModel> mSortList;              //存放城市信息的集合
    private PinyinComparator pinyinComparator;          //排序
    private List<Object> hotyiyuan = new ArrayList<>();                      //存放热门城市
    private Map<String, Object> map;                                        //定义map存放用于集合分类
    private HotHospitalView headerAdvsView;
    private ArrayList<String> citylist=new ArrayList<>();                      //存放城市名称
    /**
     * Raw city entries from the last city-list response; each is a map read for "city" and
     * "Remarks1".
     */
    private List<Object> news = new ArrayList<>();
    /**
     * Runs after getdata has filled sideList and map. Any message, whatever its what, closes the
     * loading dialog and re-renders the letter rows.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            commonAdapter.notifyDataSetChanged();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.dilisoushuonew), params);
        // mycity ("dizhi") selects the result code and is passed to both HotHospitalView
        // instances; chengshi is only stored here.
        mycity=getIntent().getStringExtra("dizhi");
        chengshi=getIntent().getStringExtra("chengshi");
        // init must run before set(). set() replaces the adapter built in init with one over the
        // sideList that init reassigns last, and getdata then fills that same list.
        initBtn();
        init();
        set();
        getdata();
    }

    private void initBtn() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        left_layou_2.setVisibility(View.GONE);
        right_layout_1.setVisibility(View.GONE);
        rightimg2.setText("搜索");
        shaoyishao.setVisibility(View.GONE);
        sousuo.setVisibility(View.VISIBLE);
        // Tapping layoutmain opens SearchActivity with the loaded city names (see onClick).
        shaoyishao.setOnClickListener(this);
        layoutmain.setOnClickListener(this);
        leftImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
    }

    private void init() {
        sortListView = (XListView) findViewById(R.id.lv_letter_activity_drug_handbook_layout);
        dangqianweizi = (TextView) findViewById(R.id.dangqianweizi);
        dangqianweizinew = (TextView) findViewById(R.id.dangqianweizinew);
        quanbuyiyuan = (TextView) findViewById(R.id.quanbuyiyuan);
        dangqian = (LinearLayout) findViewById(R.id.dangqian);
        qiehuan = (LinearLayout) findViewById(R.id.qiehuan);
        xianquyu = (LinearLayout) findViewById(R.id.xianquyu);
        // getview returns the area view at once; its contents arrive later from the area-list
        // request for application's current city.
        xianquyu.addView(getview());
        dangqianweizi.setText(GlobalObject.getInstance().getLocationInfo().city);
        // The first line shows the located city; this one shows the chosen city plus the area name
        // held by application.
        dangqianweizinew.setText(application.getCityname()+application.getQuyuname());
        // The header is added here, before set() attaches the adapter, which older ListView
        // versions require for addHeaderView.
        setAdvertisement();
        qiehuan.setOnClickListener(this);
        quanbuyiyuan.setOnClickListener(this);
        sortListView.setHeaderDividersEnabled(false);
        sortListView.setFooterDividersEnabled(false);
        sortListView.setPullLoadEnable(false);
        // Replaced in set(). sideList is reassigned a few lines below, so only the adapter from
        // set() wraps the list that getdata fills.
        commonAdapter = new CommonObjectAdapter(sideList);
        sideBar = (SideBarnew) findViewById(R.id.sideBar_fragment_letter_drug_handbook_layout);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideList = new ArrayList<>();
        //点击当前区域
        dangqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("name", GlobalObject.getInstance().getLocationInfo().city);
                // Picking the located city clears the stored area, so later screens read the city
                // alone.
                application.setCityname(GlobalObject.getInstance().getLocationInfo().city);
                application.setQuyuname("");
                if(mycity.equals("zhao")){
                    setResult(2222, intent);
                }else{
                    setResult(1111, intent);
                }
                finish();
            }
        });
        //侧边栏
        sideBar.setOnTouchingLetterChangedListener(new SideBarnew.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                // "热门" scrolls to the top, where the hot-city header sits.
                if (s.equals("热门")) {
                    sortListView.setSelection(0);
                } else {
                    // sideList holds each letter once, so there is at most one match. The +2
                    // offset skips the rows ahead of the first letter group; for example, the
                    // letter at index 2 selects position 4.
                    for (int i = 0; i < sideList.size(); i++) {
                        if (sideList.get(i).equals(s)) {
                            sortListView.setSelection(i + 2);
                        }
                    }
                }
            }
        });
        if(dangqianweizi.getText().toString().equals("")){
        }
    }


    /**
     * 设置适配器
     */
    private void set() {
        commonAdapter = new CommonObjectAdapter(sideList);
        commonAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            @Override
            public View getItemView(final List<Object> data, final int position, View convertView, final ViewGroup parent) {
                // Outer row: one per letter, holding the letter title and a nested ListView of
                // that letter's cities.
                SearchNewActivity.ViewHolder holder;
                if (convertView == null) {
                    holder = new SearchNewActivity.ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.item_drug_handbook, null);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_typeName_item_drug_handbook);
                    holder.listview = (ListView) convertView.findViewById(R.id.lv_item_drug_handbook);
                    convertView.setTag(holder);
                } else {
                    holder = (SearchNewActivity.ViewHolder) convertView.getTag();
                }

                holder.tvTitle.setText((CharSequence) data.get(position));
                List<Object> maplist = new ArrayList<>();
                // map is null until getdata's callback has run, so rows bound earlier show an
                // empty nested list.
                if (map != null) {
                    Map<String, List<Object>> maps = (Map<String, List<Object>>) map.get("map");
                    // Reads the raw city maps that dataArrage stored under the letter plus "data";
                    // for example, "B" reads "Bdata".
                    maplist = maps.get(data.get(position) + "data");
                }
                // A new nested adapter is built on every bind, so a recycled row always shows the
                // cities of its current letter; the itemAdapter field keeps only the latest one.
                itemAdapter = new CommonObjectAdapter(maplist);
                itemAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

                    @Override
                    public void updateListoneView(View v, int itemIndex) {

                    }

                    @Override
                    public View getItemView(List<Object> datas, final int position, View convertView, ViewGroup parent) {
                        SearchNewActivity.ViewHolders holders;
                        if (convertView == null) {
                            holders = new SearchNewActivity.ViewHolders();
                            convertView = getLayoutInflater().inflate(R.layout.item_listview, null);
                            holders.chName = (TextView) convertView.findViewById(R.id.tv_drugName_ch_item_listview);
                            holders.enName = (TextView) convertView.findViewById(R.id.tv_drugName_en_item_listview);
                            holders.zonglayout = (LinearLayout) convertView.findViewById(R.id.zonglayout);
                            convertView.setTag(holders);
                        } else {
                            holders = (SearchNewActivity.ViewHolders) convertView.getTag();
                        }

                        // This local map is one raw city entry, shadowing the grouping field of
                        // the same name.
                        final Map<String, Object> map = (Map<String, Object>) datas.get(position);
                        holders.chName.setText("" + map.get("city"));
                        holders.enName.setVisibility(View.GONE);
                        // The listener is reset on each bind so that a recycled row returns the
                        // city it currently shows.
                        holders.zonglayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("name", "" + map.get("city"));
                                application.setCityname("" + map.get("city"));
                                application.setQuyuname("");
                                if(mycity.equals("zhao")){
                                    setResult(2222, intent);
                                }else{
                                    setResult(1111, intent);
                                }
                                finish();
                            }
                        });
                        return convertView;
                    }
                });
                holder.listview.setAdapter(itemAdapter);
                return convertView;
            }
        });
        sortListView.setAdapter(commonAdapter);
        sortListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull actions only re-render the current data and reset the list's pull state; no
                // new request is made.
                loadingDialog.show();
                commonAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onLoadMore() {
                loadingDialog.show();
                commonAdapter.notifyDataSetChanged();
                onLoad();
            }
        });
    }

    /**
     * Caches the outer row's views in the row tag so reuse skips findViewById.
     */
    class ViewHolder {
        public TextView tvTitle;
        public ListView listview;
    }
    class ViewHolders {
        public TextView chName;
        public TextView enName;
        public LinearLayout zonglayout;

    }
    /**
     * Ends both pull states, stamps the refresh time as month-day hour:minute and closes the
     * loading dialog.
     */
    private void onLoad() {
        sortListView.stopRefresh();
        sortListView.stopLoadMore();
        sortListView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightview_include_header:
                if (is_zhiding == false) {
                    is_zhiding = true;
                    right_tv.setText("完成");
                } else {
                    is_zhiding = false;
                    right_tv.setText("编辑");
                }
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.left_tubiao_1:
                onBackKey();
                break;
            case R.id.quanbuyiyuan:
                // Choosing the whole country stores "全国" as the city and clears the area, with the
                // same 2222/1111 rule as a single city.
                Intent intent1 = new Intent();
                intent1.addFlags(intent1.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("name", "全国");
                application.setCityname("全国");
                application.setQuyuname("");
                if(mycity.equals("zhao")){
                    setResult(2222, intent1);
                }else{
                    setResult(1111, intent1);
                }
                finish();
                break;
            case R.id.qiehuan:
                // Shows or hides the area list that getview placed into xianquyu.
                if (xianquyu.getVisibility() == View.VISIBLE) {
                    xianquyu.setVisibility(View.GONE);
                } else {
                    xianquyu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layoutmain:
                // Passes every city name from the last city-list load to SearchActivity, started
                // with request code 2222; its answer comes back through onActivityResult.
                Intent intent=new Intent();
                intent.putStringArrayListExtra("infoList",citylist);
                intent.setClass(this,SearchActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent,2222);
                break;
            default:
                break;
        }
    }

    /**
     * 展示顶部的广告条
     */
    private void setAdvertisement() {
        // The first call builds the hot-city header and attaches it to the list. Later calls only
        // reload it through initData, so the header is never added twice.
        if (headerAdvsView == null) {
            headerAdvsView = new HotHospitalView(this, application,mycity);
            sortListView.addHeaderView(headerAdvsView, null, true);
            sortListView.setHeaderDividersEnabled(false);
        } else {
            headerAdvsView.initData();
        }
    }

    /**
     * 数据请求
     */
    public void getdata() {
        // The callback's exception is not read. Only a non-null result is processed, and the
        // adapter refresh is routed through mHandler.
        DataRequestSynchronization requestSynchronization = new DataRequestSynchronization(new Handler(), this);
        requestSynchronization.getcitylist(new DataRequestSynchronization.RequestDataCallBack() {

            @Override
            public void completeback(Base base, Exception e) {
                if (base.getResult() != null) {
                    Log.i("hos", "getResult:" + base.getResult());
                    news = (List<Object>) base.getResult();

                    pinyinComparator = new PinyinComparator();
                    // The order matters: filledData builds the SortModels and the hot list, the
                    // sort puts them in pinyin order, and only then can dataArrage take each
                    // letter's first occurrence as its title.
                    SourceDateList = filledData(news);
                    Collections.sort(SourceDateList, pinyinComparator);
                    map = dataArrage(SourceDateList);
                    // sideList is the list wrapped by the adapter from set(). Adding to it, rather
                    // than replacing it, is what makes the new rows visible after
                    // notifyDataSetChanged.
                    sideList.addAll((List<Object>) map.get("list"));
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        });
    }


    /**
     * 为ListView填充数据
     */
    private List<Object> filledData(List<Object> date) {
        // A null input leaves the returned list empty, yet the header still receives the hot-city
        // list.
        mSortList = new ArrayList<SortModel>();

        if (date != null) {
            // citylist is cleared on each call, so it holds only the latest response's names, in
            // response order.
            citylist.clear();
            for (Object o : date) {
                SortModel sortModel = new SortModel();
                // The name stays empty; the displayed city name is read later from the raw entry
                // stored by setData.
                sortModel.setName("");
                sortModel.setData(o);
                String name = (String) (((Map<String, Object>) o).get("city"));
                citylist.add(name);
                // An entry counts as a hot city when its "Remarks1" field reads "1".
                if (StringUtil.nonEmpty(((Map<String, Object>) o).get("Remarks1") + "").equals("1")) {       //判断数据中的Remarks1字段值是否为1
                    hotyiyuan.add(name);
                }
                String pinyin = CharacterParser.getSelling(name);
                // Only the first pinyin character decides the group: a letter gives its upper-case
                // form, and anything else, such as a digit, gives "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        List<Object> objects = new ArrayList<>();
        objects.addAll(mSortList);
        headerAdvsView.setdata(hotyiyuan, true);
        return objects;
    }

    /**
     * 数据安排
     */
    Map<String, Object> dataArrage(List<Object> sortlist) {
        // Returns "list", the distinct sort letters in the order they first appear, and "map",
        // which keys each letter to the entries' names and the letter plus "data" to their raw
        // city maps.
        Map<String, Object> data = new HashMap<>();
        Map<String, List<Object>> maps = new HashMap<>();
        List<String> title = new ArrayList<>();
        for (int i = 0; i < sortlist.size(); i++) {
            String name = ((SortModel) sortlist.get(i)).getSortLetters();
            char firstChar = name.charAt(0);
            int int1 = (int) firstChar;
            int postion = 0;
            // An index equal to the letter's first position marks a new group, so sorted letters
            // A, A, B, C, C give the titles A, B, C.
            postion = getPositionForSection(sortlist, int1);
            if (i == postion) {
                title.add(((SortModel) sortlist.get(i)).getSortLetters());
            }
        }

        // Each title pass scans the whole list, so grouping costs titles times entries
        // comparisons.
        for (String stirngs : title) {
            List<Object> listdata = new ArrayList<>();
            List<Object> listobject = new ArrayList<>();
            for (Object object : sortlist) {
                if (((SortModel) object).getSortLetters().equals(stirngs)) {
                    listdata.add(((SortModel) object).getName());
                    listobject.add(((SortModel) object).getData());
                }
            }
            maps.put(stirngs, listdata);
            maps.put(stirngs + "data", listobject);

        }
        data.put("map", maps);
        data.put("list", title);

        return data;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(List<Object> list, int section) {
        // Linear scan that returns the first index whose upper-cased sort letter equals the given
        // char code, or -1 when none matches. dataArrage passes codes taken from this same list,
        // so that call always finds one.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = ((SortModel) list.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code. A 2222 result forwards its "name"
        // extra to this screen's caller and closes this screen as well; application's city is not
        // set on this path.
        switch (resultCode) {
            case 2222:
                Intent intent = new Intent();
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("name", data.getStringExtra("name"));
                if(mycity.equals("zhao")){
                    setResult(2222, intent);
                }else{
                    setResult(1111, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 创建区域列表视图
     */
    public View getview() {
        // The view is returned before the area request finishes. setdata fills it from the
        // callback, and a null result leaves it empty.
        HotHospitalView erAdvsView = new HotHospitalView(this, application,mycity);
        DataRequestSynchronization requestSynchronization = new DataRequestSynchronization(new Handler(), this);
        requestSynchronization.getarealist(application.getCityname(), new DataRequestSynchronization.RequestDataCallBack() {

            @Override
            public void completeback(Base base, Exception e) {
                if (base.getResult() != null) {
                    Log.i("hos", "getResult:" + base.getResult());
                    erAdvsView.setdata((List<Object>) base.getResult(),false);
                }
            }
        });

        return erAdvsView;
    }
}
