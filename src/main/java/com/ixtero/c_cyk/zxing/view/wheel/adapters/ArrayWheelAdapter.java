/*
 * Wraps an array for WheelView. A null array counts as zero items, a null element shows as "", and
 * an index out of range returns null, so callers must stay within the count.
 */
package com.ixtero.c_cyk.zxing.view.wheel.adapters;

import android.content.Context;

/**
 * 滚轮的数据：一个数组，每项显示 toString()
 */
public class ArrayWheelAdapter<T> {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }
}
