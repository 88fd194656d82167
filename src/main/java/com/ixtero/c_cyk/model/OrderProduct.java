/*
 * Serializable bean for one product line of an order. It holds codes, an image URL, a name,
 * specifications and an rmb flag as Strings, plus a float amount and two int fields, each with a
 * plain getter and setter and no checks.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;

public class OrderProduct implements Serializable {
    private String t_singlecode;
    private String imageURL;
    private String name;
    private String specifications;
    /**
     * A String, not a boolean; this class does not interpret its value.
     */
    private String single_is_rmb;
    /**
     * Held as a float, so amounts are binary approximations; nothing here rounds it or multiplies
     * it by t_num.
     */
    private float t_money;
    private int t_num;
    /**
     * An int code with no meaning assigned here; like t_num it defaults to 0 until set.
     */
    private int t_btype;
    private String t_skuno;

    public String getT_singlecode() {
        return t_singlecode;
    }

    public void setT_singlecode(String t_singlecode) {
        this.t_singlecode = t_singlecode;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getSingle_is_rmb() {
        return single_is_rmb;
    }

    public void setSingle_is_rmb(String single_is_rmb) {
        this.single_is_rmb = single_is_rmb;
    }

    public float getT_money() {
        return t_money;
    }

    public void setT_money(float t_money) {
        this.t_money = t_money;
    }

    public int getT_num() {
        return t_num;
    }

    public void setT_num(int t_num) {
        this.t_num = t_num;
    }

    public int getT_btype() {
        return t_btype;
    }

    public void setT_btype(int t_btype) {
        this.t_btype = t_btype;
    }

    public String getT_skuno() {
        return t_skuno;
    }

    public void setT_skuno(String t_skuno) {
        this.t_skuno = t_skuno;
    }
}
