/*
 * Serializable set of checkout totals covering the goods amount, points, coupon, full-cut
 * discount, postage and payable amount, each with a getter and setter. Every field starts at 0 or
 * "", so a new instance reads as an empty order rather than as nulls. No field is computed from
 * another.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;

/**
 * The fields are only floats, ints and Strings, so Java serialization, for example as an Intent
 * extra, needs nothing more.
 */
public class Settlement implements Serializable {

    private float orderAmount = 0;//订单商品金额
    private int productIntegral = 0;//积分
    /**
     * It is an int with no range check, so any value, negatives included, is stored.
     */
    private int integral_max_deductible = 0;//积分最大抵扣率
    private int integral = 0;//用户总积分
    private int t_sumnum = 0;//购物车商品数量
    private String coupon_amount_no = "";//优惠券id
    private float coupon_amount_amout = 0;//优惠券金额
    private float fullCutAmout = 0;//满减金额
    private String t_address = "";//收货地址信息字符串
    private float logistics = 0;//邮费
    /**
     * Stored as set and never recomputed, so if orderAmount, the coupon, the full-cut amount or
     * logistics change, the caller must set this again.
     */
    private float orderPayAmount = 0;//订单实际金额

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getProductIntegral() {
        return productIntegral;
    }

    public void setProductIntegral(int productIntegral) {
        this.productIntegral = productIntegral;
    }

    public int getIntegral_max_deductible() {
        return integral_max_deductible;
    }

    public void setIntegral_max_deductible(int integral_max_deductible) {
        this.integral_max_deductible = integral_max_deductible;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getT_sumnum() {
        return t_sumnum;
    }

    public void setT_sumnum(int t_sumnum) {
        this.t_sumnum = t_sumnum;
    }

    public String getCoupon_amount_no() {
        return coupon_amount_no;
    }

    public void setCoupon_amount_no(String coupon_amount_no) {
        this.coupon_amount_no = coupon_amount_no;
    }

    public float getCoupon_amount_amout() {
        return coupon_amount_amout;
    }

    /**
     * Stored independently of coupon_amount_no, so clearing the id does not zero this amount.
     */
    public void setCoupon_amount_amout(float coupon_amount_amout) {
        this.coupon_amount_amout = coupon_amount_amout;
    }

    public float getFullCutAmout() {
        return fullCutAmout;
    }

    public void setFullCutAmout(float fullCutAmout) {
        this.fullCutAmout = fullCutAmout;
    }

    public String getT_address() {
        return t_address;
    }

    public void setT_address(String t_address) {
        this.t_address = t_address;
    }

    public float getLogistics() {
        return logistics;
    }

    public void setLogistics(float logistics) {
        this.logistics = logistics;
    }

    public float getOrderPayAmount() {
        return orderPayAmount;
    }

    /**
     * Overwrites only the payable total; nothing else in the object is adjusted.
     */
    public void setOrderPayAmount(float orderPayAmount) {
        this.orderPayAmount = orderPayAmount;
    }
}
