/*
 * Static settings shared across the app: screen metrics with fixed defaults until they are
 * overwritten, cache directories created when the class initializes, message markers, a URL built
 * from MCBaseAPI, and column-name arrays for local tables. Every field is public and mutable, so
 * one write is seen everywhere.
 */
package com.ixtero.c_cyk.config;

import com.ixtero.c_cyk.net.MCBaseAPI;

import java.io.File;

/**
 * 全局配置：屏幕参数、缓存目录、消息标记和本地表的列名
 */
public class Config {

    /** 屏幕宽高和密度，由基类 onCreate 写入；在此之前按常见手机屏幕取值 */
    public static int SCREEN_WIDTH = 720;
    public static int SCREEN_HEIGHT = 1280;
    public static float DENSITY = 2.0f;

    /** 缓存根目录（数据库、二维码、安装包） */
    public static String CACHE_PATH = System.getProperty("java.io.tmpdir") + "/c_cyk";
    /** 图片缓存目录（拍照、压缩后的上传图片） */
    public static String CACHE_IMG_PATH = CACHE_PATH + "/img";

    static {
        // 拍照等调用方直接往这两个目录里写文件，先建好
        new File(CACHE_PATH).mkdirs();
        // mkdirs also creates the parent directories and returns false without harm when a
        // directory already exists.
        new File(CACHE_IMG_PATH).mkdirs();
    }

    /** 问候消息的前缀 */
    public static String GREETINGS = "[问候]";
    /** 结束评价消息的前缀 */
    public static String END_EVALUATE = "[结束评价]";

    /** 直播间介绍页，后接 No=..&UserNo=.. */
    public static String GET_ADVITES_APP = MCBaseAPI.API_SERVER_ROOT + "/Consultation/GetAdvitesAPP?";

    /** 本地表 t_doctor_app 的列 */
    public static String[] t_doctor_app = {"No", "name", "registeredIidentity", "headPortrait",
            "hospitalNo", "statue", "invitatioCode", "department", "remarks1", "remarks2", "remarks3"};

    /** 本地表 t_petower_app 的列 */
    public static String[] t_petower_app = {"c_id", "c_name", "c_gender", "c_headportrait",
            "c_provincialcity", "c_addr", "c_longitude", "c_latitude", "c_email", "c_realname",
            "c_statu", "c_userlevel", "c_registrationTime", "c_imid", "c_impsd", "c_invitation_code",
            "c_invitation_user", "c_b_company", "c_remarks1", "c_remarks2", "c_remarks_dec1",
            "c_remarks_dec2"};

    /** 本地表 t_group 的列 */
    public static String[] groupTableKeys = {"groupId", "groupName", "description", "owner"};
}
