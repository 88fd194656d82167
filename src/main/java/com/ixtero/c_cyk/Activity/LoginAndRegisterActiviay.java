/*
 * Hosts a login fragment and a register fragment in a two-page My_ViewPage. setMark keeps the
 * header title, the right-hand text and the current page in step. onCreate reads the jump type
 * from the intent before it builds the pager and the header. The static isLogin either hands the
 * saved user info straight to a callback or opens this screen for a result with the jump type
 * "huidiao". loginOrRegisterComplete then uses that type to decide whether to return a result code
 * before closing.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixtero.c_cyk.Adapter.MyFragmentPagerAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.costomView.ControlView.My_ViewPage;
import com.ixtero.c_cyk.fragment.LoginFragment;
import com.ixtero.c_cyk.fragment.RegisterFragment;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.LoginUserObj;

import java.util.ArrayList;
import java.util.List;

public class LoginAndRegisterActiviay extends BaseFragmentActivity implements View.OnClickListener {
    private long exitTime;
    private List<Fragment> fragmentList = new ArrayList<>();
    //判断调转类型
    private String tiaozhuanType = "";
    /**
     * Serves both as the request code isLogin starts this screen with and as the result code
     * loginOrRegisterComplete returns, so a caller can match 1111 either way.
     */
    private static int QUEDINGISACTIVITY = 1111;

    private My_ViewPage myviewpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.new_login_register_layout), params);
        // Read before the pager and header are built; isLogin sets it to "huidiao", and other
        // launchers may leave it out.
        tiaozhuanType = StringUtil.nonEmpty(getIntent().getStringExtra("tiaozhuanType"));
        getxinximodel();
        setinit();
        initBtn();
    }

    private void setinit() {
        myviewpage = (My_ViewPage) findViewById(R.id.fragmentLayout_login_register);
        FragmentManager fm = getSupportFragmentManager();
        fragmentList = new ArrayList<>();
        LoginFragment loginfragment = new LoginFragment();//添加Fragment
        RegisterFragment registerfragment = new RegisterFragment();
        fragmentList.add(loginfragment);
        fragmentList.add(registerfragment);
        // The order of fragmentList fixes the indices setMark relies on: 0 is the login page and 1
        // is the register page.
        myviewpage.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
        myviewpage.setCurrentItem(0);
        myviewpage.setScanScroll(false);
        myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the header texts matched to the page whenever the pager reports a new
                // selection.
                setMark(arg0);
            }
        });
    }

    private void initBtn() {
        infor.setText("登录");
        back.setVisibility(View.VISIBLE);
        right_tv.setText("去注册");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
        right_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightview_include_header://切换登录与注册
                // The button's current text is the only record of which page is showing. "去登录"
                // means the register page is up, so this goes back to page 0; any other text goes
                // to page 1.
                if (right_tv.getText().toString().equals("去登录")) {
                    setMark(0);
                } else {
                    setMark(1);
                }
                break;
            case R.id.left_tubiao_1://点击返回按钮
                onBackKey();
                break;
        }
    }

    /***
     *切换到登录页(0)或注册页(1)
     */
    private void setMark(int mark) {
        // Any value other than 0 or 1 leaves both header texts unchanged but is still passed to
        // the pager.
        switch (mark) {
            case 0:
                right_tv.setText("去注册");
                infor.setText("登录");
                break;
            case 1:
                right_tv.setText("去登录");
                infor.setText("注册");
                break;
        }
        myviewpage.setCurrentItem(mark);
    }


    public void getxinximodel() {
    }

    public void loginOrRegisterComplete(LoginUserInfo userInfo) {
        // Only launches from isLogin carry "huidiao". They get result code 1111 with an empty
        // intent, so the opener's onActivityResult can react; other launches just close.
        if (tiaozhuanType.equals("huidiao")) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(QUEDINGISACTIVITY, intent);
            finishAnim();

        } else {
            finish();
        }
        // finish only schedules closing, so these lines still run after either branch. They copy
        // the stored group id into the global object, using 0 when it is absent, and then call
        // loginGotye.
        GlobalObject.getInstance().evaluateGroupId = application
                .getLongForSharePreferences(application.getEvaluateShareName(), "groupId", 0L);
        application.loginGotye();
    }

    public interface IsLoginBack {
        void loginBack(LoginUserInfo _LoginUserInfo);
    }

    /**
     * Builds a LoginUserObj and checks for a saved login. If there is one, the callback gets it at
     * once and no screen opens; if not, this screen is started for a result with request code
     * 1111.
     */
    public static void isLogin(Context context, IsLoginBack isLoginBack) {
        LoginUserObj loginUserObj = new LoginUserObj(context);
        if (loginUserObj.getLoginUserInfo() != null) {
            if (isLoginBack != null) {
                isLoginBack.loginBack(loginUserObj.getLoginUserInfo());
            }
        } else {
            // In the logged-out branch, context must be an Activity because it is cast for
            // startActivityForResult; a null context simply returns.
            if (context == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, LoginAndRegisterActiviay.class);
            intent.putExtra("tiaozhuanType", "huidiao");
            ((Activity) context).startActivityForResult(intent,
                    QUEDINGISACTIVITY);
        }
    }


}
