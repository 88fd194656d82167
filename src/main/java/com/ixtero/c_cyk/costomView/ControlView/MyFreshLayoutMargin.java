/*
 * Pull-to-refresh container: a header inflated in the constructor sits above a single ScrollView
 * or ListView child and is hidden by a negative top margin. onInterceptTouchEvent claims
 * mostly-downward drags only when the child allows pulling, onTouchEvent moves the header by a
 * third of the finger travel, and on release a self-reposting runnable steps the margin back to
 * hidden or to 0, where onFreshing fires. isRuning makes both touch methods swallow events from
 * the first step until the header is hidden again; cancelRefresh restarts the runnable to retract
 * the header.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.costomView.ListView.MyScrollListView;

public class MyFreshLayoutMargin extends LinearLayout {


    private LinearLayout headView;
    private Handler handler = new Handler();
    private float iyDown;
    private float yDown;
    private float xDown;
    private LayoutParams headerLayoutParams;
    /**
     * Negative measured header height, which is the top margin that hides the header completely.
     */
    private int hideHeaderHeight;
    private boolean isRuning;
    /**
     * Lets cancelRefresh schedule only one retraction until the runnable next reaches onFreshing.
     */
    private boolean isCancel;
    private MyOnFreshListener myOnFreshListener;
    /**
     * ablToPull is the decision used by the current move; ableToPul is recomputed from the
     * ListView's state on each intercepted event.
     */
    private boolean ablToPull = false;
    private ScrollView scrollView;
    private ListView listView;
    private boolean ableToPul;

    public MyFreshLayoutMargin(Context context, AttributeSet attrs) {
        super(context, attrs);
        headView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_header, null);
        headView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        hideHeaderHeight = -headView.getMeasuredHeight();
        // Added during construction, so the content child declared in XML ends up at index 1,
        // which init relies on.
        addView(headView);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Header params are available once layout has run, so init runs on the first layout pass
        // and never again.
        if (headerLayoutParams == null) {
            init();
        }
    }

    public void setOnFreshListener(MyOnFreshListener myOnFreshListener) {
        this.myOnFreshListener = myOnFreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isRuning) {
            return true;
        }
        if (listView != null) {
            initAbleToPul();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iyDown = event.getRawY();
                yDown = event.getRawY();
                xDown = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float yMove = event.getRawY();
                float xMove = event.getRawX();
                // Measured from the ACTION_DOWN point: down at (50, 100) and a move to (70, 160)
                // give distanceY 60 and distanceX 20, a downward, mostly vertical drag that is
                // intercepted when pulling is allowed.
                int distanceY = (int) (yMove - iyDown);
                int distanceX = (int) (xMove - xDown);

                if (listView != null) {
                    if (listView instanceof MyScrollListView
                            && ((MyScrollListView) listView).isScrolling()) {
                        return false;
                    } else {
                        ablToPull = ableToPul;
                    }
                } else {
                    // ScrollView child: pulling is allowed only while it is scrolled to the very
                    // top.
                    if (scrollView.getScrollY() == 0) {
                        ablToPull = true;
                    } else {
                        ablToPull = false;
                    }
                }
                //下滑向上 上滑向下
                if (distanceY > 0
                        && ablToPull
                        && (distanceY > Math.abs(distanceX))) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRuning) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.postDelayed(runnable, 100);
                break;
            case MotionEvent.ACTION_MOVE:
                float yMove = event.getRawY();
                int distance = (int) (yMove - iyDown);
                if (distance < 0) {
                    // Dragging back up to within 5 px of the hidden position snaps the header shut
                    // and rewrites the event as ACTION_UP.
                    if (headerLayoutParams.topMargin > (hideHeaderHeight - 5)
                            && headerLayoutParams.topMargin < (hideHeaderHeight + 5)) {
                        headerLayoutParams.topMargin = hideHeaderHeight;
                        headView.setLayoutParams(headerLayoutParams);
                        event.setAction(MotionEvent.ACTION_UP);
                        return true;
                    }
                }


                // The header follows a third of the finger travel in integer math: with
                // hideHeaderHeight -150, a 300 px drag gives 1200 / 12 = 100, so topMargin becomes
                // -50.
                headerLayoutParams.topMargin = (distance * 4 / 12) + hideHeaderHeight;
                headView.setLayoutParams(headerLayoutParams);
                break;
        }
        return false;
    }

    /**
     * Throws unless the child after the header is a ScrollView or ListView.
     */
    private void init() {
        headerLayoutParams = (LayoutParams) headView.getLayoutParams();
        headerLayoutParams.topMargin = hideHeaderHeight;
        headView.setLayoutParams(headerLayoutParams);
        if (getChildAt(1) instanceof ScrollView) {
            scrollView = (ScrollView) getChildAt(1);
        } else if (getChildAt(1) instanceof ListView) {
            listView = (ListView) getChildAt(1);
        } else {
            throw new IllegalArgumentException(
                    "下拉刷新只能包含一个子控件，而且该子控件必须为listview或者scrollView");
        }
    }

    /**
     * Each post moves one step, with H as the header height: margins of at least 3H move 40 px,
     * margins between H and 3H move 20, and lower ones move 10. With H = 150, a release at 200
     * steps to 180, 160, 140, then by 10 down to 0 and calls onFreshing; a release at -60 steps
     * down to -150 and stops.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            isRuning = true;
            if (headerLayoutParams.topMargin == hideHeaderHeight) {
                headView.setLayoutParams(headerLayoutParams);
                isRuning = false;
            } else {
                int offset = 10;
                if (headerLayoutParams.topMargin >= -hideHeaderHeight * 3) {
                    offset = 40;
                } else if (headerLayoutParams.topMargin < -hideHeaderHeight * 3 && headerLayoutParams.topMargin > -hideHeaderHeight) {
                    offset = 20;
                }

                // Only a 10 px step snaps: if it would pass the hidden margin, the header lands
                // exactly on hidden and isRuning is cleared.
                if (offset == 10 && (headerLayoutParams.topMargin - offset) < hideHeaderHeight) {
                    isRuning = false;
                    headerLayoutParams.topMargin = hideHeaderHeight;
                    headView.setLayoutParams(headerLayoutParams);
                } else {
                    headerLayoutParams.topMargin -= offset;
                    headView.setLayoutParams(headerLayoutParams);
                    // Landing within one step of 0 pins the header fully open and ends the chain,
                    // leaving isRuning set.
                    if (headerLayoutParams.topMargin > -offset
                            && headerLayoutParams.topMargin < offset) {
                        headerLayoutParams.topMargin = 0;
                        headView.setLayoutParams(headerLayoutParams);
                        if (myOnFreshListener != null) {
                            // Cleared first, so a cancelRefresh from onFreshing is accepted.
                            isCancel = false;
                            myOnFreshListener.onFreshing();
                        }
                    } else {
                        handler.post(runnable);
                    }
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
    }

    /**
     * After 500 ms the runnable retracts from margin 0: the first 10 px step gives -10, which lies
     * outside (-10, 10), so it keeps stepping down to hidden and then clears isRuning.
     */
    public void cancelRefresh() {
        if (!isCancel) {
            Log.e("tttext", "cabn");
            handler.postDelayed(runnable, 500);
            isCancel = true;
        }
    }

    public interface MyOnFreshListener {
        void onFreshing();
    }

    private void initAbleToPul() {
        headView.setVisibility(View.VISIBLE);
        View firstChild = listView.getChildAt(0);
        // An empty list counts as being at the top. A header that is already partly shown also
        // keeps pulling allowed, so a drag can continue even if the list is not at its top.
        if (firstChild == null) {
            ableToPul = true;
        } else {
            // 如果首个元素的上边缘， 距离父布局值为0,就说明ListView滚动到了最顶部，否则是不能滚动
            if (listView.getFirstVisiblePosition() == 0
                    && firstChild.getTop() == 0) {
                ableToPul = true;
            } else if (hideHeaderHeight != headerLayoutParams.topMargin) {
                ableToPul = true;
            } else {
                ableToPul = false;
            }

        }

    }

}
