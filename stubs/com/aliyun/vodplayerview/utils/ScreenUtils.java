// Stand-in for the Aliyun player view utilities: the screen width.
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class ScreenUtils {
    /** The screen width in pixels. */
    public static int getWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
