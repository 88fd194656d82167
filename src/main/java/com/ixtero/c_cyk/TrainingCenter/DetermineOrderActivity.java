/*
 * Order confirmation screen. It takes a SingleEntity from the launching intent and lists its order
 * items in an XListView, with a footer and, for orderType 0, a receipt header. Settlement totals
 * arrive through a broadcast that is only received between onResume and onPause. The receiver
 * stores them, updates the total labels and enables the submit button. On submit, the screen
 * checks login and integral. It then builds order JSON from the settlement and items, encrypts it
 * with AESUtil and sends it through DataRequestSynchronization. The reply code picks one of three
 * outcomes: go on to MainActivity, show a dialog naming products already ordered, or show a toast.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.OrderProduct;
import com.ixtero.c_cyk.model.Settlement;
import com.ixtero.c_cyk.model.SingleEntity;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类说明 确认订单
 */

public class DetermineOrderActivity extends BaseActivity implements View.OnClickListener
{
    private XListView listView;
    private Button submit_btn;
    private TextView total_pay_amount;
    private TextView total_pay_amount_jifen;
    private CommonObjectAdapter adapterList;
    private Dialog dialogVersion;
    /**
     * Null until the first settlement broadcast; the submit path and the success callback read it.
     */
    private Settlement settlement;
    private LoginUserInfo userInfo;
    private YTBApplication application;
    /**
     * Created in initListView, so it is added to the list before the adapter is set.
     */
    private OrderFooterView footerView;

    private OrderReceiptHeaderView headerView;

    private LinearLayout wx_pay_ll,ali_pay_ll;
    /**
     * Read from the intent; not used further in this class.
     */
    private boolean iszhishouyi = false;
    private SingleEntity singleEntity = new SingleEntity();
    /**
     * Order items of the entity; stays an empty list when the intent carries no SingleEntity.
     */
    private ArrayList list = new ArrayList();

    /**
     * 0 adds the receipt header; any other value leaves it out.
     */
    private int orderType = 0;
    private int num = 0;
    private int shopnum;

    private float payAmout = 0;

    /**
     * Copied from the entity here; the submit path reads the entity's own value instead.
     */
    private String single_is_rmb = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.activity_determine_order), params);
        // A missing "num" or "shopnum" extra defaults to 0.
        num = getIntent().getIntExtra("num", 0);
        iszhishouyi = getIntent().getBooleanExtra("iszhishouyi", false);
        // The SingleEntity is read through getExtras(), so the intent must carry an extras bundle.
        singleEntity = (SingleEntity)getIntent().getExtras().get("singleEntity");
        shopnum = getIntent().getIntExtra("shopnum",0);
        if(singleEntity!=null){
            list = singleEntity.getOrderItems();
            orderType = singleEntity.getOrderType();
            single_is_rmb = singleEntity.getSingle_is_rmb();
        }
        application = (YTBApplication) getApplication();
        // Null when no user is logged in; onClick checks this before submitting.
        userInfo = application.getLoginUserInfo();
        initView();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the pair balanced, and
        // settlement updates only land while the screen is in front.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huyi.mcy.activity.order.settlement");
        registerReceiver(mReceiver, filter);
        if(footerView!=null){
            // Re-runs the footer's amount calculation every time the screen returns to the front.
            footerView.calculationAmount();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    //初始化view
    private void initView()
    {
        // back and infor come from the BaseActivity bar set up by initBar in onCreate.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        infor.setText("确认订单");
        initListView();
        initAdapterList();

        // Runs after the adapter is set, so only orderType 0 gets the header and it is added last.
        if (orderType == 0) {
            initHeaderView();
        }
        total_pay_amount_jifen = (TextView) findViewById(R.id.total_pay_amount_jifen);
        total_pay_amount = (TextView) findViewById(R.id.total_pay_amount);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        submit_btn.setOnClickListener(this);
    }

    //收货信息头部
    private void initHeaderView()
    {
        headerView = new OrderReceiptHeaderView(this, 1);
        listView.addHeaderView(headerView);
    }
    private void initFooderView()
    {
        footerView = new OrderFooterView(this,singleEntity);
        listView.addFooterView(footerView);
    }
    private void initAdapterList()
    {
        // The adapter starts with the same list that initData pushes to it again.
        adapterList = new CommonObjectAdapter(list);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent)
            {
                // Every item is cast to OrderProduct, so the list must hold nothing else.
                OrderProduct orderProduct = (OrderProduct) data.get(position);
                ViewHolder holder;
                // A recycled row reuses the ViewHolder stored in its tag and skips the
                // findViewById calls.
                if (convertView == null)
                {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.item_determine_order, null);
                    holder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
                    holder.name = (TextView) convertView.findViewById(R.id.item_name);
                    holder.specifications = (TextView) convertView.findViewById(R.id.item_specifications);
                    holder.price = (TextView) convertView.findViewById(R.id.item_price);
                    holder.count = (TextView) convertView.findViewById(R.id.item_count);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The image is resized to 80×80 and centre-cropped; defaultimage is shown while it
                // loads and if it fails.
                Picasso.with(DetermineOrderActivity.this).load(orderProduct.getImageURL())
                        .resize(80, 80).centerCrop()
                        .placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage)
                        .into(holder.itemImg);
                holder.name.setText(orderProduct.getName());
                holder.specifications.setText(orderProduct.getSpecifications());
                // An item whose single_is_rmb is "1" shows its price with pattern "0" and the 宠米
                // suffix; any other item shows "¥" with pattern "0.00".
                if(orderProduct.getSingle_is_rmb().equals("1")){
                    holder.price.setText(Tool.format(orderProduct.getT_money(),"0")+"宠米");
                }else{
                    holder.price.setText("¥" + Tool.format(orderProduct.getT_money(), "0.00"));
                }

                // Quantity shows as "X" plus the count, e.g. "X2".
                holder.count.setText("X" + orderProduct.getT_num());
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex)
            {

            }

            class ViewHolder
            {
                ImageView itemImg;
                TextView name;
                TextView specifications;
                TextView price;
                TextView count;
            }
        });
        listView.setAdapter(adapterList);
    }

    private void initListView()
    {
        listView = (XListView) findViewById(R.id.list_view);
        // Pull-to-refresh and load-more are both off, because the list is fixed to the order's
        // items.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        initFooderView();
    }

    private void initData()
    {
        adapterList.updateListView(list);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.submit_btn:  //提交订单
                if (userInfo == null)
                {
                    showToast("请先登录");
                    return;
                }
                // The settlement integral plus the product integral must not exceed the footer's
                // user integral. A total of 30 + 20 = 50 passes with 50 available and fails with
                // 49.
                if (settlement.getIntegral() + settlement.getProductIntegral() > footerView.getUserIntegral())
                {
                    showToast("您的宠米不够");
                    return;
                }

                // Closed in the request callback via closeLoadingDialog, which runs after every
                // reply code.
                loadingDialog.show();

                String subject = "";
                String prodouctNo = "";
                JSONArray orderSubItems = new JSONArray();
                List<OrderProduct> ps = singleEntity.getOrderItems();
                // Each item becomes a JSON object with four string fields. Names and single codes
                // are joined with a trailing comma each, e.g. "A,B,".
                for (OrderProduct orderInfo : ps)
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("t_singlecode", orderInfo.getT_singlecode() + "");
                    jsonObject.put("t_num", orderInfo.getT_num() + "");
                    jsonObject.put("t_skuno", orderInfo.getT_skuno() + "");
                    jsonObject.put("t_btype", orderInfo.getT_btype() + "");
                    orderSubItems.add(jsonObject);
                    subject += orderInfo.getName() + ",";
                    prodouctNo += orderInfo.getT_singlecode() + ",";
                }

                JSONObject orderJson = new JSONObject();
                // The order number is the current milliseconds, then 4 random characters, then the
                // invitation code (empty when there is no user).
                String order = System.currentTimeMillis() + StringUtil.getRandomString(4) + (userInfo != null ? userInfo.getC_invitation_code() : "");
                orderJson.put("t_orderNo", order);
                // Amounts are formatted to two decimals, parsed back to Float and sent as strings.
                orderJson.put("t_money", "" + Float.valueOf(Tool.format(settlement.getOrderAmount(), "0.00")));
                orderJson.put("t_paymentmoney", "" + Float.valueOf(Tool.format(settlement.getOrderPayAmount(), "0.00")));
                // The same combined integral that the check above compares against the user's
                // integral.
                orderJson.put("t_Giftcard", "" + (settlement.getProductIntegral() + settlement.getIntegral()));
                orderJson.put("t_address", "" + settlement.getT_address());
                orderJson.put("t_Postage", "" + settlement.getLogistics());
                orderJson.put("t_discountmoney", "" + settlement.getCoupon_amount_amout());
                orderJson.put("t_coupon", "" + settlement.getCoupon_amount_no());
                orderJson.put("t_sumnum", "" + settlement.getT_sumnum());
                // The cast makes the division floating point; an integral of 200 with
                // integralMoney 100 gives "2.0".
                orderJson.put("t_giftmoney", "" + (double) settlement.getIntegral() / OrderFooterView.integralMoney);
                orderJson.put("t_vipno", userInfo != null ? userInfo.getC_invitation_code() : "");
                orderJson.put("h_account", "");
                orderJson.put("order_from", "1");
                orderJson.put("Onlineorder", orderSubItems);


                String recruitCipher = "";
                try
                {
                    // If encryption throws, the cipher stays an empty string and the request below
                    // is still sent with it.
                    recruitCipher = AESUtil.encryptAES("" + orderJson.toJSONString(),
                            "AES_KEY_PLACEHOLDER", "0102030405060708");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Log.i("order", "orderJson =" + orderJson.toJSONString());

                // Sent with a null callback and not awaited, so its result does not affect the
                // order request that follows.
                new DataRequestSynchronization(new Handler(), this).setorderstatu(userInfo != null ? userInfo.getC_invitation_code():"",null);
                new DataRequestSynchronization(new Handler(), this).insertnewordermblable(userInfo != null ? userInfo.getC_invitation_code():"", recruitCipher,
                        new DataRequestSynchronization.RequestDataCallBack()
                        {
                            @Override
                            public void completeback(Base base, Exception error)
                            {


                                    // Only a success reply with a Map result is acted on here. The
                                    // screen leaves only when the payable amount is not above 0
                                    // and the entity is either "1" or has zero gift money; a
                                    // positive amount only closes the loading dialog.
                                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS))
                                    {
                                        if (base.getResult() != null && base.getResult() instanceof Map)
                                        {
                                            Map map = (Map) base.getResult();
                                            Log.i("order", "map" + map.toString());
                                            //如果是0元订单不需要支付宝支付，直接走返回数据
                                            if (!(settlement.getOrderPayAmount() > 0) &&
                                                    (singleEntity.getSingle_is_rmb().equals("1") || singleEntity.getT_giftmoney() == 0)) {
                                                // A result map with fixed values is passed to
                                                // MainActivity under "endPlaceAnOrder".
                                                HashMap<String,String> hashMap = new HashMap<>();
                                                hashMap.put("result","");
                                                hashMap.put("resultStatus","9000");
                                                hashMap.put("memo","");
                                                Intent intent = new Intent(DetermineOrderActivity.this, MainActivity.class);
                                                intent.putExtra("endPlaceAnOrder", hashMap);
                                                // CLEAR_TOP together with application.Exit() and
                                                // finish() clears this order flow before
                                                // MainActivity shows.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                application.Exit();
                                                finish();
                                            }

                                        }
                                    } else if (base.getCode().equals(DataRequestSynchronization.existence))
                                    {
                                        // The reply lists products already in the user's orders.
                                        // Up to three names are shown, separated by "、", and "等"
                                        // is added when there are more. Five products A to E give
                                        // "《A》、《B》、《C》等"; two give "《A》、《B》".
                                        List<Map> lss = (List<Map>) base.getResult();
                                        String name = "";
                                        int limitNum = 0;
                                        if (lss.size() > 3) {
                                            limitNum = 3;
                                        } else {
                                            limitNum = lss.size();
                                        }
                                        for (int i = 0; i < limitNum; i++) {
                                            String tite;
                                            Map product = lss.get(i);

                                            if (i +1 == limitNum ) {
                                                if (lss.size() > 3) {
                                                    tite = "《"+product.get("name") + "》等";
                                                } else {
                                                    tite = "《"+product.get("name") + "》";
                                                }
                                            } else {
                                                tite = "《"+product.get("name") + "》、";
                                            }
                                            name += tite;
                                        }

                                        initReturnBack(name+"已在您的订单中，请去'我的订单'中完成支付或取消订单。");
                                    } else {
                                        showToast(base.getMessage());
                                    }

                                // Runs for every reply code, so the loading dialog shown before
                                // the request always closes.
                                closeLoadingDialog();
                            }
                        });

                break;
            // The bar's back button shares this listener with submit.
            case R.id.img_back_include_header:
                onBackKey();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Passes every key straight to BaseActivity.
        return super.onKeyDown(keyCode, event);
    }

    //接受
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The filter has only this action, but the action is still checked before the extras
            // are read.
            if (intent.getAction().equals("com.huyi.mcy.activity.order.settlement"))
            {
                settlement = (Settlement) intent.getExtras().get("settlement");
                if (settlement != null)
                {
                    total_pay_amount.setText("¥" + Tool.format(settlement.getOrderPayAmount(), "0.00"));

                    // The points label is hidden when the combined integral is below 1; otherwise
                    // it shows the total with pattern "0".
                    if (settlement.getIntegral() + settlement.getProductIntegral() < 1) {
                        total_pay_amount_jifen.setVisibility(View.GONE);
                    }else {
                        total_pay_amount_jifen.setVisibility(View.VISIBLE);
                        total_pay_amount_jifen.setText("宠米"+Tool.format(settlement.getIntegral()+settlement.getProductIntegral(),"0"));
                    }
                    // Submit is enabled only while a settlement is present; a broadcast without
                    // one disables it again.
                    submit_btn.setEnabled(true);
                }
                else
                {
                    submit_btn.setEnabled(false);
                }
            }
        }
    };

    /**
     * Each call replaces dialogVersion with a new dialog; both buttons only dismiss it.
     */
    private void initReturnBack(String title) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String editText) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle(title);
        dialogVersion = CustomDialog.TwoBtnStringDialog_prize(this, dialogInfo, false);
        dialogVersion.show();
    }

}
