/*
 * One city row from the local city table, with a row ID, city code, display name and parent code.
 */
package com.ixtero.c_cyk.model;

/**
 * 城市（本地表 citylist）
 */
public class City {
    private String ID;
    private String cityID;
    private String city;
    /**
     * Holds the code of the owning province, used to list the cities that belong to a chosen
     * province.
     */
    private String fatherID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFatherID() {
        return fatherID;
    }

    public void setFatherID(String fatherID) {
        this.fatherID = fatherID;
    }
}
