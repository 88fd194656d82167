/*
 * Tab button model: the id can be set but not read back here, and the label text can be both set
 * and read.
 */
package com.ixtero.c_cyk.model;

/**
 * 选项卡按钮
 */
public class selectBtnModel {
    private int id;
    private String text;

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
