/*
 * Result of a version check, holding only the forced flag, which is compared as a string rather
 * than a number.
 */
package com.ixtero.c_cyk.model;

/**
 * 版本检查结果：forced 为 "0" 可选更新，"1" 强制更新，"2" 不更新
 */
public class AppVersion {
    private String forced;

    public String getForced() {
        return forced;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }
}
