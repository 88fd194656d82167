/*
 * A LinearLayout whose content slides horizontally through a Scroller, limited to 200 dp in
 * pixels. Callers move it with smoothScrollBy during a drag, call isAbleToScroll to pull the
 * target back into the 0 to maximum range, and call upToReset on release to settle at 0 or the
 * maximum. computeScroll applies the Scroller offset on each frame.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLayout extends LinearLayout {

    private Scroller mScroller;
    private int mScrollmaxWith;
    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化Scroller
        mScroller = new Scroller(context);
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metric);
        // e.g. a density of 2 gives 400 pixels.
        mScrollmaxWith = (int) (200 * metric.density);
    }

    /**
     * 平滑滑动
     *
     * @param dx
     * @param dy
     * @param time
     */
    public void smoothScrollBy(int dx, int dy, int time) {
        if (time == 0) {
            // Without a duration, startScroll uses the Scroller default, so time 0 still animates
            // briefly; starting from the final position makes repeated calls add up.
            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(),
                    dx, dy);
        } else {
            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(),
                    dx, dy, time);
        }
        invalidate();
    }

    /**
     * 重置
     */
    public void reset() {
        smoothScrollBy(-mScroller.getFinalX(), 0, 0);
    }

    /**
     * 松开时调用，在这里调用重置
     */
    public void upToReset() {
        // Example with a maximum of 400: final X 150 is under 200 and resets to 0; final X 250
        // scrolls by 150 to 400.
        int d = Math.abs(-mScroller.getFinalX());
        if (d < mScrollmaxWith / 2) {
            // 重置
            reset();
        } else {
            // 回弹
            smoothScrollBy((mScrollmaxWith - d), 0, 0);
        }
    }

    public boolean isReset(){
        return mScroller.getFinalX() == 0 ;
    }

    public boolean isAbleToScroll(){
        boolean flag = false;
        int d = mScroller.getFinalX();
        // Beyond the maximum it scrolls back to the maximum and below 0 back to 0; true is
        // returned only when the target is already within that range.
        if(d > mScrollmaxWith){
            smoothScrollBy(mScrollmaxWith-d,0,0);
        }else if(d<=mScrollmaxWith && d>=0){
        // 可以滑动
            flag = true;
        } else {
            smoothScrollBy(-d,0,0);
        }
        return flag;
    }
    /**
     * 渲染调用方法
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }
}
