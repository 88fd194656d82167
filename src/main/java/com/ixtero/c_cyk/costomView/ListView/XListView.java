/*
 * The header is a list header view whose layout height grows with the drag. The footer content
 * sits in a footer view, and its bottom margin grows with the drag. Move events divide finger
 * travel by OFFSET_RADIO. On release, one shared Scroller animates the part named by mScrollBack
 * back to its resting size, frame by frame, through computeScroll. Header and footer each take a
 * state (normal, ready, loading) that sets their hint text and spinner. mPullRefreshing and
 * mPullLoading stay true until stopRefresh or stopLoadMore. The view listens to its own scroll
 * events to learn the item count used for the bottom check.
 */
package com.ixtero.c_cyk.costomView.ListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表在最顶部时往下拉出头部，拉够高度松手回调 IXListViewListener.onRefresh；
 * 在最底部时往上拉（或点底部"查看更多"）回调 onLoadMore。数据回来后调用 stopRefresh / stopLoadMore。
 * 调用方 setOnScrollListener 设的监听照常收到滚动事件。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 手指移动距离和头部/底部被拉出的距离之比 */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Duration, in milliseconds, of each snap-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Values for mScrollBack that tell computeScroll whether to resize the header or the footer.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /** 下拉刷新、上拉加载的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 下拉头部出现/收起的回调：头部被拉出时 bottom 为 0，收回后为 1
     */
    public interface XiaLaViewListener {
        void onXiaLayingcang(int bottom);
    }

    /**
     * -1 means no gesture is being tracked; it is reset whenever a gesture ends.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private XiaLaViewListener mXiaLaViewListener;

    // 头部
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private ProgressBar mHeaderProgressBar;
    /**
     * Full header height of 60dp. Pulling past it arms a refresh, and while refreshing the header
     * rests at this height.
     */
    private int mHeaderViewHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    /**
     * Last showing state reported, so the XiaLa listener fires only when the header appears or
     * fully disappears.
     */
    private boolean mHeaderShowing = false;

    // 底部
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgressBar;
    /**
     * Pull threshold for the footer: 50dp of bottom margin.
     */
    private int mPullLoadDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Total count from onScroll, header and footer rows included. The last visible position
     * equalling count - 1 means the bottom row is on screen.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // One decelerating scroller serves both the header and footer snap-backs.
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The super call registers this view, because the overridden setter only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        float density = getResources().getDisplayMetrics().density;
        mHeaderViewHeight = (int) (60 * density);
        mPullLoadDelta = (int) (50 * density);

        // 头部：外层高度随下拉变化，内容固定高度贴底
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        // Starts at height 0, so the header is hidden until it is pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgressBar.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setTextColor(Color.parseColor("#666666"));
        mHeaderHintView.setText("下拉刷新");
        headerTexts.addView(mHeaderHintView);
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setTextColor(Color.parseColor("#999999"));
        mHeaderTimeView.setTextSize(12);
        mHeaderTimeView.setVisibility(View.GONE);
        headerTexts.addView(mHeaderTimeView);
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsLp.leftMargin = (int) (10 * density);
        mHeaderContent.addView(headerTexts, textsLp);
        // Until the outer height reaches mHeaderViewHeight, only the lower part of this content is
        // visible.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        addHeaderView(mHeaderView);

        // 底部：内容的 bottomMargin 表示被上拉出的距离
        mFooterView = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        mFooterContent.setPadding(padding, padding, padding, padding);
        mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterHintView = new TextView(context);
        mFooterHintView.setTextColor(Color.parseColor("#666666"));
        mFooterHintView.setText("查看更多");
        mFooterContent.addView(mFooterHintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer content stays hidden until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部放在所有调用方加的 footer 之后，只加一次
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
            mFooterContent.setClickable(false);
        } else {
            // Enabling clears any pending-load flag, resets the footer text and makes the footer
            // tappable.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap goes through the same path as a pull release; startLoadMore ignores it
                    // while a load is running.
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 结束刷新，收起头部
     */
    public void stopRefresh() {
        // Does nothing unless a refresh started. With mPullRefreshing cleared, resetHeaderHeight
        // animates the header down to 0 rather than to full height.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // Only the text and spinner change here, because the footer margin was already
            // animated back on release.
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 头部显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText("上次更新：" + time);
        mHeaderTimeView.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setXiaLaViewListener(XiaLaViewListener listener) {
        mXiaLaViewListener = listener;
    }

    /**
     * 头部和底部用白色背景
     */
    public void setbeackcolor() {
        mHeaderView.setBackgroundColor(Color.WHITE);
        mFooterView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setHeaderState(int state) {
        // Unlike the footer, the header state is cached, so repeated calls with the same state
        // during a drag do nothing.
        if (state == mHeaderState) {
            return;
        }
        mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_NORMAL:
                mHeaderHintView.setText("下拉刷新");
                break;
            case STATE_READY:
                mHeaderHintView.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                mHeaderHintView.setText("正在加载...");
                break;
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_NORMAL:
                mFooterHintView.setText("查看更多");
                break;
            case STATE_READY:
                mFooterHintView.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mFooterHintView.setText("正在加载...");
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Clamped so that dragging back past zero cannot produce a negative height.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
        boolean showing = height > 0;
        if (showing != mHeaderShowing) {
            mHeaderShowing = showing;
            if (mXiaLaViewListener != null) {
                // Reports 0 when the header becomes visible and 1 when it has fully collapsed.
                mXiaLaViewListener.onXiaLayingcang(showing ? 0 : 1);
            }
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is already divided by OFFSET_RADIO. Example: a 90px finger move grows the
        // header by 50px.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list on its first row while the header grows, so the pull stretches the header
        // instead of scrolling the list away from it.
        setSelection(0);
    }

    /**
     * 头部回弹：刷新中停在完整高度，否则收起
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing at or below full height, the header stays where it is.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        // Example with a 180px full height: released at 300px while refreshing, it animates 300 to
        // 180; when not refreshing, 300 to 0.
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // The scroller's y value carries the height, and computeScroll writes getCurrY back into
        // the header.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    /**
     * Clamped at 0, so pulling downward cannot make the margin negative.
     */
    private void setFooterBottomMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // The threshold is checked on the unclamped sum. Example with a 150px threshold:
            // margin 140 plus delta 20 gives 160, so the footer becomes ready.
            setFooterState(height > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // Animates the margin from its current value down to 0; computeScroll applies each
            // step.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Guard so a tap, or a second release during a pending load, does not call onLoadMore
        // twice.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last position if no gesture is being tracked, so the first move delta is
        // measured from a real position rather than from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch is checked first. Once the header is partly out, moves in
                // either direction resize it, and the height is clamped at 0 when moving up.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部往下拉：拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部往上拉：拉出底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Any action other than down or move, including release and cancel, ends the pull and
            // settles both parts.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A release with the margin over the threshold starts loading. Either way, the
                    // footer margin then animates back to 0.
                    if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The superclass still gets every event, so ordinary list scrolling and item clicks keep
        // working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs each frame while a snap-back is animating; postInvalidate schedules the next frame
        // until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the count for the bottom checks in onTouchEvent before forwarding the event.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
