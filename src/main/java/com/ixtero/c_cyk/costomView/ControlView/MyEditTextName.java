/*
 * EditText subclass that adds no behaviour; both constructors only pass through, and the attrs one
 * lets layouts inflate it.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 名称输入框（布局里使用的 EditText）
 */
public class MyEditTextName extends EditText {

    public MyEditTextName(Context context) {
        super(context);
    }

    public MyEditTextName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
