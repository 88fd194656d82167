/*
 * Keeps one process-wide map from a name to an Activity, so callers can check whether any screen
 * is registered and close them all at once. Screens register with putActivity and leave with
 * removeActivity; a second put under the same name replaces the first entry. Every method is
 * synchronized on the single instance.
 */
package com.ixtero.c_cyk.Util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 记录打开着的界面（按类名），用于判断是否有界面在前台和一次关闭全部界面
 */
public class ActivityTaskManager {

    private static ActivityTaskManager activityTaskManager;
    private final HashMap<String, Activity> activityMap = new HashMap<>();

    private ActivityTaskManager() {
    }

    public static synchronized ActivityTaskManager getInstance() {
        if (activityTaskManager == null) {
            activityTaskManager = new ActivityTaskManager();
        }
        return activityTaskManager;
    }

    public synchronized void putActivity(String name, Activity activity) {
        activityMap.put(name, activity);
    }

    public synchronized void removeActivity(String name) {
        activityMap.remove(name);
    }

    public synchronized boolean isEmpty() {
        return activityMap.isEmpty();
    }

    /** 关闭全部界面 */
    public synchronized void closeAllActivity() {
        // Loops over a copy of the values, so the map can change during the loop, and skips
        // activities already finishing.
        for (Activity activity : new ArrayList<>(activityMap.values())) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once because finish only asks the activity to close; later removeActivity
        // calls for these names find nothing and do nothing.
        activityMap.clear();
    }
}
