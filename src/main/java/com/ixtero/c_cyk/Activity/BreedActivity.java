/*
 * Shows a three-tab screen: a swipeable pager of AnimalBreedFragment pages, with a row of tab
 * labels and underline views above it. onCreate inflates the layout through initBar, init sets up
 * the views and the pager, and initBtn shows the header back button. Tab taps and page swipes both
 * go through setMark, which keeps the highlighted label, the visible underline and the pager's
 * current page in step. All views are looked up in getdata, so every method that touches them
 * depends on getdata having run first.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.MyFragmentPagerAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.costomView.ControlView.My_ViewPage;
import com.ixtero.c_cyk.fragment.AnimalBreedFragment;

import java.util.ArrayList;
import java.util.List;

public class BreedActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Replaced by a fresh list in getdata; index i in this list is pager page i.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private int sign;
    private TextView text1,text2,text3;

    private My_ViewPage myviewpage;

    private View view1,view2,view3;
    private LinearLayout layout1,layout2,layout3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bar-wrapped layout must be added before init, because getdata finds all its views by
        // id in this content.
        addContentView(initBar(R.layout.breed), params);

        init();

        initBtn();
    }

    private void initBtn() {
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
    }

    /**
     * The background thread only posts back to the UI thread, so getdata and the dialog dismissal
     * both run later on the UI thread, and the loading dialog stays up until the view setup has
     * finished.
     */
    private void init(){
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getdata();
                        loadingDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        Intent tatent = new Intent();
        tatent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tab layouts map to the same indexes as fragmentList, so tapping text2_layout shows the
        // page at index 1.
        switch (v.getId()){
            case R.id.text1_layout:
                setMark(0);
                break;
            case R.id.text2_layout:
                setMark(1);
                break;
            case R.id.text3_layout:
                setMark(2);
                break;
            case R.id.left_tubiao_1:
                onBackKey();
                break;
        }
    }

    /**
     * For position 0, 1 or 2, gives that tab's label colorPrimary and the other two labels
     * page_back1, and shows only that tab's underline; any other position leaves the tabs
     * unchanged but is still passed to setCurrentItem.
     */
    private void setMark(int position){
        switch (position){
            case 0:
                text1.setTextColor(getResources().getColor(R.color.colorPrimary));
                text2.setTextColor(getResources().getColor(R.color.page_back1));
                text3.setTextColor(getResources().getColor(R.color.page_back1));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                text1.setTextColor(getResources().getColor(R.color.page_back1));
                text2.setTextColor(getResources().getColor(R.color.colorPrimary));
                text3.setTextColor(getResources().getColor(R.color.page_back1));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                text1.setTextColor(getResources().getColor(R.color.page_back1));
                text2.setTextColor(getResources().getColor(R.color.page_back1));
                text3.setTextColor(getResources().getColor(R.color.colorPrimary));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.VISIBLE);
                break;
        }
        // Moving the pager here is what makes a tab tap switch pages; when setMark is called from
        // onPageSelected, the pager is already on that position.
        myviewpage.setCurrentItem(position);
    }
    public void getdata(){
        myviewpage = (My_ViewPage)findViewById(R.id.fragmentLayout_login_register);
        view1 = findViewById(R.id.switch_view_bottom1);
        view2 = findViewById(R.id.switch_view_bottom2);
        view3 = findViewById(R.id.switch_view_bottom3);
        text1 = (TextView)findViewById(R.id.text1);
        text2 = (TextView)findViewById(R.id.text2);
        text3 = (TextView)findViewById(R.id.text3);
        layout1 = (LinearLayout)findViewById(R.id.text1_layout);
        layout2 = (LinearLayout)findViewById(R.id.text2_layout);
        layout3 = (LinearLayout)findViewById(R.id.text3_layout);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        // The constructor argument runs opposite to the page order: page 0 gets argument 2, page 1
        // gets 1 and page 2 gets 0.
        AnimalBreedFragment aminals = new AnimalBreedFragment(2);
        AnimalBreedFragment jingguzuonfrag = new AnimalBreedFragment(1);
        AnimalBreedFragment puchonfrag = new AnimalBreedFragment(0);
        FragmentManager fm = getSupportFragmentManager();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(aminals);
        fragmentList.add(jingguzuonfrag);
        fragmentList.add(puchonfrag);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fm, fragmentList);
        myviewpage.setAdapter(adapter);

        // Marks the first tab and shows page 0 as soon as the adapter is set, because the page
        // listener registered below is not attached yet and so cannot set the starting state.
        setMark(0);

        myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes reach setMark here, so the labels and underline follow whichever page the
                // user lands on.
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
}
