/*
 * Holds app-wide state in one lazily created instance: the logged-in user, owner, doctor and group
 * maps, location, message counters and an in-memory bitmap cache sized to an eighth of the heap.
 * Static helpers build detail-page addresses from a numeric type code. They look the code up in
 * getDatailType, prefix MCBaseAPI.API_SERVER_ROOT and add the user's invitation code. The
 * map-taking variants instead send the map as AES-encrypted JSON in a text parameter. The cache
 * methods are synchronized on the instance. After clearCache sets the cache to null, the add, get
 * and remove calls do nothing, because no method here rebuilds it.
 */
package com.ixtero.c_cyk.model;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.views.FullScreenAdView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GlobalObject implements Serializable{
    /**
     * Stays null until setLoginUserInfo is called. The URL builders read it and fall back to an
     * empty UserNo while it is null.
     */
    private LoginUserInfo loginUserInfo;
    /**
     * Created empty in the constructor. The getters return these same map objects, so callers that
     * put or remove entries change the shared state directly.
     */
    private HashMap<String,PetOwerInfo> petOwners;
    private HashMap<String,DoctorInfo> doctors;
    private LocationInfo locationInfo;
    private TextView unMsgTV;
    private PetOwerInfo petOwenInfo;
    private Map lastRecordMsg;
    private String messageSenderType;
    private String workNo;
    private boolean isShowEvaluateView = false;
    public long evaluateGroupId;
    /**
     * Plain public ints with no synchronization. No method here updates them or sums the
     * per-category counts into totalMessageCount, so callers keep them consistent.
     */
    public int evaluateMessageCount = 0;
    public int daoYiTaiMessageCount = 0;
    public int systemMessageCount = 0;
    public int hospitalMessageCount = 0;
    public int otherMessageCount = 0;
    public int totalMessageCount = 0;

    public FullScreenAdView fullScreenAdView;

    private HashMap<String, Map> groups;
    /**
     * Capacity and entry sizes are both in kilobytes. The field is set to null by clearCache,
     * which every cache method checks for.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    public String getMessageSenderType() {
        return messageSenderType;
    }

    public void setMessageSenderType(String messageSenderType) {
        this.messageSenderType = messageSenderType;
    }

    public Map getLastRecordMsg() {
        return lastRecordMsg;
    }

    public void setLastRecordMsg(Map lastRecordMsg) {
        this.lastRecordMsg = lastRecordMsg;
    }

    public PetOwerInfo getPetOwenInfo() {
        return petOwenInfo;
    }

    public void setPetOwenInfo(PetOwerInfo petOwenInfo) {
        this.petOwenInfo = petOwenInfo;
    }

    public TextView getUnMsgTV() {
        return unMsgTV;
    }

    public void setUnMsgTV(TextView unMsgTV) {
        this.unMsgTV = unMsgTV;
    }

    public boolean isShowEvaluateView() {
        return isShowEvaluateView;
    }

    public void setShowEvaluateView(boolean showEvaluateView) {
        isShowEvaluateView = showEvaluateView;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Private, so the only instance is the one the holder class creates.
     */
    private GlobalObject(){
        this.loginUserInfo = null;
        this.petOwners = new HashMap<String, PetOwerInfo>();
        this.doctors = new HashMap<String, DoctorInfo>();
        this.groups = new HashMap<String, Map>();
        this.locationInfo = new LocationInfo();
        // Example: a 256 MB heap gives maxMemory 262144 KB and cacheSize 32768 KB, so the cache
        // holds about 32 MB of bitmaps.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        Log.i("CacheUtils", "cacheSize" + cacheSize);
        Log.i("CacheUtils", "maxMemory" + maxMemory);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                Log.i("CacheUtils", "getRowBytes" + bitmap.getRowBytes());
                Log.i("CacheUtils", "getHeight" + bitmap.getHeight());
                Log.i("CacheUtils", "getByteCount" + bitmap.getByteCount());
                // Sized in KB to match the capacity unit. A 1080-pixel-wide ARGB_8888 bitmap has
                // 4320 row bytes; at height 1920 that is 8294400 bytes, which is 8100 KB. Integer
                // division truncates, so a bitmap under 1024 bytes counts as 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };

    }

    /**
     * The holder idiom defers creation until the first call. The JVM's class initialization makes
     * that creation happen once, even when several threads call this at the same time.
     */
    public static GlobalObject getInstance(){
        return GlobalObjectHolder.globalObject;
    }

    /**
     * Deserialization calls this, so a deserialized copy is replaced by the existing singleton
     * instead of becoming a second instance.
     */
    private Object readResolve(){
        return getInstance();
    }

    /**
     * Loaded only when getInstance first reads globalObject, which is what makes the singleton
     * lazy.
     */
    private static class GlobalObjectHolder{
        static final GlobalObject globalObject = new GlobalObject();
    }

    public LoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
    }

	public HashMap<String,PetOwerInfo> getPetOwners() {
        return this.petOwners;
    }
    
    public void setPetOwners(HashMap<String,PetOwerInfo> petOwners) {
        this.petOwners = petOwners;
    }

    public HashMap<String,DoctorInfo> getDoctors() {
        return this.doctors;
    }

    public void setDoctors(HashMap<String,DoctorInfo> doctors) {
        this.doctors = doctors;
    }

    public HashMap<String,Map> getGroups() {
        return this.groups;
    }

    public void setGroups(HashMap<String,Map> groups) {
        this.groups = groups;
    }

    public LocationInfo getLocationInfo() {
        return this.locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    private static Map datailType;

    /**
     * Built on first call and then reused. A code with no entry, such as "11" or "31", makes get
     * return null, which the URL builders concatenate as the text "null".
     */
    public static Map getDatailType() {
        if(null == datailType) {
            datailType = new HashMap();
            datailType.put("1","AdvertInfo");
            datailType.put("2","DrugHandbookInfo");
            datailType.put("3","MedicalNewsInfo");
            datailType.put("4","TestHandbookInfo");
            datailType.put("5","DifferentialDagnosisInfo");
            datailType.put("6","DrugDosageInfo");
            datailType.put("7","LiteratureInfo");
            datailType.put("8","FirstAidDrugsInfo");
            datailType.put("9","PostcardInfo");
            datailType.put("10","ArticleInfo");

            datailType.put("12","PostcardstopInfo");
            datailType.put("13","ActivityInfo");
            datailType.put("14","QuestInfo");
            datailType.put("15","Demand");
            datailType.put("16","Recruitments");
            datailType.put("17","Getliveroom");
            datailType.put("18","GetAdvites");
            datailType.put("19","Getrecom");
            datailType.put("20","GrupRsv");
            datailType.put("24","");
            datailType.put("25","DrugproductInfo");
            datailType.put("29","TrainingDetails");

            datailType.put("30","TrainingPurchaseDiscount");

            datailType.put("32","GetCasePreviewFromview");
            datailType.put("33","GetServiceView");
            datailType.put("34","GetActPreviewview");
            datailType.put("35","GetBackHispitnew");
            datailType.put("36","GetHealthnew");

            datailType.put("37","GetConversationOne");
            datailType.put("38","GetConversationTwo");
        }

        return datailType;
    }



    /**
     * Example: type "3" with no "A1" and a root without a trailing slash gives root +
     * "/Consultation/MedicalNewsInfoAPP?No=A1&UserNo=" + the invitation code. The check on the
     * root's trailing slash avoids a doubled "/".
     */
    public static String getDetailUrl(String type,String no){
        String UserNo = "";
        if(getInstance().getLoginUserInfo() != null){
            UserNo = getInstance().getLoginUserInfo().getC_invitation_code();
        }
        String url;
        if(MCBaseAPI.API_SERVER_ROOT.endsWith("/")){
            url = MCBaseAPI.API_SERVER_ROOT+"Consultation/"+ GlobalObject.getDatailType().get(type)+"APP?No="+no+"&UserNo="+UserNo;
        }else{
            url = MCBaseAPI.API_SERVER_ROOT+"/Consultation/"+GlobalObject.getDatailType().get(type)+"APP?No="+no+"&UserNo="+UserNo;
        }

        return  url;
    }

    /**
     * Types "32" to "38" produce a DetailsAPP address that carries only the encrypted map. Every
     * other type falls back to the same Consultation address as the two-argument overload. A null
     * type throws NullPointerException, because a string switch calls hashCode.
     */
    public static String getDetailUrl(String type,String no,Map map){
        String UserNo = "";
        if(getInstance().getLoginUserInfo() != null){
            UserNo = getInstance().getLoginUserInfo().getC_invitation_code();
        }
        String url = "";
        String str = "";
        // A null map leaves str empty, so the DetailsAPP branches end with "?text=".
        if(map != null){
            JSONObject json = new JSONObject(map);
            // fastjson serializes the map to JSON and AESUtil encrypts that text. If encryption
            // throws, the stack trace is printed and str stays empty instead of the call failing.
            try {
                str = AESUtil.encryptAES(json.toJSONString());
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        switch (type) {
            case "32":
                // Unlike the default branch, this branch always inserts "/" and does not check
                // whether the root already ends with one.
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"?text="+str;
                break;
            case "33":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"?text="+str;
                break;
            case "34":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"?text="+str;
                break;
            case "35":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"?text="+str;
                break;
            case "36":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"?text="+str;
                break;
            case "37":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"?text="+str;
                break;
            case "38":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"?text="+str;
                break;
            default:
                if(MCBaseAPI.API_SERVER_ROOT.endsWith("/")){
                    url = MCBaseAPI.API_SERVER_ROOT+"Consultation/"+ GlobalObject.getDatailType().get(type)+"APP?No="+no+"&UserNo="+UserNo;
                }else{
                    url = MCBaseAPI.API_SERVER_ROOT+"/Consultation/"+GlobalObject.getDatailType().get(type)+"APP?No="+no+"&UserNo="+UserNo;
                }
                break;
        }
        return  url;
    }

    /**
     * Works like the three-argument getDetailUrl, with two differences. Types "1", "3", "13", "15"
     * and "17" get a Consultation address without the "APP" suffix. Types "32" to "38" have "FX"
     * appended to the page name.
     */
    public static String getDetailUrlFx(String type,String no,Map map){
        String UserNo = "";
        if(getInstance().getLoginUserInfo() != null){
            UserNo = getInstance().getLoginUserInfo().getC_invitation_code();
        }
        String url = "";
        String str = "";
        if(map != null){
            JSONObject json = new JSONObject(map);
            try {
                str = AESUtil.encryptAES(json.toJSONString());
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        switch (type) {
            case "1":
                // Example: type "13" with no "B2" gives root +
                // "/Consultation/ActivityInfo?No=B2&UserNo=" + the invitation code.
                url = MCBaseAPI.API_SERVER_ROOT+"/Consultation/"+GlobalObject.getDatailType().get(type)+"?No="+no+"&UserNo="+UserNo;
                break;
            case "3":
                url = MCBaseAPI.API_SERVER_ROOT+"/Consultation/"+GlobalObject.getDatailType().get(type)+"?No="+no+"&UserNo="+UserNo;
                break;
            case "13":
                url = MCBaseAPI.API_SERVER_ROOT+"/Consultation/"+GlobalObject.getDatailType().get(type)+"?No="+no+"&UserNo="+UserNo;
                break;
            case "15":
                url = MCBaseAPI.API_SERVER_ROOT+"/Consultation/"+GlobalObject.getDatailType().get(type)+"?No="+no+"&UserNo="+UserNo;
                break;
            case "17":
                url = MCBaseAPI.API_SERVER_ROOT+"/Consultation/"+GlobalObject.getDatailType().get(type)+"?No="+no+"&UserNo="+UserNo;
                break;
            case "32":
                // Example: type "33" gives root + "/DetailsAPP/GetServiceViewFX?text=" + the
                // encrypted map.
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"FX?text="+str;
                break;
            case "33":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"FX?text="+str;
                break;
            case "34":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"FX?text="+str;
                break;
            case "35":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"FX?text="+str;
                break;
            case "36":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"FX?text="+str;
                break;
            case "37":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"FX?text="+str;
                break;
            case "38":
                url = MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/"+GlobalObject.getDatailType().get(type)+"FX?text="+str;
                break;
            default:
                // Same address as the default branch of getDetailUrl, including the "APP" suffix
                // and the trailing-slash check.
                if(MCBaseAPI.API_SERVER_ROOT.endsWith("/")){
                    url = MCBaseAPI.API_SERVER_ROOT+"Consultation/"+ GlobalObject.getDatailType().get(type)+"APP?No="+no+"&UserNo="+UserNo;
                }else{
                    url = MCBaseAPI.API_SERVER_ROOT+"/Consultation/"+GlobalObject.getDatailType().get(type)+"APP?No="+no+"&UserNo="+UserNo;
                }
                break;
        }
        return  url;
    }

    /**
     * evictAll drops the entries without recycling them, since the cache has no entryRemoved
     * override. Setting the field to null then turns every later cache call into a no-op for the
     * rest of the process.
     */
    public synchronized void clearCache() {
        if (mMemoryCache != null) {
            if (mMemoryCache.size() > 0) {
                Log.d("CacheUtils",
                        "mMemoryCache.size() " + mMemoryCache.size());
                mMemoryCache.evictAll();
                Log.d("CacheUtils", "mMemoryCache.size()" + mMemoryCache.size());
            }
            mMemoryCache = null;
        }
    }


    /**
     * The first bitmap stored under a key wins, and a later put with the same key is ignored. A
     * null key or bitmap is also ignored. The existence check uses get, which also marks the
     * existing entry as most recently used.
     */
    public synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (mMemoryCache == null)
            return;
        Log.i("CacheUtils", "mMemoryCache.size()" + mMemoryCache.size());
        if (key != null && mMemoryCache.get(key) == null) {
            if (bitmap != null)
                mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * Returns null for a null key, after clearCache, or on a miss. A hit moves the entry to the
     * most-recently-used end.
     */
    public synchronized Bitmap getBitmapFromMemCache(String key) {
        Bitmap bm = null;
        Log.i("CacheUtils", "mMemoryCache.key" + key);
        if (key != null && mMemoryCache != null) {
            Log.i("CacheUtils", "mMemoryCache.size()" + mMemoryCache.size());
            bm = mMemoryCache.get(key);
            Log.i("CacheUtils", "bm:" + bm);
        }
        return bm;
    }

    /**
     * The removed bitmap is recycled immediately, so any view or caller still holding that Bitmap
     * must not draw it afterwards.
     */
    public synchronized void removeImageCache(String key) {
        if (key != null) {
            if (mMemoryCache != null) {
                Bitmap bm = mMemoryCache.remove(key);
                if (bm != null)
                    bm.recycle();
            }
        }
    }
}
