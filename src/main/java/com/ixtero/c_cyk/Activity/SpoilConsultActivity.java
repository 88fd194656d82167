/*
 * Hosts a two-page screen: a custom pager holds ManMachineInteractionFragement at page 0 and
 * DiagnoseFragment at page 1, with two text tabs on top. Both tab clicks and page swipes go
 * through setMark, which restyles the tabs and moves the pager, so the tab styling and the visible
 * page stay in sync. The "type" extra picks the first page: empty opens page 0, anything else
 * opens page 1. shuaxin lets callers refresh the diagnose page from outside.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.MyFragmentPagerAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.costomView.ControlView.My_ViewPage;
import com.ixtero.c_cyk.fragment.DiagnoseFragment;
import com.ixtero.c_cyk.fragment.ManMachineInteractionFragement;

import java.util.ArrayList;
import java.util.List;

public class SpoilConsultActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView img_back_include_header;

    private LinearLayout shopping_cart;
    private TextView zhibo;
    private TextView peixun;
    private LinearLayout switch_rl3;
    private LinearLayout shouchang, lijigoumai;
    private ImageView shousuo, kefu;
    private My_ViewPage myviewpage;
    /**
     * Rebuilt in setinit, where list order is page order: index 0 is the interaction fragment and
     * index 1 the diagnose fragment.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Kept so shuaxin can reach the diagnose page.
     */
    private DiagnoseFragment fragment2;
    /**
     * Only tested for emptiness to choose the starting page.
     */
    private String type = "0";


    private Dialog dialogVersion;
    private List<Object> news = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.train_layout);
        type = StringUtil.nonEmpty(this.getIntent().getStringExtra("type"));
        setinit();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Set to the selected page index on every page change.
     */
    private int sign = 0;

    private void setinit() {
        myviewpage = (My_ViewPage) findViewById(R.id.fragmentLayout_login_register);
        img_back_include_header = (ImageView) findViewById(R.id.img_back_include_header);
        shousuo = (ImageView) findViewById(R.id.shousuo_peixun);
        kefu = (ImageView) findViewById(R.id.kefu);
        zhibo = (TextView) findViewById(R.id.login_text);
        peixun = (TextView) findViewById(R.id.pinjia_text);
        shousuo.setOnClickListener(this);
        kefu.setOnClickListener(this);
        zhibo.setOnClickListener(this);
        peixun.setOnClickListener(this);
        img_back_include_header.setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        fragmentList = new ArrayList<Fragment>();
        Fragment fragment1 = new ManMachineInteractionFragement();
        fragment2 = new DiagnoseFragment();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        myviewpage.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
        // num is declared further down, but field initializers run at construction, so it is
        // already 0 here; setMark below may then move to page 1.
        myviewpage.setCurrentItem(num);
        // setMark also calls setCurrentItem, so a non-empty type both styles the right-hand tab
        // and opens page 1.
        setMark(type.equals("") ? 0 : 1);
        img_back_include_header.setOnClickListener(this);

        // A swipe restyles the tabs through setMark; moving to the page that is already current
        // does not change the page again.
        myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setMark(position);
                sign = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_include_header:
                finish();
                break;
            // The tabs go through setMark, which both restyles and switches the page.
            case R.id.login_text:
                setMark(0);
                break;
            case R.id.pinjia_text:
                setMark(1);
                break;
            default:
                break;
        }
    }

    private int num = 0;

    /**
     * The selected tab gets its *_while drawable with primary-colour text and the other tab its
     * *_lan drawable with white text. Any value other than 0 or 1 skips styling but still goes to
     * setCurrentItem.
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
     * Forwards a refresh to the diagnose page and does nothing if setinit has not yet created it.
     */
    public void shuaxin() {
        if (fragment2 != null) {
            fragment2.shuaxin();
        }
    }

}
