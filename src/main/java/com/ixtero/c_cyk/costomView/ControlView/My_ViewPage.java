/*
 * ViewPager whose swipe handling can be switched off through one flag that every touch event
 * checks.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager：setScanScroll(false) 后只能用 setCurrentItem 翻页
 */
public class My_ViewPage extends ViewPager {

    private boolean isCanScroll = true;

    public My_ViewPage(Context context) {
        super(context);
    }

    public My_ViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许手指滑动翻页
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, && short-circuits, so ViewPager's own handling never runs: the pager
        // neither takes touches from its children nor moves, while setCurrentItem still works.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
