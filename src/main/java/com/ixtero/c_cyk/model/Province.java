/*
 * One province row from the local table, with a row ID, province code and display name.
 */
package com.ixtero.c_cyk.model;

/**
 * 省份（本地表 provincelist）
 */
public class Province {
    private String ID;
    /**
     * Code that City.fatherID refers to when filtering cities.
     */
    private String provinceID;
    private String province;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
