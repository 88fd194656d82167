/*
 * Converts a density-independent value to whole pixels using the display density, rounding half
 * up.
 */
package com.ixtero.c_cyk.Util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Util {

    public static int dip2px(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
