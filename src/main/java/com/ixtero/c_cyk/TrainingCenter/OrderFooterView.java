/*
 * Builds the price summary footer of an order confirmation screen and keeps one Settlement object
 * as the shared record of its totals. The constructor copies order items and full-cut terms from a
 * SingleEntity. initView then binds rows and listeners, and initData sums money-priced and
 * point-priced items, applies the full-cut discount and caps the point deduction. initData also
 * requests the user's point balance, and its callback shows the deduction switch and calls
 * calculationAmount. The switch and the plus and minus buttons change deductibleIntegral, and each
 * change goes through integralDeductibleUpdate to calculationAmount, which renders the rows and
 * broadcasts the settlement.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.OrderProduct;
import com.ixtero.c_cyk.model.Settlement;
import com.ixtero.c_cyk.model.SingleEntity;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

public class OrderFooterView extends LinearLayout {
    /**
     * View references bound by initView; initData and calculationAmount set their visibility and
     * text, so initView must run first.
     */
    LinearLayout select_coupon_amount_ll,logistics_amount_ll,coupon_amount_ll, full_cut_ll, order_amount_ll, order_integral_ll,input_integral_deduction_amount_ll,input_integral_ll, integral_deduction_amount_ll;
    TextView coupon_amount_tv,order_amount, order_integral_tv,integral_title,integral_alert_tv,integral_deductible_title, integral_edit_jia, integral_edit_jian, integral_deductible_num,full_cut,coupon_amount, integral_deduction_amount, logistics_amount;
    Switch integral_switch;
    /**
     * Stays 0 until the balance request in initData returns; the deduction caps in the switch
     * listener and the plus button read it.
     */
    private int userIntegral=0;//用户积分
    /**
     * Single shared record: initData fills the totals, integralDeductibleUpdate sets the points
     * used, and calculationAmount writes the payable sum and broadcasts this same instance.
     */
    private Settlement settlement=new Settlement();
    /**
     * Points currently applied to the order; the switch sets it to the cap or to 0, and the
     * buttons move it by one integralSteValue at a time.
     */
    private int deductibleIntegral=0;// 可抵扣的积分
    public static int integralMoney=100; //1块钱等于100积分
    private double integralProportion=0.80;//可用积分的的比例
    private int integralSteValue=100 ;//积分步倍最小值
    private String beforeText;
    protected DisplayImageOptions options;
    private Context context;
    private Dialog dialogVersion; //积分说明
    private IntegralOnClick integralOnClick = new IntegralOnClick();
    private MyOnClick myOnClick = new MyOnClick();
    /**
     * Raw list; initData casts each element to OrderProduct, so any other element type throws
     * ClassCastException.
     */
    private ArrayList list= new ArrayList();//商品数据
    private YTBApplication application;
    private int orderType=0;
    private String single_is_rmb;//商品类型，1兑换商品；0普通商品
    private String fullCut; //满减起价
    private String discount_rate; //满减折扣率
    private float marketvaluePrice;
    public int getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(int userIntegral) {
        this.userIntegral = userIntegral;
    }
    /**
     * Passes only context and attrs to LinearLayout; defStyle is not forwarded, no layout is
     * inflated and the context field stays null on this path.
     */
    public OrderFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
    /**
     * The transition call casts context to Activity, so this view must be created with an Activity
     * context.
     */
    protected void goActivity(Intent intent) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
    public OrderFooterView(Context context,SingleEntity singleEntity) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_order_footer, this);
        this.context = context;
        orderType=singleEntity.getOrderType();
        single_is_rmb=singleEntity.getSingle_is_rmb();
        list=singleEntity.getOrderItems();
        fullCut=singleEntity.getFull_cut();
        Log.i("singleEntity","fullCut:"+singleEntity.getFull_cut());
        discount_rate=singleEntity.getDiscount_rate();
        marketvaluePrice=singleEntity.getMarketvaluePrice();
        // This cast also requires an Activity context.
        application = ((YTBApplication) ((Activity) context).getApplication());

        // initView must come first because initData changes the visibility of the rows it binds.
        initView();
        initData();


    }
    private void initView() {
        select_coupon_amount_ll=(LinearLayout) findViewById(R.id.select_coupon_amount_ll);
        select_coupon_amount_ll.setOnClickListener(myOnClick);
        coupon_amount_tv=(TextView) findViewById(R.id.coupon_amount_tv);//优惠券信息
        input_integral_deduction_amount_ll=(LinearLayout) findViewById(R.id.input_integral_deduction_amount_ll); //积分抵扣
        integral_title=(TextView) findViewById(R.id.integral_title);//积分开关标题
        integral_alert_tv=(TextView) findViewById(R.id.integral_alert_tv);//积分说明按钮
        integral_alert_tv.setOnClickListener(myOnClick);
        integral_switch = (Switch) findViewById(R.id.integral_switch);//积分开关
        // Hidden until the point balance arrives, so the switch cannot be used while userIntegral
        // is still 0.
        integral_switch.setVisibility(View.GONE);
        integral_switch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @TargetApi(16)
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    integral_switch.setTrackDrawable(getResources().getDrawable(R.mipmap.switch_track2));
                    input_integral_ll.setVisibility(View.VISIBLE);
                    // Uses the full cap only when the balance covers both the cap and the points
                    // already owed for point-priced items.
                    if(settlement.getIntegral_max_deductible()+settlement.getProductIntegral()<=userIntegral){
                        deductibleIntegral=settlement.getIntegral_max_deductible();
                    }else{
                        // Otherwise takes the spare balance rounded down to a whole step: with
                        // 1250 points, productIntegral 300 and step 100, (1250 - 950 % 100) - 300
                        // = 1200 - 300 = 900.
                        deductibleIntegral=(userIntegral-(userIntegral-settlement.getProductIntegral())%integralSteValue )-settlement.getProductIntegral();// 超出积分步倍的积分数
                    }
                }else{
                    integral_switch.setTrackDrawable(getResources().getDrawable(R.mipmap.switch_track1));
                    input_integral_ll.setVisibility(View.GONE);
                    deductibleIntegral=0;

                }
                integralDeductibleUpdate();
            }

        });
        input_integral_ll=(LinearLayout) findViewById(R.id.input_integral_ll);//积分抵扣输入框
        integral_deductible_title=(TextView) findViewById(R.id.integral_deductible_title);//消耗积分抵扣
        integral_edit_jian = (TextView) findViewById(R.id.integral_edit_jian);//减法按钮
        integral_edit_jian.setOnClickListener(integralOnClick);
        integral_deductible_num = (TextView) findViewById(R.id.integral_deductible_num);
        integral_edit_jia = (TextView) findViewById(R.id.integral_edit_jia);//加法按钮
        integral_edit_jia.setOnClickListener(integralOnClick);
        order_amount_ll=(LinearLayout) findViewById(R.id.order_amount_ll);//订单金额
        order_amount=(TextView) findViewById(R.id.order_amount);
        order_integral_ll=(LinearLayout) findViewById(R.id.order_integral_ll);//积分
        order_integral_tv=(TextView) findViewById(R.id.order_integral_tv);
        full_cut_ll=(LinearLayout) findViewById(R.id.full_cut_ll);//满减优惠
        full_cut=(TextView) findViewById(R.id.full_cut);
        coupon_amount_ll=(LinearLayout) findViewById(R.id.coupon_amount_ll);//优惠券
        coupon_amount=(TextView) findViewById(R.id.coupon_amount);
        integral_deduction_amount_ll=(LinearLayout) findViewById(R.id.integral_deduction_amount_ll);//积分抵扣
        integral_deduction_amount=(TextView) findViewById(R.id.integral_deduction_amount);
        logistics_amount_ll=(LinearLayout) findViewById(R.id.logistics_amount_ll);//物流
        logistics_amount=(TextView) findViewById(R.id.logistics_amount);//物流
    }

    public void initData() {



        double orderAmout=0;//订单金额
        int T_sumnum=0;//商品数量
        int productIntegral=0;//购买积分兑换所需积分
        double fullCutAmount=0;//满减优惠金额
        for (Object object : list) {
            OrderProduct orderProductEntity = (OrderProduct) object;
            // Items flagged "1" are priced in points and add to productIntegral; all others add
            // money to orderAmout. A null flag throws here.
            if(orderProductEntity.getSingle_is_rmb().equals("1")){
                // The int cast binds to getT_money() alone, so a fractional point price is
                // truncated before it is multiplied by the quantity.
                productIntegral+=(int)orderProductEntity.getT_money()*orderProductEntity.getT_num();
            }else{
                orderAmout+=(orderProductEntity.getT_money()*orderProductEntity.getT_num());
            }
            T_sumnum+=orderProductEntity.getT_num();
        }
        // fullCut must parse as a number or this throws. The discount applies once the money
        // subtotal reaches the threshold: subtotal 200, threshold 100 and discount_rate 0.9 give
        // fullCutAmount 20.
        if(orderAmout>=Float.parseFloat(fullCut)){
            fullCutAmount=(1-Double.valueOf(discount_rate))*orderAmout;
        }
        double payAmount=orderAmout-fullCutAmount;//满减后的商品金额

        // integralSteValue/integralMoney is integer division (100/100 = 1), so x - x % 1 drops the
        // fraction of 80% of the payable amount before converting to points: payAmount 123.45
        // gives 98.76, floored to 98, so 9800 points.
        double maxIntegral=(integralProportion*payAmount - integralProportion*payAmount % (integralSteValue/integralMoney))*integralMoney;
        settlement.setIntegral_max_deductible((int)maxIntegral); //可抵扣积分数
        settlement.setProductIntegral(productIntegral);//提交的商品积分
        settlement.setOrderAmount((float)orderAmout);
        settlement.setT_sumnum(T_sumnum);
        settlement.setCoupon_amount_amout(0);//提交的优惠金额
        settlement.setLogistics(0);//提交物流金额
        settlement.setFullCutAmout((float)fullCutAmount);
        // A point-only order has a zero money subtotal, so the deduction and coupon rows are
        // hidden.
        if(settlement.getOrderAmount()<0.01){//小于0.01不显示积分信息和优惠券信息
            input_integral_deduction_amount_ll.setVisibility(View.GONE);//积分抵扣
            select_coupon_amount_ll.setVisibility(View.GONE);//选择优惠券
        }else {
            input_integral_deduction_amount_ll.setVisibility(View.VISIBLE);//积分抵扣
            select_coupon_amount_ll.setVisibility(View.VISIBLE);//选择优惠券
        }

        // Sends the logged-in user's invitation code, or an empty string when nobody is logged in.
        // calculationAmount is reached only through this callback, so the amounts appear once it
        // runs.
        new DataRequestSynchronization(new Handler(),context).getinterlist(application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", new DataRequestSynchronization.RequestDataCallBack() {
            @SuppressLint("SetTextI18n")
            @Override
            public void completeback(Base base, Exception ex) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                      // A success code without a Map result is handled like a failed request.
                      if(base.getResult()==null||!(base.getResult() instanceof Map<?, ?>)){
                          integral_title.setText("宠米 （获取宠米失败）");

                }else{
                    Map<String, Object> map = (Map<String, Object>) base.getResult();
                    // The string form of the "sum" value must be a plain integer, otherwise
                    // parseInt throws inside the callback.
                    userIntegral=Integer.parseInt(map.get("sum") + "");
                    integral_title.setText("宠米（当前宠米 "+userIntegral+"）");
                    // Needs more than one step of spare points: with productIntegral 300 the
                    // switch appears from a balance of 401, not 400.
                    if(userIntegral-settlement.getProductIntegral()>integralSteValue){//大于积分步倍才显示
                        integral_switch.setVisibility(View.VISIBLE);
                    }else{
                        integral_switch.setVisibility(View.GONE);
                    }
                }
            }else{
                    integral_title.setText("宠米 （获取宠米失败）");
                }
                // Called on both branches, so the totals render whether or not the balance was
                // read.
                calculationAmount();//计算价格
            }
        });
    }

    /**
     *  计算价格
     */
    @SuppressLint("SetTextI18n")
    public void calculationAmount() {
        // Shows the money subtotal before discounts, not the payable total.
        order_amount.setText("¥" + Tool.format(settlement.getOrderAmount(), "0.00"));
        if (settlement.getProductIntegral() > 0) {
            order_integral_ll.setVisibility(View.VISIBLE);
            order_integral_tv.setText(settlement.getProductIntegral() + "");
        } else {
            order_integral_ll.setVisibility(View.GONE);
        }
        // The coupon row appears only when a coupon number is set.
        if (settlement.getCoupon_amount_no()!= null&&!settlement.getCoupon_amount_no().equals("")) {
            coupon_amount_ll.setVisibility(View.VISIBLE);
            coupon_amount.setText("-¥" + Tool.format(settlement.getCoupon_amount_amout(), "0.00"));//优惠券
        } else {
            coupon_amount_ll.setVisibility(View.GONE);
        }
        //满减优惠
        if (settlement.getFullCutAmout() > 0) {
            full_cut_ll.setVisibility(View.VISIBLE);
            full_cut.setText("-¥" + Tool.format(settlement.getFullCutAmout(), "0.00"));
        } else {
            full_cut_ll.setVisibility(View.GONE);
        }
        if (deductibleIntegral > 0) {
            integral_deduction_amount_ll.setVisibility(View.VISIBLE);
            // Uses floating division here, while the title in integralDeductibleUpdate uses
            // integer division.
            integral_deduction_amount.setText("-¥" + Tool.format((double) deductibleIntegral / integralMoney, "0.00"));
        } else {
            integral_deduction_amount_ll.setVisibility(View.GONE);
        }
        logistics_amount_ll.setVisibility(View.GONE);

        // Payable total in money: subtotal 200, no coupon, full cut 20, no logistics and 900
        // points used give 200 - 0 - 20 + 0 - 9 = 171.
        double amountSum = settlement.getOrderAmount() - settlement.getCoupon_amount_amout()-settlement.getFullCutAmout() + settlement.getLogistics() - (double) settlement.getIntegral() / integralMoney;
        settlement.setOrderPayAmount((float)amountSum);
        Intent intent = new Intent();
        // Each recalculation broadcasts the same settlement instance under this action, so
        // receivers registered for it read the updated totals.
        intent.setAction("com.huyi.mcy.activity.order.settlement");
        intent.putExtra("settlement", settlement);//订单信息
        context.sendBroadcast(intent);
    }

    /**
     * 更新积分抵扣
     */
    @SuppressLint("SetTextI18n")
    private void integralDeductibleUpdate() {
        // deductibleIntegral / integralMoney is integer division, so the title shows whole yuan,
        // e.g. 900 points shows 9.
        integral_deductible_title.setText("消耗 " + deductibleIntegral + " 积分抵扣 " + deductibleIntegral / integralMoney + " 元钱");
        integral_deductible_num.setText(deductibleIntegral + "");
        // Stores the points on settlement, where calculationAmount reads them for the payable
        // total.
        settlement.setIntegral(deductibleIntegral);
        calculationAmount();
    }
    private class IntegralOnClick implements OnClickListener {
        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {//减法
                case R.id.integral_edit_jian:
                    // Minus never goes below one step, so only the switch sets the value back to
                    // 0.
                    if(deductibleIntegral-integralSteValue>= integralSteValue){
                        deductibleIntegral=deductibleIntegral-integralSteValue;
                    }
                    break;
                case R.id.integral_edit_jia://加法
                    // Plus recomputes the cap the same way as the switch listener, from the
                    // current balance and settlement.
                    int max_cyi_integral=0;
                    if(settlement.getIntegral_max_deductible()+settlement.getProductIntegral()<=userIntegral){
                        max_cyi_integral=settlement.getIntegral_max_deductible();
                    }else{
                        max_cyi_integral=(userIntegral-(userIntegral-settlement.getProductIntegral())%integralSteValue )-settlement.getProductIntegral();// 超出积分步倍的积分
                    }
                    // A step that would pass the cap is ignored: at 800 with a cap of 900, one
                    // press gives 900 and a second does nothing.
                    if(deductibleIntegral+integralSteValue<= max_cyi_integral){
                        deductibleIntegral=deductibleIntegral+integralSteValue;
                    }
                    break;

            }
            // Runs even when no step was taken, so the labels, settlement and broadcast are
            // refreshed on every press.
            integralDeductibleUpdate();
        }
    }
    //单击事件监听器
    private class MyOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.integral_alert_tv:

                    showAlertView("宠米抵扣说明");
                    break;
            }
        }

    }

    /**
     * 显示警告消息
     */
    private void showAlertView(String title) {
        // Both buttons dismiss through the dialogVersion field, which is assigned below before
        // show is called.
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String uuid) {
                dialogVersion.dismiss();
            }

        };
        dialogInfo.setTitle(title);
        // CustomDialog builds the dialog around a web page, and the result is kept in
        // dialogVersion so the button callbacks can close it.
        dialogVersion = CustomDialog.showWebAlertDialog(context,
                dialogInfo, "https://app.example/Consultation/IntegralDeduction", false);
        dialogVersion.show();
    }

}
