/*
 * Contract for a touch-gesture detector: it accepts a gesture listener, consumes MotionEvents and
 * reports whether scaling is under way.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.view.MotionEvent;

/**
 * 手势监听
 */
public interface GestureDetector {
	/**
	 * 设置手势监听器
	 * @param listener 手势监听器
	 */
	public abstract void setOnGestureListener(OnGestureListener listener);
	
	public abstract boolean onTouchEvent(MotionEvent event);
	
	public abstract boolean isScaling();
}
