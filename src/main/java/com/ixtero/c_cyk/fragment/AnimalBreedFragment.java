/*
 * Shows an alphabetically grouped list of animal types or breeds read from the local database, and
 * returns the tapped name to the calling activity as result 1111 with extra "name". onCreateView
 * runs init, set and then getData in that order: init creates the sideList instance, set wraps
 * that same instance in the outer adapter, and loadData later fills it and posts a message so the
 * list redraws through the handler. Rows become SortModel entries keyed by a first letter, are
 * sorted, then dataArrage splits them into a list of section letters and a map from each letter to
 * its rows. Each outer row shows one letter and nests an inner list of that letter's names, and
 * the side bar jumps the outer list to a letter's section.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ControlView.CharacterParser;
import com.ixtero.c_cyk.costomView.ControlView.PinyinComparator;
import com.ixtero.c_cyk.costomView.ControlView.SideBar;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.db.DBManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AnimalBreedFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    // 显示第一个字母的大TextView
    private TextView dialog;
    // 通讯录右侧的A~Z的侧边栏
    private SideBar sideBar;
    private RelativeLayout search_layout;
    private String Mark = "";

    // listvie显示的放
    private XListView sortListView;
    private CommonObjectAdapter commonAdapter;
    private CommonObjectAdapter itemAdapter;
    /**
     * Rebuilt on each filledData call; holds every converted row before it is copied into a plain
     * object list.
     */
    private List<SortModel> mSortList;
    /**
     * Section letters shown by the outer list, one per distinct sort letter in first-seen order;
     * the outer adapter holds this exact instance, so it has to be filled in place rather than
     * reassigned once set has run.
     */
    private List<Object> sideList = new ArrayList<Object>();
    private DBManager dbHelper;
    private List<Object> list;
    private PinyinComparator pinyinComparator;
    private List<Object> SourceDateList;
    /**
     * Result of dataArrage: key "list" holds the section letters, and key "map" maps each letter
     * to its names and each letter plus "data" to its database rows. It stays null until the first
     * load, and until then the outer adapter gives each row an empty nested list.
     */
    private Map<String, Object> map;
    private boolean mEnablePullLoad = false;
    private int index = 0;
    private int count = 50;

    private int type;

    public AnimalBreedFragment() {
    }

    /**
     * Also stores type in the arguments bundle, so a fragment recreated through the empty
     * constructor gets it back in onCreateView.
     */
    public AnimalBreedFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) type = getArguments().getInt("type");
        view = inflater.inflate(R.layout.fragment_letter_drug_handbook, container, false);
        init();
        set();
        getData();
        return view;
    }

    private ArrayList<Object> arrayList = new ArrayList<Object>();
    /**
     * Created when the fragment is constructed, so messages are handled on the thread that built
     * it; any message closes the loading dialog and redraws the outer list, and msg.what is not
     * checked.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            commonAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Builds the query from type, not from id: 0 reads t_animal_type without the rows whose ID is
     * '1' or '2', 1 and 2 read t_animal_varieties rows whose Animaltype equals type, and any other
     * type leaves the query empty. The rows are converted, sorted and grouped, and their section
     * letters are added to sideList before the refresh message is sent.
     */
    public void loadData(String id) {
        String sqlStr = "";
        switch (type) {
            case 0:
                sqlStr = "SELECT * FROM t_animal_type where ID != '1' and ID != '2'";
                break;

            case 1:
                sqlStr = "SELECT * FROM t_animal_varieties where Animaltype = '" + type + "'";
                break;

            case 2:
                sqlStr = "SELECT * FROM t_animal_varieties where Animaltype = '" + type + "'";
                break;

            default:
                break;
        }
        dbHelper = application.getDbHelper();
        list = dbHelper.selectLiterature(sqlStr);
        pinyinComparator = new PinyinComparator();
        SourceDateList = filledData(list);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        map = dataArrage(SourceDateList);
        // Adds into the list the adapter already holds, so the new letters show once the handler
        // notifies it.
        sideList.addAll((List) map.get("list"));
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    private void init() {
        // The dialog stays up until the handler message or onLoad closes it.
        loadingDialog.show();
        getActivity().getClass().getName().split("\\.");

        sortListView = (XListView) view
                .findViewById(R.id.lv_letter_activity_drug_handbook_layout);
        // Pull-to-load-more starts disabled; only pull-to-refresh is offered.
        sortListView.setPullLoadEnable(false);
        sortListView.setPullRefreshEnable(true);
        // 设置右侧的侧边栏中A~Z的字母
        sideBar = (SideBar) view
                .findViewById(R.id.sideBar_fragment_letter_drug_handbook_layout);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // This replaces the list created with the field, so set must run after init for the
        // adapter to hold this instance.
        sideList = new ArrayList<Object>();
        // 设置侧边栏中a-z项被触碰时listview中对应的item选中并排在第一位
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Section letters are distinct, so at most one index matches, and that index is
                // used as the list position.
                for (int i = 0; i < sideList.size(); i++) {
                    if (sideList.get(i).equals(s)) {
                        sortListView.setSelection(i);
                    }
                }
            }
        });

    }

    private void set() {

        commonAdapter = new CommonObjectAdapter(sideList);
        commonAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            @Override
            public View getItemView(List<Object> data, final int position, View convertView,
                                    ViewGroup parent) {
                ViewHolder holder;
                // A recycled row reuses the views cached in its tag; only a new row inflates the
                // layout and looks them up.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drug_handbook, null);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_typeName_item_drug_handbook);
                    holder.listview = (ListView) convertView.findViewById(R.id.lv_item_drug_handbook);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.tvTitle.setText((CharSequence) data.get(position));

                // For letter "A" the rows come from key "Adata" of the inner map; before any load
                // map is null and this empty list is used.
                List<Object> maplist = new ArrayList<Object>();
                if (map != null) {
                    maplist = (List<Object>) ((Map<String, Object>) map.get("map"))
                            .get(data.get(position) + "data");
                }

                // A fresh inner adapter is built on every bind and replaces the field, so
                // itemAdapter refers only to the row bound last.
                itemAdapter = new CommonObjectAdapter(maplist);
                itemAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

                    @Override
                    public void updateListoneView(View view, int itemIndex) {

                    }

                    @Override
                    public View getItemView(List<Object> datas, final int position,
                                            View convertView, ViewGroup parent) {
                        ViewHolders holder;
                        if (convertView == null) {
                            holder = new ViewHolders();
                            convertView = getActivity().getLayoutInflater().inflate(R.layout.item_listview, null);
                            holder.chName = (TextView) convertView
                                    .findViewById(R.id.tv_drugName_ch_item_listview);
                            holder.enName = (TextView) convertView
                                    .findViewById(R.id.tv_drugName_en_item_listview);
                            holder.zonglayout = (LinearLayout) convertView.findViewById(R.id.zonglayout);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolders) convertView.getTag();
                        }
                        // This local map shadows the field and is captured by the click listener,
                        // so each row hands back its own Name.
                        final Map<String, Object> map = (Map<String, Object>) datas.get(position);
                        holder.chName.setText("" + map.get("Name"));
                        holder.enName.setVisibility(View.GONE);
                        holder.zonglayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // Sets result code 1111 with the row's Name as extra "name" and
                                // closes the activity, passing the choice to the activity that
                                // started it for a result.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("name", "" + map.get("Name"));
                                getActivity().setResult(1111, intent);
                                getActivity().finish();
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
                // Refresh does not query the database again; it only redraws the current list and
                // ends the refresh state.
                loadingDialog.show();
                commonAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Reloads through getData, then disables further load-more pulls.
                loadingDialog.show();
                getData();
                commonAdapter.notifyDataSetChanged();
                onLoad();
                sortListView.setPullLoadEnable(false);
            }
        });
    }

    /**
     * Ends both the refresh and load-more animations, stamps the refresh time in month-day
     * hour:minute form, and closes the loading dialog.
     */
    private void onLoad() {
        sortListView.stopRefresh();
        sortListView.stopLoadMore();
        sortListView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    private void getData() {
        loadData("");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
    }

    class ViewHolder {
        TextView tvTitle;
        ListView listview;
    }

    class ViewHolders {
        TextView chName;
        TextView enName;
        LinearLayout zonglayout;
    }

    /**
     * Expects data already sorted and every entry a SortModel. A letter becomes a title only at
     * the first index where it appears, so sorted letters A, A, B, # give titles A, B, #. The
     * second pass scans all data for each title, filing names under the letter and raw rows under
     * the letter plus "data".
     */
    Map<String, Object> dataArrage(List<Object> data) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        Map<String, List<Object>> maps = new HashMap<String, List<Object>>();
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            //获取thisdata
            String thisdata = ((SortModel) data.get(i)).getSortLetters();
            // The first character's code, such as 65 for "A", is compared with each entry's
            // upper-cased first character.
            int section = thisdata.charAt(0);
            int position = i;
            if (position == getPositionForSection(data, section)) {
                String thistitle = ((SortModel) data.get(i)).getSortLetters();
                titleList.add(thistitle);
            }
        }

        for (String onetitle : titleList) {
            List<Object> contentList = new ArrayList<Object>();
            List<Object> datalist = new ArrayList<Object>();
            for (Object oneobject : data) {
                if (((SortModel) oneobject).getSortLetters().equals(onetitle)) {
                    contentList.add(((SortModel) oneobject).getName());
                    datalist.add(((SortModel) oneobject).getData());
                }
            }
            maps.put(onetitle, contentList);
            maps.put(onetitle + "data", datalist);
        }

        dataMap.put("map", maps);
        dataMap.put("list", titleList);
        return dataMap;
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<Object> filledData(List<Object> date) {
        // Each row must be a HashMap with a String "Name", and its converted string must be
        // non-empty, because substring(0, 1) throws on an empty string. A null input yields an
        // empty list.
        mSortList = new ArrayList<SortModel>();
        if (date != null) {
            for (int i = 0; i < date.size(); i++) {
                SortModel sortModel = new SortModel();
                // The display name is left empty; the name shown later is read from the row stored
                // as data.
                sortModel.setName("");
                sortModel.setData(date.get(i));
                String str = (String) ((HashMap<String, Object>) date.get(i))
                        .get("Name");
                // 汉字转换成拼音
                String pinyin = CharacterParser.getSelling(str);
                // A converted value starting with "m" gives "M"; one starting with a digit or
                // symbol fails the match below and is filed under "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        List<Object> list = new ArrayList<Object>();
        list.addAll(mSortList);
        return list;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(List<Object> list, int section) {
        // Linear scan returning the first index whose sort letter starts with the section
        // character, or -1 when none does; dataArrage compares that index with the current one to
        // find where each letter group begins.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = ((SortModel) list.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
