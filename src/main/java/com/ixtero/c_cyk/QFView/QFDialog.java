/*
 * Non-cancelable loading dialog with a spinning image and a title. The layout, the animation and
 * the window width are set up at construction. show starts the rotation before displaying, dismiss
 * cancels it before closing, and an empty title falls back to a default loading text.
 */
package com.ixtero.c_cyk.QFView;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;

public class QFDialog extends Dialog {
    private ImageView lodingImage;
    private TextView alertTitle;


    private Context context;
    private RotateAnimation mAnim;

    public QFDialog(Context context) {
        super(context, R.style.qf_lialog_styles);
        this.context = context;
        init();
    }

    public QFDialog(Context context, int styles) {
        super(context, styles);
        this.context = context;
        init();
    }


    private void init() {
        setContentView(R.layout.qf_dialog_view);
        initAnim();

        lodingImage = (ImageView) findViewById(R.id.dialog_load_image_iv);
        alertTitle = (TextView) findViewById(R.id.dialog_title_tv);

        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is read from Config.SCREEN_WIDTH once, when the dialog is built.
        lp.width = Config.SCREEN_WIDTH;
        getWindow().setAttributes(lp);
    }

    private void initAnim() {
        // 绕自身中心无限旋转，每圈两秒
        mAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(2000);
        // -1 is Animation.INFINITE.
        mAnim.setRepeatCount(-1);
        mAnim.setRepeatMode(RotateAnimation.RESTART);
        // -1 is Animation.START_ON_FIRST_FRAME, so timing begins when the first frame is drawn.
        mAnim.setStartTime(-1);
    }
    @Override
    public void show() {
        // Restarts the rotation on every show, since dismiss cancels it.
        lodingImage.startAnimation(mAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        mAnim.cancel();
        super.dismiss();
    }
    @Override
    public void setTitle(CharSequence title) {
        // Both null and empty text use the default.
        if (TextUtils.isEmpty(title)) {
            alertTitle.setText("正在加载...");
        } else {
            alertTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Routed through the CharSequence overload, so an empty string resource also shows the
        // default.
        setTitle(getContext().getString(titleId));
    }
}
