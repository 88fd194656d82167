/*
 * Runs a phone-number sign-up screen. Tapping the code button checks the number, makes a six-digit
 * code in the app, sends it by SMS and starts a 60-second countdown driven by delayed handler
 * messages. Tapping register checks the fields against that stored code and phone, then posts the
 * hashed password, the invitation fields and the location read at startup to the server. On
 * success the returned user is stored on the application, an event is posted on EventBus and the
 * host activity is told.
 */
package com.ixtero.c_cyk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.MyHandler;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Verify;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LocationInfo;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 注册
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, MyHandler.MyHandlerCallback{

    private View view;
    private Handler handler;
    private EditText phoneET,codeET,passwordET,rpswET,interET,interET2;
    private Button registerBtn;//注册按钮
    private TextView agreeTV,agreementTV;//同意协议,查看协议
    private TextView getCodeBtn;
    /**
     * Seconds left on the code countdown; exactly 60 means no countdown is running, and only then
     * can a new code be requested.
     */
    private int time = 60;
    /**
     * Code made by the app and sent by SMS; save compares the typed code with this value.
     */
    private String code;//验证码
    /**
     * Number the code was sent to; save requires the typed number to still equal it, so changing
     * the number after requesting a code forces a new request.
     */
    private String phone;//电话号码
    /**
     * Starts true, so the agreement counts as accepted until the user toggles it off.
     */
    private boolean isAgree=true;//是否同意协议
    public static double latitude;
    public static double longitude;
    private boolean isRegister=true;
    /**
     * Location values filled once by diwei and sent as text with the register request; all are
     * empty strings when no location is known.
     */
    private String provincialcity ;
    private String longitude1;
    private String latitude1;
    private String address;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initBar2(R.layout.register,getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Dropping pending 101 messages stops the countdown from writing to getCodeBtn after the
        // view is gone; resetting time to 60 lets a recreated view request a code at once.
        if (handler != null)
            handler.removeMessages(101);
        time = 60;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the view built in onCreateView and must run before any click or handler
        // message touches the fields.
        init();
        diwei();
    }

    private void init() {
        // MyHandler delivers this handler's messages to onHandlerMessage on this fragment.
        handler = new MyHandler(getActivity(), this);
        phoneET = (EditText) view.findViewById(R.id.activity_register_et_phone);
        codeET = (EditText) view.findViewById(R.id.activity_register_et_code);
        passwordET = (EditText) view.findViewById(R.id.activity_register_et_password);
        rpswET = (EditText)view.findViewById(R.id.activity_register_et_password_again);
        interET = (EditText) view.findViewById(R.id.activity_register_et_invit_phone);
        interET2 = (EditText) view.findViewById(R.id.activity_register_et_invit_phone2);
        agreeTV= (TextView) view.findViewById(R.id.register_text_agree_agreement);//是否同意协议
        registerBtn = (Button) view.findViewById(R.id.activity_register_btn_register);
        agreementTV = (TextView) view.findViewById(R.id.register_text_agreement);//查看协议
        getCodeBtn = (TextView) view.findViewById(R.id.huoquyanzhengma);//获取验证码按钮

        getCodeBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        agreeTV.setOnClickListener(this);
        agreementTV.setOnClickListener(this);
    }

    @Override
    public void onHandlerMessage(int msgWhat, Message msg) {
        switch (msgWhat){
            case 101 ://验证码倒计时
                // Each message takes off one second and schedules the next a second later, so one
                // chain counts 59 down to 1; e.g. time 9 shows "09s". At 0 time goes back to 60
                // and the label is restored with no further message, ending the chain.
                time--;
                String strTime;
                if (time >= 10)
                    strTime = time+"";
                else
                    strTime = "0"+time;
                if (time == 0){
                    time = 60;
                    getCodeBtn.setText("获取验证码");
                    return;
                }
                getCodeBtn.setText(strTime+"s");
                handler.sendEmptyMessageDelayed(101,1000);
                break;
        }
    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_register_btn_register :
                /**注册数据发送请求服务器*/
                save();
                break;

            case R.id.register_text_agree_agreement:
                // Only the flag gates registration; the colours and checkbox icon just mirror it.
                isAgree = !isAgree;
                if (isAgree){
                    agreeTV.setTextColor(getResources().getColor(R.color.text1));
                    agreementTV.setTextColor(getResources().getColor(R.color.blue_1));
                    agreeTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_collect_sel,0,0,0);
                }else{
                    agreeTV.setTextColor(getResources().getColor(R.color.text));
                    agreementTV.setTextColor(getResources().getColor(R.color.text));
                    agreeTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_collect_nor,0,0,0);
                }
                break;
            case R.id.huoquyanzhengma :
                /** 获取验证码 */
                String phonenumber = phoneET.getText().toString().trim();
                if (phonenumber == null || phonenumber.equals("")){
                    showToast("手机号码不能为空");
                    return;
                }
                if (!Verify.verifyPhoneNumber(phonenumber)){
                    showToast("手机号码不正确");
                    return;
                }
                // A running countdown blocks another request, so only one code and one message
                // chain exist at a time.
                if (time != 60){
                    return;
                }
                this.phone = phonenumber;
                // The code is stored before sendCode, which builds the SMS text from this field.
                code = Tool.getRandomNum(6);
                ii("验证码已生成");
                //发送验证码
                sendCode();
                showToast("短信已发送，请注意接收。");
                // Starts the first tick of the countdown handled in onHandlerMessage.
                handler.sendEmptyMessageDelayed(101,1000);
                break;
        }
    }



    /**
     * 注册数据发送请求服务器
     */
    private void save(){
        if (!isAgree){
            showToast("请先阅读用户协议与隐私条款");
            return;
        }
        String phonenumber = phoneET.getText().toString().trim();
        // This local code shadows the field; the field is reached as this.code in the comparison
        // below.
        String code = codeET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        String rpsw = rpswET.getText().toString().trim();
        String invitationphone = interET.getText().toString().trim();

        /**手机号数据判断*/
        if (phonenumber == null || phonenumber.equals("")){
            showToast("手机号码不能为空");
            return;
        }
        if (!Verify.verifyPhoneNumber(phonenumber)){
            showToast("手机号码不正确");
            return;
        }
        /**验证码数据判断*/
        if (code == null || code.equals("")){
            showToast("验证码不能为空");
            return;
        }

        /**密码数据判断*/
        if (password == null || password.equals("")){
            showToast("密码不能为空");
            return;
        }
        // Length is counted on the trimmed text; e.g. 3 characters is rejected, 4 or 16 accepted.
        if (password.length() < 4 || password.length() >16){
            showToast("密码长度请设置为4~16位");
            return;
        }
        if (rpsw == null || rpsw.equals("")){
            showToast("确认密码不能为空");
            return;
        }
        if (!password.equals(rpsw)){
            showToast("两次密码输入不一致");
            return;
        }
        /**验证码是否正确*/
        if (this.code == null ||!this.code.equals(code)){
            showToast("验证码不正确");
            return;
        }
        /**手机号不能改变*/
        if (!this.phone.equals(phonenumber)){
            showToast("手机号码发生改变，请重新验证");
            return;
        }
        /**发送注册数据请求服务器*/
        loadingDialog.show();
        if (Tool.isNetworkAvailable(getActivity())) {
            // The password goes out as the MD5 of its trimmed text; interET2 is passed before
            // interET, and the location strings come from diwei.
            new DataRequestSynchronization(new Handler(),getActivity()).userregister(phonenumber ,Tool.MD5(password) ,interET2.getText().toString().trim() ,interET.getText().toString().trim() ,longitude1 ,latitude1 ,address ,provincialcity,new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    // On the success code the result map is turned back into text and parsed into
                    // LoginUserInfo; any other code shows the server message instead.
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)){/**请求数据成功回调*/
                        Map userMap = (Map) base.getResult();
                        LoginUserInfo loginUserInfo = JSON.parseObject(userMap.toString(), LoginUserInfo.class);
                        if (loginUserInfo != null){
                            application.setLoginUserInfo(loginUserInfo);
                            EventBus.getDefault().post("登入");
                            if (getActivity() instanceof LoginAndRegisterActiviay)
                                ((LoginAndRegisterActiviay)getActivity()).loginOrRegisterComplete(loginUserInfo);
                            // Logs an operation tagged with the stored user's invitation code, or
                            // an empty string when no user is stored.
                            new DataRequestSynchronization(new Handler(),getActivity()).insertoperationlog("CA00015",application.getLoginUserInfo()!= null?application.getLoginUserInfo().getC_invitation_code():"",null);
                        }
                    }else{/**获取数据失败回调后--显示错误信息*/
                        showToast(base.getMessage());
                    }
                    /**关闭进度条装饰圈*/
                    closeLoadingDialog();
                }
            }); }else{/**不可用连接网络*/
                        showToast("网络连接失败！");
                        closeLoadingDialog();
                    }
                isRegister = false;
    }

    /**
     * 发送验证码
     */
    private void sendCode(){
        // Default message with the code inserted; a non-empty "register" template in the
        // application map replaces it, with its "codevalue" placeholder swapped for the code.
        String msg[] = {"【问宠医】您的验证码为"+code+"，请在5分钟内验证，感谢您使用我们的平台。"};
        if (application.getMap() != null && application.getMap().get("register") != null && !application.getMap().get("register").toString().equals(""))
            msg[0] = application.getMap().get("register").toString().replace("codevalue",code);
        new DataRequestSynchronization(new Handler(),getActivity()).SMSAuthentication(phone,msg[0]);
    }

    private void diwei() {
        // A missing location leaves empty strings rather than nulls, so the register request
        // always gets text for these four fields.
        LocationInfo locationInfo = GlobalObject.getInstance().getLocationInfo();
        if (locationInfo != null){
            provincialcity = locationInfo.province+locationInfo.city;
            longitude1 = locationInfo.longitude+"";
            latitude1 = locationInfo.latitude+"";
            address = locationInfo.address;
            Log.i("RegisterFragment", "provincialcity = " +provincialcity);
            Log.i("RegisterFragment", "address = " + address);
            Log.i("RegisterFragment", "longitude1 = " + longitude1);
            Log.i("RegisterFragment", "latitude1 = " + latitude1);


        }else{
            provincialcity = "";
            longitude1 = "";
            latitude1 = "";
            address = "";

        }

    }
}
