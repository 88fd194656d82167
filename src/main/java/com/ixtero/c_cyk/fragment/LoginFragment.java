/*
 * Drives a login screen that offers password login, SMS code login and WeChat authorization login,
 * and each ends in the same POST to the app server. onClick routes clicks: it switches modes,
 * starts a code send, opens password recovery or starts WeChat authorization. A Handler counts
 * down the resend button, and a broadcast receiver carries the WeChat authorization code into two
 * chained WeChat HTTP calls. The phone number and code from sendCode stay in fields and are
 * checked later in loging, so a code login can pass only after a code was sent from this fragment
 * instance. A successful login stores the user info in the application and in GlobalObject, then
 * notifies listeners over EventBus.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.ForgetPasswordActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Verify;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LocationInfo;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 登入页面Fragment
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText phone_et,code_et,password_et;
    private Button getCode_btn;
    private ImageView sign_image,wenXing;
    private LinearLayout code_ll,wangjimima_ll;
    private TextView loginBtn,goCodeLogin,wangjimima;
    private Handler handler;
    private IWXAPI iwxapi;
    /**
     * Phone number and code saved by sendCode; a code login must match both exactly.
     */
    private String phone,code;
    /**
     * Seconds left before another code can be requested; reset to 60 whenever the countdown
     * reaches zero.
     */
    private int time=60;
    /**
     * Current mode: 0 is password, 1 is SMS code; 2 is passed straight to loging from the WeChat
     * path and is never stored here.
     */
    private int logingType=0;
    /**
     * True from the moment mReceiver is registered until it receives its broadcast or onDestroy
     * unregisters it, which stops a second registration on repeated taps.
     */
    private boolean inAuth = false;
    /**
     * WeChat user info map from the second HTTP call, read by loging(2).
     */
    private Map authUserInfo;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept because init, run later from onActivityCreated, looks up every
        // widget through it.
        view =  initBar2(R.layout.login,getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @SuppressLint({"HandlerLeak", "SetTextI18n"})
    private void init(){
        ((BaseFragmentActivity)getActivity()).startJurisdiction(5,
                new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object object) {
                        BaseFragmentActivity activity = (BaseFragmentActivity)getActivity();
                        BaseFragmentActivity hostActivity = (BaseFragmentActivity)getActivity();

                        TelephonyManager TelephonyMgr = (TelephonyManager)activity
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        if(TelephonyMgr==null){
                            application.szImei="";
                        }else {
                            application.szImei = TelephonyMgr.getDeviceId();
                        }
                    }

                });

        sign_image = (ImageView) view.findViewById(R.id.sign_image);

        phone_et = (EditText) view.findViewById(R.id.phone_et);
        password_et = (EditText) view.findViewById(R.id.password_et);

        code_ll = (LinearLayout) view.findViewById(R.id.code_ll);
        code_et = (EditText) view.findViewById(R.id.code_et);
        getCode_btn = (Button) view.findViewById(R.id.get_code_btn);
        getCode_btn.setOnClickListener(this);

        wangjimima_ll = (LinearLayout) view.findViewById(R.id.wangjimima_ll);

        goCodeLogin = (TextView) view.findViewById(R.id.go_code_login_tv);
        goCodeLogin.setOnClickListener(this);

        wangjimima = (TextView) view.findViewById(R.id.wangjimima);
        wangjimima.setOnClickListener(this);
        wenXing = (ImageView) view.findViewById(R.id.wen_xing_icon);
        wenXing.setOnClickListener(this);

        loginBtn = (TextView) view.findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);

        // Handles only message 101, the countdown tick; each tick sends the next one a second
        // later, so a full run takes about 60 seconds: 59s, 58s and so on until time hits 0 and
        // the button is enabled again.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 101:
                        time --;
                        if(time==0){
                            time=60;
                            getCode_btn.setText("获取验证码");
                            getCode_btn.setEnabled(true);
                        }else{
                            getCode_btn.setText(time+"s");
                            handler.sendEmptyMessageDelayed(101,1000);
                        }
                        break;
                }
            }
        };

        // Starts in password mode, which also sets the widget visibility for that mode.
        showLoginType(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Uses the stored mode, so the login button can trigger only the password or the
                // code branch.
                loging(logingType);
                break;
            case R.id.get_code_btn:
                sendCode();
                break;
            case R.id.wangjimima:
                goActivity(ForgetPasswordActivity.class);
                break;
            case R.id.go_code_login_tv:
                // Toggles between password and code mode; the link text set by showLoginType names
                // the mode it will switch to.
                if(logingType==0){
                    showLoginType(1);
                }else {
                    showLoginType(0);
                }
                break;
            case R.id.wen_xing_icon:
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                if(!inAuth){
                    iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);

                    // 将该app注册到微信
                    iwxapi.registerApp("YOUR_WX_APP_ID");

                    // Without WeChat installed nothing happens: inAuth stays false and no receiver
                    // is registered.
                    if(iwxapi.isWXAppInstalled()){
                        inAuth = true;
                        loadingDialog.show();

                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "exampleAppAuth";
                        iwxapi.sendReq(req);

                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.huyi.mcy.activity.wenxingauth");
                        // Registration needs the app's own permission, so only senders holding it
                        // can deliver the authorization result to mReceiver.
                        getActivity().registerReceiver(mReceiver, filter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than 0 selects code mode and sets logingType to 1; code mode hides the
     * password field, the forgot-password link and the WeChat icon.
     */
    public void showLoginType(int type){
        if(type==0){
            logingType=0;
            sign_image.setVisibility(View.VISIBLE);
            password_et.setVisibility(View.VISIBLE);
            code_ll.setVisibility(View.GONE);
            goCodeLogin.setText("验证码登录");
            wangjimima.setVisibility(View.VISIBLE);
            wenXing.setVisibility(View.VISIBLE);
        }else {
            logingType=1;
            sign_image.setVisibility(View.GONE);
            password_et.setVisibility(View.GONE);
            code_ll.setVisibility(View.VISIBLE);
            goCodeLogin.setText("密码登录");
            wangjimima.setVisibility(View.GONE);
            wenXing.setVisibility(View.GONE);
        }
    }

    /**
     * 获取验证码中
     */
    private void sendCode(){
        // Input is checked in two steps before anything is sent: empty, then phone format, each
        // with its own toast.
        final String phone = phone_et.getText().toString().trim();
        if(StringUtil.checkNull(phone)){
            showToast("手机号码不能为空");
        }else {
            //判断手机号是否正确
            if(!Verify.verifyPhoneNumber(phone))
            {
                showToast("手机号码不正确");
            }
            else{
                //获取验证码
                getCode_btn.setEnabled(false);
                this.phone = phone;
                // The code is created on the device and held in this.code; loging compares the
                // user's entry against it directly.
                code = Tool.getRandomNum(6);

                String[] msg=new String[]{"【示例应用】您的验证码为"+code+"，请在5分钟内验证，感谢您使用我们的平台。"};
                if(application.getMap()!=null
                        &&application.getMap().get("register")!=null&&!application.getMap().get("register").toString().equals("")){
                    // A non-empty "register" template from the application map replaces the
                    // default text, with every "codevalue" placeholder swapped for the code.
                    msg[0]=application.getMap().get("register").toString().replace("codevalue", code);
                }
                //网络请求调用发送验证码
                new DataRequestSynchronization(new Handler(),getActivity()).SMSAuthentication(phone, msg[0]);
                // Starts the countdown; getCode_btn was disabled above and stays disabled until
                // the Handler's count reaches zero.
                handler.sendEmptyMessageDelayed(101,1000);
            }
        }
    }

    /**
     * 登入中
     */
    private void loging(int type){
        //请求
        UrlParameters urlParameters = new UrlParameters();
        // Every branch below adds the same keys (logintypes, userno, password, invitationuser,
        // bcompany, openid, c_remarks2, c_name, c_gender, c_headportrait), filling unused ones
        // with empty strings.
        urlParameters.add("type", "userloginnew");

        LocationInfo locationInfo = GlobalObject.getInstance().getLocationInfo();
        // Without a known location the four location keys are still sent, empty.
        if(locationInfo!=null){
            // Province and city are joined with no separator, for example "A" and "B" give "AB".
            String provincialcity = locationInfo.province+locationInfo.city;
            urlParameters.add("longitude", ""+locationInfo.longitude);
            urlParameters.add("latitude", ""+locationInfo.latitude);
            urlParameters.add("addr", ""+locationInfo.address);
            urlParameters.add("provincialcity", ""+provincialcity);
        }else {
            urlParameters.add("longitude", "");
            urlParameters.add("latitude", "");
            urlParameters.add("addr", "");
            urlParameters.add("provincialcity", "");
        }

        System.out.println("resp.type:"+type);
        if(type==0){
            String name = phone_et.getText().toString();
            String pass = password_et.getText().toString();

            //普通登入
            if(StringUtil.checkNull(name)){
                showToast("手机号不能为空");
                return;
            }
            if(StringUtil.checkNull(pass)){
                showToast("密码不能为空");
                return;
            }
            urlParameters.add("logintypes", "0");
            urlParameters.add("userno", ""+name);
            // The password is sent only after passing through Tool.MD5, never as typed.
            urlParameters.add("password", ""+Tool.MD5(pass));
            urlParameters.add("invitationuser","");
            urlParameters.add("bcompany","");
            urlParameters.add("openid","");
            urlParameters.add("c_remarks2","");
            urlParameters.add("c_name","");
            urlParameters.add("c_gender","");
            urlParameters.add("c_headportrait","");
        }else  if(type==1){
            //验证码登入
            String name = phone_et.getText().toString();
            String code = code_et.getText().toString();
            if(StringUtil.checkNull(name)){
                showToast("手机号不能为空");
                return;
            }
            if(StringUtil.checkNull(code)){
                showToast("请输入验证码");
                return;
            }
            // Validation happens locally, so a wrong or never-requested code stops here with no
            // network call.
            if(!code.equals(this.code)){
                showToast("验证码不正确");
                return;
            }
            //判断手机号是否变更
            if(!this.phone.equals(name)){
                showToast("手机号已变更，请重新获取验证码");
                return;
            }
            urlParameters.add("logintypes", "1");
            urlParameters.add("userno", ""+name);
            urlParameters.add("password", "");
            urlParameters.add("invitationuser","");
            urlParameters.add("bcompany","");
            urlParameters.add("openid","");
            urlParameters.add("c_remarks2","");
            urlParameters.add("c_name","");
            urlParameters.add("c_gender","");
            urlParameters.add("c_headportrait","");
        } else if(type==2){
            //微信授权登入
            urlParameters.add("logintypes", "2");
            urlParameters.add("userno", "");
            urlParameters.add("password", "");
            urlParameters.add("invitationuser","");
            urlParameters.add("bcompany","");

            // If no user info arrived, the WeChat login still posts, with every WeChat field
            // empty.
            if(authUserInfo!=null){
                urlParameters.add("openid", ""+authUserInfo.get("unionid"));
                urlParameters.add("c_remarks2", ""+authUserInfo.get("openid"));
                urlParameters.add("c_name", ""+authUserInfo.get("nickname"));
                urlParameters.add("c_gender", ""+authUserInfo.get("sex"));
                urlParameters.add("c_headportrait", ""+authUserInfo.get("headimgurl"));
            }else{
                urlParameters.add("openid","");
                urlParameters.add("c_remarks2","");
                urlParameters.add("c_name","");
                urlParameters.add("c_gender","");
                urlParameters.add("c_headportrait","");
            }
        }
        // The dialog shows only once all validation has passed; each early return above leaves it
        // hidden.
        loadingDialog.show();

        serviceApi.httpPostData(MCBaseAPI.API_SERVER,
                DataRequestSynchronization.singParameters(urlParameters),
                new DataRequestSynchronization.RequestDataCallBack(){

                    @Override
                    public void completeback(Base base, Exception exception) {

                        // A Map result counts as success; any other result shows the server
                        // message instead.
                        if(base.getResult()!=null && base.getResult() instanceof Map){
                            Map userMap = (Map)base.getResult();

                            LoginUserInfo loginUserInfo = JSON.parseObject(userMap.toString(), LoginUserInfo.class);
                            if(loginUserInfo!=null){
                                // Order matters here: the user info is stored in the application
                                // and GlobalObject before the EventBus post and the host activity
                                // callback, so listeners can read it.
                                serviceApi.inserinter(loginUserInfo.getC_invitation_code(),null);
                                application.setLoginUserInfo(loginUserInfo);
                                /**
                                 * 存储信息用户信息
                                 */
                                GlobalObject.getInstance().setLoginUserInfo(loginUserInfo);
                                EventBus.getDefault().post("登入");

                                if(getActivity() instanceof LoginAndRegisterActiviay){
                                    ((LoginAndRegisterActiviay)getActivity()).loginOrRegisterComplete(loginUserInfo);
                                }
                                serviceApi.insertoperationlog("CA0008",loginUserInfo.getC_invitation_code(),null);
                            }
                        }else {
                            showToast(base.getMessage());
                        }
                        // Runs on both the success and failure paths, closing the dialog opened
                        // before the request.
                        closeLoadingDialog();
                    }
                });
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering on the first matching broadcast makes each WeChat tap handle only one
            // result; clearing inAuth lets the icon start a new attempt.
            if(intent.getAction().equals("com.huyi.mcy.activity.wenxingauth")) {
                inAuth = false;
                context.unregisterReceiver(this);
                String code = intent.getStringExtra("code");

                if(StringUtil.checkNull(code)){
                    loadingDialog.dismiss();
                    showToast("授权登录失败");
                }else{
                    loadingDialog.show();

                    // First step of the WeChat exchange: the authorization code is traded for an
                    // access token and openid.
                    String param1 = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret="
                            + "YOUR_WX_APP_SECRET" +"&code="+code+"&grant_type=authorization_code";
                    serviceApi.httpGetData(param1,new DataRequestSynchronization.HttpCallBack(){
                        @Override
                        public void completeback(String rest) {
                            Map map1 = null;
                            if (!StringUtil.checkNull(rest)) {
                                map1 = JSON.parseObject(rest);
                            }
                            System.out.println("resp.rest:"+rest);
                            System.out.println("resp.map1:"+map1);
                            // An unparsed body, an errcode, or a missing access_token or openid
                            // ends the flow silently, with only the dialog dismissed.
                            if(map1==null || map1.get("errcode")!=null || map1.get("access_token")==null || map1.get("openid")==null){
                                loadingDialog.dismiss();
                            }else{
                                // Second step: the token and openid fetch the user profile, which
                                // carries unionid, openid, nickname, sex and headimgurl for
                                // loging(2).
                                String param2 = "https://api.weixin.qq.com/sns/userinfo?access_token="+map1.get("access_token")+"&openid="+map1.get("openid");
                                serviceApi.httpGetData(param2,new DataRequestSynchronization.HttpCallBack(){
                                    @Override
                                    public void completeback(String rest) {
                                        Map map2 = null;
                                        if(!StringUtil.checkNull(rest)){
                                            map2 = JSON.parseObject(rest);
                                        }
                                        System.out.println("resp.rest2:"+rest);
                                        System.out.println("resp.map2:"+map2);
                                        // A valid profile must carry openid; when it does, the map
                                        // is stored and a WeChat login POST starts.
                                        if(map2==null || map2.get("errcode")!=null || map2.get("openid")==null){
                                            loadingDialog.dismiss();
                                        }else{
                                            authUserInfo = map2;
                                            loging(2);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        if(handler!=null){
            // Clears any queued countdown tick so the Handler does not update the button after the
            // fragment is gone.
            handler.removeMessages(101);
        }
        // inAuth still true means the receiver is registered and waiting, so it is unregistered
        // here to keep the activity from holding it.
        if(inAuth){
            inAuth = false;
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
}
