/*
 * Everything a detail web page needs to open, passed as one Serializable object through an Intent
 * extra. It holds the target's number, type, title, image, description and link, plus share data,
 * extra parameters and the bottom toolbar buttons to show. The bottom toolbar is driven by
 * bottomTools, a list of the string constants declared here. Every stored field must stay
 * serialisable for the object to travel in an Intent, which is why info is kept as a HashMap.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打开详情网页所需的信息（随 Intent 的 "webConfigure" 传递），以及底部工具栏要显示的按钮
 */
public class WebConfigure implements Serializable {

    /** 底部工具栏按钮 */
    public static final String collection = "collection";
    /**
     * Each constant names one toolbar button; the page compares bottomTools entries against these
     * exact strings, so renaming a value changes which button appears.
     */
    public static final String goumaixilie = "goumaixilie";
    public static final String share = "share";
    public static final String review = "review";
    public static final String praise = "praise";
    public static final String interview_invitation = "interview_invitation";
    public static final String communicate = "communicate";
    public static final String launch_resume = "launch_resume";
    public static final String sign_up = "sign_up";
    public static final String attend = "attend";
    public static final String download = "download";
    public static final String email = "email";
    public static final String look = "look";
    public static final String video = "video";
    public static final String direct_seeding = "direct_seeding";
    public static final String train = "train";

    private String no;
    /** 详情类型，见 GlobalObject.getDatailType() */
    private String type;
    private String title;
    private String imageUrl;
    private String describe;
    private String url;
    private String cid;
    private String c_description;
    /**
     * Has a getter but no setter here, so it stays null unless filled by deserialisation or
     * reflection.
     */
    private String shareUrl;
    /**
     * Declared as HashMap rather than Map because an arbitrary Map implementation may not be
     * Serializable.
     */
    private HashMap info;
    /**
     * Ordered names of the toolbar buttons to show, drawn from the constants above; an empty or
     * null list means no buttons.
     */
    private List<String> bottomTools;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getC_description() {
        return c_description;
    }

    public void setC_description(String c_description) {
        this.c_description = c_description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public HashMap getInfo() {
        return info;
    }

    /** 存一份 HashMap 拷贝，随 Intent 传递时可序列化 */
    public void setInfo(Map info) {
        // Copies into a fresh HashMap; for example, a LinkedHashMap of two entries is stored as a
        // new HashMap holding the same two entries, so later changes to the caller's map are not
        // seen here. Null stays null.
        this.info = info == null ? null : new HashMap(info);
    }

    public List<String> getBottomTools() {
        return bottomTools;
    }

    public void setBottomTools(List<String> bottomTools) {
        this.bottomTools = bottomTools;
    }
}
