/*
 * Serializable bean for one pet record. Every field is a String, including birth date, weight and
 * sterilization, so no parsing, range or format checks happen here and each unset field is null.
 * Getters and setters pass values straight through.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;

public class PetInfo implements Serializable {
    /**
     * Upper-case field name, so the accessors are getID and setID.
     */
    private String ID;
    private String b_no;
    /**
     * watch_name, watch_type and watch_varieties are opaque text here; this class gives them no
     * meaning.
     */
    private String watch_name;
    private String watch_type;
    private String watch_varieties;
    private String head_portrait;
    /**
     * Kept as text; comparing or sorting these values compares strings, not dates.
     */
    private String date_birth;
    private String gender;
    /**
     * Shares its name with the field in LoginUserInfo, but nothing in this class links the two.
     */
    private String c_invitation_code;
    private String c_sterilization;
    /**
     * A String, so arithmetic on it needs parsing first, and no unit is fixed here.
     */
    private String c_weight;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getB_no() {
        return b_no;
    }

    public void setB_no(String b_no) {
        this.b_no = b_no;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public String getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    public String getWatch_varieties() {
        return watch_varieties;
    }

    public void setWatch_varieties(String watch_varieties) {
        this.watch_varieties = watch_varieties;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getDate_birth() {
        return date_birth;
    }

    public void setDate_birth(String date_birth) {
        this.date_birth = date_birth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getC_invitation_code() {
        return c_invitation_code;
    }

    public void setC_invitation_code(String c_invitation_code) {
        this.c_invitation_code = c_invitation_code;
    }

    public String getC_sterilization() {
        return c_sterilization;
    }

    public void setC_sterilization(String c_sterilization) {
        this.c_sterilization = c_sterilization;
    }

    public String getC_weight() {
        return c_weight;
    }

    public void setC_weight(String c_weight) {
        this.c_weight = c_weight;
    }
}
