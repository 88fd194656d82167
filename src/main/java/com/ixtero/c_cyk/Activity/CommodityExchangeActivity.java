/*
 * Collects a shipping address for a points redemption and submits it to the server in two steps.
 * onCreate builds the form and starts loading province, city and area lists from the local
 * database into list, which the region picker dialog reads. The next button checks the four fields
 * and shows a confirmation dialog. On "是" it posts the address, and the ID returned for that
 * address is then sent with the product number and point cost to complete the exchange. On success
 * the locally held point balance drops by the cost and the screen closes.
 */
package com.ixtero.c_cyk.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.c_cyk.QFView.QFLoadBtn;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.ReceiptAddress;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.zxing.view.CitiesDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/******************************************************************/
/****************************商品兑换********************************/
/******************************************************************/
public class CommodityExchangeActivity extends BaseActivity implements View.OnClickListener {
    private String No;
    private int Integral;
    private EditText et_name,et_phone,et_addr;
    private TextView tv_arce;
    private QFLoadBtn next;
    private AlertDialog alertDialog;
    /**
     * Kept in a field so the confirmation dialog's button callbacks, which are created before the
     * dialog exists, can dismiss it.
     */
    private Dialog dialogVersion;
    private DBManager dbManager;
    //城市信息
    private List<Object> list;
    //选中地区信息
    private String areaId;
    private String cityId;
    private String piovinceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.activity_commodity_exchange), params);
        init();
        // Starts the database load when the screen opens; the picker works with whatever list
        // holds at the moment it is shown.
        getCitiesData();
    }

    private void init(){

        dbManager = application.getDbHelper();
        list = new ArrayList<>();
        infor.setText("收货信息");

        back.setVisibility(View.VISIBLE);
        et_name  =(EditText) findViewById(R.id.et_name_activity_commodity_exchange);
        et_phone =(EditText) findViewById(R.id.et_phone_activity_commodity_exchange);
        tv_arce  =(TextView) findViewById(R.id.tv_area_activity_commodity_exchange);
        et_addr  =(EditText) findViewById(R.id.et_addr_activity_commodity_exchange);
        next     =(QFLoadBtn) findViewById(R.id.btn_next_activity_commodity_exchange);
        next.setTextSize(20);

        back.setOnClickListener(this);
        tv_arce.setOnClickListener(this);
        next.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_area_activity_commodity_exchange:
                setCitiesData();
                break;
            case R.id.btn_next_activity_commodity_exchange:
                infoCollate();
                break;
            case R.id.img_back_include_header:
                onBackKey();
                break;
        }

    }

    /**
     * Checks name, phone, area and address in that order and stops at the first one that is blank
     * after trimming, showing the prompt for that field. Only when all four have text does it
     * build the summary and the ReceiptAddress.
     */
    private void infoCollate() {
        final String name;
        String phone;
        String area;
        String addr;
        if(et_name.getText()!=null && !et_name.getText().toString().trim().equals("")){
            name = et_name.getText().toString().trim();
            if(et_phone.getText()!=null && !et_phone.getText().toString().trim().equals("")){
                phone = et_phone.getText().toString().trim();
                if(tv_arce.getText()!=null && !tv_arce.getText().toString().trim().equals("")){
                    area = tv_arce.getText().toString().trim();
                    if(et_addr.getText()!=null && !et_addr.getText().toString().trim().equals("")){
                        addr = et_addr.getText().toString().trim();
                        // The summary joins the displayed area text and the detailed address with
                        // no separator, while the ReceiptAddress stores the region IDs picked in
                        // the dialog rather than that text.
                        final String infoString = "姓名："+name+"\n"
                                                 +"联系电话："+phone+"\n"
                                                 +"收货地址："+area+addr;

                        final ReceiptAddress info = new ReceiptAddress();
                             info.setName(name);
                             info.setPhone(phone);
                             info.setProvince(piovinceId);
                             info.setCity(cityId);
                             info.setArea(areaId);
                             info.setAddr(addr);

                        showExchangeInfo(infoString,info);

                    }else{
                        showToast("请填写详细地址");
                    }
                }else {
                    showToast("请选择地址");
                }
            }else {
                showToast("请输入联系电话");
            }
        }else {
            showToast("请输入收件人姓名");
        }
    }

    /**
     * "是" (right) dismisses the dialog and submits info; "否" (left) only dismisses it and leaves
     * the form as it was, ready for editing.
     */
    private void showExchangeInfo(String infoString, final ReceiptAddress info) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void RightBtnClick(View v, String txt) {
                dialogVersion.dismiss();
                exchange(info);
            }

            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle("请确认您所填写信息是否正确");
        dialogInfo.setLeftBtnText("否");
        dialogInfo.setRightBtnText("是");
        dialogInfo.setContent(infoString);
        dialogVersion = CustomDialog.TwoBtnStringDialog1(CommodityExchangeActivity.this, dialogInfo,false);
        dialogVersion.show();
    }

    /**
     * Two posts are chained: the address insert must succeed and return an ID before the exchange
     * request is sent, because that request refers to the address by addrid. The loading state
     * started here is stopped in each of the three result branches.
     */
    private void exchange(ReceiptAddress info) {
        final UrlParameters params = new UrlParameters();
        params.add("type","insertaddr");
        params.add("name",info.getName());
        params.add("phone",info.getPhone());
        params.add("province",info.getProvince());
        params.add("city",info.getCity());
        params.add("area",info.getArea());
        params.add("addr",info.getAddr());
        // The product number comes from the Intent extra "No", which CommodityDetailsActivity
        // sets.
        params.add("shopno",getIntent().getStringExtra("No"));
        params.add("mader",application.getLoginUserInfo().getC_certificatesimg1());
        next.startLoading();
        serviceApi.httpPostData(MCBaseAPI.API_SERVER, DataRequestSynchronization.singParameters(params), new DataRequestSynchronization.RequestDataCallBack() {

            @Override
            public void completeback(Base base, Exception error) {
                if(base.getCode().equals("success")&&base.getResult()!=null){
                     Map<String,Object> map = (Map<String, Object>) base.getResult();
                     // Built by string concatenation, so an absent ID becomes the text "null"
                     // rather than a null value.
                     String addrID = ""+map.get("ID");

                     final UrlParameters params1 = new UrlParameters();
                     params1.add("type","integralexchange");
                     params1.add("invitationcode",application.getLoginUserInfo().getC_invitation_code());
                     params1.add("commodityno",""+getIntent().getStringExtra("No"));
                     // The cost sent as addnum is the "integral" extra, 0 if it is absent.
                     params1.add("addnum",""+getIntent().getIntExtra("integral",0));
                     params1.add("addrid",addrID);

                     serviceApi.httpPostData(MCBaseAPI.API_SERVER, DataRequestSynchronization.singParameters(params1), new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                         public void completeback(Base base, Exception error) {
                        if(base.getCode().equals("success")){
                             // Updates the cached login user's balance locally: with a balance of
                             // 500 and a cost of 120, the stored value becomes 380.
                             int addnum = application.getLoginUserInfo().getIntegral()-getIntent().getIntExtra("integral",0);
                                application.getLoginUserInfo().setIntegral(addnum);
                                showToast(base.getMessage());
                                next.stopLoading();
                                // The screen closes only after a successful exchange; on failure
                                // the form stays open and the server's message is shown.
                                finishAnim();
                            }else{
                                showToast(base.getMessage());
                                next.stopLoading();
                            }
                    } });
                }else{
                    showToast(base.getMessage());
                    next.stopLoading();
                }

            }
        });
    }

    /**
     * Opens the region picker over the shared list. Only the three-level callback is handled: it
     * fills the area text and the area, city and province IDs together. The province-only callback
     * does nothing.
     */
    private void setCitiesData(){
        final Dialog dialog = new CitiesDialog(CommodityExchangeActivity.this, R.style.dialog2, list, new CitiesDialog.OnCitiesDialogListener() {
            @Override
            public void back(String address, String quxian_id, String shi_id, String sheng_id) {
                tv_arce.setText(address);
                areaId = quxian_id;
                cityId = shi_id;
                piovinceId = sheng_id;
            }

            @Override
            public void back(String address, String sheng_id) {

            }
        });
        dialog.show();
        // The window is adjusted after show() so that the dialog spans Config.SCREEN_WIDTH and
        // sits at the bottom of the screen.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = Config.SCREEN_WIDTH;
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Runs off the UI thread and fills the existing list in place, clearing it first, then adding
     * three entries in order: the province list, the city list and the area list. CitiesDialog is
     * given this same list object, so it sees the entries without any reassignment.
     */
    private void getCitiesData(){


        new Thread(){
            @Override
            public void run() {
                list.clear();
                List<Object> sheng = dbManager.selectProvincelist();
                List<Object> city = dbManager.selectCitylist();
                List<Object> xian = dbManager.selectArealist();
                list.add(sheng);
                list.add(city);
                list.add(xian);
            }
        }.start();
    }
}
