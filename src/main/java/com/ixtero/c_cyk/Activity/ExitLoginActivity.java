/*
 * Asks the user to either log out or log in again, and closes itself after either choice. Logging
 * out clears the stored login, sends a forced-logout broadcast and, after finish, posts a string
 * event on EventBus. Logging in again calls application.loginGotye.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BActivity;

import de.greenrobot.event.EventBus;

public class ExitLoginActivity extends BActivity implements View.OnClickListener{
    private TextView contentTextView;
    private Button leftBtn,rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_login);
        init();
    }
    private void init(){
        contentTextView=(TextView)findViewById(R.id.content_tv);
        leftBtn=(Button)findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(this);
        rightBtn=(Button)findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn://退出
                // The stored user is cleared first. Other components are then told by the
                // broadcast and by the EventBus event posted after finish().
                application.setLoginUserInfo(null);
                Intent intent = new Intent();
                intent.setAction("com.huyiapp.c_cyk.activity.login_logout_forceLogout");
                intent.putExtra("type","forceLogout");
                // 发广播
                this.sendBroadcast(intent);
                Log.i("onClick","点击了退出");

                finish();
                EventBus.getDefault().post("登出");
                break;
            case R.id.right_btn://重新登入
                Log.i("onClick","重新登录");
                application.loginGotye();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ii("ExitLoginActivity onDestroy");
    }

    /**
     * Overridden with an empty body, so any call to onBackKey on this screen does nothing.
     */
    @Override
    protected void onBackKey() {

    }

}
