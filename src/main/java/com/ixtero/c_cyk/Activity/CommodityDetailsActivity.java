/*
 * Shows a product's web detail page and lets the user start redeeming the product with points.
 * init reads the product number and point cost from the launching Intent and loads the page URL
 * into a QFWebView. The exchange button asks the server for the user's point total. Only when that
 * total covers the cost does it open CommodityExchangeActivity with the same product number and
 * cost.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixtero.c_cyk.QFView.QFLoadBtn;
import com.ixtero.c_cyk.QFView.QFWebView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.Map;

/******************************************************************/
/****************************商品详情*********************************/
/******************************************************************/
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {

    private QFWebView                   web;
    private String webUrl = "";
    private int Integral;
    private QFLoadBtn exchange;

    private String No;
    private int    Snum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.activity_commodity_details_layout), params);
        init();
    }

    private void init(){

        // Snum must arrive as a decimal string extra; Integer.parseInt throws
        // NumberFormatException when it is missing or not numeric.
        Snum = Integer.parseInt(getIntent().getStringExtra("Snum"));
        No   = getIntent().getStringExtra("No");
        // Cost in points, 0 when the extra is absent.
        Integral = getIntent().getIntExtra("integral",0);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        right_tv.setOnClickListener(this);

        infor.setText("商品详情");

        exchange = (QFLoadBtn) findViewById(R.id.tv_exchange_activity_commodity_details_layout);
        exchange.setTextSize(20);
        exchange.setOnClickListener(this);

        // The page URL carries the product number and the logged-in user's invitation code as
        // query parameters.
        webUrl = MCBaseAPI.API_SERVER_ROOT + "/Consultation/Invaterv?No=" + getIntent().getStringExtra("No")+"&UserNo="
                +application.getLoginUserInfo().getC_invitation_code();

        web = (QFWebView)findViewById(R.id.wv_activity_commodity_details_layout);
        web.loadUrl(webUrl);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_exchange_activity_commodity_details_layout:
                exchange();
                break;
            case R.id.img_back_include_header:
                onBackKey();
                break;
        }

    }

    private void exchange() {
        // The button shows its loading state until the callback stops it, and the callback does
        // that first, whatever the outcome.
        exchange.startLoading();
        serviceApi.getinterlist(application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {

            @Override
            public void completeback(Base base, Exception error) {
                exchange.stopLoading();
                if(base.getCode().equals(DataRequestSynchronization.SUCCESS)&&base.getResult()!=null){
                    Map<String,Object> map = (Map<String, Object>) base.getResult();
                    // The total arrives under "sum" and is parsed from its string form, so both
                    // integer and decimal values parse. With a sum of 120 and a cost of 100 the
                    // user goes on to the exchange screen; with a sum of 80 a toast explains the
                    // shortfall instead.
                    float TotalPoints = Float.parseFloat(""+map.get("sum"));
                    if(TotalPoints>=getIntent().getIntExtra("integral",0)) {
                        Intent intent = new Intent();
                        intent.putExtra("No", No);
                        intent.putExtra("integral", Integral);
                        intent.setClass(CommodityDetailsActivity.this, CommodityExchangeActivity.class);
                        goActivity(intent);
                    }else {
                        showToast("您的积分不够，请完善认证，或者邀请更多同行，或参加app活动来增加您的积分，谢谢");
                    }
                }else{
                    showToast("请求失败，请稍后再试，谢谢");
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
