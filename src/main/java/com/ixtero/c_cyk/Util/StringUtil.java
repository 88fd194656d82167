/*
 * Helpers for the app's empty-value rule, truncation, random strings and building an encrypted URL
 * parameter. checkNull is the core: nonEmpty and kongzifu both rely on it, so the text "null"
 * counts as empty wherever they are used.
 */
package com.ixtero.c_cyk.Util;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 是否为空：null、"" 和 "null" 都算空（调用方常把 x + "" 传进来）
     */
    public static boolean checkNull(String str) {
        // Example: "" + null gives "null", which returns true here, while a single space returns
        // false.
        return str == null || str.equals("") || str.equals("null");
    }

    /** 空值返回 "" */
    public static String nonEmpty(String str) {
        return nonEmpty(str, "");
    }

    /** 空值返回默认值 */
    public static String nonEmpty(String str, String defaultStr) {
        return checkNull(str) ? defaultStr : str;
    }

    /** MD5，32 位小写 */
    public static String md5String(String str) {
        return Tool.MD5(str);
    }

    /**
     * 把参数转成 JSON 后用 key 做 AES 加密，结果已做 URL 编码，可直接拼在链接后面；失败时返回 ""
     */
    public static String getAesString(Map map, String key) {
        try {
            // The map goes through fastjson first; AESUtil hashes the key, so a key of any length
            // works.
            String text = AESUtil.encryptAES(JSON.toJSONString(map), key, AESUtil.IV);
            // Base64 can contain +, / and =, which would change meaning in a query string, hence
            // the URL encoding.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 空值的计数显示为 "0" */
    public static String kongzifu(String str) {
        return checkNull(str) ? "0" : str;
    }

    /** 限定长度，超出部分用 "…" 代替 */
    public static String xiandingchangdu(String str, int length) {
        if (str == null) {
            return "";
        }
        if (str.length() > length) {
            // Example: ("abcdef", 4) gives "abcd…"; length must not be negative, or substring
            // throws.
            return str.substring(0, length) + "…";
        }
        return str;
    }

    private static final String LETTERS_AND_DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /** 指定长度的随机字母数字串 */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn evenly from the 62 letters and digits above.
            sb.append(LETTERS_AND_DIGITS.charAt(random.nextInt(LETTERS_AND_DIGITS.length())));
        }
        return sb.toString();
    }
}
