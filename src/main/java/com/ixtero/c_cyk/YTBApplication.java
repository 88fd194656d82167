/*
 * Process-wide state created once per app process. In onCreate it can redirect the server URLs
 * held in MCBaseAPI and Config to a host from a system property. It then loads the persisted login
 * user and pet, publishes the user to GlobalObject, starts GetMsgService and fetches server text
 * into map asynchronously. startDingWei chains one Baidu location fix into a reverse geocode and
 * stores the result here and in GlobalObject before calling back. The remaining methods wrap named
 * SharedPreferences files, the DBManager instance, a list of activities closed together by Exit,
 * and fixed option arrays with parallel interval arrays in seconds.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LocationInfo;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.LoginUserObj;
import com.ixtero.c_cyk.model.PetInfo;
import com.ixtero.c_cyk.model.PetInfoObj;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.service.GetMsgService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用：登录用户、当前宠物、定位、本地数据库、即时通讯登录登出和全局设置
 */
public class YTBApplication extends Application {

    /** 定位回调，定位失败时为 null */
    public interface LocationBack {
        /**
         * Receives null when the SDK delivers no location; otherwise it runs after reverse
         * geocoding, with city and address filled wherever the geocoder supplied them.
         */
        void completeback(LocationInfo locationInfo);
    }

    /**
     * Set in attachBaseContext, which runs before onCreate, so the static getAppContext already
     * works for code that runs during onCreate.
     */
    private static Context appContext;

    /** 登录用户和当前宠物，都保存在本地，重启后仍在 */
    private LoginUserObj loginUserObj;
    private PetInfoObj petInfoObj;
    /** 服务器下发的短信模板等文字（getshortmassges） */
    private Map map;

    private String city;
    private String address;
    private String hlatitude_str;
    private String hlongitude_str;
    /** 选中的城市和区县 */
    private String cityname;
    private String quyuname = "";

    public String szImei = "";

    /** 一次流程中打开的界面，流程结束时一起关闭 */
    private final List<Activity> activityList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 设置了 c_cyk.server 时，所有接口都改用这个服务器
        String server = System.getProperty("c_cyk.server");
        // The defaults in MCBaseAPI are replaced only when StringUtil.checkNull returns false for
        // the property; every URL is derived from the same root, for example root plus
        // "/sms.aspx".
        if (!StringUtil.checkNull(server)) {
            MCBaseAPI.API_SERVER_ROOT = server;
            MCBaseAPI.API_SERVER = server + "/webhttp/C_MobileHandler.ashx";
            MCBaseAPI.POST_IMG_URL = server + "/";
            MCBaseAPI.APP_UPLOAD_URL = server + "/upload/PDF/app_sys.apk";
            MCBaseAPI.MSG_URL = server + "/sms.aspx";
            // Config builds GET_ADVITES_APP from API_SERVER_ROOT when Config is first initialized,
            // so it is reassigned here to follow the override whenever that initialization
            // happened.
            Config.GET_ADVITES_APP = MCBaseAPI.API_SERVER_ROOT + "/Consultation/GetAdvitesAPP?";
        }
        // The stored user is copied into GlobalObject right after loading, so code that reads
        // GlobalObject sees the same user from the start.
        loginUserObj = new LoginUserObj(this);
        petInfoObj = new PetInfoObj(this);
        GlobalObject.getInstance().setLoginUserInfo(loginUserObj.getLoginUserInfo());
        // 初始化即时通讯，已登录时同时登录
        startService(new Intent(this, GetMsgService.class));
        // The request is asynchronous: getMap returns null until a successful reply arrives, so
        // callers must cope with null.
        new DataRequestSynchronization(new Handler(), this).getshortmassges(new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // The result is accepted only when the code equals SUCCESS and the payload is a
                // Map; anything else leaves map unchanged.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() instanceof Map) {
                    map = (Map) base.getResult();
                }
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    // ---------------------------------------------------------------- 用户和宠物

    public LoginUserInfo getLoginUserInfo() {
        return loginUserObj.getLoginUserInfo();
    }

    /** null 表示退出登录 */
    public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        // Updates the stored copy and the GlobalObject copy together, so both report the same
        // user.
        loginUserObj.setLoginUserInfo(loginUserInfo);
        GlobalObject.getInstance().setLoginUserInfo(loginUserInfo);
    }

    public PetInfo getPetInfo() {
        // PetInfoObj is read through getLoginUserInfo, which here returns the stored PetInfo.
        return petInfoObj.getLoginUserInfo();
    }

    public void setPetInfo(PetInfo petInfo) {
        petInfoObj.setLoginUserInfo(petInfo);
    }

    public Map getMap() {
        return map;
    }

    // ---------------------------------------------------------------- 即时通讯

    /** 登录即时通讯（当前登录用户） */
    public void loginGotye() {
        Intent intent = new Intent(this, GetMsgService.class);
        // Each start delivers a new intent to the same service, and the "type" extra selects what
        // it does.
        intent.putExtra("type", 2);
        startService(intent);
    }

    /** 退出即时通讯 */
    public void layoutGotye() {
        Intent intent = new Intent(this, GetMsgService.class);
        intent.putExtra("type", 3);
        startService(intent);
    }

    // ---------------------------------------------------------------- 数据库

    /** 首次使用时把内置数据库复制到缓存目录 */
    public void initDB() {
        // Only the side effect of opening is needed, so the handle is closed at once.
        getDbHelper().openDatabase().close();
    }

    public DBManager getDbHelper() {
        // Each call goes through DBManager.getInstance with this application as the context.
        return DBManager.getInstance(this);
    }

    // ---------------------------------------------------------------- 界面

    public void AddActivity(Activity activity) {
        // There is no duplicate check; an activity added twice is finished only once, because the
        // second pass sees isFinishing.
        activityList.add(activity);
    }

    /** 关闭 AddActivity 记下的界面 */
    public void Exit() {
        // The list holds strong references until Exit. Activities already finishing are skipped,
        // and the list is then emptied so that a later Exit starts fresh.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    // ---------------------------------------------------------------- 定位

    /**
     * 定位一次，再按坐标查出城市和地址；结果同时记在 GlobalObject 里
     */
    public void startDingWei(final LocationBack locationBack) {
        // 未设置定位间隔，只定位一次
        final LocationClient locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // "all" asks for address text so that getAddrStr can be filled; "bd09ll" asks for Baidu
        // BD-09 latitude and longitude, the same system as the LatLng handed to GeoCoder.
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The listener removes itself and stops the client on its first callback, so each
                // call yields at most one fix and the next call builds a fresh client.
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                // On null the callback gets null, and neither the fields nor GlobalObject change.
                if (location == null) {
                    locationBack.completeback(null);
                    return;
                }
                final LocationInfo locationInfo = new LocationInfo();
                locationInfo.latitude = location.getLatitude();
                locationInfo.longitude = location.getLongitude();
                // The address from the fix is kept as a fallback in case reverse geocoding
                // supplies none.
                locationInfo.address = StringUtil.nonEmpty(location.getAddrStr());
                // The formatted coordinates are stored now, before geocoding, so they update even
                // if the geocoder never answers.
                hlatitude_str = Tool.format(locationInfo.latitude);
                hlongitude_str = Tool.format(locationInfo.longitude);
                final GeoCoder geoCoder = GeoCoder.newInstance();
                // The listener is set before reverseGeoCode is called, so the reply always has a
                // receiver; forward-geocode results are not requested and are ignored.
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        // A null result or detail leaves city at LocationInfo's default and
                        // address as the fix's; a blank geocoded address also keeps the fix's.
                        if (result != null && result.getAddressDetail() != null) {
                            locationInfo.city = StringUtil.nonEmpty(result.getAddressDetail().city);
                            if (!StringUtil.checkNull(result.getAddress())) {
                                locationInfo.address = result.getAddress();
                            }
                        }
                        // The city and address fields are overwritten on every reply, even when
                        // geocoding found nothing.
                        city = locationInfo.city;
                        address = locationInfo.address;
                        // The geocoder is destroyed before the caller is notified, and a new one
                        // is made for each fix.
                        geoCoder.destroy();
                        // GlobalObject receives the same LocationInfo object that is handed to the
                        // callback.
                        GlobalObject.getInstance().setLocationInfo(locationInfo);
                        locationBack.completeback(locationInfo);
                    }
                });
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(locationInfo.latitude, locationInfo.longitude)));
            }
        });
        // Nothing is delivered before start; the listener registered above handles the first
        // result.
        locationClient.start();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHlatitude_str() {
        return hlatitude_str;
    }

    public void setHlatitude_str(String hlatitude_str) {
        this.hlatitude_str = hlatitude_str;
    }

    public String getHlongitude_str() {
        return hlongitude_str;
    }

    public void setHlongitude_str(String hlongitude_str) {
        this.hlongitude_str = hlongitude_str;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getQuyuname() {
        return quyuname;
    }

    public void setQuyuname(String quyuname) {
        this.quyuname = quyuname;
    }

    // ---------------------------------------------------------------- 本地设置

    /** 保存咨询评价信息（群组号、开始时间）的文件名 */
    public String getEvaluateShareName() {
        // Used as the name argument for the preference helpers below.
        return "evaluateInfo";
    }

    private SharedPreferences getPreferences(String name) {
        // MODE_PRIVATE keeps each named file readable only by this app.
        return getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setLongToSharePreferences(String name, String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this call already sees the new value.
        getPreferences(name).edit().putLong(key, value).apply();
    }

    public long getLongForSharePreferences(String name, String key, long defValue) {
        return getPreferences(name).getLong(key, defValue);
    }

    public void setIntToSharePreferences(String name, String key, int value) {
        getPreferences(name).edit().putInt(key, value).apply();
    }

    public int getIntForSharePreferences(String name, String key, int defValue) {
        return getPreferences(name).getInt(key, defValue);
    }

    public void setStringToSharePreferences(String name, String key, String value) {
        getPreferences(name).edit().putString(key, value).apply();
    }

    public String getStringForSharePreferences(String name, String key) {
        // A missing key returns an empty string, not null.
        return getPreferences(name).getString(key, "");
    }

    public void clearSharePreferences(String name, String key) {
        // Removes only the one key; the file and its other keys stay.
        getPreferences(name).edit().remove(key).apply();
    }

    // ---------------------------------------------------------------- 选项

    /** 狗的寄生虫种类 */
    public String[] getJishengchong() {
        // Each option method builds a new array on every call, so a caller may change its copy
        // without affecting others.
        return new String[]{"体内驱虫", "体外驱虫", "体内外同驱"};
    }

    /** 猫的寄生虫种类 */
    public String[] getJishengchong_mao() {
        return new String[]{"体内驱虫", "体外驱虫", "体内外同驱"};
    }

    /** 下次驱虫提醒，与 getJishengchongtimecuo 一一对应（体外驱虫不显示第二项） */
    public String[] getJishengchongtime() {
        // Index i here pairs with index i of getJishengchongtimecuo: the first label with 30 days,
        // the second with 90.
        return new String[]{"一个月后", "三个月后"};
    }

    /** 下次驱虫的间隔（秒） */
    public long[] getJishengchongtimecuo() {
        // 30 days = 30 * 24 * 3600 = 2,592,000 s; 90 days = 7,776,000 s.
        return new long[]{30 * 24 * 3600L, 90 * 24 * 3600L};
    }

    /** 猫的疫苗 */
    public String[] getYimiao() {
        return new String[]{"猫三联", "猫狂犬疫苗"};
    }

    /** 狗的疫苗 */
    public String[] getYimiao_quan() {
        return new String[]{"犬二联", "犬四联", "犬六联", "犬八联", "犬狂犬疫苗"};
    }

    /** 下次接种时间，与 getJiezhongtimecuo 一一对应 */
    public String[] getJiezhongtime() {
        return new String[]{"21天后", "一个月后", "一年后"};
    }

    /** 下次接种的间隔（秒） */
    public long[] getJiezhongtimecuo() {
        // 21 days = 1,814,400 s, 30 days = 2,592,000 s and 365 days = 31,536,000 s, paired by
        // index with getJiezhongtime.
        return new long[]{21 * 24 * 3600L, 30 * 24 * 3600L, 365 * 24 * 3600L};
    }

    /** 症状 */
    public String[] getZhengzhuang() {
        return new String[]{"呕吐", "腹泻", "便秘", "咳嗽", "打喷嚏", "流鼻涕", "发烧", "食欲不振",
                "精神萎靡", "眼睛分泌物多", "皮肤瘙痒", "掉毛", "尿频", "跛行", "体重下降"};
    }
}
