/*
 * Shows the home-screen user header and switches between a logged-in profile card and a login
 * prompt. Click handlers set in initView open the QR code, login, profile-editing and
 * phone-linking screens. initData waits for a startJurisdiction(2) callback, then requests fresh
 * owner data when the network is available and a user is logged in. A successful reply replaces
 * the login user info in both YTBApplication and GlobalObject and fills the card, and any other
 * outcome calls setzhuangtai to show the logged-out state. setcode re-runs the same refresh.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.AssociatedPhoneA;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.QRCodeActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.Map;

public class UserHeaderView extends LinearLayout {
    private Context context;
    private TextView associated_tv;
    private LinearLayout gerenzhuyehead;
    private TextView login_tv;
    private LinearLayout userInfoLL;
    private QFImageView img_head_portrait;
    private ImageView iv_sex;
    private TextView tv_user_name;
    private TextView tv_user_hospital;
    private ImageView iv_next;
    private ImageView iv_code_icon;
    private String code;

    private YTBApplication application;

    /**
     * Inflates nothing and sets no fields, so every view reference stays null; only the (Context,
     * YTBApplication, int) constructor builds a working header.
     */
    public UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public UserHeaderView(Context context, YTBApplication application, int viewType) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_user_header, this);
        // context and application are set before initView and initData because the click handlers
        // and the refresh read them; viewType is accepted but not stored.
        this.context = context;
        this.application = application;
        initView();
        initData();
    }

    private void initView() {
        userInfoLL = (LinearLayout) findViewById(R.id.user_info_ll);
        gerenzhuyehead = (LinearLayout) findViewById(R.id.gerenzhuyehead);
        img_head_portrait = (QFImageView) findViewById(R.id.img_head_portrait);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_code_icon = (ImageView) findViewById(R.id.iv_code_icon);
        iv_code_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QRCodeActivity.class);
                intent.putExtra("type", "宠主");
                // The image extra is API_SERVER_ROOT plus the stored head path, which needs
                // non-null login user info at tap time.
                intent.putExtra("img", MCBaseAPI.API_SERVER_ROOT + application.getLoginUserInfo().getC_headportrait());
                context.startActivity(intent);
            }
        });
        login_tv = (TextView) findViewById(R.id.login_tv);
        login_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object Object) {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginAndRegisterActiviay.class);
                        context.startActivity(intent);
                    }
                });
            }
        });
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_hospital = (TextView) findViewById(R.id.tv_user_hospital);
        gerenzhuyehead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while no user info is set; otherwise AllListActivity opens with
                // the name extra 编辑资料.
                if (application.getLoginUserInfo() != null) {
                    Intent intent = new Intent(context, AllListActivity.class);
                    intent.putExtra("name", "编辑资料");
                    context.startActivity(intent);
                }
            }
        });
        associated_tv = (TextView) findViewById(R.id.assciated_phone_tv);
        associated_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AssociatedPhoneA.class);
                context.startActivity(intent);
            }
        });
    }

    public void initData() {
        ((BaseFragmentActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
            @Override
            public void completeback(Object Object) {
                if (Tool.isNetworkAvailable(getContext()) && application.getLoginUserInfo() != null) {
                /*更新宠主基本信息*/
                    DataRequestSynchronization requestSynchronization = new DataRequestSynchronization(new Handler(), getContext());
                    // Sent with a null callback, so its reply does not touch this view.
                    requestSynchronization.getPetOwerInfoFromService(application.getLoginUserInfo().getC_invitation_code(), null);


                    DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), getContext());
                    dataRequestSynchronization.getcpetwatchinfo(application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception ex) {
                            // Only a SUCCESS code with a Map result fills the card; any other
                            // reply, including a non-Map result, falls back to the logged-out
                            // state.
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() instanceof Map) {
                                Map userMap = (Map) base.getResult();
                                // The map's string form is parsed into a new LoginUserInfo. A null
                                // parse leaves the previous application info in place, and the
                                // card is still filled from that info.
                                LoginUserInfo loginUserInfo = JSON.parseObject(userMap.toString(), LoginUserInfo.class);
                                if (loginUserInfo != null) {
                                    application.setLoginUserInfo(loginUserInfo);
                                    GlobalObject.getInstance().setLoginUserInfo(loginUserInfo);
                                }

                                tv_user_name.setText(application.getLoginUserInfo().getC_name());

                                // With no followed-hospital value the label ends in 0; a value of
                                // 3 makes it end in 3.
                                if(StringUtil.checkNull(application.getLoginUserInfo().getC_remarks7())) {
                                    tv_user_hospital.setText("关注医院: " + 0);
                                } else {
                                    tv_user_hospital.setText("关注医院: " + application.getLoginUserInfo().getC_remarks7());
                                }
                                String headUrl = MCBaseAPI.API_SERVER_ROOT + application.getLoginUserInfo().getC_headportrait();
                                // The avatar is 180 dp, so DENSITY 3.0 gives 540 pixels, with the
                                // default owner image passed as the fallback resource.
                                img_head_portrait.setImageUrl(headUrl, R.mipmap.chongzhu_moren_touxiang, (int)(180*Config.DENSITY), (int)(180*Config.DENSITY));
                                iv_sex.setImageResource(application.getLoginUserInfo().getC_gender().equals("0") ? R.mipmap.nam : R.mipmap.wom);
                                login_tv.setVisibility(GONE);
                                userInfoLL.setVisibility(VISIBLE);
                                iv_code_icon.setVisibility(VISIBLE);
                                iv_next.setVisibility(VISIBLE);
                                // This check reads the freshly parsed object, not the
                                // application's copy; the link-phone prompt shows only when
                                // StringUtil.checkNull is true for its c_no.
                                if(StringUtil.checkNull(loginUserInfo.getC_no())) {
                                    associated_tv.setVisibility(VISIBLE);
                                } else {
                                    associated_tv.setVisibility(GONE);
                                }
                            } else {
                                setzhuangtai();
                            }
                        }
                    });
                } else {
                    setzhuangtai();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setcode(String code) {
        // Replacing the code triggers a full refresh through initData.
        this.code = code;
        this.initData();
    }

    public void setzhuangtai() {
        // The logged-out state shows the default avatar and the login prompt, and hides the
        // profile card, QR icon, arrow and phone-link prompt.
        img_head_portrait.setImageResource(R.mipmap.chongzhu_moren_touxiang);
        userInfoLL.setVisibility(GONE);
        login_tv.setVisibility(VISIBLE);
        iv_code_icon.setVisibility(GONE);
        iv_next.setVisibility(GONE);
        associated_tv.setVisibility(GONE);
    }

}
