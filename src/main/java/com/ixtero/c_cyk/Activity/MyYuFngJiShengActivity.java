/*
 * Shows vaccination and parasite records as two tabbed pages: a commonSelectBtn row sits above a
 * ViewPager of two YufangzhengFragement instances. Tabs count from 1 and pages from 0, so tab
 * presses and page changes convert by one in each direction. Both fragments are kept in fields so
 * that onActivityResult can have them reload when a returned screen reports success.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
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
import com.ixtero.c_cyk.fragment.YufangzhengFragement;
import com.ixtero.c_cyk.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 预防针与寄生虫记录页面
 */
public class MyYuFngJiShengActivity extends BaseFragmentActivity implements View.OnClickListener, commonSelectBtn.btnListener {

    private ViewPager two_vp;
    private LinearLayout two_ll;
    private commonSelectBtn selectBtn;
    private List<Object> fragmentList;                        //存放Fragment的集合
    private FragmentManager fm;
    private String name;
    private int curPage = 0;
    private YufangzhengFragement oneFragment;
    private YufangzhengFragement twoFragement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.new_encyclopedia), params);
        // The header title comes from the launching intent's "name" extra.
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
        // Button labels from CommonModel line up by position with the fragments added below:
        // button 1 is index 0, button 2 is index 1.
        selectBtn.setDate(CommonModel.getMyJiShengCheng(), this);
        oneFragment = YufangzhengFragement.newInstance("新增预防针");
        twoFragement = YufangzhengFragement.newInstance("新增寄生虫");
        // Index 0 is the vaccination page ("新增预防针") and index 1 is the parasite page ("新增寄生虫").
        fragmentList.add(oneFragment);
        fragmentList.add(twoFragement);
        selectBtn.setOnclick(curPage + 1);
        // The adapter holds fragmentList by reference, so its page count is the list's size, which
        // is two here.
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

        public MyFragmentPagerAdapter(FragmentManager fm, List<Object> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Entries are held as Object and cast here; both entries this activity adds are
            // YufangzhengFragement instances.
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
            // Page 0 lights button 1, and page 1 lights button 2.
            selectBtn.setOnclick(arg0 + 1);
        }
    }

    @Override
    public void btnOnclick(int no) {
        // Presses on the tab already shown are ignored. For example, no = 2 sets curPage to 1 and
        // shows the parasite page; curPage changes only here.
        if (curPage != no - 1) {
            curPage = no - 1;
            two_vp.setCurrentItem(no - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1111 is the same value LoginAndRegisterActiviay.isLogin uses as its request code.
            // Here a reload happens only when the returned intent carries "code" equal to "yes".
            case 1111:
                if (data != null && data.getStringExtra("code") != null && data.getStringExtra("code").equals("yes")) {
                    // Both pages reload with argument 1, whichever one is showing.
                    oneFragment.initData(1);
                    twoFragement.initData(1);

                }

                break;

            default:
                break;
        }
    }


}
