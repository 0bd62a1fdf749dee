package com.lorvivan.hicam.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open screens, in the order they were created, so that all of them can be closed at
 * once.
 */
public class ActivityManager {
    private static ActivityManager activityManager;
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * Called from onDestroy: drops the screens that have been destroyed, whichever order they
     * went in.
     */
    public void popActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isDestroyed()) {
                activityStack.remove(i);
            }
        }
    }

    /**
     * Finishes every tracked screen, newest first.
     */
    public void removeAll() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
