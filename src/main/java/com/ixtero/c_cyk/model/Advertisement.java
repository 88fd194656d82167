/*
 * Advertisement record as delivered by the server: number, title and small image, plus several
 * Remarks strings. The class comment assigns meaning to Remarks2, 3, 5 and 6, but nothing here
 * enforces it. Callers compare Remarks5 against the literal "1" before opening a detail view.
 */
package com.ixtero.c_cyk.model;

import java.util.Map;

/**
 * 广告：标题、小图，Remarks2/3 为详情类型和编号，Remarks5 为 "1" 时有详情，Remarks6 为链接
 */
public class Advertisement {
    private String No;
    private String Title;
    private String SmallImg;
    private String Remarks2;
    private String Remarks3;
    private String Remarks5;
    private String Remarks6;
    /**
     * Raw Map with no type arguments, so keys and values come back as Object and need casts.
     */
    private Map info;

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSmallImg() {
        return SmallImg;
    }

    public void setSmallImg(String smallImg) {
        SmallImg = smallImg;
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

    public Map getInfo() {
        return info;
    }

    public void setInfo(Map info) {
        this.info = info;
    }
}
