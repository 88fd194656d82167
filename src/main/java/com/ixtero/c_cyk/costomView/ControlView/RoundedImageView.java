/*
 * Draws the image through a rounded-rectangle clip whose corner radius, in pixels, comes from
 * setRoundWidth. A radius of zero or less draws it as a plain ImageView. Changing the radius
 * triggers a redraw, and each onDraw rebuilds the clip from the view's current size.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片控件：setRoundWidth 设定圆角半径（像素），0 为直角
 */
public class RoundedImageView extends ImageView {

    private int roundWidth = 0;
    /**
     * The path and rect are reused on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置圆角半径
     */
    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundWidth > 0) {
            clipPath.reset();
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, roundWidth, roundWidth, Path.Direction.CW);
            // The save/restore pair limits the clip to this view's own content, leaving the canvas
            // unclipped for whatever is drawn after it.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
