/*
 * Index bar with one extra label above "A" that otherwise draws and hit-tests exactly like
 * SideBar. The letters array is replaced after the parent constructor runs. Each selected label
 * goes to the listener registered through this class's own listener interface and setter.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市列表的索引条：最上面多一个"热门"，其余同 SideBar
 */
public class SideBarnew extends SideBar {

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBarnew(Context context) {
        super(context);
        init();
    }

    public SideBarnew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBarnew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor. The extra label takes the first slot and each letter moves down
     * one slot, so the slots shrink from 27 to 28 over the same height.
     */
    private void init() {
        letters = new String[]{"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * Letters picked by touch are delivered here and passed to the listener of this class's own
     * interface.
     */
    @Override
    protected void onLetter(String s) {
        if (onTouchingLetterChangedListener != null) {
            onTouchingLetterChangedListener.onTouchingLetterChanged(s);
        }
    }
}
