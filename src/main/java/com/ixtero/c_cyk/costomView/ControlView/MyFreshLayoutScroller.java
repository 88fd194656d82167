/*
 * Implements pull-to-refresh: a header inflated from a layout is added as the first child and
 * hidden with a negative top margin, and the second child, a ListView or ScrollView, holds the
 * content. onInterceptTouchEvent takes a mostly downward drag only while the content is at its
 * top. onTouchEvent then moves the whole layout through the Scroller, and computeScroll applies
 * the Scroller's offset each frame. Releasing past the header height parks the header fully shown
 * and, once that animation ends, calls the listener. cancelRefresh later scrolls back to the
 * origin, and the Scroller's final position is the shared state every scroll step builds on.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.costomView.ListView.MyScrollListView;

/**
 * 自定义的下拉刷新布局，头部是一个布局文件，通过Scroller实现拖拽及弹回，内容为ListView或ScrollView，据此判断是否可以下拉
 */
public class MyFreshLayoutScroller extends LinearLayout {

    /**
     * Holds the target offset; negative Y values pull the content down and reveal the header.
     */
    private Scroller mScroller; // 滑动器
    /**
     * Last Y at which a drag step was applied; it moves only when a step passes the touch slop, so
     * yDown minus iyDown is the drag applied so far.
     */
    private float yDown; // ACTION_DOWN下的Y坐标

    // 刷新头部
    private LinearLayout headView;
    // headView高度的负值，用于隐藏头部
    private int hideHeaderHeight;
    // headView 用来控制显示以及隐藏的布局属性对象
    private  LinearLayout.LayoutParams headerLayoutParams;

    /**
     * Fixed start of the gesture; both the intercept test and the release test measure from it.
     */
    private  float iyDown;//ACTION_DOWN时的初始Y坐标
    private boolean ableToPul;//在MOVE中时刻判断是否可以滑动
    private ListView listView;
    private ScrollView scrollView;
    //回弹结束后再延时触发刷新回调

    private Handler handler=new Handler();
    /**
     * The isFreshing guard keeps a second release before cancelRefresh from calling the listener
     * again.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(myOnFreshListener!=null&&!isFreshing){

                isFreshing=true;
                myOnFreshListener.onFreshing();
            }
        }
    };

    private boolean isFreshing;//是否正在刷新

    private boolean isCancel;//是否已经被取消刷新
    
    /**
     * Clears both flags and animates back to offset 0 over one second, hiding the header again.
     */
    private Runnable runnable2=new Runnable() {
        @Override
        public void run() {
            if(isCancel){
                isCancel = false;
                isFreshing = false;
                //将滑块滑动到原点
                smoothScrollBy(0,-mScroller.getFinalY(),1000);
            }
        }
    };

    private int mTouchSlop; // 触发滑动的最小距离


    public MyFreshLayoutScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 加载头部布局并测量其高度
        headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_head,null);
        // measure(0,0) passes UNSPECIFIED specs, so the header reports its natural height before
        // any layout pass; that height sets both how far it hides and how far a drag must go to
        // refresh.
        headView.measure(0,0);
        // 设置下拉隐藏位置
        hideHeaderHeight = - headView.getMeasuredHeight();

        // 添加头部View
        addView(headView);
        // 初始化Scroller
        mScroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header's LayoutParams exist only after addView, and the content child is attached
        // after inflation, so setup waits for the first layout and runs once.
        if (headerLayoutParams == null) {
            init();
        }
    }

    /**
     * 设置刷新监听
     * @param myOnFreshListener
     */
    public void setOnFreshListener(MyOnFreshListener myOnFreshListener) {
        this.myOnFreshListener = myOnFreshListener;
    }

    private MyOnFreshListener myOnFreshListener;

    // ACTION_DOWN下的X坐标
    private float xDown;



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false for DOWN and UP, so only a qualifying MOVE makes the layout take the gesture
        // from the content.
        boolean ableToPull = false;
        if(listView!=null){
            initAbleToPul();
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this view itself moves while dragging.
                iyDown = ev.getRawY();
                yDown = ev.getRawY();
                xDown = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float yMove = ev.getRawY();
                float xMove = ev.getRawX();
                int distanceY = (int)(yMove - iyDown);
                int distanceX = (int)(xMove - xDown);

                //如果是liistview判断是否可以下拉
                //如果已经可以下拉且滑动的是y

                boolean istoup = true;
                if(listView!=null){
                    //listview的加载更多会影响其下拉刷新
                    if (listView instanceof MyScrollListView &&((MyScrollListView) listView).isScrolling()){
                        break;
                    }
                    istoup = ableToPul;
                }else{
                    if(scrollView.getScrollY()==0){
                        istoup = true;
                    }else {
                        istoup =false;
                    }
                }
                // Example: a move 40 down and 10 sideways is taken when the content is at its top;
                // 40 down and 50 sideways is not.
                if(distanceY > 0 && istoup && distanceY > Math.abs(distanceX)){
                    ableToPull = true;
                }

                break;
        }
        return ableToPull;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int distance = 0;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float yMove = event.getRawY();
                distance = (int) (yMove - iyDown);
                if(distance > 0){
                    // The step is old minus new Y, so a downward finger gives a negative step that
                    // moves the content down; e.g. with yDown 300, a move to 312 and a slop of 8,
                    // it scrolls by -12 and sets yDown to 312.
                    distance = (int)(yDown - event.getRawY());
                    if(Math.abs(distance) >= mTouchSlop){
                        // Time 0 makes smoothScrollBy call startScroll without a duration, so each
                        // step still animates over the Scroller's default duration.
                        smoothScrollBy(0,distance,0);
                        yDown = event.getRawY();
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // -hideHeaderHeight is the header height, so this asks whether the drag applied so
                // far covers the whole header.
                if( yDown -iyDown>= - hideHeaderHeight){
                    // 平滑滚动到刚好露出头部的位置，然后触发刷新
                    smoothScrollBy(0,-mScroller.getFinalY()+hideHeaderHeight,1000);
                    // 1100 ms outlasts the 1000 ms animation, so the listener runs after the
                    // header has settled.
                    handler.postDelayed(runnable, 1100);
                }else {
                    smoothScrollBy(0,-mScroller.getFinalY(),1000);
                }
                break;
        }
        return false;
    }

    /**
     * 初始化布局属性
     */
    private void init(){
        headerLayoutParams = (LinearLayout.LayoutParams) headView.getLayoutParams();
        // 设置隐藏
        headerLayoutParams.topMargin = hideHeaderHeight;
        //重新设置布局参数
        headView.setLayoutParams(headerLayoutParams);

        // Index 1 is the content because the constructor added the header at index 0; any other
        // child type throws.
        if (getChildAt(1) instanceof ScrollView) {
            scrollView = (ScrollView) getChildAt(1);
        } else if (getChildAt(1) instanceof ListView) {
            listView = (ListView) getChildAt(1);
        } else {
            throw new IllegalArgumentException("下拉刷新只能包含一个子控件，而且该子控件必须为listview或者scrollView");
        }
    }

    /**
     * 布局移除时候，移除handler，防止内存泄露
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending refresh and cancel runnables; a pending cancel is posted again by
        // onAttachedToWindow, since isCancel stays set.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isCancel){
            handler.postDelayed(runnable2,1000);
        }
    }

    /**
     * 停止刷新
     */
    public void cancelRefresh(){
        if(!isCancel){
            isCancel = true;
            handler.postDelayed(runnable2,1000);
        }
    }

    //判断ListView是否位于顶部，即是否可以下拉
    private void initAbleToPul() {
        View firstChild = listView.getChildAt(0);
        boolean ableToUp = true;
        // An empty list counts as being at its top, so it can always be pulled.
        if (firstChild == null) {
            ableToPul = true;
        } else {
            if (listView.getFirstVisiblePosition() == 0
                    && firstChild.getTop() == 0) {
                ableToPul = ableToUp;
            } else {
                ableToPul = false;
            }
        }
    }


    /**
     * 平滑滑动
     * @param dx
     * @param dy
     * @param time
     */
    private void smoothScrollBy(int dx, int dy, int time){
        if(time == 0){
            // Starting from the final rather than the current position makes back-to-back calls
            // add up to exact targets even while an earlier animation runs.
            mScroller.startScroll(mScroller.getFinalX(),mScroller.getFinalY(),dx,dy);
        }else {
            mScroller.startScroll(mScroller.getFinalX(),mScroller.getFinalY(),dx,dy,time);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if(mScroller.computeScrollOffset()){
            scrollTo(mScroller.getCurrX(),mScroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    public interface MyOnFreshListener{
        void onFreshing();
    }
}
