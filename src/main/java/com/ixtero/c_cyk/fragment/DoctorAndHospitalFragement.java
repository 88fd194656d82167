/*
 * Hosts a two-page pager, with hospital search on page 0 and the doctor list on page 1, under a
 * header holding two tabs, a city label and search and location buttons. onCreateView inflates the
 * layout into view, and onActivityCreated then runs init before initTop, because initTop writes
 * into the two page fragments that init creates or recovers. The chosen city is pushed into both
 * pages' dingweicity fields by three paths: initTop, the public setchengshi and setchengshione,
 * and the location callback in diwei. Each path except initTop may also trigger reloads on the
 * pages.
 */
package com.ixtero.c_cyk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.SearchActivity;
import com.ixtero.c_cyk.Activity.SearchNewActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ControlView.My_ViewPage;
import com.ixtero.c_cyk.model.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorAndHospitalFragement  extends BaseFragment implements View.OnClickListener {
    private View view;
    private My_ViewPage myviewpage;
    private List<Object> fragmentList;

    private ImageView shousuo, kefu;
    private LinearLayout img_back_include_header;
    private TextView zhibo, peixun, chengshi;

    private FragmentManager fm;
    private int curPage = 0;
    private FindHospitalFragement oneFragment;
    private DoctorlistFragement fragment1;
    private String type = "0";
    /**
     * Empty means city-wide mode; setchengshione stores a district id here and setchengshi clears
     * it, which changes what the search button sends.
     */
    private String typexianquid = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.doctorandhospital_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initTop();
    }


    private void init() {
        // Uses the activity's manager, not the child manager, so the tag lookup below searches the
        // activity's fragments.
        fm = getActivity().getSupportFragmentManager();
        myviewpage = (My_ViewPage) view.findViewById(R.id.fragmentLayout_login_register);
        img_back_include_header = (LinearLayout) view.findViewById(R.id.img_back_include_header);
        shousuo = (ImageView)view.findViewById(R.id.shousuo_peixun);
        kefu = (ImageView)view.findViewById(R.id.kefu);
        zhibo = (TextView)view.findViewById(R.id.login_text);
        peixun = (TextView)view.findViewById(R.id.pinjia_text);
        chengshi = (TextView)view.findViewById(R.id.chengshi);

        shousuo.setOnClickListener(this);
        kefu.setOnClickListener(this);
        zhibo.setOnClickListener(this);
        peixun.setOnClickListener(this);
        img_back_include_header.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        // The list is new, so this clear has no effect; the list order fixes page indices,
        // hospitals at 0 and doctors at 1.
        fragmentList.clear();

        // The adapter reuses the pages that the manager already holds under its tags (after a
        // restore), so the fields point at those.
        oneFragment = (FindHospitalFragement) fm.findFragmentByTag("android:switcher:" + R.id.fragmentLayout_login_register + ":0");
        fragment1 = (DoctorlistFragement) fm.findFragmentByTag("android:switcher:" + R.id.fragmentLayout_login_register + ":1");
        if (oneFragment == null) oneFragment = new FindHospitalFragement();
        if (fragment1 == null) fragment1 = new DoctorlistFragement();
        fragmentList.add(oneFragment);
        fragmentList.add(fragment1);
        Log.i("DoctorlistFragement", "DoctorAndHospitalFragement = init()");
        zhibo.setText("找医院");
        peixun.setText("找医生");
        myviewpage.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
        myviewpage.setCurrentItem(curPage);
        myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // Keeps the tab styling in step when the user swipes instead of tapping a tab.
            public void onPageSelected(int position) {
                setMark(position);
            }
        });
    }

    private void initTop() {
        chengshi.setText(application.getCity());
        // Both pages start with the application's stored city; onClick treats an empty label as no
        // city and runs location lookup.
        oneFragment.dingweicity = application.getCity();
        fragment1.dingweicity = application.getCity();
        shousuo.setVisibility(View.VISIBLE);
    }


    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds Objects, so getItem casts each entry; an entry that is not a Fragment would fail
         * only when its page is built.
         */
        List<Object> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Object> list) {
            super(fm);
            this.list = list;

        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("DoctorlistFragement", "DoctorAndHospitalFragementon=Resume");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onShow() {
        super.onShow();

    }

    @Override
    public void onHidden() {
        super.onHidden();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_include_header:
                // An empty label means no city is known yet, so the tap runs location lookup
                // instead of opening the city picker with request code 2222.
                if (chengshi.getText().toString().equals("")) {
                    diwei();
                } else {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("dizhi", "zhao");
                    map1.put("chengshi", chengshi.getText().toString());
                    goActivity(map1, SearchNewActivity.class, 2222);
                }
                break;
            case R.id.login_text:
                setMark(0);
                break;
            case R.id.pinjia_text:

                setMark(1);
                break;
            case R.id.shousuo_peixun:
                Map<String, String> map2 = new HashMap<>();
                map2.put("name", "搜索医院");
                // In district mode the district id goes under "city" as well as under "xianquid";
                // otherwise the label text is sent as the city and xianquid is empty.
                if (typexianquid.equals("")){
                    map2.put("city", chengshi.getText().toString());

                }else {
                    map2.put("city", typexianquid);
                }
                map2.put("xianquid", typexianquid);
                goActivity(map2, SearchActivity.class);
                break;
        }
    }

    /**
     * Static, so shared by every instance; written only by the diwei callback, and 0 means no fix.
     */
    public static double latitude = 0;
    public static double longitude = 0;

    /**
     * Reached from both tab taps and page swipes. Marks the active tab with the white drawable and
     * primary text colour and the other tab with the blue-style one, then shows that page; a mark
     * other than 0 or 1 leaves the styling unchanged and still calls setCurrentItem.
     */
    private void setMark(int mark) {
        switch (mark) {
            case 0:
                zhibo.setBackgroundResource(R.drawable.fillet_left_while);
                zhibo.setTextColor(getResources().getColor(R.color.colorPrimary));
                peixun.setBackgroundResource(R.drawable.fillet_right_lan);
                peixun.setTextColor(getResources().getColor(R.color.white));

                break;
            case 1:
                zhibo.setBackgroundResource(R.drawable.fillet_left_lan);
                zhibo.setTextColor(getResources().getColor(R.color.white));
                peixun.setBackgroundResource(R.drawable.fillet_right_while);
                peixun.setTextColor(getResources().getColor(R.color.colorPrimary));

                break;
            default:
                break;
        }
        myviewpage.setCurrentItem(mark);
    }


    /**
     * Returns the header to city-wide mode and sets the city label on both pages. Reloads depend
     * on type: 1 reloads only the doctor list, with initData(1) when isshuaxinyisheng is true; 0
     * reloads hospitals with getdata(0) and doctors with initData(); any other value only updates
     * labels and coordinates.
     */
    public void setchengshi(String name, double longitudes, double latitudes, boolean isshuaxinyisheng, int type) {

        oneFragment.typexianqu = true;
        typexianquid = "";

        chengshi.setText(name);
        oneFragment.dingweicity = name;
        fragment1.dingweicity = name;


        // A zero in either value counts as no coordinates, so the hospital page keeps its previous
        // ones; for example (121.4, 0) is ignored.
        if (longitudes != 0 && latitudes != 0) {

            oneFragment.longitude = longitudes;
            oneFragment.latitude = latitudes;
        }
        if (type == 1) {

            if (isshuaxinyisheng) {
                fragment1.initData(1);
            } else {

                fragment1.initData();
            }


        } else if (type == 0) {
            oneFragment.getdata(0);
            fragment1.initData();
        }


    }

    /**
     * Switches to district mode: the id is kept for searches and the hospital page loads by
     * district, while the doctor page only gets the name and is not reloaded here.
     */
    public void setchengshione(String name, String id) {
        oneFragment.typexianqu = false;

        typexianquid = id;
        chengshi.setText(name);
        oneFragment.dingweicity = StringUtil.nonEmpty(name);
        oneFragment.getdataxianqu(id);
        fragment1.dingweicity = StringUtil.nonEmpty(name);

    }


    /**
     * Asks the application for a location fix; all updates happen in the callback.
     */
    private void diwei() {
        application.startDingWei(new YTBApplication.LocationBack() {
            @Override
            public void completeback(LocationInfo locationInfo) {
                // On success the fix is stored in the statics and the application, and
                // MainActivity is notified; this cast requires the fragment to be hosted by
                // MainActivity.
                if (locationInfo != null) {
                    longitude = locationInfo.longitude;
                    latitude = locationInfo.latitude;
                    application.setCityname(locationInfo.city);
                    chengshi.setText(locationInfo.city);
                    ((MainActivity) getActivity()).dingwei(locationInfo.city, longitude, latitude);
                } else {
                    // With no fix, the label gets a fixed default city and the coordinates are
                    // zeroed, so the nonzero check below skips copying them.
                    chengshi.setText("上海市");
                    longitude = 0;
                    latitude = 0;
                }
                // Without a location, fall back to the city shown in the header
                String city = locationInfo != null ? locationInfo.city : chengshi.getText().toString();
                oneFragment.dingweicity = StringUtil.nonEmpty(city);
                fragment1.dingweicity = StringUtil.nonEmpty(city);

                if (longitude != 0 && latitude != 0) {
                    oneFragment.longitude = longitude;
                    oneFragment.latitude = latitude;
                }
                // Both pages reload on either outcome, hospitals with getdata(0) and doctors with
                // initData(1).
                oneFragment.getdata(0);
                fragment1.initData(1);

            }
        });
    }

}
