/*
 * ListView that registers itself as its own scroll listener so it can record the current scroll
 * state, which isScrolling reads. Every scroll callback is forwarded to the listener the caller
 * sets. Because setOnScrollListener is overridden to store the caller's listener, setting one does
 * not displace this view as the real listener.
 */
package com.ixtero.c_cyk.costomView.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 能告诉外面自己是否正在滚动的 ListView
 */
public class MyScrollListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Starts idle, so isScrolling is false before any scroll callback arrives.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private OnScrollListener scrollListener;

    public MyScrollListView(Context context) {
        super(context);
        // The super call is needed because this class's own setOnScrollListener only stores the
        // external listener.
        super.setOnScrollListener(this);
    }

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public MyScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * 列表是否正在滚动
     */
    public boolean isScrolling() {
        // True in both the touch-scroll and fling states.
        return scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
