/*
 * Dropdown list entry that exposes a single title string read-only through its getter.
 */
package com.ixtero.c_cyk.model;

/**
 * 下拉列表的一项
 */
public class CommonObject {
    private String title;

    public String getTitle() {
        return title;
    }
}
