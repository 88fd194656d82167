/*
 * Carries the title, message, button labels and click callback that CustomDialog.getDialog reads
 * to build one button per label. There a null title or message hides its view, and a null callback
 * makes clicks do nothing.
 */
package com.ixtero.c_cyk.Util;

import android.app.Dialog;
import android.view.View;

public class DialogAction {
    private String title; //标题
    private String content; //内容
    private String[] btnTitles; //按钮的文字
    private BtnClick btnClick; //点击事件

    public DialogAction() {
        super();
    }

    /**
     * Leaves btnClick null; set it with setBtnClick, or button clicks are ignored.
     */
    public DialogAction(String title, String content, String[] btnTitles) {
        super();
        this.title = title;
        this.content = content;
        this.btnTitles = btnTitles;
    }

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

    public String[] getBtnTitles() {
        return btnTitles;
    }

    public void setBtnTitles(String[] btnTitles) {
        this.btnTitles = btnTitles;
    }

    public BtnClick getBtnClick() {
        return btnClick;
    }

    public void setBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    //对话框按钮的点击事件
    public interface BtnClick {
        /**
         * Receives the dialog, the clicked view and its label, so one handler can dismiss the
         * dialog and choose an action by label.
         */
        void btnClick(final Dialog dialog, View btn, String title);
    }
}
