/*
 * Records a single points-addition entry as a Serializable bean with plain getters and setters.
 * All fields are Strings except Addnum, an int, so an unset amount reads as 0 rather than null.
 * With no serialVersionUID declared, the serialization id is computed from the class shape, so
 * adding, removing or retyping a field makes previously serialized instances fail to load.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;

/**
 * 描述: 积分增加
 */

public class IntegralAdd implements Serializable {
    /**
     * Fields with a leading capital keep that spelling in their accessors; bean introspection
     * names getID's property "ID" but getName's property "name", so mapping by property name must
     * use those forms.
     */
    private String ID;
    private String doctor_information_no;
    private String Integral_commodity_no;
    private String Addtype;
    /**
     * The amount is a primitive, so it cannot be null and any int is accepted as is; setAddnum(-5)
     * stores -5.
     */
    private int Addnum;
    private String Producedated;
    private String Accessway;
    private String Name;
    private String mader;
    private String mader_time;
    private String made_dist;
    private String updater;
    private String update_time;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getDoctor_information_no() {
        return doctor_information_no;
    }

    public void setDoctor_information_no(String doctor_information_no) {
        this.doctor_information_no = doctor_information_no;
    }

    public String getIntegral_commodity_no() {
        return Integral_commodity_no;
    }

    public void setIntegral_commodity_no(String integral_commodity_no) {
        Integral_commodity_no = integral_commodity_no;
    }

    public String getAddtype() {
        return Addtype;
    }

    public void setAddtype(String addtype) {
        Addtype = addtype;
    }

    public int getAddnum() {
        return Addnum;
    }

    public void setAddnum(int addnum) {
        Addnum = addnum;
    }

    public String getProducedated() {
        return Producedated;
    }

    public void setProducedated(String producedated) {
        Producedated = producedated;
    }

    public String getAccessway() {
        return Accessway;
    }

    public void setAccessway(String accessway) {
        Accessway = accessway;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMader() {
        return mader;
    }

    public void setMader(String mader) {
        this.mader = mader;
    }

    public String getMader_time() {
        return mader_time;
    }

    public void setMader_time(String mader_time) {
        this.mader_time = mader_time;
    }

    public String getMade_dist() {
        return made_dist;
    }

    public void setMade_dist(String made_dist) {
        this.made_dist = made_dist;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String updatd_time) {
        this.update_time = updatd_time;
    }
}
