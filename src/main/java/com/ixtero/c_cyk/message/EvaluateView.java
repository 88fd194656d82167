/*
 * Asks the user to rate a finished consultation in a modal dialog and submits the rating.
 * Constructing the view builds and shows the dialog at once and sets a global flag saying a rating
 * dialog is open. The close and submit buttons both dismiss it and clear that flag. Three buttons
 * pick a score of 5, 3 or 1. Submit sends the score, the trimmed comment, the work number and the
 * user's invitation code, then reports through EvaluateEndCallBack: 0 on close, or the score after
 * a successful reply. The context must be an Activity whose application is a YTBApplication.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.Map;

public class EvaluateView extends LinearLayout implements View.OnClickListener {

    private LinearLayout btn_ll_1;
    private LinearLayout btn_ll_2;
    private LinearLayout btn_ll_3;
    private ImageView btn_iv_1;
    private ImageView btn_iv_2;
    private ImageView btn_iv_3;
    private TextView btn_title_tv_1;
    private TextView btn_title_tv_2;
    private TextView btn_title_tv_3;

    private Dialog dialog;
    private TextView title_tv;
    private TextView close;
    private TextView submit;
    private EditText evaluate_et;

    /**
     * Score sent on submit. It starts at 3, the value the middle button selects, so submitting
     * without a choice sends 3.
     */
    private int evaluateType = 3;
    private String workNo = "";

    private Context context;

    public EvaluateView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.init();
    }

    /**
     * Only the constructor that takes a map sets this. With the other constructors it stays null,
     * and the submit-time work number fallback is skipped.
     */
    private Map map;

    protected YTBApplication application;

    public EvaluateView(Context context, Map map) {
        super(context);
        this.context = context;
        this.map = map;
        init();
    }

    /**
     * The dialog is already showing when the constructor returns, so set the callback right after
     * construction, before the user can tap close or submit.
     */
    public void setEndCallBack(EvaluateEndCallBack endCallBack) {

        this.endCallBack = endCallBack;
    }

    private EvaluateEndCallBack endCallBack;

    public interface EvaluateEndCallBack {
        /**
         * Receives 0 when the dialog is closed without rating, or 5, 3 or 1 after the server
         * accepts a rating.
         */
        void endBack(int evaluateType);
    }


    private View contentView;

    @SuppressLint({"NewApi", "SetTextI18n"})
    private void init() {
        // The cast requires an Activity context; the application object supplies the logged-in
        // user on submit.
        this.application = (YTBApplication) ((Activity) context).getApplication();

        // The visible content lives in the dialog, not in this LinearLayout, so all child views
        // are looked up in the dialog's layout.
        dialog = new Dialog(context, R.style.dialog03);
        dialog.setContentView(R.layout.view_evaluate);
        title_tv = (TextView) dialog.findViewById(R.id.title_text);
        close = (TextView) dialog.findViewById(R.id.evluate_close_tv);
        close.setOnClickListener(this);

        btn_ll_1 = (LinearLayout) dialog.findViewById(R.id.btn1);
        btn_ll_1.setOnClickListener(this);
        btn_ll_2 = (LinearLayout) dialog.findViewById(R.id.btn2);
        btn_ll_2.setOnClickListener(this);
        btn_ll_3 = (LinearLayout) dialog.findViewById(R.id.btn3);
        btn_ll_3.setOnClickListener(this);

        btn_iv_1 = (ImageView) dialog.findViewById(R.id.img1);
        btn_iv_2 = (ImageView) dialog.findViewById(R.id.img2);
        btn_iv_3 = (ImageView) dialog.findViewById(R.id.img3);

        btn_title_tv_1 = (TextView) dialog.findViewById(R.id.title1);
        btn_title_tv_2 = (TextView) dialog.findViewById(R.id.title2);
        btn_title_tv_3 = (TextView) dialog.findViewById(R.id.title3);

        evaluate_et = (EditText) dialog.findViewById(R.id.edit_text);

        submit = (TextView) dialog.findViewById(R.id.submit);
        submit.setOnClickListener(this);


        // Back-press cancelling is off, which leaves the close and submit buttons as the ways out;
        // both clear the global flag.
        dialog.setCancelable(false);


        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Stretches the dialog to the width recorded in Config.SCREEN_WIDTH.
        lp.width = Config.SCREEN_WIDTH;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        // Marks the rating dialog as open app-wide; onClick resets the flag on close and on
        // submit.
        GlobalObject.getInstance().setShowEvaluateView(true);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.evluate_close_tv:
                dialog.dismiss();
                GlobalObject.getInstance().setShowEvaluateView(false);
                if (endCallBack != null) {
                    endCallBack.endBack(0);
                }
                break;
            case R.id.btn1:
                // Each button sets its score, shows the selected image for itself and shows the
                // unselected image for the other two.
                evaluateType = 5;
                btn_iv_1.setImageResource(R.mipmap.evaluate_3_s);
                btn_iv_2.setImageResource(R.mipmap.evaluate_2_n);
                btn_iv_3.setImageResource(R.mipmap.evaluate_1_n);
                break;
            case R.id.btn2:
                evaluateType = 3;
                btn_iv_1.setImageResource(R.mipmap.evaluate_3_n);
                btn_iv_2.setImageResource(R.mipmap.evaluate_2_s);
                btn_iv_3.setImageResource(R.mipmap.evaluate_1_n);
                break;
            case R.id.btn3:
                evaluateType = 1;
                btn_iv_1.setImageResource(R.mipmap.evaluate_3_n);
                btn_iv_2.setImageResource(R.mipmap.evaluate_2_n);
                btn_iv_3.setImageResource(R.mipmap.evaluate_1_s);
                break;
            case R.id.submit:
                // The work number comes from the global object first. When StringUtil.checkNull
                // reports it empty and a map was given, the map's No value is used instead.
                String gongdanhao = StringUtil.nonEmpty("" + GlobalObject.getInstance().getWorkNo());
                if (StringUtil.checkNull(gongdanhao) && map != null) {
                    gongdanhao = StringUtil.nonEmpty("" + map.get("No"));
                }
                // The dialog is dismissed before the request returns, so a failed submit only
                // shows the server's message and cannot be retried from this dialog.
                dialog.dismiss();
                GlobalObject.getInstance().setShowEvaluateView(false);
                // The invitation code is an empty string when no user is logged in.
                new DataRequestSynchronization(new Handler(), context).evaluateworkinfo(gongdanhao, application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", "" + evaluateType, evaluate_et.getText().toString().trim(), new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception ex) {
                        // On success endBack receives the chosen score. Any other code only shows
                        // a toast with the server message and does not call endBack.
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (endCallBack != null) {
                                endCallBack.endBack(evaluateType);
                            }

                            Toast.makeText(context, "评论成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, base.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


}
