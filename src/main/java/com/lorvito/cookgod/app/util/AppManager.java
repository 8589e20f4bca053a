/*
 * Holds every registered activity in one static stack shared across the process. An activity stays
 * referenced there until finishActivity removes it.
 */
package com.lorvito.cookgod.app.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of open activities: BaseActivity adds itself on create and leaves on destroy.
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void finishActivity(Activity activity) {
        activityStack.remove(activity);
        // The activity is removed from the stack either way; finish() is called only when it is
        // not already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
