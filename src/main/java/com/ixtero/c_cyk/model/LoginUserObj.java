/*
 * Keeps the current login user in memory and mirrors it into the private SharedPreferences file
 * "PersonalUserInfo". The constructor reads that file once. getLoginUserInfo then returns the
 * cached object, and setLoginUserInfo replaces it and either writes every field back or wipes the
 * file when given null. Saving goes through apply, which updates the in-memory preferences at once
 * and writes to disk in the background, so a LoginUserObj built later in the same process sees the
 * change. Each instance keeps its own cached object, so a change made through one instance is not
 * seen by another already built.
 */
package com.ixtero.c_cyk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtero.c_cyk.Util.StringUtil;

public class LoginUserObj {
    /**
     * Used for every getSharedPreferences call, so it is held for the life of this object.
     */
    private Context context;
    /**
     * Null when no saved user was found or after setLoginUserInfo(null); callers of
     * getLoginUserInfo must handle that.
     */
    private LoginUserInfo loginUserInfo;

    public LoginUserObj(Context context) {
        this.context = context;
        // Loading happens only here, so the cache reflects the file as it was at construction.
        loadPersonalUserInfo();
    }

    /**
     * Writes all fields of the given user, one key per field named as in LoginUserInfo, except
     * Integral, which goes under "integral". The file is not cleared first, but every key is
     * written, so old values are replaced. A null field removes its key, as putString with null
     * does, so that field reloads as "".
     */
    private void persistenceUserInfo(LoginUserInfo loginUserInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PersonalUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("c_id", loginUserInfo.getC_id());
        editor.putString("c_no", loginUserInfo.getC_no());
        editor.putString("c_weixin", loginUserInfo.getC_weixin());
        editor.putString("c_qq", loginUserInfo.getC_qq());
        editor.putString("c_weibo", loginUserInfo.getC_weibo());
        editor.putString("c_name", loginUserInfo.getC_name());
        editor.putString("c_gender", loginUserInfo.getC_gender());
        editor.putString("c_headportrait", loginUserInfo.getC_headportrait());
        editor.putString("c_possword", loginUserInfo.getC_possword());
        editor.putString("c_provincialcity", loginUserInfo.getC_provincialcity());
        editor.putString("c_addr", loginUserInfo.getC_addr());
        editor.putString("c_longitude", loginUserInfo.getC_longitude());
        editor.putString("c_latitude", loginUserInfo.getC_latitude());
        editor.putString("c_email", loginUserInfo.getC_email());
        editor.putString("c_realname", loginUserInfo.getC_realname());
        editor.putString("c_certificatesnumber", loginUserInfo.getC_certificatesnumber());
        editor.putString("c_certificatesimg1", loginUserInfo.getC_certificatesimg1());
        editor.putString("c_certificatesimg2", loginUserInfo.getC_certificatesimg2());
        editor.putString("c_statu", loginUserInfo.getC_statu());
        editor.putString("c_userlevel", loginUserInfo.getC_userlevel());
        editor.putString("c_registrationTime", loginUserInfo.getC_registrationTime());
        editor.putString("c_Ipaddr", loginUserInfo.getC_Ipaddr());
        editor.putString("c_macaddr", loginUserInfo.getC_macaddr());
        editor.putString("c_imid", loginUserInfo.getC_imid());
        editor.putString("c_impsd", loginUserInfo.getC_impsd());
        // Ints go through putInt and must be read back with getInt; reading such a key with
        // getString would throw ClassCastException.
        editor.putInt("c_signInNum", loginUserInfo.getC_signInNum());
        editor.putString("c_invitation_code", loginUserInfo.getC_invitation_code());
        editor.putString("c_invitation_user", loginUserInfo.getC_invitation_user());
        editor.putString("c_b_company", loginUserInfo.getC_b_company());
        editor.putString("c_remarks1", loginUserInfo.getC_remarks1());
        editor.putString("c_remarks2", loginUserInfo.getC_remarks2());
        editor.putString("c_remarks3", loginUserInfo.getC_remarks3());
        editor.putString("c_remarks4", loginUserInfo.getC_remarks4());
        editor.putString("c_remarks5", loginUserInfo.getC_remarks5());
        editor.putString("c_remarks6", loginUserInfo.getC_remarks6());
        editor.putString("c_remarks7", loginUserInfo.getC_remarks7());
        editor.putString("c_remarks_dec1", loginUserInfo.getC_remarks_dec1());
        editor.putString("c_remarks_dec2", loginUserInfo.getC_remarks_dec2());
        editor.putString("c_remarks_dec3", loginUserInfo.getC_remarks_dec3());
        editor.putString("c_remarks_text", loginUserInfo.getC_remarks_text());
        editor.putString("c_remarks_text1", loginUserInfo.getC_remarks_text1());
        editor.putString("c_remarks_text2", loginUserInfo.getC_remarks_text2());
        editor.putString("mader", loginUserInfo.getMader());
        editor.putString("marder_time", loginUserInfo.getMarder_time());
        editor.putString("made_dist", loginUserInfo.getMade_dist());
        editor.putString("updater", loginUserInfo.getUpdater());
        editor.putString("update_time", loginUserInfo.getUpdate_time());
        editor.putInt("integral", loginUserInfo.getIntegral());
        // apply returns at once and reports no write failure; the values are already visible to
        // other reads of this file in the process.
        editor.apply();
    }

    /**
     * Removes every key in "PersonalUserInfo", not just the user fields, so the next load finds no
     * c_invitation_code and leaves the user null.
     */
    private void clearUserInfo() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PersonalUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().apply();
    }

    private void loadPersonalUserInfo() {
        // MODE_PRIVATE keeps the file to this app; the save and clear paths use the same file
        // name, so all three must change together.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PersonalUserInfo", Context.MODE_PRIVATE);
        // a stored invitation code means a saved login exists
        String invitationCode = sharedPreferences.getString("c_invitation_code", null);
        // When checkNull flags the code, no object is built and loginUserInfo keeps its current
        // value, which is null on the constructor path.
        if (!StringUtil.checkNull(invitationCode)) {
            loginUserInfo = new LoginUserInfo();
            // Strings default to "" and ints to 0, so a rebuilt user never has null fields even
            // where null was saved: a user saved with c_qq null reloads with c_qq "". Each key
            // here must match the one in persistenceUserInfo, or that field silently reloads as
            // its default.
            loginUserInfo.setC_id(sharedPreferences.getString("c_id", ""));
            loginUserInfo.setC_no(sharedPreferences.getString("c_no", ""));
            loginUserInfo.setC_weixin(sharedPreferences.getString("c_weixin", ""));
            loginUserInfo.setC_qq(sharedPreferences.getString("c_qq", ""));
            loginUserInfo.setC_weibo(sharedPreferences.getString("c_weibo", ""));
            loginUserInfo.setC_name(sharedPreferences.getString("c_name", ""));
            loginUserInfo.setC_gender(sharedPreferences.getString("c_gender", ""));
            loginUserInfo.setC_headportrait(sharedPreferences.getString("c_headportrait", ""));
            loginUserInfo.setC_possword(sharedPreferences.getString("c_possword", ""));
            loginUserInfo.setC_provincialcity(sharedPreferences.getString("c_provincialcity", ""));
            loginUserInfo.setC_addr(sharedPreferences.getString("c_addr", ""));
            loginUserInfo.setC_longitude(sharedPreferences.getString("c_longitude", ""));
            loginUserInfo.setC_latitude(sharedPreferences.getString("c_latitude", ""));
            loginUserInfo.setC_email(sharedPreferences.getString("c_email", ""));
            loginUserInfo.setC_realname(sharedPreferences.getString("c_realname", ""));
            loginUserInfo.setC_certificatesnumber(sharedPreferences.getString("c_certificatesnumber", ""));
            loginUserInfo.setC_certificatesimg1(sharedPreferences.getString("c_certificatesimg1", ""));
            loginUserInfo.setC_certificatesimg2(sharedPreferences.getString("c_certificatesimg2", ""));
            loginUserInfo.setC_statu(sharedPreferences.getString("c_statu", ""));
            loginUserInfo.setC_userlevel(sharedPreferences.getString("c_userlevel", ""));
            loginUserInfo.setC_registrationTime(sharedPreferences.getString("c_registrationTime", ""));
            loginUserInfo.setC_Ipaddr(sharedPreferences.getString("c_Ipaddr", ""));
            loginUserInfo.setC_macaddr(sharedPreferences.getString("c_macaddr", ""));
            loginUserInfo.setC_imid(sharedPreferences.getString("c_imid", ""));
            loginUserInfo.setC_impsd(sharedPreferences.getString("c_impsd", ""));
            loginUserInfo.setC_signInNum(sharedPreferences.getInt("c_signInNum", 0));
            loginUserInfo.setC_invitation_code(sharedPreferences.getString("c_invitation_code", ""));
            loginUserInfo.setC_invitation_user(sharedPreferences.getString("c_invitation_user", ""));
            loginUserInfo.setC_b_company(sharedPreferences.getString("c_b_company", ""));
            loginUserInfo.setC_remarks1(sharedPreferences.getString("c_remarks1", ""));
            loginUserInfo.setC_remarks2(sharedPreferences.getString("c_remarks2", ""));
            loginUserInfo.setC_remarks3(sharedPreferences.getString("c_remarks3", ""));
            loginUserInfo.setC_remarks4(sharedPreferences.getString("c_remarks4", ""));
            loginUserInfo.setC_remarks5(sharedPreferences.getString("c_remarks5", ""));
            loginUserInfo.setC_remarks6(sharedPreferences.getString("c_remarks6", ""));
            loginUserInfo.setC_remarks7(sharedPreferences.getString("c_remarks7", ""));
            loginUserInfo.setC_remarks_dec1(sharedPreferences.getString("c_remarks_dec1", ""));
            loginUserInfo.setC_remarks_dec2(sharedPreferences.getString("c_remarks_dec2", ""));
            loginUserInfo.setC_remarks_dec3(sharedPreferences.getString("c_remarks_dec3", ""));
            loginUserInfo.setC_remarks_text(sharedPreferences.getString("c_remarks_text", ""));
            loginUserInfo.setC_remarks_text1(sharedPreferences.getString("c_remarks_text1", ""));
            loginUserInfo.setC_remarks_text2(sharedPreferences.getString("c_remarks_text2", ""));
            loginUserInfo.setMader(sharedPreferences.getString("mader", ""));
            loginUserInfo.setMarder_time(sharedPreferences.getString("marder_time", ""));
            loginUserInfo.setMade_dist(sharedPreferences.getString("made_dist", ""));
            loginUserInfo.setUpdater(sharedPreferences.getString("updater", ""));
            loginUserInfo.setUpdate_time(sharedPreferences.getString("update_time", ""));
            // Lower-case key, matching the putInt in persistenceUserInfo rather than the field
            // name Integral.
            loginUserInfo.setIntegral(sharedPreferences.getInt("integral", 0));
        }

    }

    /**
     * Returns the cached instance itself, not a copy; edits to it change what later callers see
     * but are not saved until it is passed to setLoginUserInfo again.
     */
    public LoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    /**
     * Both branches update the cache before touching storage, so getLoginUserInfo reflects the
     * call at once. A non-null user is kept by reference and saved; null drops the cached user and
     * clears the whole file.
     */
    public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        if (loginUserInfo != null) {
            this.loginUserInfo = loginUserInfo;
            persistenceUserInfo(loginUserInfo);
        } else {
            this.loginUserInfo = null;
            clearUserInfo();
        }

    }

}
