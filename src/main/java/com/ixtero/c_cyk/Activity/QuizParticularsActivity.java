/*
 * Shows the details of a record in a QFWebView, choosing the page by the "detailType" extra. For
 * "1" the URL is built at once; for "2" the record is first fetched through serviceApi, and its
 * instatus picks the URL before init loads it. The bottom button, visible only for a fetched
 * record whose instatus is "2", opens a two-choice dialog. Either choice queries a list for the
 * current user's invitation code and starts SubmitIssueActivity only when that list's count is
 * below 1. The back icon steps back through web history before it closes the screen.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFWebView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfotree;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.MyMap;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuizParticularsActivity extends BaseActivity implements View.OnClickListener {
    private XListView listView;
    private CommonObjectAdapter adapterList;
    private QFWebView headerWebView;
    private Dialog dialogVersion;
    /**
     * name is used as the title only briefly, because initBtn overwrites it.
     */
    private String name = "ddd", cid = "ddd";
    private boolean is_zhiding = false, is_dianji = true;
    private TextView buttom;
    /**
     * jSONObject holds the "orderinfo" extra and is forwarded when choice 0 is taken; commoditymap
     * holds the record fetched in getgongdanxiangqing, and init reads it to decide the bottom
     * button's visibility.
     */
    private Map jSONObject,commoditymap;


    private CommonPopWindowBottom popSetAvatar, popSetAvatar1;
    private static final int XUANZHEPINGZHONG = 1111;

    private List<Object> news = new ArrayList<>();

    private static final int RESULT_IMAGE_CARAME = 1;
    private static final int RESULT_IMAGE_CROP = 2;
    private String datano;
    private String url;
    private String userno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.activity_quiz_particulars), params);
        Bundle bundle = getIntent().getExtras();
        datano = StringUtil.nonEmpty(getIntent().getStringExtra("datano"));
        detailType = getIntent().getStringExtra("detailType");
        // Both checks are needed so that missing extras leave jSONObject unset instead of
        // throwing.
        if ((bundle != null) && (bundle.get("orderinfo") != null)) {
            MyMap mymap = (MyMap) bundle.get("orderinfo");
            if (mymap != null) {
                jSONObject = mymap.getObject();
            }
        }
        initBtn();
        // Computed before the switch because every URL built in either branch appends UserNo.
        userno = application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "";
        // For any other value neither branch runs, so nothing is loaded into the web view.
        switch (detailType) {
            case "1":
                // For datano "A1" and userno "X9" this gives API_SERVER_ROOT +
                // "/Consultation/InQuryMacInfoAPP?No=A1&UserNo=X9".
                url = MCBaseAPI.API_SERVER_ROOT + "/Consultation/InQuryMacInfoAPP?No=" + datano + "&UserNo=" + userno;
                init();
                break;
            case "2":
                // init is deferred until the request completes, because url depends on the fetched
                // instatus.
                getgongdanxiangqing();
                break;
        }
    }

    private void initBtn() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        title_text.setText(name);
        sousuo.setVisibility(View.VISIBLE);
        // This replaces the title set from name two lines above.
        title_text.setText("详情");
        leftImg2.setText("关闭");
        // The close button stays hidden until a page finishes loading with back history (see
        // init).
        leftImg2.setVisibility(View.GONE);
        leftImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // headerWebView is still null for type "2" until the fetch returns, so back then
                // finishes directly.
                if (headerWebView != null) {
                    if (headerWebView.canGoBack()) {
                        headerWebView.goBack();
                    } else {
                        finishAnim();
                    }
                } else {
                    finishAnim();
                }
            }
        });
        leftImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnim();
            }
        });
    }

    private void init() {
        Log.i("WebDetail1Activity", "url:" + url);
        buttom = (TextView) findViewById(R.id.login_btn);
        headerWebView = (QFWebView) findViewById(R.id.wv_activity_commodity_details_layout);
        buttom.setOnClickListener(this);
        headerWebView.setShowBigImageType(1);
        headerWebView.loadUrl(url);
        // Type "1" hides the button and removes the padding; other types show it with 60 bottom
        // padding so the page clears it. The commoditymap check below overrides visibility: only
        // instatus "2" keeps the button shown.
        if ((detailType.equals("1"))) {
            buttom.setVisibility(View.GONE);
            headerWebView.setPadding(0, 0, 0, 0);
        } else {
            buttom.setVisibility(View.VISIBLE);
            headerWebView.setPadding(0, 0, 0, 60);
        }
        if (commoditymap != null) {
            if (StringUtil.nonEmpty("" + commoditymap.get("instatus")).equals("2")) {
                buttom.setVisibility(View.VISIBLE);
            } else {
                buttom.setVisibility(View.GONE);
            }
        }
        // After each load, the close button is shown only if the inner web view can go back.
        headerWebView.setWebLoadCompleteBlack(new QFWebView.WebLoadCompleteBlack() {
            @Override
            public void onComplete(int errorCode, String url) {
                if (headerWebView.getWebView().canGoBack()) {
                    leftImg2.setVisibility(View.VISIBLE);
                } else {
                    leftImg2.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                initReturnBack();
                break;
        }
    }

    /**
     * Results from started activities are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void initReturnBack() {
        // The upper button passes type 0 and the lower button type 1; cancel only dismisses.
        // dialogVersion is assigned before any click can reach these callbacks.
        DialogStringInfotree dialogInfo = new DialogStringInfotree() {
            @Override
            public void AboveBtnClick(View v) {
                dialogVersion.dismiss();
                huoqudangqiangongdan(0);
            }

            @Override
            public void BelowBtnClick(View v, String string) {
                dialogVersion.dismiss();
                huoqudangqiangongdan(1);
            }

            @Override
            public void CancelBtnClick(View v) {
                dialogVersion.dismiss();
            }
        };
        dialogVersion = CustomDialog.TwoBtnZaiciTiWen(this, dialogInfo, false);
        dialogVersion.show();
    }

    private void getgongdanxiangqing() {
        serviceApi.newgetentitytype("55",datano,userno, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    if (base.getResult() != null) {
                        if (base.getResult() instanceof Map) {
                            commoditymap = (Map) base.getResult();
                            // instatus "2" selects WorkOutToInfoAPP; "1" or any other value
                            // selects WorkBackInfoAPP.
                            String instatus= StringUtil.nonEmpty(""+String.valueOf(commoditymap.get("instatus")));
                            if(instatus.equals("1")){
                                url=MCBaseAPI.API_SERVER_ROOT + "/Consultation/WorkBackInfoAPP?No=" + datano + "&UserNo=" + userno;
                            }else if(instatus.equals("2")) {
                                url=MCBaseAPI.API_SERVER_ROOT + "/Consultation/WorkOutToInfoAPP?No=" + datano + "&UserNo=" + userno;
                            }else{
                                url=MCBaseAPI.API_SERVER_ROOT + "/Consultation/WorkBackInfoAPP?No=" + datano + "&UserNo=" + userno;
                            }
                        }
                    }
                }
            // init runs whether or not the request succeeded; on failure url keeps its previous
            // value.
            init();
            }
        });
    }
    /**
     * type 0 labels the next screen with the first label and forwards jSONObject as "orderinfo";
     * type 1 passes only the second label.
     */
    public void huoqudangqiangongdan(final int type) {
        loadingDialog.show();
        DataRequestSynchronization dataRequest = new DataRequestSynchronization(new Handler(), this);
        // Requests the list for the current invitation code with paging arguments 0 and 100 and
        // filter "0"; loadingDialog covers the wait and is dismissed first in the callback.
        dataRequest.getpetworklist(0, 100, "0", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                loadingDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(QuizParticularsActivity.this, SubmitIssueActivity.class);
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    // A count of 0 starts SubmitIssueActivity; a count of 1 or more shows the
                    // toast and stays on this screen.
                    if (base.getCount() < 1) {
                        if (type == 0) {
                            intent.putExtra("name", "再次咨询");
                            MyMap tmpmap = new MyMap(jSONObject);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderinfo", tmpmap);
                            intent.putExtras(bundle);
                        } else {
                            intent.putExtra("name", "人工咨询");
                        }
                        // This activity is handed to application.AddActivity before the next
                        // screen starts.
                        application.AddActivity(QuizParticularsActivity.this);
                        startActivity(intent);
                    } else {
                        showToast("您当前还有一个咨询还未结束，不能同时发起多个咨询");
                    }
                } else {
                    showToast(base.getMessage());
                }
            }
        });

    }

    /**
     * Read from the "detailType" extra; "1" loads a URL directly and "2" fetches the record first.
     */
    private String detailType;
}
