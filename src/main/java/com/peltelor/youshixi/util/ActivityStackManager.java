/*
 * Lazily created singleton that remembers pushed activities through weak references, so the list
 * does not keep them alive. finishAll finishes each activity still present and then empties the
 * list.
 */
package com.peltelor.youshixi.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存已打开的Activity，退出时全部关闭
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;
    /**
     * Entries are removed only by finishAll, so references to collected activities stay in the
     * list until then.
     */
    private List<WeakReference<Activity>> activityList = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void push(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }

    public void finishAll() {
        for (WeakReference<Activity> reference : activityList) {
            Activity activity = reference.get();
            // Skips activities that were collected or are already finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
