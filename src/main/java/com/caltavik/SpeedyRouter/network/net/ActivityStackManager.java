package com.caltavik.SpeedyRouter.network.net;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, most recent last.
 */
public class ActivityStackManager {
    private static final Stack<Activity> sActivities = new Stack<>();

    public static synchronized void add(Activity activity) {
        sActivities.remove(activity);
        sActivities.push(activity);
    }

    public static synchronized void remove(Activity activity) {
        sActivities.remove(activity);
    }

    public static synchronized Activity getTheLastActvity() {
        return sActivities.isEmpty() ? null : sActivities.peek();
    }

    /** The n-th most recent activity (1 is the last one), or null when fewer are open. */
    public static synchronized Activity getTheLastActvity(int n) {
        return n >= 1 && n <= sActivities.size() ? sActivities.get(sActivities.size() - n) : null;
    }

    public static synchronized int getActivityCount() {
        return sActivities.size();
    }

    /** Finishes every activity and empties the stack. */
    public static synchronized void clean() {
        for (Activity activity : sActivities) {
            activity.finish();
        }
        sActivities.clear();
    }

    /** Finishes every activity: the app closes. */
    public static void finish() {
        clean();
    }
}
