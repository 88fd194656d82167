/*
 * Keeps one static Toast and reuses it, so a new message replaces the visible one right away.
 */
package com.ixtero.c_cyk.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只用一个 Toast，新提示直接替换旧提示，不排队
 */
public class ToastAlone {

    private static Toast toast;

    public static void showToast(Context context, String msg, int duration) {
        if (toast == null) {
            // The application context stops the static Toast from holding an Activity; the first
            // caller's context then serves every later toast.
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
