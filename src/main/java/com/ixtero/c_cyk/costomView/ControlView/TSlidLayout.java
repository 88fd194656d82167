/*
 * Horizontal scroller whose single inner LinearLayout holds a content view as wide as the row,
 * followed by a menu view. Scrolling right by up to the menu width reveals the menu.
 * addItemAndMenu must be called to fill the row, and onMeasure keeps the content width matched to
 * the row width. On release, the scroll snaps fully open when more than half the menu is showing,
 * and closed otherwise.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单行：内容占满整行，左滑露出右边的菜单，松手时按滑过的距离停在展开或收起
 */
public class TSlidLayout extends HorizontalScrollView {

    /** 这一行在列表中的位置 */
    public int pos;
    private LinearLayout container;
    private View content;
    private View menu;

    public TSlidLayout(Context context) {
        super(context);
        init(context);
    }

    public TSlidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its children's width, so the scroll range is exactly the menu width
        // beyond the row-wide content.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 放入内容和菜单
     */
    public void addItemAndMenu(View content, View menu) {
        this.content = content;
        this.menu = menu;
        // Clearing first means calling this again on a reused row replaces the old pair instead of
        // stacking views.
        container.removeAllViews();
        // The content starts at screen width; onMeasure later narrows it to the row's actual
        // width.
        container.addView(content, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 收起菜单
     */
    public void hideMenuWithAnimation() {
        smoothScrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 内容宽度等于本控件宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (content != null && width > 0 && content.getLayoutParams().width != width) {
            // The layout params are changed in place before super.onMeasure, so this same measure
            // pass already uses the new width.
            content.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The superclass still processes the release first, so its drag handling ends normally
            // before the snap below sets the final position.
            super.onTouchEvent(ev);
            int menuWidth = menu == null ? 0 : menu.getWidth();
            // Example with a 200px menu: scrollX 120 is over 100, so it opens to 200; scrollX 80
            // closes to 0. With no menu, the width is 0 and the row returns to 0.
            if (getScrollX() > menuWidth / 2) {
                smoothScrollTo(menuWidth, 0);
            } else {
                smoothScrollTo(0, 0);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
