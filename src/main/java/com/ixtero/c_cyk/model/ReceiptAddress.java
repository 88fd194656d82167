/*
 * Shipping address with the recipient's name and phone, a region chosen as codes, and a free-text
 * detail line.
 */
package com.ixtero.c_cyk.model;

/**
 * 收货地址（省、市、区为编号）
 */
public class ReceiptAddress {
    private String name;
    private String phone;
    /**
     * Province, city and area hold codes rather than names; show them by looking up the Province,
     * City and Area tables.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Free-text street and house detail entered by the user.
     */
    private String addr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
