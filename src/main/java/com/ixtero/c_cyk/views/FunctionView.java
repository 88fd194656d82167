/*
 * Builds one home-screen function button from a server map and decides where a tap on it leads.
 * setFunctioInfo fills the label and icon and sets a click listener on the button layout. That
 * listener logs the tap, then does one of three things: it launches an activity through
 * goActivity, it switches a MainActivity tab, or it asks for login and a permission step before
 * getmypetlist asks the server whether the user has pets. When that list is empty or the request
 * fails, initReturnBack shows a yes/no dialog whose yes button opens the pet list. All these paths
 * share the islianxudianji flag, which is cleared when a tap is accepted and set again when the
 * path finishes, so taps are ignored while an asynchronous step is pending.
 */
package com.ixtero.c_cyk.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.AssociatedPhoneA;
import com.ixtero.c_cyk.Activity.JianKangJiRuActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.PetClassifyActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页面的功能按钮
 */
public class FunctionView extends LinearLayout {
    public QFImageView icon;
    public TextView title;
    private LinearLayout anniu_layout;
    private Context context;
    private YTBApplication application;
    private Dialog dialogVersion;
    private List<Object> oblist = new ArrayList<>();
    private List<Class<?>> claList = new ArrayList<>();
    private List<Object> imageList = new ArrayList<>();
    /**
     * 防止连续点击
     */
    public boolean islianxudianji = true;
    /**
     * One Intent is reused by every navigation in this view; setClass replaces the target each
     * time, but extras such as "name" put by one branch stay on it for later launches unless a
     * branch overwrites them.
     */
    private Intent intent = new Intent();

    /**
     * Inflates the button layout into this view and caches the application object; the cast to
     * Activity means the view must be built with an Activity context, or a ClassCastException is
     * thrown here.
     */
    public FunctionView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_newfunction_button, this);
        this.context = context;
        application = (YTBApplication) ((Activity) context).getApplication();

        icon = (QFImageView) findViewById(R.id.icon_iv);
        title = (TextView) findViewById(R.id.title);
        anniu_layout = (LinearLayout) findViewById(R.id.anniu_layout);
    }

    /**
     * 保存数据和绑定监听事件
     *
     * @param map 数据
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setFunctioInfo(final Map map) {
        // A null map resets the label and image so a reused button shows nothing.
        if (map == null) {
            title.setText("");
            icon.setImageResource(0);
            icon.setOnClickListener(null);
        } else {
            title.setText((CharSequence) map.get("name"));
            // The map's "log" value is a path that is appended directly to the API server root to
            // form the image address.
            icon.setImageUrl(MCBaseAPI.API_SERVER_ROOT + map.get("log"));
            // The listener is set on the whole button layout and captures this map, so the map
            // passed in the latest call decides the action.
            anniu_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two guards apply: the utility debounce rejects rapid repeat taps, and
                    // islianxudianji rejects taps while an earlier one is still being handled.
                    if (!Tool.isFastDoubleClick()) {
                        if (islianxudianji) {
                            islianxudianji = false;
                            // Each accepted tap first records an operation log with the map's
                            // Remarks1 value and the user's invitation code, which is empty when
                            // nobody is logged in; the null callback leaves the result unhandled.
                            new DataRequestSynchronization(new Handler(), context).insertoperationlog(StringUtil.nonEmpty("" + map.get("Remarks1")), application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", null);
                            // The map must hold a non-null "No" value, because equals is called on
                            // it; each code below leads to one fixed destination.
                            if (map.get("No").equals("TF0000007")) {
                                intent.setClass(context, PetClassifyActivity.class);
                                goActivity(intent);
                                islianxudianji = true;
                            }else if (map.get("No").equals("TF0000005")) {//跳转资讯
                                intent.putExtra("name", "健康头条");
                                intent.setClass(context, AllListActivity.class);
                                goActivity(intent);
                                islianxudianji = true;
                            } else if (map.get("No").equals("TF0000006")) {
                                ((MainActivity) context).setnumfragement(2);
                                islianxudianji = true;
                            } else if (map.get("No").equals("TF0000008")) {
                                ((MainActivity) context).setnumfragement(1);
                                islianxudianji = true;
                            } else if (map.get("No").equals("TF0000009")) {
                                ((MainActivity) context).setnumfragement(0);
                                islianxudianji = true;
                            } else if (map.get("No").equals("TF0000010")) {
                                ((MainActivity) context).setnumfragement(3);
                                islianxudianji = true;
                            } else if (map.get("No").equals("TF0000011")) {//宠医说
                                intent.setClass(context, AllListActivity.class);
                                // Passes the button's current label along with the fixed name and
                                // an empty id extra.
                                intent.putExtra("fujianame", title.getText());
                                intent.putExtra("name", "宠医说");
                                intent.putExtra("id", "");
                                goActivity(intent);
                                islianxudianji = true;
                            } else {
                                // The flag is released before the login check so that a user who
                                // abandons login can tap again; it is cleared again only when
                                // login succeeds for a code that continues.
                                islianxudianji = true;
                                LoginAndRegisterActiviay.isLogin(context, new LoginAndRegisterActiviay.IsLoginBack() {
                                    @Override
                                    public void loginBack(LoginUserInfo mLoginUserInfo) {
                                        // A null user means login did not complete, so the button
                                        // becomes tappable again.
                                        if (mLoginUserInfo == null) {
                                            islianxudianji = true;
                                        } else {
                                            islianxudianji = false;
                                            if (map.get("No").equals("TF0000001")) {
                                                ((MainActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                                                    @Override
                                                    public void completeback(Object Object) {
                                                        getmypetlist("TF0000001");
                                                    }
                                                });
                                            } else if (map.get("No").equals("TF0000003")) {
                                                ((MainActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                                                    @Override
                                                    public void completeback(Object Object) {
                                                        getmypetlist("TF0000003");
                                                    }
                                                });
                                            } else {
                                                // Any other code does nothing after login, so the
                                                // flag is released straight away.
                                                islianxudianji = true;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 页面跳转
     *
     * @param intent 跳转的方式
     */
    protected void goActivity(Intent intent) {
        // Starts the activity and applies the left-push enter and exit animations;
        // overridePendingTransition needs the context to be an Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 查看有没有宠物
     */
    private void getmypetlist(final String type) {
        // Falls back to an empty code when there is no user or no invitation code.
        String code = "";
        if (application.getLoginUserInfo() != null && application.getLoginUserInfo().getC_invitation_code() != null) {
            code = application.getLoginUserInfo().getC_invitation_code();
        }
        // The server answer arrives in the callback, and the click flag is set again there on
        // every outcome.
        new DataRequestSynchronization(new Handler(), context).getpetwatchlist(code, 0, 10, new DataRequestSynchronization.RequestDataCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void completeback(Base base, Exception e) {
                islianxudianji = true;
                // base must be non-null here; only the SUCCESS code can lead to navigation, and
                // any other code shows the server's message in the dialog.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List<Object> list = (List<Object>) base.getResult();
                    // A non-empty list opens JianKangJiRuActivity for TF0000001 after logging
                    // CA0005; an empty list asks the user whether to add a pet.
                    if (list.size() > 0) {
                        if (type.equals("TF0000001")) {
                            new DataRequestSynchronization(new Handler(), context).insertoperationlog("CA0005", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", null);
                            intent.setClass(context, JianKangJiRuActivity.class);
                            goActivity(intent);
                        } else if (type.equals("TF0000003")) {

                        }
                    } else {
                        initReturnBack("您还未添加宠物，是否前去添加？");
                    }
                } else {
                    initReturnBack(base.getMessage());
                }
                islianxudianji = true;
            }
        });
    }


    /**
     * 结果返回
     */
    private void initReturnBack(String title) {
        // "No" only dismisses the dialog; "Yes" dismisses it and opens AllListActivity with the
        // pet-list name through the shared intent. The dialog is kept in dialogVersion so both
        // handlers can dismiss it, and a later call replaces that reference.
        DialogStringInfo nf = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String content) {
                dialogVersion.dismiss();
                intent.setClass(context, AllListActivity.class);
                intent.putExtra("name", "我的宠物");
                goActivity(intent);
            }

        };
        nf.setTitle(title);
        nf.setLeftBtnText("否");
        nf.setRightBtnText("是");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(context, nf,
                false);
        dialogVersion.show();
    }

    /**
     * 结果返回
     */
    private void initReturnBack2(String title) {
        // Uses the same dialog pattern, but "Yes" opens AssociatedPhoneA with a new Intent and no
        // transition animation.
        DialogStringInfo nf = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String content) {
                dialogVersion.dismiss();
                Intent myIntent = new Intent(context, AssociatedPhoneA.class);
                context.startActivity(myIntent);
            }

        };
        nf.setTitle(title);
        nf.setLeftBtnText("取消");
        nf.setRightBtnText("去绑定");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(context, nf,
                false);
        dialogVersion.show();
    }
}
