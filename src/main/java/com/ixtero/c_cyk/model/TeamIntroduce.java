/*
 * Plain holder for one team entry: twenty-six String fields covering names, picture, account,
 * company id, doctor information, remark slots and the mader, marder_time, made_dist, updater and
 * update_time fields. Each field has a getter and setter that pass values through unchanged. It
 * matches TeamManagement field for field except that b_id is a String here. There are no defaults,
 * and the class is not Serializable.
 */
package com.ixtero.c_cyk.model;

public class TeamIntroduce {

    private String b_doctor_information;//医生信息
    /**
     * A String here but an int in TeamManagement, so copying across needs Integer.parseInt, which
     * throws NumberFormatException on null or on text such as "b1".
     */
    private String b_id;
    private String b_name;
    private String b_real_name;
    private String b_remarks;
    private String h_account;
    private String b_ccompany_id;
    private String b_remarks1;
    private String b_remarks2;
    /**
     * The numbered remark fields are independent: setting b_remarks3 leaves the others as they
     * were, null if never set.
     */
    private String b_remarks3;
    private String b_remarks4;
    private String b_remarks5;
    private String b_remarks6;
    private String b_remarks7;
    private String b_remarks_dec1;
    private String b_remarks_dec2;
    private String b_remarks_dec3;
    private String b_remarks_text;
    private String b_remarks_text1;
    private String b_remarks_text2;
    private String mader;
    /**
     * Kept as text, so compareTo orders by characters: "9" sorts after "10" unless every value has
     * the same width.
     */
    private String marder_time;
    private String made_dist;
    private String updater;
    private String update_time;
    private String b_url_pictu;

    /**
     * Returns null until setB_url_pictu runs, so callers that load a picture should check for null
     * first.
     */
    public String getB_url_pictu() {
        return b_url_pictu;
    }

    public void setB_url_pictu(String b_url_pictu) {
        this.b_url_pictu = b_url_pictu;
    }

    public String getB_id() {
        return b_id;
    }

    /**
     * Any String, including null or "", is accepted as the id.
     */
    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    /**
     * Returns the text exactly as set, or null if it was never set.
     */
    public String getB_doctor_information() {
        return b_doctor_information;
    }

    public void setB_doctor_information(String b_doctor_information) {
        this.b_doctor_information = b_doctor_information;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getB_real_name() {
        return b_real_name;
    }

    public void setB_real_name(String b_real_name) {
        this.b_real_name = b_real_name;
    }

    public String getB_remarks() {
        return b_remarks;
    }

    public void setB_remarks(String b_remarks) {
        this.b_remarks = b_remarks;
    }

    public String getH_account() {
        return h_account;
    }

    /**
     * Stored with no link to b_ccompany_id, so each must be set on its own.
     */
    public void setH_account(String h_account) {
        this.h_account = h_account;
    }

    public String getB_ccompany_id() {
        return b_ccompany_id;
    }

    public void setB_ccompany_id(String b_ccompany_id) {
        this.b_ccompany_id = b_ccompany_id;
    }

    public String getB_remarks1() {
        return b_remarks1;
    }

    public void setB_remarks1(String b_remarks1) {
        this.b_remarks1 = b_remarks1;
    }

    public String getB_remarks2() {
        return b_remarks2;
    }

    public void setB_remarks2(String b_remarks2) {
        this.b_remarks2 = b_remarks2;
    }

    public String getB_remarks3() {
        return b_remarks3;
    }

    public void setB_remarks3(String b_remarks3) {
        this.b_remarks3 = b_remarks3;
    }

    public String getB_remarks4() {
        return b_remarks4;
    }

    public void setB_remarks4(String b_remarks4) {
        this.b_remarks4 = b_remarks4;
    }

    public String getB_remarks5() {
        return b_remarks5;
    }

    public void setB_remarks5(String b_remarks5) {
        this.b_remarks5 = b_remarks5;
    }

    public String getB_remarks6() {
        return b_remarks6;
    }

    public void setB_remarks6(String b_remarks6) {
        this.b_remarks6 = b_remarks6;
    }

    public String getB_remarks7() {
        return b_remarks7;
    }

    public void setB_remarks7(String b_remarks7) {
        this.b_remarks7 = b_remarks7;
    }

    public String getB_remarks_dec1() {
        return b_remarks_dec1;
    }

    public void setB_remarks_dec1(String b_remarks_dec1) {
        this.b_remarks_dec1 = b_remarks_dec1;
    }

    public String getB_remarks_dec2() {
        return b_remarks_dec2;
    }

    public void setB_remarks_dec2(String b_remarks_dec2) {
        this.b_remarks_dec2 = b_remarks_dec2;
    }

    public String getB_remarks_dec3() {
        return b_remarks_dec3;
    }

    public void setB_remarks_dec3(String b_remarks_dec3) {
        this.b_remarks_dec3 = b_remarks_dec3;
    }

    public String getB_remarks_text() {
        return b_remarks_text;
    }

    public void setB_remarks_text(String b_remarks_text) {
        this.b_remarks_text = b_remarks_text;
    }

    public String getB_remarks_text1() {
        return b_remarks_text1;
    }

    public void setB_remarks_text1(String b_remarks_text1) {
        this.b_remarks_text1 = b_remarks_text1;
    }

    public String getB_remarks_text2() {
        return b_remarks_text2;
    }

    public void setB_remarks_text2(String b_remarks_text2) {
        this.b_remarks_text2 = b_remarks_text2;
    }

    /**
     * Returned as set; no value is filled in automatically when other fields change.
     */
    public String getMader() {
        return mader;
    }

    public void setMader(String mader) {
        this.mader = mader;
    }

    public String getMarder_time() {
        return marder_time;
    }

    public void setMarder_time(String marder_time) {
        this.marder_time = marder_time;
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

    /**
     * Changing updater leaves update_time as it was, so callers must set both.
     */
    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getUpdate_time() {
        return update_time;
    }

    /**
     * Like every setter here, it overwrites the old value without validation and accepts null.
     */
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
