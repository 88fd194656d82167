/*
 * Card data carried alongside a chat message: a type and number that identify the target, a title,
 * a description and an image link to display, plus a string map of extra parameters. The class
 * only stores these values through getters and setters. Filling it from the message extension is
 * done by other code.
 */
package com.ixtero.c_cyk.message;

import java.util.Map;

/**
 * 聊天消息附带的卡片信息（消息扩展里 Base64 的 JSON）：类型、编号、标题、描述、图片和附加参数
 */
public class AdditionalEntity {
    private String type;
    private String no;
    private String title;
    private String describe;
    private String imageUrl;
    /**
     * Extra string parameters for the card; may be null if the source had none.
     */
    private Map<String, String> info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }
}
