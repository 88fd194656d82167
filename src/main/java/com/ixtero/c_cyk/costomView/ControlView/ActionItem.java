/*
 * One popup entry: a title plus a drawable resolved once at construction, or null when drawableId
 * is -1.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * TitlePopup 的一项：文字和图标（图标 id 为 -1 时没有图标）
 */
public class ActionItem {

    public CharSequence mTitle;
    public Drawable mDrawable;

    public ActionItem(Context context, String title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = drawableId == -1 ? null : ContextCompat.getDrawable(context, drawableId);
    }
}
