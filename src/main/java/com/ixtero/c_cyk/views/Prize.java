/*
 * A Serializable record of a prize or product entry with text fields, one int count and a getter
 * and setter for each field. Every field is public, so callers can use the field or its accessor.
 * Neither path checks or converts the values.
 */
package com.ixtero.c_cyk.views;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or renaming a field makes instances serialized before the change unreadable.
 */
public class Prize implements Serializable{
    public String ID;//主键id
    public String Activity_product_no;//商品编号
    public String Productname;//商品名称
    public String Ptype;//兑换方式
    /**
     * Pnum is the only primitive field, so an unset count reads as 0. Every other field reads as
     * null.
     */
    public int Pnum;//商品剩余
    /**
     * The points value is held as a String, so any arithmetic or comparison needs a parse by the
     * caller.
     */
    public String Pintegral;//商品积分
    public String Pimg;//商品图片
    public String Pnome;//商品简介
    public String Activityno;//活动编号
    public String mader;//创建者
    /**
     * Timestamps are plain strings, and no format is enforced here.
     */
    public String mader_time;//创建时间
    public String made_dist;//制单位
    public String updater;//修改者
    public String update_time;//修改时间
    public String Remarks1;//备注
    public String Remarks2;//备注
    public String Remarks3;//备注
    public String Remarks4;//备注
    public String Remarks5;//备注
    public String Remarks6;//备注
    public String Remarks7;//备注
    public String Remarks8;//备注
    /**
     * Unlike the other fields, Partystatu has no description, and its setter comes before its
     * getter at the end of the class.
     */
    public String Partystatu;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getActivity_product_no() {
        return Activity_product_no;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this prefix. The setters for the mixed-case fields follow this pattern.
     */
    public void setActivity_product_no(String activity_product_no) {
        Activity_product_no = activity_product_no;
    }

    public String getProductname() {
        return Productname;
    }

    public void setProductname(String productname) {
        Productname = productname;
    }

    public String getPtype() {
        return Ptype;
    }

    public void setPtype(String ptype) {
        Ptype = ptype;
    }

    /**
     * This returns the primitive value, so callers cannot tell an unset count from a real zero.
     */
    public int getPnum() {
        return Pnum;
    }

    public void setPnum(int pnum) {
        Pnum = pnum;
    }

    public String getPintegral() {
        return Pintegral;
    }

    public void setPintegral(String pintegral) {
        Pintegral = pintegral;
    }

    public String getPimg() {
        return Pimg;
    }

    public void setPimg(String pimg) {
        Pimg = pimg;
    }

    public String getPnome() {
        return Pnome;
    }

    public void setPnome(String pnome) {
        Pnome = pnome;
    }

    public String getActivityno() {
        return Activityno;
    }

    public void setActivityno(String activityno) {
        Activityno = activityno;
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

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getRemarks1() {
        return Remarks1;
    }

    public void setRemarks1(String remarks1) {
        Remarks1 = remarks1;
    }

    public String getRemarks2() {
        return Remarks2;
    }

    public void setRemarks2(String remarks2) {
        Remarks2 = remarks2;
    }

    public String getRemarks3() {
        return Remarks3;
    }

    public void setRemarks3(String remarks3) {
        Remarks3 = remarks3;
    }

    public String getRemarks4() {
        return Remarks4;
    }

    public void setRemarks4(String remarks4) {
        Remarks4 = remarks4;
    }

    public String getRemarks5() {
        return Remarks5;
    }

    public void setRemarks5(String remarks5) {
        Remarks5 = remarks5;
    }

    public String getRemarks6() {
        return Remarks6;
    }

    public void setRemarks6(String remarks6) {
        Remarks6 = remarks6;
    }

    public String getRemarks7() {
        return Remarks7;
    }

    public void setRemarks7(String remarks7) {
        Remarks7 = remarks7;
    }

    public String getRemarks8() {
        return Remarks8;
    }

    public void setRemarks8(String remarks8) {
        Remarks8 = remarks8;
    }

    /**
     * Here the parameter has exactly the field's name and hides it, so this is required. Without
     * it the assignment would only change the parameter.
     */
    public void setPartystatu(String Partystatu) {
        this.Partystatu = Partystatu;
    }
    public String getPartystatu() {
        return Partystatu;
    }
}
