/*
 * One district row from the local area table, with a row ID, its own area code, display name and
 * parent code.
 */
package com.ixtero.c_cyk.model;

/**
 * 区县（本地表 arealist）
 */
public class Area {
    private String ID;
    private String areaID;
    private String area;
    /**
     * Links the district to the city row whose code matches, which is how the address pickers
     * narrow districts by city.
     */
    private String fatherID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFatherID() {
        return fatherID;
    }

    public void setFatherID(String fatherID) {
        this.fatherID = fatherID;
    }
}
