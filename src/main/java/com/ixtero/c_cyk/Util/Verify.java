/*
 * Validates mobile numbers; matches() needs the whole string to fit, so spaces or a country prefix
 * fail.
 */
package com.ixtero.c_cyk.Util;

/**
 * 输入校验
 */
public class Verify {

    /** 11 位手机号，1 开头，第二位 3-9 */
    public static boolean verifyPhoneNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
