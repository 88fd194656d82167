/*
 * Shows a fixed list of views as ViewPager pages, optionally as an endless loop. When looping, the
 * page count is Integer.MAX_VALUE and each page position is reduced modulo the list size to pick
 * its view. Both constructors install a page-change listener that passes each selected position,
 * unreduced, to the callback. instantiateItem moves a view out of any earlier parent into the
 * pager, and destroyItem removes views only when there are more than three. A touch listener
 * compares drag offsets to choose whether the pager's parent or a ScrollView's parent may
 * intercept touches.
 */
package com.ixtero.c_cyk.Adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

public class MyPagerAdapter2 extends PagerAdapter {
    private ViewPager pager;
    private ArrayList<View> mListViews;
    private ViewPagerChangeCallback callback;
    /**
     * When true, getCount reports Integer.MAX_VALUE so the pages wrap indefinitely; when false,
     * the count is the list size.
     */
    private boolean type = true; //是否使用循环

    public MyPagerAdapter2(ViewPager pager, ArrayList<View> mListViews, ViewPagerChangeCallback callback) {
        this.pager = pager;
        this.mListViews = mListViews;
        this.callback = callback;
        // setOnPageChangeListener keeps a single listener, so this replaces any listener already
        // set on the pager.
        this.pager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    public MyPagerAdapter2(ViewPager pager, ArrayList<View> mListViews, ViewPagerChangeCallback callback,boolean type) {
        this.pager = pager;
        this.type = type;
        this.mListViews = mListViews;
        this.callback = callback;
        this.pager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    public interface ViewPagerChangeCallback {
        /**
         * Receives the pager's raw position, which in looping mode can be far beyond the list
         * size, so a receiver needing a list index must reduce it modulo the size.
         */
        void onPageChange2(int position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // With three or fewer views, neighbouring pages can map to the same view, and removing it
        // here could detach a page still on screen. Those views are moved in instantiateItem
        // instead.
        if (mListViews.size()>3){
            // Example: with 5 views, position 12 removes view 2.
            int size = mListViews.size();
            //这么表示不论传入的position（索引）是一个多大的数，均在0~count之间
            ((ViewPager) container).removeView(mListViews.get(position % size));
        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // Example: with 4 views while looping, page 1000 shows view 0 because 1000 % 4 is 0.
        return type  ? Integer.MAX_VALUE : mListViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        //这么表示不论传入的position（索引）是一个多大的数，均在0~count之间
        int size = mListViews.size();
        // An empty list adds nothing and returns null as the page key.
        if (size != 0){
            // Example: position 7 with 3 views gives location 1.
            int location = position % size;
            View view = mListViews.get(location);
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) { // 先从原父控件中移除，再添加
                p.removeView(view);
                ((ViewPager) container).addView(mListViews.get(location), 0);
            } else {
                ((ViewPager) container).addView(mListViews.get(location), 0);
            }
            // The view itself is the page key, which is what isViewFromObject checks by identity.
            return mListViews.get(location);
        }else {
            return null;
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved, and restoreState has nothing to read
        // back.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (callback != null) {
                callback.onPageChange2(position);
            }
            // Position 1 is the raw pager position. The call stops the ScrollView and its
            // ancestors from intercepting the current gesture.
            if (position == 1 && scroll != null) {
                scroll.requestDisallowInterceptTouchEvent(true);
            }
        }

    }

    /**
     * Read by onPageSelected, which checks it for null, and by the touch listener below, which
     * uses it without a check.
     */
    private ScrollView scroll;

    private View.OnTouchListener listener = new View.OnTouchListener() {
        //在这里对事件进行过滤，结束以后直接返回false即可
        //手指按下的起点
        int downX;
        int downY;
        //拖动的阀值
        int dragthreshold = 30;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //getX() getY()获取到的是相对于控件左上角的位置
                    //getRawX() getRawY()为获取到相对于屏幕左上角的X  Y坐标位置
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    // 分别计算X和Y的偏移值，
                    int offsetX = Math.abs(newX - downX);
                    int offsetY = Math.abs(newY - downY);

                    // Example: a press at (100,100) moved to (110,150) gives offsetY 50 and
                    // offsetX 10, so the vertical branch runs. Equal offsets change nothing.
                    if ((offsetY > offsetX) && (offsetY > dragthreshold)) {
                        // 纵向滑动：允许ViewPager的父控件拦截，禁止ScrollView的父控件拦截
                        pager.getParent().requestDisallowInterceptTouchEvent(false);
                        scroll.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if ((offsetX > offsetY) && (offsetX > dragthreshold)) {
                        // 横向滑动：禁止ViewPager的父控件拦截，允许ScrollView的父控件拦截
                        pager.getParent().requestDisallowInterceptTouchEvent(true);
                        scroll.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Both requests are released on lift so the next gesture starts with normal
                    // interception.
                    scroll.getParent().requestDisallowInterceptTouchEvent(false);
                    pager.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the touched view still handles it
            // itself.
            return false;
        }
    };
}
