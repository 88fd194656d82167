/*
 * Plain mutable bean for the logged-in user's record. Every field is a String except the two ints
 * c_signInNum and Integral. Each field has a getter and a setter that copy the value with no
 * checks. LoginUserObj saves the bean to SharedPreferences field by field and rebuilds it the same
 * way, so the key names there must follow the fields here. Strings start null and ints start 0
 * until set. After a save and reload, a field that was null comes back as "" because saving a null
 * removes the key and loading falls back to the empty string.
 */
package com.ixtero.c_cyk.model;

public class LoginUserInfo {

    /**
     * Starts null on a new instance; LoginUserObj stores it under the key "c_id", and a reload
     * never yields null for it, only the saved text or "".
     */
    private String c_id;
    private String c_no;
    private String c_weixin;
    private String c_qq;
    private String c_weibo;
    private String c_name;
    private String c_gender;
    private String c_headportrait;
    private String c_possword;
    private String c_provincialcity;
    private String c_addr;
    /**
     * Coordinates are held as Strings, so no parsing or range check happens here; a reload after a
     * null save returns "" rather than a number.
     */
    private String c_longitude;
    private String c_latitude;
    private String c_email;
    private String c_realname;
    private String c_certificatesnumber;
    private String c_certificatesimg1;
    private String c_certificatesimg2;
    private String c_statu;
    private String c_userlevel;
    /**
     * Stored as text with no format enforced; the same holds for marder_time and update_time
     * below.
     */
    private String c_registrationTime;
    private String c_Ipaddr;
    private String c_macaddr;
    private String c_imid;
    private String c_impsd;
    /**
     * An int, so it defaults to 0 and can't be null; LoginUserObj saves it with putInt and reads
     * it back with default 0, so a missing key and a stored 0 look the same.
     */
    private int c_signInNum;
    /**
     * LoginUserObj reads only this key to decide whether to rebuild a saved user. If it is saved
     * as null the key is removed, and the next LoginUserObj built from the same Context loads no
     * user at all, even though every other field was written.
     */
    private String c_invitation_code;
    private String c_invitation_user;
    private String c_b_company;
    /**
     * Seven free-form remark slots plus the dec and text variants below; this class gives them no
     * meaning and each is persisted under its own field name.
     */
    private String c_remarks1;
    private String c_remarks2;
    private String c_remarks3;
    private String c_remarks4;
    private String c_remarks5;
    private String c_remarks6;
    private String c_remarks7;
    private String c_remarks_dec1;
    private String c_remarks_dec2;
    private String c_remarks_dec3;
    private String c_remarks_text;
    private String c_remarks_text1;
    private String c_remarks_text2;
    /**
     * Keys in LoginUserObj are literal strings spelled like these field names, including
     * marder_time, so they must be kept in step by hand when a field is added or renamed.
     */
    private String mader;
    private String marder_time;
    private String made_dist;
    private String updater;
    private String update_time;
    /**
     * Capitalized unlike the other fields; LoginUserObj saves it under the lower-case key
     * "integral", and as an int it defaults to 0.
     */
    private int Integral;

    /**
     * Getters return the stored reference or primitive as is and never substitute a default;
     * callers see null for any String not yet set on a freshly built instance.
     */
    public String getC_latitude() {
        return c_latitude;
    }

    /**
     * Setters accept null and empty strings alike. The difference matters only once saved: null
     * removes the key and empty keeps it, yet both reload as "".
     */
    public void setC_latitude(String c_latitude) {
        this.c_latitude = c_latitude;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public int getIntegral() {
        return Integral;
    }

    /**
     * The parameter is lower case and the field upper case, so the plain assignment reaches the
     * field without this.
     */
    public void setIntegral(int integral) {
        Integral = integral;
    }

    public String getC_no() {
        return c_no;
    }

    public void setC_no(String c_no) {
        this.c_no = c_no;
    }

    public String getC_weixin() {
        return c_weixin;
    }

    public void setC_weixin(String c_weixin) {
        this.c_weixin = c_weixin;
    }

    public String getC_qq() {
        return c_qq;
    }

    public void setC_qq(String c_qq) {
        this.c_qq = c_qq;
    }

    public String getC_weibo() {
        return c_weibo;
    }

    public void setC_weibo(String c_weibo) {
        this.c_weibo = c_weibo;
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

    public String getC_possword() {
        return c_possword;
    }

    public void setC_possword(String c_possword) {
        this.c_possword = c_possword;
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

    public void setC_longitude(String c_longitude) {
        this.c_longitude = c_longitude;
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

    public String getC_certificatesnumber() {
        return c_certificatesnumber;
    }

    public void setC_certificatesnumber(String c_certificatesnumber) {
        this.c_certificatesnumber = c_certificatesnumber;
    }

    public String getC_certificatesimg1() {
        return c_certificatesimg1;
    }

    public void setC_certificatesimg1(String c_certificatesimg1) {
        this.c_certificatesimg1 = c_certificatesimg1;
    }

    public String getC_certificatesimg2() {
        return c_certificatesimg2;
    }

    public void setC_certificatesimg2(String c_certificatesimg2) {
        this.c_certificatesimg2 = c_certificatesimg2;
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

    public String getC_Ipaddr() {
        return c_Ipaddr;
    }

    public void setC_Ipaddr(String c_Ipaddr) {
        this.c_Ipaddr = c_Ipaddr;
    }

    public String getC_macaddr() {
        return c_macaddr;
    }

    public void setC_macaddr(String c_macaddr) {
        this.c_macaddr = c_macaddr;
    }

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

    public int getC_signInNum() {
        return c_signInNum;
    }

    /**
     * Accepts any int, negatives included; nothing in this class increments it.
     */
    public void setC_signInNum(int c_signInNum) {
        this.c_signInNum = c_signInNum;
    }

    public String getC_invitation_code() {
        return c_invitation_code;
    }

    /**
     * Whatever is set here becomes the value LoginUserObj tests with StringUtil.checkNull on the
     * next load, so it controls whether the rest of the saved fields are read back.
     */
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

    public String getC_remarks3() {
        return c_remarks3;
    }

    public void setC_remarks3(String c_remarks3) {
        this.c_remarks3 = c_remarks3;
    }

    public String getC_remarks4() {
        return c_remarks4;
    }

    public void setC_remarks4(String c_remarks4) {
        this.c_remarks4 = c_remarks4;
    }

    public String getC_remarks5() {
        return c_remarks5;
    }

    public void setC_remarks5(String c_remarks5) {
        this.c_remarks5 = c_remarks5;
    }

    public String getC_remarks6() {
        return c_remarks6;
    }

    public void setC_remarks6(String c_remarks6) {
        this.c_remarks6 = c_remarks6;
    }

    public String getC_remarks7() {
        return c_remarks7;
    }

    public void setC_remarks7(String c_remarks7) {
        this.c_remarks7 = c_remarks7;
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
        this.c_remarks_dec2 = c_remarks_dec2;
    }

    public String getC_remarks_dec3() {
        return c_remarks_dec3;
    }

    public void setC_remarks_dec3(String c_remarks_dec3) {
        this.c_remarks_dec3 = c_remarks_dec3;
    }

    public String getC_remarks_text() {
        return c_remarks_text;
    }

    public void setC_remarks_text(String c_remarks_text) {
        this.c_remarks_text = c_remarks_text;
    }

    public String getC_remarks_text1() {
        return c_remarks_text1;
    }

    public void setC_remarks_text1(String c_remarks_text1) {
        this.c_remarks_text1 = c_remarks_text1;
    }

    public String getC_remarks_text2() {
        return c_remarks_text2;
    }

    public void setC_remarks_text2(String c_remarks_text2) {
        this.c_remarks_text2 = c_remarks_text2;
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

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
