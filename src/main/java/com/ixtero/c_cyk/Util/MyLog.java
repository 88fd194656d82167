/*
 * Wraps android.util.Log behind the global DEBUG switch; ee writes errors under the shared TAG.
 */
package com.ixtero.c_cyk.Util;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时不输出
 */
public class MyLog {
    public static boolean DEBUG = true;
    public static String TAG = "c_cyk";

    public static void i(String tag, String msg) {
        if (DEBUG) {
            // Prefixing "" turns a null msg into the text "null", because Log rejects null
            // messages.
            Log.i(tag, "" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, "" + msg);
        }
    }

    /** 用默认 TAG 输出错误日志 */
    public static void ee(String msg) {
        if (DEBUG) {
            Log.e(TAG, "" + msg);
        }
    }
}
