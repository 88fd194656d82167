/*
 * Handler that passes each message's what code and the message itself to a callback. It does so
 * only while the Activity given at construction is still reachable. The Activity is held weakly,
 * so it can be collected while messages are still queued.
 */
package com.ixtero.c_cyk.Util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

	public interface MyHandlerCallback {
		public void onHandlerMessage(int whatId,Message msg);
	}
		
	private WeakReference<Activity> mWeakReference;
	private MyHandlerCallback callback;
	
	public MyHandler(Activity act,MyHandlerCallback call){
		super();
		callback=call;
		mWeakReference = new WeakReference<Activity>(act);
	}

	@Override
	public void handleMessage(Message msg) {
		int whatId = msg.what;
		Activity mActivity = mWeakReference.get();
		// Once the Activity has been collected, its messages are dropped silently.
		if (mActivity != null) {
			if (callback != null)
				callback.onHandlerMessage(whatId,msg);
		}
	}
}
