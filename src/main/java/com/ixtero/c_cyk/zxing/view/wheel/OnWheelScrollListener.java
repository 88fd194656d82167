/*
 * Callbacks for when a wheel drag begins and when the wheel settles on an item.
 */
package com.ixtero.c_cyk.zxing.view.wheel;

/**
 * 滚轮开始滚动、停止滚动的监听
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
