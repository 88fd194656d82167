/*
 * Encrypts and decrypts strings with AES in CBC mode. Any key and IV string is first hashed with
 * MD5 over its UTF-8 bytes, so the cipher always gets 16 bytes, which is a 128-bit key. Ciphertext
 * is carried as Base64 text. The one-argument methods use the class defaults, and
 * StringUtil.getAesString uses the default IV with its own key.
 */
package com.ixtero.c_cyk.Util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/CBC/PKCS5Padding）。
 * 调用方给的 key 和 iv 长短不一，统一取其 UTF-8 字节的 MD5（16 字节）作为密钥和向量；
 * 密文为 Base64 文本。同一明文、同一 key 和 iv 得到同一密文（本地表按密文查找要靠这一点）。
 */
public class AESUtil {

    /** 默认密钥 */
    public static String sKey = "YOUR_AES_KEY";
    /** 默认向量 */
    static final String IV = "0102030405060708";

    /** 用默认密钥和向量加密 */
    public static String encryptAES(String text) throws Exception {
        return encryptAES(text, sKey, IV);
    }

    /** 用默认密钥和向量解密 */
    public static String decryptAES(String text) throws Exception {
        return decryptAES(text, sKey, IV);
    }

    public static String encryptAES(String text, String key, String iv) throws Exception {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 on one line, so the result can be URL-encoded or compared as it
        // is.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decryptAES(String text, String key, String iv) throws Exception {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, iv);
        // DEFAULT decoding accepts both wrapped and unwrapped Base64. A wrong key or IV usually
        // breaks the padding check in doFinal, and that exception goes to the caller.
        byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }

    private static Cipher getCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A new Cipher is built on each call, so calls from different threads share no cipher
        // state.
        cipher.init(mode, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(iv)));
        return cipher;
    }

    private static byte[] md5(String str) throws Exception {
        return MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
    }
}
