/*
 * Draws a vertical column of index labels, giving each an equal slice of the view height, and maps
 * the finger's y position to one slice. While touched, the bar darkens its background and
 * highlights the chosen label. It reports each newly entered label through onLetter and shows that
 * label in the optional TextView. Lifting or cancelling clears the highlight and hides that
 * TextView. Drawing and hit-testing both follow the length of letters, so a subclass can replace
 * the array.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的 A-Z 索引条：手指按到哪个字母就回调哪个字母，并在 setTextView 给的 TextView 上放大显示
 */
public class SideBar extends View {

    /**
     * The array order is the top-to-bottom order on screen. The array is protected so subclasses
     * can swap in their own labels.
     */
    protected String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted label, or -1 when the bar is not touched. It is compared with the
     * new slot so that a finger staying inside one slot does not repeat the callback.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 触摸时放大显示当前字母的 TextView
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * 字母被选中时回调
     */
    protected void onLetter(String s) {
        if (onTouchingLetterChangedListener != null) {
            onTouchingLetterChangedListener.onTouchingLetterChanged(s);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (letters.length == 0 || height == 0) {
            return;
        }
        // Example: a height of 540px with 27 labels gives 20px per slot.
        float singleHeight = (float) height / letters.length;
        float density = getResources().getDisplayMetrics().density;
        // The text size is 80% of the slot, capped at 12dp. With 20px slots and density 3, that is
        // min(16, 36) = 16px.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * density));
        paint.setAntiAlias(true);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // ascent is negative, so subtracting the average of descent and ascent centres the
            // glyphs on the middle of the slot.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Slot index from the touch height. Example: y = 250 on a 540px bar with 27 labels gives
        // 250/540*27 = 12.5, truncated to 12, which is "M". Values past either end are filtered
        // out below.
        final int c = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundColor(Color.parseColor("#33000000"));
                // Fires only when the finger enters a different, valid slot, so repeated move
                // events inside one slot are silent.
                if (oldChoose != c && c >= 0 && c < letters.length) {
                    onLetter(letters[c]);
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consuming every event, including the first down, keeps the rest of the gesture coming to
        // this bar.
        return true;
    }
}
