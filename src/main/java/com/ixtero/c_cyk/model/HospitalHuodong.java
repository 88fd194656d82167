/*
 * Plain data record of String fields, each with a getter and setter, and no logic, validation or
 * conversion.
 */
package com.ixtero.c_cyk.model;

/**
 * There is no explicit constructor, so the implicit no-argument constructor yields an instance
 * with every field null. Values arrive only through the setters. The class does not implement
 * Serializable, unlike GlobalObject.
 */
public class HospitalHuodong {

    /**
     * Identifiers are kept as text, so values such as those with leading zeros are stored exactly
     * as set, and nothing is parsed.
     */
    private String b_id;
    private String b_no;
    private String b_name;
    /**
     * Both price fields are strings. Any arithmetic or comparison needs parsing by the caller,
     * which must handle null or non-numeric text.
     */
    private String b_or_price;
    private String b_present_price;
    private String b_content;
    private String b_remarks;
    private String h_account;

    /**
     * Start and end values are stored unparsed. Nothing here checks their format or that the end
     * falls after the start.
     */
    private String b_starttime;
    private String b_endtime;
    /**
     * Each numbered remark, dec and text field is independent. None is derived from or kept in
     * step with another.
     */
    private String b_remarks1;
    private String b_remarks2;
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

    /**
     * These five fields are stored as given. Setting updater does not change update_time, and
     * nothing fills either time field automatically.
     */
    private String mader;
    private String marder_time;
    private String made_dist;
    private String updater;
    private String update_time;

    /**
     * Stored and returned as raw text with no format check.
     */
    private String b_url_pictu;

    /**
     * Each getter returns the stored reference unchanged, null included. Each setter overwrites
     * without checks, so passing null clears the field.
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

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    /**
     * Like b_id, this value is compared and stored only as text, never as a number.
     */
    public String getB_no() {
        return b_no;
    }

    public void setB_no(String b_no) {
        this.b_no = b_no;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getB_or_price() {
        return b_or_price;
    }

    public void setB_or_price(String b_or_price) {
        this.b_or_price = b_or_price;
    }

    public String getB_present_price() {
        return b_present_price;
    }

    public void setB_present_price(String b_present_price) {
        this.b_present_price = b_present_price;
    }

    public String getB_content() {
        return b_content;
    }

    public void setB_content(String b_content) {
        this.b_content = b_content;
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

    public void setH_account(String h_account) {
        this.h_account = h_account;
    }

    public String getB_starttime() {
        return b_starttime;
    }

    public void setB_starttime(String b_starttime) {
        this.b_starttime = b_starttime;
    }

    /**
     * Returned exactly as set, so callers that sort or compare by time must parse it themselves.
     */
    public String getB_endtime() {
        return b_endtime;
    }

    public void setB_endtime(String b_endtime) {
        this.b_endtime = b_endtime;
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

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    /**
     * Returned exactly as set. It is not refreshed when other setters run.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
