/*
 * Serves a fixed list of Fragments to a ViewPager, one page per list entry in list order.
 */
package com.ixtero.c_cyk.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 适配器：一页一个 Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count and page order both come straight from this list; it must not be null.
     */
    private List<Fragment> list;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
