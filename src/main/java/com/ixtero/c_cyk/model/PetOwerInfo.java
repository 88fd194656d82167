/*
 * Plain holder for one personal user's profile as twenty-two String fields, each with a getter and
 * setter that store and return the value as given. Nothing is validated or defaulted, so every
 * field is null until its setter runs, and the class is not Serializable.
 */
package com.ixtero.c_cyk.model;

public class PetOwerInfo {

    /**
     * It is a String even though it is the key, so compare ids with equals rather than ==.
     */
    private String c_id;//个人用户表中主键
    private String c_name;//个人用户的昵称
    private String c_gender;
    private String c_headportrait;//个人用户的头像
    private String c_provincialcity;//个人用户的居住省市县
    private String c_addr;//个人用户详细地址
    /**
     * Kept as text, so callers must parse it: Double.parseDouble throws NullPointerException on
     * null and NumberFormatException on "".
     */
    private String c_longitude;//个人用户位置的经度
    private String c_latitude;//个人用户位置纬度
    private String c_email;//个人用户的邮箱
    private String c_realname;//个人用户的真实姓名
    /**
     * No set of allowed values is checked, and any String, including null, is accepted.
     */
    private String c_statu;
    private String c_userlevel;
    /**
     * No date format is enforced, and the string is returned exactly as set.
     */
    private String c_registrationTime;//注册时间
    private String c_imid;//环信id
    private String c_impsd;//环信密码
    /**
     * The invitation code and the invitation user are independent, so setting one never fills or
     * checks the other.
     */
    private String c_invitation_code;
    private String c_invitation_user;
    private String c_b_company;
    /**
     * The remark fields have no meaning assigned in this class and are passed through unchanged.
     */
    private String c_remarks1;
    private String c_remarks2;
    private String c_remarks_dec1;
    private String c_remarks_dec2;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_gender() {
        return c_gender;
    }

    public void setC_gender(String c_gender) {
        this.c_gender = c_gender;
    }

    public String getC_headportrait() {
        return c_headportrait;
    }

    public void setC_headportrait(String c_headportrait) {
        this.c_headportrait = c_headportrait;
    }

    public String getC_provincialcity() {
        return c_provincialcity;
    }

    public void setC_provincialcity(String c_provincialcity) {
        this.c_provincialcity = c_provincialcity;
    }

    public String getC_addr() {
        return c_addr;
    }

    public void setC_addr(String c_addr) {
        this.c_addr = c_addr;
    }

    public String getC_longitude() {
        return c_longitude;
    }

    /**
     * There is no range check, so a value such as "200" is stored unchanged.
     */
    public void setC_longitude(String c_longitude) {
        this.c_longitude = c_longitude;
    }

    public String getC_latitude() {
        return c_latitude;
    }

    public void setC_latitude(String c_latitude) {
        this.c_latitude = c_latitude;
    }

    public String getC_email() {
        return c_email;
    }

    public void setC_email(String c_email) {
        this.c_email = c_email;
    }

    public String getC_realname() {
        return c_realname;
    }

    public void setC_realname(String c_realname) {
        this.c_realname = c_realname;
    }

    public String getC_statu() {
        return c_statu;
    }

    public void setC_statu(String c_statu) {
        this.c_statu = c_statu;
    }

    public String getC_userlevel() {
        return c_userlevel;
    }

    public void setC_userlevel(String c_userlevel) {
        this.c_userlevel = c_userlevel;
    }

    public String getC_registrationTime() {
        return c_registrationTime;
    }

    public void setC_registrationTime(String c_registrationTime) {
        this.c_registrationTime = c_registrationTime;
    }

    /**
     * Null until set; nothing here pairs it with c_impsd, so either can be present alone.
     */
    public String getC_imid() {
        return c_imid;
    }

    public void setC_imid(String c_imid) {
        this.c_imid = c_imid;
    }

    public String getC_impsd() {
        return c_impsd;
    }

    public void setC_impsd(String c_impsd) {
        this.c_impsd = c_impsd;
    }

    /**
     * Returns null, not "", when no code has been set, unlike the "" that PetInfoObj loads for its
     * own invitation code key.
     */
    public String getC_invitation_code() {
        return c_invitation_code;
    }

    public void setC_invitation_code(String c_invitation_code) {
        this.c_invitation_code = c_invitation_code;
    }

    public String getC_invitation_user() {
        return c_invitation_user;
    }

    public void setC_invitation_user(String c_invitation_user) {
        this.c_invitation_user = c_invitation_user;
    }

    public String getC_b_company() {
        return c_b_company;
    }

    public void setC_b_company(String c_b_company) {
        this.c_b_company = c_b_company;
    }

    public String getC_remarks1() {
        return c_remarks1;
    }

    public void setC_remarks1(String c_remarks1) {
        this.c_remarks1 = c_remarks1;
    }

    public String getC_remarks2() {
        return c_remarks2;
    }

    public void setC_remarks2(String c_remarks2) {
        this.c_remarks2 = c_remarks2;
    }

    public String getC_remarks_dec1() {
        return c_remarks_dec1;
    }

    public void setC_remarks_dec1(String c_remarks_dec1) {
        this.c_remarks_dec1 = c_remarks_dec1;
    }

    public String getC_remarks_dec2() {
        return c_remarks_dec2;
    }

    public void setC_remarks_dec2(String c_remarks_dec2) {
        // Like every setter here, it accepts null and overwrites any earlier value without a
        // check.
        this.c_remarks_dec2 = c_remarks_dec2;
    }
}
