/*
 * ListView that measures against an effectively unbounded height, so it sizes itself to all its
 * rows instead of scrolling inside a parent that scrolls.
 */
package com.ixtero.c_cyk.costomView.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：放在列表行里时按全部内容的高度显示
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by 2 keeps the size inside the bits MeasureSpec leaves for the
        // size, since the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
