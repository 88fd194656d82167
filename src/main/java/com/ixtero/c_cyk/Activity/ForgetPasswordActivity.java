/*
 * Lets a user reset a forgotten password with an SMS check. Tapping the code label checks the
 * phone number, then makes a six-digit code in the app, sends it by SMS and starts a 60-second
 * countdown through MyHandler message 101. Submitting checks every field and compares the typed
 * code with the stored one. It also checks that the phone is the one the code was sent to, and
 * only then asks the server to update the password. The fields code and phone are shared by the
 * send and submit paths, so a code must be requested before submit can succeed.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.MyHandler;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Verify;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

/**
 *@描述: 忘记密码 Activity
 */
    public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, MyHandler.MyHandlerCallback{
    private LinearLayout linearLayout5,linearLayout6,tiaokuan;
    private Button butt;
    private Handler handler;
    private EditText username,password,again,editcode;
    protected Dialog dialogVersion;
    private String phone,code;
    private TextView huoquyanzhengma;
    /**
     * Seconds left in the resend countdown; 60 means no countdown is running, and a new code can
     * only be requested in that state.
     */
    private int time = 60;
    private View jiegexian;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(initBar2(R.layout.forgetpassword), params);
        init();
        initBtn();
    }

    private void initBtn() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        //中间
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        title_text.setText("忘记密码");
        sousuo.setVisibility(View.VISIBLE);
        // 返回按钮
        leftImg1.setOnClickListener(this);
    }

    /**
     * The layout's views are reused; two rows are hidden (GONE) and tiaokuan is made INVISIBLE so
     * it still takes its space, and the main button is relabelled as submit.
     */
    private void init() {
        handler=new MyHandler(this, this);
        linearLayout5 = (LinearLayout) findViewById(R.id.linearLayout5);
        linearLayout6 = (LinearLayout) findViewById(R.id.linearLayout6);
        tiaokuan= (LinearLayout) findViewById(R.id.tiaokuan);
        huoquyanzhengma= (TextView) findViewById(R.id.huoquyanzhengma);
        butt = (Button) findViewById(R.id.activity_register_btn_register);
        username = (EditText) findViewById(R.id.activity_register_et_phone);
        editcode = (EditText) findViewById(R.id.activity_register_et_code);
        password = (EditText) findViewById(R.id.activity_register_et_password);
        again = (EditText) findViewById(R.id.activity_register_et_password_again);
        linearLayout5.setVisibility(View.GONE);
        linearLayout6.setVisibility(View.GONE);
        tiaokuan.setVisibility(View.INVISIBLE);
        butt.setText("提交");
        butt.setOnClickListener(this);
        huoquyanzhengma.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_btn_register:
                save();
                break;
            case R.id.left_tubiao_1:
                onBackKey();
                break;
            case R.id.huoquyanzhengma:
                String phone = username.getText().toString().trim();
                if (phone == null || phone.equals("")) {
                    showToast("手机号码不能为空");
                } else if (!Verify.verifyPhoneNumber(phone)) {
                    showToast("手机号码不正确");
                } else {
                    if (Tool.isNetworkAvailable(ForgetPasswordActivity.this)) {
                        // The guard ignores taps while a countdown is running, so a second tap
                        // within the 60 seconds sends nothing and shows no toast.
                        if (time == 60) {
                            // Starts the countdown: the first tick arrives after one second and
                            // each tick queues the next.
                            handler.sendEmptyMessageDelayed(101, 1000);
                            //6位随机验证码
                            code = Tool.getRandomNum(6);
                            // The number is stored only when a code is sent, so save() can tell if
                            // the user edited the phone field afterwards.
                            this.phone = phone;
                            sendCode();
                            showToast("短信已发送，请注意接收。");
                        }
                    } else {
                        showToast("网络连接失败！");
                        closeLoadingDialog();

                    }
                }
                break;
        }
    }

    /**
     * 提示对话框
     *
     * @param message
     */
    private void initReturnBack2(String message) {
        DialogStringInfo dialogInfo = new DialogStringInfo()
        {

            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle("提示");
        dialogInfo.setContent(message);
        dialogVersion = CustomDialog.TwoBtnStringDialog_shancu(ForgetPasswordActivity.this,
                dialogInfo, false);
        dialogVersion.show();
    }

    /**
     * The checks run in order and stop at the first failure with its own toast: phone present and
     * valid, code, password and confirmation present, passwords equal, then code and phone matched
     * against what sendCode used.
     */
    private void save() {
        String phone = username.getText().toString();
        String code = editcode.getText().toString();
        String password = this.password.getText().toString();
        String rpsw = again.getText().toString();
        if (phone == null || phone.equals("")) {
            showToast("手机号不能为空");
        } else if (!Verify.verifyPhoneNumber(phone)) {
            showToast("手机号码不正确");
        } else if (code == null || code.equals("")) {
            showToast("验证码不能为空");
        } else if (password == null || password.equals("")) {
            showToast("密码不能为空");
        } else if (rpsw == null || rpsw.equals("")) {
            showToast("确认密码不能为空");
        } else if (!password.equals(rpsw)) {
            showToast("两次密码输入不一致");
        } else if (this.code != null && this.code.equals(code)) {
            if(!this.phone.equals(phone)){
                showToast("手机号码发生改变，请重新验证");
            }else {
                loadingDialog.show();
                if (Tool.isNetworkAvailable(ForgetPasswordActivity.this)) {
                    DataRequestSynchronization request=new DataRequestSynchronization(new Handler(),ForgetPasswordActivity.this);
                    // The password is sent through Tool.MD5 rather than as typed; the loading
                    // dialog shown above is closed in the callback on both outcomes.
                    request.updatepassword(phone, Tool.MD5(password), new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception exception) {
                            if(base.getCode().equals(DataRequestSynchronization.SUCCESS)){
                                DataRequestSynchronization request=new DataRequestSynchronization(new Handler(),ForgetPasswordActivity.this);
                                // After a successful update an operation log entry is sent, using
                                // the logged-in user's invitation code or an empty string when
                                // nobody is logged in.
                                request.insertoperationlog("CA00016",application.getLoginUserInfo()==null?"":application.getLoginUserInfo().getC_invitation_code(),null);
                                showToast("密码修改成功");
                                finishAnim();
                            }else{
                                showToast(base.getMessage());
                            }
                            // This runs on both success and failure, so the dialog never stays
                            // open after the server answers.
                            closeLoadingDialog();
                        }
                    });
                } else {
                    showToast("网络连接失败！");
                    closeLoadingDialog();
                }
            }
        }else {
            showToast("验证码不正确");
        }
    }
    /**
     * 发送验证码
     */
    private void sendCode() {
        // A one-element array holds the SMS text so the template branch can replace it. The
        // default text embeds the code.
        String []msg={"【问宠医】您的验证码为" + code + "，请在5分钟内验证，感谢您使用我们的平台。"};
        // A non-empty "register" template from the application map wins; its "codevalue"
        // placeholder is replaced by the code.
        if(application.getMap()!=null && application.getMap().get("register")!=null && !application.getMap().get("register").toString().equals("")){
            msg[0]=application.getMap().get("register").toString().replace("codevalue",code);
        }
        new DataRequestSynchronization(new Handler(), this).SMSAuthentication(phone, msg[0]);

    }
    @Override
    public void onHandlerMessage(int msgWhat, Message msg) {
        switch (msgWhat) {
            case 101:
                //倒计时设置
                time--;
                String strTime;
                // Pads single digits, so 9 seconds shows as "09" and 10 shows as "10".
                if (time >= 10) {
                    strTime = time + "";
                } else {
                    strTime = "0" + time;
                }
                // When the count reaches 0 it resets to 60 and restores the label, so the next tap
                // is allowed again. Otherwise it shows the count and queues the next tick: from 60
                // the labels run 59, 58 … 01 over about 59 seconds.
                if (time == 0) {
                    time = 60;
                    huoquyanzhengma.setText("获取验证码");
                } else {
                    huoquyanzhengma.setText(strTime);
                    handler.sendEmptyMessageDelayed(101, 1000);
                }
                break;
            default:
                break;
        }
    }


}
