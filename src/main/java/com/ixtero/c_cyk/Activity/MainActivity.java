/*
 * Hosts four tab fragments in R.id.main_content and switches between them with setnumfragement.
 * The first time a fragment is shown it is added with the tag "main_tab_<index>"; after that it is
 * only hidden and shown. The fragments array and the added flags are shared state: on recreation
 * they are refilled from the FragmentManager by tag, and the typed fields are repointed so later
 * calls reach the live instances. onActivityResult sends city picks to the hospital or home tab
 * and scan results to saomiao. endPlaceAnOrder reports an order result carried by the launching
 * intent.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.TrainingCenter.MyIndentActivity;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.fragment.DoctorAndHospitalFragement;
import com.ixtero.c_cyk.fragment.EventFragement;
import com.ixtero.c_cyk.fragment.NewHomePageFragement;
import com.ixtero.c_cyk.fragment.UserCenterFragement;
import com.ixtero.c_cyk.model.LocationInfo;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.views.FullScreenAdView;
import com.ixtero.c_cyk.views.MainbuttonView;

import java.util.Map;

/**
 * 主界面：四个标签页 0 首页、1 找医院/找医生、2 发现、3 我的，中间按钮进入问诊
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String[] TITLES = {"首页", "找医院", "发现", "我的"};

    private NewHomePageFragement homePageFragement;
    private DoctorAndHospitalFragement doctorAndHospitalFragement;
    private EventFragement eventFragement;
    private UserCenterFragement userCenterFragement;
    private BaseFragment[] fragments;
    /** 已经加入 FragmentManager 的标签页 */
    private boolean[] added = new boolean[4];
    private MainbuttonView[] buttons;
    /**
     * -1 means no tab is shown yet, so the first setnumfragement call hides nothing.
     */
    private int curIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 启动广告盖在主界面上，点跳过或 5 秒后隐藏
        addContentView(new FullScreenAdView(this, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        homePageFragement = new NewHomePageFragement();
        doctorAndHospitalFragement = new DoctorAndHospitalFragement();
        eventFragement = new EventFragement();
        userCenterFragement = new UserCenterFragement();
        fragments = new BaseFragment[]{homePageFragement, doctorAndHospitalFragement, eventFragement, userCenterFragement};
        if (savedInstanceState != null) {
            // 重建时沿用 FragmentManager 恢复的标签页，先全部隐藏
            FragmentTransaction restoreFt = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                Fragment f = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
                // A slot the FragmentManager did not restore keeps its new instance with added
                // false, so that tab is added the first time it is selected.
                if (f instanceof BaseFragment) {
                    fragments[i] = (BaseFragment) f;
                    added[i] = true;
                    restoreFt.hide(f);
                }
            }
            restoreFt.commitAllowingStateLoss();
            // Repoints the typed fields at the restored instances; otherwise dingwei and
            // onActivityResult would update fragments that were never attached.
            homePageFragement = (NewHomePageFragement) fragments[0];
            doctorAndHospitalFragement = (DoctorAndHospitalFragement) fragments[1];
            eventFragement = (EventFragement) fragments[2];
            userCenterFragement = (UserCenterFragement) fragments[3];
        }

        buttons = new MainbuttonView[]{
                (MainbuttonView) findViewById(R.id.main_button_0),
                (MainbuttonView) findViewById(R.id.main_button_1),
                (MainbuttonView) findViewById(R.id.main_button_2),
                (MainbuttonView) findViewById(R.id.main_button_3)};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setdata(R.mipmap.page_dot_nor, TITLES[i], false);
            buttons[i].setOnClickListener(this);
        }
        // 中间按钮：标题为空时显示问诊图片
        MainbuttonView wenzhen = (MainbuttonView) findViewById(R.id.main_button_wenzhen);
        wenzhen.setdata(R.mipmap.page_dot_nor, "", false);
        wenzhen.setOnClickListener(this);

        // Shows tab 0: on a fresh start this adds it, and after recreation it shows the restored,
        // hidden instance.
        setnumfragement(0);
        // Only a fresh start reads the order extra, so a recreation does not repeat the toast or
        // reopen the order page.
        if (savedInstanceState == null) {
            endPlaceAnOrder(getIntent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_button_0:
                setnumfragement(0);
                break;
            case R.id.main_button_1:
                setnumfragement(1);
                break;
            case R.id.main_button_2:
                setnumfragement(2);
                break;
            case R.id.main_button_3:
                setnumfragement(3);
                break;
            case R.id.main_button_wenzhen:
                // The consultation page opens only when the login callback passes a non-null user.
                LoginAndRegisterActiviay.isLogin(this, new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        if (loginUserInfo != null) {
                            goActivity(new Intent(MainActivity.this, SpoilConsultActivity.class));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 切换标签页：隐藏当前页并通知 onHidden，已加入的页面显示时通知 onShow，第一次显示时加入
     */
    public void setnumfragement(int index) {
        // Out-of-range indexes and the current tab are ignored, so tapping the selected tab again
        // does nothing.
        if (index < 0 || index >= fragments.length || index == curIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (curIndex >= 0) {
            ft.hide(fragments[curIndex]);
            // onHidden and onShow are skipped while a fragment has no view yet, for example when
            // it has just been added.
            if (fragments[curIndex].getView() != null) {
                fragments[curIndex].onHidden();
            }
            buttons[curIndex].setimg(R.mipmap.page_dot_nor, Color.GRAY);
        }
        BaseFragment fragment = fragments[index];
        if (added[index]) {
            ft.show(fragment);
            if (fragment.getView() != null) {
                fragment.onShow();
            }
        } else {
            // A newly added fragment gets no onShow call. The tag must match the lookup in
            // onCreate so the fragment can be found again after recreation.
            ft.add(R.id.main_content, fragment, "main_tab_" + index);
            added[index] = true;
        }
        // commitAllowingStateLoss lets a switch commit even after the state has been saved.
        ft.commitAllowingStateLoss();
        buttons[index].setimg(R.mipmap.page_dot_sel, getResources().getColor(R.color.colorPrimary));
        curIndex = index;
    }

    /**
     * 记下一个页面定位到的城市和坐标
     */
    public void dingwei(String city, double longitude, double latitude) {
        application.setCity(city);
        // Longitude and latitude are kept as strings formatted by Tool.format.
        application.setHlongitude_str(Tool.format(longitude));
        application.setHlatitude_str(Tool.format(latitude));
    }

    /**
     * 定位后把城市和坐标交给找医院/找医生页面：type 0 刷新医院和医生，1 只刷新医生列表
     */
    public void dingwei(final int type) {
        // type is passed through unchanged to setchengshi. The fourth argument is true here but
        // false for a city picked in onActivityResult.
        application.startDingWei(new YTBApplication.LocationBack() {
            @Override
            public void completeback(LocationInfo locationInfo) {
                if (locationInfo != null) {
                    dingwei(locationInfo.city, locationInfo.longitude, locationInfo.latitude);
                    doctorAndHospitalFragement.setchengshi(locationInfo.city, locationInfo.longitude, locationInfo.latitude, true, type);
                } else {
                    // 定位失败时用已有城市，没有则用上海市
                    String city = StringUtil.nonEmpty(application.getCity());
                    // This fallback city is sent with zero coordinates.
                    doctorAndHospitalFragement.setchengshi(city.equals("") ? "上海市" : city, 0, 0, true, type);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 标签页里启动的页面（选城市、扫一扫）回到这里，请求码带有 fragment 的序号，按低 16 位判断
        int code = requestCode & 0xffff;
        // Branches on resultCode: 2222 and 1111 are result codes set by the returning pages, and
        // only RESULT_OK also checks the masked request code, accepting 4444 or 0.
        switch (resultCode) {
            case 2222:
                // 找医院页选的城市或区县
                if (data != null && data.getStringExtra("name") != null) {
                    String name = data.getStringExtra("name");
                    String id = StringUtil.nonEmpty(data.getStringExtra("id"));
                    // An empty id goes to setchengshi with zero coordinates; a non-empty id goes
                    // to setchengshione together with the name.
                    if (id.equals("")) {
                        doctorAndHospitalFragement.setchengshi(name, 0, 0, false, 0);
                    } else {
                        doctorAndHospitalFragement.setchengshione(name, id);
                    }
                }
                break;
            case 1111:
                // 首页选的城市或区县（登录返回的 1111 不带 name）
                if (data != null && data.getStringExtra("name") != null) {
                    homePageFragement.setchengshi(data.getStringExtra("name"), StringUtil.nonEmpty(data.getStringExtra("id")));
                }
                break;
            case RESULT_OK:
                if ((code == 4444 || code == 0) && data != null && data.getStringExtra("result") != null) {
                    saomiao(data.getStringExtra("result"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 扫一扫的结果：医院二维码（加密的 {"ID":..}）打开医院主页，其他内容提示出来
     */
    private void saomiao(String result) {
        String id = "";
        try {
            // Any decryption or parse failure is caught and leaves id empty, so the raw scanned
            // text is shown in a toast instead.
            Map map = JSON.parseObject(AESUtil.decryptAES(result));
            if (map != null) {
                id = StringUtil.nonEmpty("" + map.get("ID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!id.equals("")) {
            Intent intent = new Intent(this, HospitalParticularsActivity.class);
            intent.putExtra("cid", id);
            goActivity(intent);
        } else {
            showToast("扫描结果：" + result);
        }
    }

    /**
     * 确认订单页下单完成后带着 endPlaceAnOrder 回到主界面
     */
    private void endPlaceAnOrder(Intent intent) {
        // On a launch without this extra the method returns without any message.
        Map map = (Map) intent.getSerializableExtra("endPlaceAnOrder");
        if (map == null) {
            return;
        }
        // The text "9000" in resultStatus counts as success; any other value, including a missing
        // one, counts as failure.
        if ("9000".equals(map.get("resultStatus"))) {
            showToast("下单成功");
            Intent indent = new Intent(this, MyIndentActivity.class);
            indent.putExtra("xianshi_type", "我的订单");
            goActivity(indent);
        } else {
            showToast("下单失败");
        }
    }
}
