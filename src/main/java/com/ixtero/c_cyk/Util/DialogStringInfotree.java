/*
 * Supplies the three button callbacks of a dialog with cancel, upper and lower buttons; subclasses
 * implement each one, and the dialog reads the button texts through the getters.
 */
package com.ixtero.c_cyk.Util;

import android.view.View;

/**
 * 三个按钮（取消、上、下）的对话框回调；按钮文字未设置时为 null，由对话框显示默认文字
 */
public abstract class DialogStringInfotree {
    private String leftBtnText;
    private String rightBtnText;

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public abstract void CancelBtnClick(View v);

    public abstract void AboveBtnClick(View v);

    public abstract void BelowBtnClick(View v, String str);
}
