/*
 * Serializable order description holding order identifiers, price and discount figures, payment
 * fields and a list of OrderProduct line items. Strings default to null except hospitalNo and
 * single_is_rmb, which start as "", and orderType starts at 0.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also serializes orderItems, so it succeeds only when OrderProduct is
 * itself serializable.
 */
public class SingleEntity implements Serializable {
    private String t_ordertype;
    private String t_vipno;
    private int t_sumnum;
    private float marketvaluePrice;
    private float t_money;
    private float t_paymentmoney;
    private String t_Paymentno;
    private String t_orderNo;
    private String t_paymenttype;
    private String t_paytype;
    private float t_Postage;
    private String t_address;
    private float t_discountmoney;
    private String t_coupon;
    private int t_Giftcard;
    private String hospitalNo = "";
    private float t_giftmoney;
    /**
     * Kept as raw text; no rule is parsed or applied in this class.
     */
    private String full_cut;//满减规则
    private String discount_rate;//折扣规则
    private String single_is_rmb="";
    private String order_from;
    private int orderType = 0;//订单类型
    private String h_account;
    private String sku_y_n;

    /**
     * Null until setOrderItems runs, so callers must check it before iterating.
     */
    private ArrayList<OrderProduct> orderItems;

    public float getT_giftmoney() {
        return t_giftmoney;
    }

    public void setT_giftmoney(float t_giftmoney) {
        this.t_giftmoney = t_giftmoney;
    }

    public String getFull_cut() {
        return full_cut;
    }

    public void setFull_cut(String full_cut) {
        this.full_cut = full_cut;
    }

    public String getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getSingle_is_rmb() {
        return single_is_rmb;
    }

    public void setSingle_is_rmb(String single_is_rmb) {
        this.single_is_rmb = single_is_rmb;
    }

    /**
     * Any int is accepted, and no set of order types is checked.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public ArrayList<OrderProduct> getOrderItems() {
        return orderItems;
    }

    /**
     * Stores the caller's list itself rather than a copy, and accepts null.
     */
    public void setOrderItems(ArrayList<OrderProduct> orderItems) {
        this.orderItems = orderItems;
    }

    public float getMarketvaluePrice() {
        return marketvaluePrice;
    }

    public void setMarketvaluePrice(float marketvaluePrice) {
        this.marketvaluePrice = marketvaluePrice;
    }

    public int getT_Giftcard() {
        return t_Giftcard;
    }

    /**
     * Held as an int, not a float like t_giftmoney, and any value is stored.
     */
    public void setT_Giftcard(int t_Giftcard) {
        this.t_Giftcard = t_Giftcard;
    }
}
