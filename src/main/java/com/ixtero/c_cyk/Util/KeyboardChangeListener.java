/*
 * Watches the height of the activity's content view on each global layout and reports keyboard
 * show and hide to one listener. The largest height seen is taken as the height without a
 * keyboard, and any smaller height counts as the keyboard being open, with the difference as its
 * height. The constructor registers the listener, so the activity's content must already be set
 * when it runs.
 */
package com.ixtero.c_cyk.Util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：内容区变矮视为弹出，高度差即键盘高度
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    /** 没有键盘时的内容区高度 */
    private int originHeight;
    private int preHeight;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        int height = contentView.getHeight();
        // Skips layouts before measurement and passes that did not change the height.
        if (height == 0 || height == preHeight) {
            return;
        }
        preHeight = height;
        // Example: a first layout at 1800 sets the base to 1800 and reports nothing, a later 1000
        // reports shown with 800, and a return to 1800 reports hidden with 0.
        if (height >= originHeight) {
            // 第一次布局或内容区变高：记为没有键盘时的高度
            boolean first = originHeight == 0;
            originHeight = height;
            if (first) {
                return;
            }
        }
        int keyboardHeight = originHeight - height;
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChange(keyboardHeight > 0, keyboardHeight);
        }
    }
}
