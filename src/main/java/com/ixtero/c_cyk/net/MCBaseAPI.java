/*
 * Holds shared, mutable static server addresses and HTTP method names that other classes read
 * directly, such as AdImageView building image URLs from API_SERVER_ROOT.
 */
package com.ixtero.c_cyk.net;

import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;

public class MCBaseAPI {
    public static final String HTTPMETHOD_GET = "GET";
    public static final String HTTPMETHOD_POST = "POST";
    public static int apiType = 0;
    public static String API_SERVER = "https://api.app.example/webhttp/C_MobileHandler.ashx";
    public static String API_SERVER_ROOT = "https://api.app.example";
    public static String POST_IMG_URL="https://api.app.example/";
    /**
     * Computed once when the class loads, so assigning a new API_SERVER_ROOT later does not change
     * this value.
     */
    public static String APP_UPLOAD_URL=MCBaseAPI.API_SERVER_ROOT + "/upload/PDF/app_sys.apk";
    public static String MSG_URL = "http://203.0.113.10:8888/sms.aspx";//短信地址
    protected ObjectMapper mapper;

    public MCBaseAPI(Handler callback, SNRequestDataListener listener) {
    }
}
