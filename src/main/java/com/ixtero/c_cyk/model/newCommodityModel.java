package com.ixtero.c_cyk.model;

/**
 * 删除订单接口返回的结果
 */
public class newCommodityModel {
}
