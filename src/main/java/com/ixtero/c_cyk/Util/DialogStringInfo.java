/*
 * Carries the texts a CustomDialog shows and its two button callbacks, which each use site
 * supplies by subclassing. Texts the caller does not set stay null, and the dialog reads all of
 * them through the getters.
 */
package com.ixtero.c_cyk.Util;

import android.view.View;

/**
 * CustomDialog 的文字和按钮回调；未设置的文字为 null，由对话框显示默认文字
 */
public abstract class DialogStringInfo {
    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    private String middleText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public String getMiddleText() {
        return middleText;
    }

    /**
     * Both callbacks receive the clicked button view.
     */
    public abstract void LeftBtnClick(View v);

    public abstract void RightBtnClick(View v, String str);
}
