/*
 * Shows the user's collected items as three tabbed pages: a commonSelectBtn row sits above a
 * ViewPager. Tab buttons are numbered from 1 while pager pages start at 0, so each direction
 * converts by one. A selected page updates the button row, and a button press moves the pager. The
 * three MyCollectFragement pages are added inside the completeback of startJurisdiction. The
 * adapter is built on the same fragmentList right after that call.
 */
package com.ixtero.c_cyk.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.costomView.ControlView.commonSelectBtn;
import com.ixtero.c_cyk.fragment.MyCollectFragement;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 */
public class MyCollectActivity extends BaseFragmentActivity implements View.OnClickListener, commonSelectBtn.btnListener {

    private ViewPager two_vp;
    private LinearLayout two_ll;
    private commonSelectBtn selectBtn;
    private List<Object> fragmentList;                        //存放Fragment的集合
    private FragmentManager fm;
    private String name;
    private int curPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.new_encyclopedia), params);
        // The title shown in the header comes from the launching intent's "name" extra.
        name = getIntent().getStringExtra("name");
        setBar();
        init();
    }

    private void setBar() {
        infor.setText(name);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
    }

    private void init() {
        fm = getSupportFragmentManager();
        two_vp = (ViewPager) findViewById(R.id.two_vp);
        two_ll = (LinearLayout) findViewById(R.id.two_ll);
        selectBtn = new commonSelectBtn(this);
        two_ll.addView(selectBtn.getView());
        fragmentList = new ArrayList<>();
        fragmentList.clear();
        // Button n, counted from 1, stands for list index n - 1, so the label order from
        // CommonModel and the fragment order below line up by position.
        selectBtn.setDate(CommonModel.getMyCollectdata(), this);
        // The three pages (帖子, 活动, 文章, in that order) are added only when this completeback runs.
        startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
            @Override
            public void completeback(Object Object) {
                MyCollectFragement oneFragment = MyCollectFragement.newInstance("帖子");
                MyCollectFragement twoFragement = MyCollectFragement.newInstance("活动");
                MyCollectFragement threeFragement = MyCollectFragement.newInstance("文章");
                fragmentList.add(oneFragment);
                fragmentList.add(twoFragement);
                fragmentList.add(threeFragement);
            }
        });
        selectBtn.setOnclick(curPage + 1);
        // The adapter keeps a reference to fragmentList, not a copy, so its page count is the
        // list's size whenever the pager asks.
        two_vp.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
        two_vp.setCurrentItem(curPage);
        two_vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * ViewPager适配器
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Object> list;

        /**
         * Stores the caller's list by reference, so later additions to it are visible through
         * getItem and getCount.
         */
        public MyFragmentPagerAdapter(FragmentManager fm, List<Object> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Entries are held as Object and cast here; every entry this activity adds is a
            // MyCollectFragement.
            return (Fragment) list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    // 页面切换监听
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Page 0 lights button 1, page 2 lights button 3.
            selectBtn.setOnclick(arg0 + 1);
        }
    }

    @Override
    public void btnOnclick(int no) {
        // Presses on the tab already shown are ignored. For example, no = 3 records curPage = 2
        // and moves the pager to page 2; curPage changes only here.
        if (curPage != no - 1) {
            curPage = no - 1;
            two_vp.setCurrentItem(no - 1);
        }
    }
}
