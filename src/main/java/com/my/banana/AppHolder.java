/*
 * Activities are kept in push order, so the newest is at the end, and every method locks the one
 * instance, so calls from any thread see one consistent list.
 */
package com.my.banana;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, kept from the lifecycle callbacks.
 */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();
    private final List<Activity> activities = new ArrayList<>();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        // Removing first moves a re-pushed activity to the top instead of listing it twice.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity. */
    public synchronized void clear() {
        // Loops over a copy so the loop never sees the list change while it finishes each
        // activity.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
