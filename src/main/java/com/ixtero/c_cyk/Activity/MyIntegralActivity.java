/*
 * Shows the user's 宠米 balance above three record pages (all, added, reduced) in a ViewPager driven
 * by a commonSelectBtn tab row. init wires the views, fragments and listeners. getjifen then
 * requests the balance with the logged-in user's invitation code, shows it and writes it back into
 * the stored login info. Tabs count from 1 and pages from 0, so btnOnclick subtracts one and the
 * page listener adds one. The exchange link opens IntegralMallActivity.
 */
package com.ixtero.c_cyk.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.MyFragmentPagerAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.costomView.ControlView.commonSelectBtn;
import com.ixtero.c_cyk.fragment.IntegralAddFragment;
import com.ixtero.c_cyk.fragment.IntegralAllFragment;
import com.ixtero.c_cyk.fragment.IntegralLessenFragment;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.Map;

public class MyIntegralActivity extends BaseFragmentActivity implements View.OnClickListener, commonSelectBtn.btnListener {
    private TextView tv_integral, tv_add, tv_lessen, tv_all;
    private View tv_exchange;
    private IntegralAddFragment add;
    private IntegralAllFragment all;
    private IntegralLessenFragment lessen;
    private ArrayList<Fragment> fragmentList;
    private ViewPager viewPager;
    private commonSelectBtn selectBtn;
    private LinearLayout huadong;
    private int curPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.activity_my_integral_layout), params);
        init();
        getjifen();
    }

    private void init() {
        back.setVisibility(View.VISIBLE);
        infor.setText("我的宠米");
        tv_integral = (TextView) findViewById(R.id.tv_integral_activity_my_integral_layout);
        tv_exchange = findViewById(R.id.tv_goexchange_activity_my_integral_layout);
        viewPager = (ViewPager) findViewById(R.id.fragmentLayout_activity_my_integral_layout);
        huadong = (LinearLayout) findViewById(R.id.huadong);
        selectBtn = new commonSelectBtn(this);
        huadong.addView(selectBtn.getView());
        fragmentList = new ArrayList<>();//添加Fragment
        FragmentManager fm = getSupportFragmentManager();
        all = new IntegralAllFragment();
        add = new IntegralAddFragment();
        lessen = new IntegralLessenFragment();
        // List order fixes the page index: 0 is all records, 1 is added and 2 is reduced. The tab
        // labels from CommonModel line up with these by position.
        fragmentList.add(all);
        fragmentList.add(add);
        fragmentList.add(lessen);
        selectBtn.setDate(CommonModel.getMyIntegraldata(), this);
        // curPage starts at 0, so tab 1 is lit to match page 0, which is set below.
        selectBtn.setOnclick(curPage + 1);
        tv_exchange.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        back.setOnClickListener(this);
        // The shared adapter class receives this list of three fragments as its pages.
        viewPager.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab row in step with swipes: page arg0 lights button arg0 + 1.
                selectBtn.setOnclick(arg0 + 1);
            }
        });
    }

    private void setMark(int mark) {
        switch (mark) {
            case 0:
                tv_all.setBackgroundResource(R.mipmap.bule_baseline);
                tv_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_add.setBackgroundResource(R.mipmap.white_baseline);
                tv_add.setTextColor(getResources().getColor(R.color.text));
                tv_lessen.setBackgroundResource(R.mipmap.white_baseline);
                tv_lessen.setTextColor(getResources().getColor(R.color.text));
                break;
            case 1:
                tv_add.setBackgroundResource(R.mipmap.bule_baseline);
                tv_add.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_lessen.setBackgroundResource(R.mipmap.white_baseline);
                tv_lessen.setTextColor(getResources().getColor(R.color.text));
                tv_all.setBackgroundResource(R.mipmap.white_baseline);
                tv_all.setTextColor(getResources().getColor(R.color.text));
                break;
            case 2:
                tv_lessen.setBackgroundResource(R.mipmap.bule_baseline);
                tv_lessen.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_all.setBackgroundResource(R.mipmap.white_baseline);
                tv_all.setTextColor(getResources().getColor(R.color.text));
                tv_add.setBackgroundResource(R.mipmap.white_baseline);
                tv_add.setTextColor(getResources().getColor(R.color.text));
                break;
        }
        viewPager.setCurrentItem(mark);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens IntegralMallActivity through the base class's goActivity helper.
            case R.id.tv_goexchange_activity_my_integral_layout://积分兑换
                goActivity(IntegralMallActivity.class);
                break;
            // Matches the header back view, which init registers with this activity as its click
            // listener; it closes the screen through finishAnim.
            case R.id.img_back_include_header://返回
                finishAnim();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void btnOnclick(int no) {
        // Repeat presses on the current tab are ignored. For example, no = 2 sets curPage to 1 and
        // shows the added-records page.
        if (curPage != no - 1) {
            curPage = no - 1;
            viewPager.setCurrentItem(no - 1);
        }
    }

    private void getjifen() {
        // Needs a logged-in user, because the current login info's invitation code is sent as the
        // request key.
        DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), this);
        dataRequestSynchronization.getinterlist(application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // Only a SUCCESS code with a Map result changes anything; any other response
                // leaves the balance label as it was laid out.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    Log.i("request", "result" + base.getResult());
                    if (base.getResult() != null && base.getResult() instanceof Map) {
                        Map map = (Map) base.getResult();
                        int num = 0;

                        // The "sum" entry is turned into text by appending "" and is parsed only
                        // when StringUtil reports it non-empty; otherwise num stays 0. For a sum
                        // of 120, the label shows 120 and 120 is stored. parseInt accepts only
                        // whole-number text.
                        if (!StringUtil.checkNull(StringUtil.nonEmpty(map.get("sum") + ""))) {
                            num = Integer.parseInt(StringUtil.nonEmpty(map.get("sum") + ""));
                        }
                        tv_integral.setText(num + "");
                        //存入登陆信息里
                        LoginUserInfo us = application.getLoginUserInfo();
                        us.setIntegral(num);
                        application.setLoginUserInfo(us);

                    }

                }

            }
        });
    }
}
