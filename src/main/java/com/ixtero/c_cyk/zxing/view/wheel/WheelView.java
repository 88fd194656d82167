/*
 * Draws adapter items as a vertical wheel and scrolls it by touch. Every move goes through
 * setPosition, which clamps the pixel offset to the item range and derives currentItem by
 * rounding, and onDraw renders from position, so the two always agree. A drag moves position
 * directly. On release, either a Scroller fling runs through computeScroll and then justify
 * animates to the nearest item, or justify runs at once. finishScrolling then snaps exactly and
 * notifies listeners. setCurrentItem and setViewAdapter cancel any animation and jump without
 * notifying.
 */
package com.ixtero.c_cyk.zxing.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ixtero.c_cyk.zxing.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或甩动选择，停下时对齐到某一项，中间一行是当前选中项。
 * 开始滚动、停止滚动时通知 OnWheelScrollListener
 */
public class WheelView extends View {

    /**
     * The modes tell computeScroll what to do once the scroller stops: nothing for NONE, start
     * justify for FLING, and finish for JUSTIFY.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_FLING = 1;
    private static final int MODE_JUSTIFY = 2;

    private ArrayWheelAdapter<?> viewAdapter;
    private int visibleItems = 5;
    /**
     * After every setPosition call this equals Math.round(position / itemHeight).
     */
    private int currentItem = 0;
    /** 从第 0 项算起滚过的像素，选中项在 position / itemHeight 附近 */
    private float position = 0;
    /**
     * 40 dp in pixels, so a density of 3 gives 120 px. Measuring also uses it as extra horizontal
     * room.
     */
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int minimumFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int mode = MODE_NONE;
    /**
     * Pairs the started and finished callbacks so each is sent once per gesture, even when a touch
     * interrupts a running fling.
     */
    private boolean isScrollingPerformed;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        minimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        scroller.forceFinished(true);
        mode = MODE_NONE;
        // Keeps the old selection when the new adapter still has that index, and otherwise clamps
        // to the last item. For example, item 7 with a new 5-item adapter becomes item 4. An empty
        // adapter gives 0.
        setPosition(Math.min(currentItem, Math.max(getItemsCount() - 1, 0)) * itemHeight);
        requestLayout();
        invalidate();
    }

    /**
     * 可见行数
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped: -3 becomes 0, and 99 becomes 9 for ten items.
        index = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        mode = MODE_NONE;
        // Jumps with no animation and no scroll listener calls.
        setPosition(index * itemHeight);
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void setPosition(float newPosition) {
        // The largest offset puts the last item in the centre, and it is 0 when the wheel is
        // empty. Rounding picks the nearer item, so 1.4 items selects item 1 and 1.5 selects item
        // 2.
        float max = Math.max(getItemsCount() - 1, 0) * itemHeight;
        position = Math.max(0, Math.min(newPosition, max));
        currentItem = Math.round(position / itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // The width is the widest item text plus padding plus one item height of margin.
            // Indexes stay within the count, so getItemText is never null here.
            float maxText = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                CharSequence text = viewAdapter.getItemText(i);
                maxText = Math.max(maxText, textPaint.measureText(text.toString()));
            }
            width = (int) maxText + getPaddingLeft() + getPaddingRight() + itemHeight;
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
        }
        // Height is visibleItems rows plus padding; for example, 5 rows of 120 px with no padding
        // gives 600.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // 选中行上下的分隔线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = getItemsCount();
        // One extra row is drawn beyond the visible half on each side, so items sliding in during
        // a scroll are drawn. With 5 visible rows, half is 3 and items currentItem-3 through
        // currentItem+3 are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            String text = viewAdapter.getItemText(i).toString();
            // Item i is drawn i*itemHeight below item 0, shifted up by position. When position
            // equals currentItem*itemHeight, the current item sits exactly between the two lines.
            float itemCenter = centerY + i * itemHeight - position;
            textPaint.setColor(i == currentItem ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            float textX = centerX - textPaint.measureText(text) / 2f;
            // Ascent is negative, so subtracting half of descent+ascent moves the baseline down
            // until the glyphs are centred on itemCenter.
            float textY = itemCenter - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for the down event means no further events of that gesture arrive here.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over vertical drags meant for the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops any running fling or justify. startScrolling fires only if a
                // scroll was not already under way, so touching during a fling does not fire it
                // again.
                scroller.forceFinished(true);
                mode = MODE_NONE;
                lastTouchY = event.getY();
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // A finger moving down (dy > 0) lowers position and brings earlier items into
                // view; setPosition clamps at both ends.
                setPosition(position - dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second. The tracker is recycled here, and the
                // next event obtains a new one.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minimumFlingVelocity) {
                    mode = MODE_FLING;
                    // The velocity is negated because a downward swipe must scroll toward item 0.
                    // The scroll is bounded from 0 to the last item's offset on the y axis only.
                    scroller.fling(0, (int) position, 0, -velocityY, 0, 0, 0,
                            Math.max(getItemsCount() - 1, 0) * itemHeight);
                    invalidate();
                } else {
                    // A slow release, including a simple tap, snaps straight to the nearest item;
                    // a tap therefore fires both started and finished.
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // In NONE no animation owns position, so touch or setCurrentItem values are left alone.
        if (mode == MODE_NONE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // setPosition clamps and recomputes currentItem on every animation frame.
            setPosition(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mode == MODE_FLING) {
            justify();
        } else {
            finishScrolling();
        }
    }

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        // currentItem is already the rounded nearest item. With itemHeight 120 and position 250,
        // currentItem is 2, the target is 240, and the scroll covers -10 px over 200 ms.
        int target = currentItem * itemHeight;
        // Already aligned to the pixel, so the animation is skipped and listeners are notified
        // right away.
        if (Math.round(position) == target) {
            position = target;
            finishScrolling();
            invalidate();
            return;
        }
        mode = MODE_JUSTIFY;
        scroller.startScroll(0, Math.round(position), 0, target - Math.round(position), 200);
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        mode = MODE_NONE;
        // Snaps to the exact item boundary, dropping any fractional pixels left by dragging.
        position = currentItem * itemHeight;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
