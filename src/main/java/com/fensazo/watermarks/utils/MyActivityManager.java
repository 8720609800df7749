/*
 * Holds a static, shared list of activities so callers can finish every registered one at once, or
 * finish and drop a single one.
 */
package com.fensazo.watermarks.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MyActivityManager {
    public static List<Activity> mActivites = new ArrayList<>();

    public static void addActivity(Activity activity) {
        mActivites.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : mActivites) {
            // Activities that are already finishing are skipped, and entries stay in the list
            // after they are finished here.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    //删除某指定Activity的方法
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();  //结束指定的Activity
            mActivites.remove(activity);
        }
    }
}
