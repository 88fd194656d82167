/*
 * Links a phone number to the logged-in user by means of an SMS code generated on the device.
 * sendCode validates the number, stores the number and a 6-digit code in fields, sends the message
 * through serviceApi, and starts a 60-second countdown on the code button driven by Handler
 * message 101. associatedAction requires the typed code and number to match those stored values
 * before calling upmeweixinphonewach. On success, it replaces the LoginUserInfo in both the
 * application and GlobalObject, then finishes.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Verify;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.Map;

public class AssociatedPhoneA extends BActivity implements View.OnClickListener{
	private EditText phone_et;
	private EditText code_et;
	private Button getCode_btn;
	private TextView associated_tv;
	private Handler handler;
	private Dialog dialogVersion;
	/**
	 * Countdown seconds for the code button; reset to 60 when it reaches zero.
	 */
	private int time =60;
	/**
	 * Number and code from the last sendCode call; associatedAction checks input against them.
	 */
	private String phone,code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initBar2(R.layout.associated_phone), params);
		initBar();
		init();

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Drops pending countdown messages so no tick runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	

	private void init() {
		phone_et=(EditText) findViewById(R.id.phone_et);
		
		code_et=(EditText) findViewById(R.id.code_et);
		
		getCode_btn = (Button)findViewById(R.id.get_code_btn);
		getCode_btn.setOnClickListener(this);
		
		associated_tv=(TextView)findViewById(R.id.associated_tv);
		associated_tv.setOnClickListener(this);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Each message 101 decrements time and reschedules itself after 1 s: 60 shows
				// "59s" after one second, and after the tick that reaches 0 the button is reset
				// and enabled, about 60 s in all.
				switch (msg.what) {
				case 101:
					time--;
					if(time!=0){
						getCode_btn.setText(time+"s");
						handler.sendEmptyMessageDelayed(101, 1000);
					}else{
						time = 60;
						getCode_btn.setText("获取验证码");
						getCode_btn.setEnabled(true);
					}
					break;

				default:
					break;
				}
			}
		};
	}
	private void initBar() {
        title_tv.setText("关联手机号");
        right_tv_2.setVisibility(View.INVISIBLE);
        left_iv_1.setVisibility(View.VISIBLE);
		left_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKey();
			}
		});
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code_btn:
			sendCode();
			break;
		case R.id.associated_tv:
			associatedAction();
			break;
		}
	}
	private void sendCode() {
		String phone=phone_et.getText().toString().trim();
		if(StringUtil.checkNull(phone)){
			showToast("手机号码不能为空");
			return;
		} else if (!Verify.verifyPhoneNumber(phone)) {
			showToast("手机号码不正确");
			return;
		}
		// Stays disabled until the countdown handler reaches zero.
		getCode_btn.setEnabled(false);
		this.phone=phone;
		code=Tool.getRandomNum(6);//生成一个6位数的随机数
		String[] msg = {"【问宠医】您的验证码为" + code + "，请在5分钟内验证，感谢您使用我们的平台。"};
		// A non-empty "register" template in the application map replaces the default text, with
		// "codevalue" replaced by the generated code.
		if(application.getMap()!=null&& application.getMap().get("register")!=null && !application.getMap().get("register").toString().equals("")){
			msg[0]=application.getMap().get("register").toString().replace("codevalue",code);
		}
		serviceApi.SMSAuthentication(phone, msg[0]);
		// The countdown starts right after the send call, without checking its result.
		handler.sendEmptyMessageDelayed(101, 1000);
		
	}
	private void associatedAction() {
		String phone=phone_et.getText().toString().trim();
		// The code is not trimmed, unlike the number, so surrounding spaces make it fail the
		// comparison.
		String code=code_et.getText().toString();
		if (StringUtil.checkNull(phone)) {
			showToast("手机号不能为空");
			return;
		} else if (StringUtil.checkNull(code)) {
			showToast("请输入验证码");
			return;
		}else if (!code.equals(this.code)) {
			showToast("验证码不正确");
			return;
		} else if (!this.phone.equals(phone)) {
			showToast("手机号已变更，请重新获取验证码");
			return;
		}
		loadingDialog.show();
		serviceApi.upmeweixinphonewach(application.getLoginUserInfo().getC_weixin(), phone,application.getLoginUserInfo().getC_remarks2(),new DataRequestSynchronization.RequestDataCallBack() {

			@Override
			public void completeback(Base base,Exception e) {
				// On success, the result map's toString is parsed as JSON into LoginUserInfo; in
				// every case the server message is toasted and the loading dialog is closed.
				if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
				Map userMap  = (Map) base.getResult();
				LoginUserInfo loginUserInfo = JSON.parseObject(userMap.toString(),LoginUserInfo.class);
				AssociatedPhoneA.this.application.setLoginUserInfo(loginUserInfo);
				GlobalObject.getInstance().setLoginUserInfo(loginUserInfo);
				finishAnim();
				}
				showToast(base.getMessage());
				loadingDialog.dismiss();
			}
		});
        // Hides the keyboard right after the request is sent, without waiting for the callback.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
	}
}
