/*
 * Holds one hospital topic record as a plain mutable bean made of private fields, with a getter
 * and setter for each field that only read or assign, with no validation, conversion or copying.
 * Every field is a String, including counts, flags and times, and none is initialised, so each
 * starts as null until its setter runs. The class declares no constructor, so only the implicit
 * no-argument one exists, and it does not implement Serializable, unlike IntegralAdd and
 * LocationInfo in the same package. Accessor names mirror the field names with the first letter
 * raised, so renaming an accessor changes the property name that reflection-based mappers see.
 */
package com.ixtero.c_cyk.model;

/**
 * 描述: 医院话题bean
 */

public class HospitalPost {

    /**
     * The identifier is kept as text, so equality checks must use equals rather than numeric
     * comparison, and a null means the record has not been given one yet.
     */
    private String b_id;  //id
    private String b_no;  //话题编号
    private String b_name;  //话题题目
    private String b_content;  //话题内容
    private String b_url_pic_first;  //第一张图
    private String b_url_pic_last;  //最后一张图
    private String b_remarks;  //话题标签
    private String h_account;  //发布人
    /**
     * Counts are held as Strings, so incrementing one means parsing it to a number and writing it
     * back; Integer.parseInt throws NumberFormatException on null, empty or non-numeric text, and
     * the bean itself never rejects such values.
     */
    private String b_reply_number;  //回复次数
    /**
     * Sorting these counts as text gives the wrong order, for example "10" comes before "9", so
     * compare them only after parsing.
     */
    private String b_browsing_number;  //浏览次数
    /**
     * No format is enforced on this time text, so ordering by it only matches time order if every
     * writer uses the same fixed-width layout.
     */
    private String b_remarks1;  //添加时间
    private String b_remarks2;  //银币多少
    /**
     * Any text is accepted here, including null and values other than "1" or "0", so readers
     * decide how to treat unexpected values.
     */
    private String b_remarks3;  //是否关闭1是0否
    private String b_remarks4;  //发现页植入H5地址
    private String b_remarks5;
    private String b_remarks6;  //是否最新
    private String b_remarks7;
    private String b_remarks_dec1;
    private String b_remarks_dec2;
    private String b_remarks_dec3;
    /**
     * The field accepts any text; no code here limits it to the value listed beside it.
     */
    private String b_remarks_text;  //  1:在线视频
    private String b_remarks_text1;
    private String b_remarks_text2;
    private String b_point_praise;
    /**
     * The creator, creation time, mark, updater and update time form an audit group whose names
     * match HospitalServe, while IntegralAdd spells its creation time mader_time, so copying
     * values between these classes needs an explicit mapping.
     */
    private String mader;  //创建者
    private String marder_time;  //创建时间
    private String made_dist;  //标记
    private String updater;  //更新者
    private String update_time;  //更新时间
    /**
     * The bimg_remarks fields run 1 to 6 and then 11 to 16 with no 7 to 10, so code that builds
     * accessor names from a number in a loop must skip that gap or it will find no such method.
     */
    private String bimg_remarks1;
    private String bimg_remarks2;
    private String bimg_remarks3;
    private String bimg_remarks4;
    private String bimg_remarks5;
    private String bimg_remarks6;
    private String bimg_remarks11;
    private String bimg_remarks12;
    private String bimg_remarks13;
    private String bimg_remarks14;
    private String bimg_remarks15;
    private String bimg_remarks16;

    /**
     * Each accessor below returns or stores the reference exactly as given; calling a setter with
     * null clears the field, and nothing checks or trims the input.
     */
    public String getBimg_remarks1() {
        return bimg_remarks1;
    }

    public void setBimg_remarks1(String bimg_remarks1) {
        this.bimg_remarks1 = bimg_remarks1;
    }

    public String getBimg_remarks2() {
        return bimg_remarks2;
    }

    public void setBimg_remarks2(String bimg_remarks2) {
        this.bimg_remarks2 = bimg_remarks2;
    }

    public String getBimg_remarks3() {
        return bimg_remarks3;
    }

    public void setBimg_remarks3(String bimg_remarks3) {
        this.bimg_remarks3 = bimg_remarks3;
    }

    public String getBimg_remarks4() {
        return bimg_remarks4;
    }

    public void setBimg_remarks4(String bimg_remarks4) {
        this.bimg_remarks4 = bimg_remarks4;
    }

    public String getBimg_remarks5() {
        return bimg_remarks5;
    }

    public void setBimg_remarks5(String bimg_remarks5) {
        this.bimg_remarks5 = bimg_remarks5;
    }

    public String getBimg_remarks6() {
        return bimg_remarks6;
    }

    public void setBimg_remarks6(String bimg_remarks6) {
        this.bimg_remarks6 = bimg_remarks6;
    }

    public String getBimg_remarks11() {
        return bimg_remarks11;
    }

    public void setBimg_remarks11(String bimg_remarks11) {
        this.bimg_remarks11 = bimg_remarks11;
    }

    public String getBimg_remarks12() {
        return bimg_remarks12;
    }

    public void setBimg_remarks12(String bimg_remarks12) {
        this.bimg_remarks12 = bimg_remarks12;
    }

    public String getBimg_remarks13() {
        return bimg_remarks13;
    }

    public void setBimg_remarks13(String bimg_remarks13) {
        this.bimg_remarks13 = bimg_remarks13;
    }

    public String getBimg_remarks14() {
        return bimg_remarks14;
    }

    public void setBimg_remarks14(String bimg_remarks14) {
        this.bimg_remarks14 = bimg_remarks14;
    }

    public String getBimg_remarks15() {
        return bimg_remarks15;
    }

    public void setBimg_remarks15(String bimg_remarks15) {
        this.bimg_remarks15 = bimg_remarks15;
    }

    public String getBimg_remarks16() {
        return bimg_remarks16;
    }

    public void setBimg_remarks16(String bimg_remarks16) {
        this.bimg_remarks16 = bimg_remarks16;
    }

    public String getB_point_praise() {
        return b_point_praise;
    }

    public void setB_point_praise(String b_point_praise) {
        this.b_point_praise = b_point_praise;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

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

    public String getB_content() {
        return b_content;
    }

    public void setB_content(String b_content) {
        this.b_content = b_content;
    }

    public String getB_url_pic_first() {
        return b_url_pic_first;
    }

    public void setB_url_pic_first(String b_url_pic_first) {
        this.b_url_pic_first = b_url_pic_first;
    }

    public String getB_url_pic_last() {
        return b_url_pic_last;
    }

    public void setB_url_pic_last(String b_url_pic_last) {
        this.b_url_pic_last = b_url_pic_last;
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

    public String getB_reply_number() {
        return b_reply_number;
    }

    public void setB_reply_number(String b_reply_number) {
        this.b_reply_number = b_reply_number;
    }

    public String getB_browsing_number() {
        return b_browsing_number;
    }

    public void setB_browsing_number(String b_browsing_number) {
        this.b_browsing_number = b_browsing_number;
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

    /**
     * Because the flag may be null, test it as "1".equals(getB_remarks3()) rather than
     * getB_remarks3().equals("1"), which would throw NullPointerException on an unset record.
     */
    public String getB_remarks3() {
        return b_remarks3;
    }

    public void setB_remarks3(String b_remarks3) {
        this.b_remarks3 = b_remarks3;
    }

    /**
     * Returns the stored address text as set, with no check that it forms a valid URL; an empty or
     * null value is passed straight through to the caller.
     */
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
     * Both update_time and marder_time are free text, so comparing them to tell whether a record
     * changed after creation depends on all writers using one format.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
