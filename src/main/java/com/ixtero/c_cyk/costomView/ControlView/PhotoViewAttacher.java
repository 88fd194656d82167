/*
 * Turns an ImageView into a zoomable viewer by owning its image matrix: baseMatrix fits the
 * drawable centered in the view, suppMatrix holds the user's zoom and pan, and their product is
 * drawn. onTouch feeds each event to ScaleDragDetector, which reports drags, flings and pinches
 * back through onDrag, onFling and onScale, and to a platform GestureDetector for single and
 * double taps. Every change to suppMatrix passes through checkMatrixBounds, which centers or
 * clamps the image and records which horizontal edge has been reached so a parent can take over
 * swiping. Zoom animations and flings run as Runnables reposted each animation frame.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * 给 ImageView 加上看大图的手势：双指缩放、拖动、惯性滑动、双击放大，单击图片回调 OnPhotoTapListener。
 * 图片换了之后调用 update()
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * These scales apply to suppMatrix only, so 1.0 is the fitted size and 2.0 is twice that.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;
    /**
     * Length of a double-tap zoom animation, in milliseconds.
     */
    private static final int ZOOM_DURATION = 200;

    /** 图片左右两边是否已到边缘，到边缘时把横向滑动让给父控件（如 ViewPager） */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    public interface OnPhotoTapListener {
        /**
         * @param x 点击位置在图片宽度上的比例 0~1
         * @param y 点击位置在图片高度上的比例 0~1
         */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Applied after baseMatrix in getDrawMatrix, and reset whenever baseMatrix is rebuilt.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * drawMatrix and displayRect are reused, so whatever getDrawMatrix or getDisplayRect returns
     * is overwritten by the next call; copy it before keeping it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch array for reading matrix entries in getValue.
     */
    private final float[] matrixValues = new float[9];
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private OnPhotoTapListener photoTapListener;
    private FlingRunnable currentFlingRunnable;
    /**
     * Starts as EDGE_BOTH and is rewritten on each checkMatrixBounds call.
     */
    private int scrollEdge = EDGE_BOTH;
    /**
     * Last seen view bounds, which onGlobalLayout compares against; all start at zero.
     */
    private int ivTop, ivRight, ivBottom, ivLeft;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Takes over the view's touch listener, replacing any earlier one.
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps a reattached view from registering the listener
                // twice.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(PhotoViewAttacher.this);
                v.getViewTreeObserver().addOnGlobalLayoutListener(PhotoViewAttacher.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(PhotoViewAttacher.this);
            }
        });
        // The MATRIX scale type is required for setImageMatrix to affect drawing.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        Context context = imageView.getContext();
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the displayed image, such as the letterbox area, return false and
                // reach no listener.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Position as a fraction of the displayed image: with left 100 and width 400,
                    // a tap at x 300 gives (300 - 100) / 400 = 0.5.
                    float xResult = (e.getX() - rect.left) / rect.width();
                    float yResult = (e.getY() - rect.top) / rect.height();
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, xResult, yResult);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Cycles 1 → 2 → 3 → 1 by thresholds, zooming around the tap point; a pinched
                // scale of 2.5 goes to 3.
                float scale = getScale();
                if (scale < MID_SCALE) {
                    zoomTo(MID_SCALE, e.getX(), e.getY());
                } else if (scale < MAX_SCALE) {
                    zoomTo(MAX_SCALE, e.getX(), e.getY());
                } else {
                    zoomTo(MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
        // If the view has no size yet, baseMatrix stays at identity and onGlobalLayout redoes the
        // fit once bounds appear.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * 图片变了以后重新按控件大小居中显示
     */
    public void update() {
        updateBaseMatrix(imageView.getDrawable());
    }

    @Override
    public void onGlobalLayout() {
        int top = imageView.getTop();
        int right = imageView.getRight();
        int bottom = imageView.getBottom();
        int left = imageView.getLeft();
        // 控件大小变了才重新计算
        if (top != ivTop || bottom != ivBottom || left != ivLeft || right != ivRight) {
            // A change in bounds also drops any zoom, because updateBaseMatrix resets suppMatrix.
            updateBaseMatrix(imageView.getDrawable());
            ivTop = top;
            ivRight = right;
            ivBottom = bottom;
            ivLeft = left;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With no drawable the event is not consumed, so the view behaves as usual.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        // getAction is compared without masking; DOWN, UP and CANCEL carry no pointer index, so
        // they match here, while pointer events go only to the detectors.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // Blocks parent interception at each press so a ViewPager cannot take the
                    // gesture; onDrag hands it back at an edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 缩得比原图小时弹回
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        // Animates from the current scale back to 1 around the image center; rect
                        // is the shared displayRect, read here before anything else changes it.
                        v.post(new AnimatedZoomRunnable(getScale(), MIN_SCALE, rect.centerX(), rect.centerY()));
                    }
                }
                break;
        }
        scaleDragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        // Consumes every event while a drawable exists, so the view's own click handling never
        // sees them.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // A pinch also moves the fingers; drags are ignored during a scale so that the two do not
        // add up.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();

        // 已经拖到边缘时让父控件接手横向滑动
        ViewParent parent = imageView.getParent();
        // EDGE_LEFT means the image's left edge is already at the view's left, so a finger moving
        // right (dx >= 1) cannot pan further and the parent may scroll instead; EDGE_BOTH always
        // releases.
        if (parent != null && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A new runnable is made for each fling; the running one is stopped by cancelFling on the
        // next ACTION_DOWN.
        currentFlingRunnable = new FlingRunnable(imageView.getContext());
        currentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) velocityX, (int) velocityY);
        imageView.post(currentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in is allowed only below MAX_SCALE, zooming out always. One step can overshoot:
        // at 2.9 a factor of 1.1 gives 3.19. Scales under 1 are animated back when the finger
        // lifts.
        if (getScale() < MAX_SCALE || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private void zoomTo(float scale, float focalX, float focalY) {
        imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
    }

    private void cancelFling() {
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    /**
     * The scale comes from suppMatrix as sqrt(scaleX² + skewY²), which stays correct if the matrix
     * also rotates; scaleX 2 with skewY 0 gives 2.
     */
    private float getScale() {
        float scaleX = getValue(suppMatrix, Matrix.MSCALE_X);
        float skewY = getValue(suppMatrix, Matrix.MSKEW_Y);
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        // Clamps suppMatrix before measuring, so the rect is already in bounds; this also updates
        // scrollEdge.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's intrinsic bounds through the matrix, giving where it appears in view
        // coordinates.
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        // Redraws only when a drawable exists, since checkMatrixBounds returns false otherwise.
        if (checkMatrixBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * 图片比控件小的方向居中，比控件大的方向不留空白
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getImageViewHeight();
        // A shorter image is centered: with view 1000, image 600 and top 100, deltaY = 200 - 100 =
        // 100. A taller image is pulled so no gap shows at the top or bottom.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth();
        // Horizontal follows the same rule and also records the edge: an image that fits gives
        // EDGE_BOTH, one pulled flush left EDGE_LEFT, one pulled flush right EDGE_RIGHT, and one
        // overhanging both sides EDGE_NONE.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // The correction goes into suppMatrix; the caller decides whether to redraw.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void updateBaseMatrix(Drawable d) {
        if (d == null) {
            return;
        }
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        baseMatrix.reset();
        // CENTER keeps the aspect ratio: a 2000x1000 drawable in a 1000x1000 view is scaled by 0.5
        // to 1000x500 and shifted 250 down. Any zero size leaves baseMatrix at identity, so the
        // image stays unscaled.
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // Resetting suppMatrix discards any zoom or pan, so a new image always starts fitted.
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
        checkAndDisplayMatrix();
    }

    private int getImageViewWidth() {
        // Padding is excluded, so fitting and bounds use only the content area.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * 双击时的缩放动画
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float focalX, focalY;
        private final long startTime;
        private final float zoomStart, zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            // Progress comes from elapsed time rather than frame count, so a slow device still
            // finishes in ZOOM_DURATION.
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            t = interpolator.getInterpolation(t);
            // Absolute target scale at time t, divided by the current scale to give the relative
            // factor postScale needs: from 1 to 2 at interpolated t 0.5 the target is 1.5, and at
            // a current scale of 1.2 the factor is 1.25.
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            float deltaScale = scale / getScale();
            suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
            checkAndDisplayMatrix();
            // Reposts each frame until t reaches 1, so the last frame aims exactly at zoomEnd
            // before bounds correction.
            if (t < 1f) {
                imageView.postOnAnimation(this);
            }
        }
    }

    /**
     * 松手后的惯性滑动
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        private int currentX, currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void cancelFling() {
            // forceFinished makes isFinished true, so the next run returns without reposting.
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Works in scroll-offset coordinates where offset = -rect.left: with rect width 1500,
            // view 1000 and left -200, startX is 200 and the range is 0..500.
            int startX = Math.round(-rect.left);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // When the image is no wider than the view, min = max = start, so there is no
                // horizontal motion.
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                // The zero overscroll arguments keep the fling inside the range.
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // Ends the repost chain after a cancel or when the fling is done.
            if (scroller.isFinished()) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The offset grows as the image moves left, so the translation is old minus new:
                // an offset going from 200 to 230 shifts the image 30 px left.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                // Reposted every frame while computeScrollOffset reports progress.
                imageView.postOnAnimation(this);
            }
        }
    }

    /**
     * 把触摸事件分解成拖动、惯性滑动和双指缩放，交给 OnGestureListener
     */
    private class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector detector;
        /**
         * Distance in pixels a finger must travel before a drag counts.
         */
        private final float touchSlop;
        private final float minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private boolean isDragging;
        private float lastTouchX, lastTouchY;
        /**
         * -1 means no finger is down; activePointerIndex then falls back to 0.
         */
        private int activePointerId = -1;
        private int activePointerIndex = 0;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    float scaleFactor = d.getScaleFactor();
                    // Non-finite factors are dropped so they never reach suppMatrix.
                    if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                        return false;
                    }
                    listener.onScale(scaleFactor, d.getFocusX(), d.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isScaling() {
            return detector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first, so isScaling is current when onDrag asks.
            detector.onTouchEvent(ev);

            // 跟踪当前起作用的那根手指
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex = ev.getActionIndex();
                    // If the lifting finger was the active one, tracking moves to the other of the
                    // first two, and the last position is reset so dx does not jump.
                    if (ev.getPointerId(pointerIndex) == activePointerId) {
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastTouchX = ev.getX(newPointerIndex);
                        lastTouchY = ev.getY(newPointerIndex);
                    }
                    break;
            }
            // findPointerIndex returns -1 when that finger is gone; index 0 is used instead.
            activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            if (activePointerIndex < 0) {
                activePointerIndex = 0;
            }

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastTouchX = ev.getX(activePointerIndex);
                    lastTouchY = ev.getY(activePointerIndex);
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = ev.getX(activePointerIndex);
                    float y = ev.getY(activePointerIndex);
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    if (!isDragging) {
                        // Until the slop is passed, lastTouch stays at the press point, so
                        // distance accumulates: with slop 16, moves to (10,0) and then (20,0) give
                        // 20 ≥ 16, and onDrag(20, 0) fires.
                        isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastTouchX = x;
                        lastTouchY = y;
                        // Only movements after the drag starts feed the velocity.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        // recycle returns the tracker to its pool; nulling it stops any further
                        // use.
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDragging && velocityTracker != null) {
                        lastTouchX = ev.getX(activePointerIndex);
                        lastTouchY = ev.getY(activePointerIndex);
                        velocityTracker.addMovement(ev);
                        // Velocity is in pixels per second. A fling starts if either axis reaches
                        // the minimum, with the signs flipped because FlingRunnable moves in
                        // scroll-offset direction, opposite to the finger.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            return true;
        }
    }
}
