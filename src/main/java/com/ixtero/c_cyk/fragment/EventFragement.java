/*
 * Builds the discover screen: a tab strip (commonSelectBtn) above a ViewPager of four child
 * fragments. Tabs are numbered from 1 and pages from 0, so btnOnclick moves the pager to page n-1
 * and the page listener sends position+1 back to the strip, keeping both in step. curPage records
 * the shown page so a repeated tab click does nothing.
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
import android.widget.LinearLayout;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.TrainingCenter.TrainCenterFragment;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ControlView.commonSelectBtn;
import com.ixtero.c_cyk.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面
 */
public class EventFragement extends BaseFragment implements View.OnClickListener, commonSelectBtn.btnListener {

    private View view;
    private FragmentManager fm;
    public ViewPager two_vp;
    private LinearLayout two_ll;
    private commonSelectBtn selectBtn;
    private List<Object> fragmentList;
    private int curPage = 0;
    private String imid;
    public EventFragement() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initBar(R.layout.new_gaihouencyclopedia, getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTop();
        init();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When the "index" argument is 3, the strip starts on tab 3 instead of tab 1.
            if (bundle.getInt("index", 0) == 3) {
                selectBtn.setOnclick(3);
            }
        }
    }

    private void init() {
        Log.i("EventFragement", "init()");
        // Pages are attached through the activity's FragmentManager, not a child FragmentManager
        // of this fragment.
        fm = getActivity().getSupportFragmentManager();
        two_vp = (ViewPager) view.findViewById(R.id.two_vp);
        two_ll = (LinearLayout) view.findViewById(R.id.two_ll);

        selectBtn = new commonSelectBtn(getActivity());
        two_ll.addView(selectBtn.getView());

        fragmentList = new ArrayList<>();
        fragmentList.clear();
        // Tab labels come from CommonModel.getreweimaList(), and this fragment receives their
        // clicks.
        selectBtn.setDate(CommonModel.getreweimaList(), this);
        MainLiveFragement oneFragement = new MainLiveFragement(true);
        TrainCenterFragment twoFragement = new TrainCenterFragment(1);
        TrainCenterFragment threeFragement = new TrainCenterFragment(0);
        HuoDongFeagment treeFragement = new HuoDongFeagment();
        // Page order is live, HuoDong, TrainCenter(1), TrainCenter(0); tab n shows page n-1, so
        // the labels must follow this order.
        fragmentList.add(oneFragement);
        fragmentList.add(treeFragement);
        fragmentList.add(twoFragement);
        fragmentList.add(threeFragement);
        // With curPage at 0 this marks tab 1, matching the first page set just below.
        selectBtn.setOnclick(curPage + 1);
        two_vp.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
        two_vp.setCurrentItem(curPage);
        two_vp.setOnPageChangeListener(new MyOnPageChangeListener());
        Log.i("EventFragement", "showzhibo1:" + two_vp);
    }

    private void initTop() {
        infor.setText("发现");
        right_img.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShow() {
        super.onShow();
        Log.i("EventFragement", "showzhibo2:" + two_vp);
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("EventFragement", "showzhibo3:" + two_vp);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void btnOnclick(int no) {
        // Tab 3 moves to page 2; clicking the tab of the page already shown is ignored.
        if (curPage != no - 1) {
            curPage = no - 1;
            two_vp.setCurrentItem(no - 1);
        }
    }

    /**
     * Returns the list entries cast to Fragment, so the list may hold only Fragment instances.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Object> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Object> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) list.get(position);
        }

    }

    // 为选项卡绑定监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public MyOnPageChangeListener() {
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Marks tab position+1 when the user swipes, so the strip follows the pager.
         */
        public void onPageSelected(int position) {
            selectBtn.setOnclick(position + 1);
        }
    }

    /**
     * Swaps the header's right icon between the two message images.
     */
    public void showMsgAlert(Boolean isshow) {
        if (isshow) {
            right_img.setImageResource(R.mipmap.shouyexiaoxi);
        } else {
            right_img.setImageResource(R.mipmap.xiaoxi);
        }
    }
    /**
     * Only logs the pager and the type it is given.
     */
    public void showzhibo(int type) {
        Log.i("EventFragement", "showzhibo:" + two_vp);
        Log.i("EventFragement", "showzhibo_type:" + type);
    }
}
