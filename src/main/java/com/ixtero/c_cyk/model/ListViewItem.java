/*
 * Bottom popup menu entry. Its title may contain HTML and is exposed through a getter.
 */
package com.ixtero.c_cyk.model;

/**
 * 底部弹出菜单的一项，title 可以是 HTML 文字
 */
public class ListViewItem {
    /**
     * Set by the constructor but has no getter here, so only the title can be read back.
     */
    private int type;
    private String title;

    public ListViewItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
