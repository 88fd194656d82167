/*
 * Plain holder for one entry in a letter-grouped list: the text to show, the letter key that
 * decides its group, and the untyped source object the entry was built from.
 */
package com.ixtero.c_cyk.fragment;

/**
 * 按拼音首字母分组的列表项：name 为显示文字，data 为原始数据
 */
public class SortModel {
    private String name;
    private String sortLetters;
    /**
     * Untyped, so callers must cast it back to whatever type they stored.
     */
    private Object data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
