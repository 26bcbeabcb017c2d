/*
 * Tracks the app's activities once register has added it to the Application's lifecycle callbacks.
 * Each resume records that activity as the current one and counts a page view; the other callbacks
 * do nothing. Before registration, or after the last resumed activity is collected, getActivity
 * returns null.
 */
package com.obtaren.easdk.view.collect;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities for the pop-ups: the one in front, and how many pages were viewed
 * (resumed) since the start.
 */
public class ActivityLifeManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeManager INSTANCE = new ActivityLifeManager();
    /**
     * A weak reference, so holding the front activity doesn't keep it in memory; it is not cleared
     * on pause or destroy.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private int pageViewCount;

    public static ActivityLifeManager getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getActivity() {
        return current.get();
    }

    public int getPageViewCount() {
        return pageViewCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        // A return to an activity counts again: opening A, then B, then going back to A gives 3.
        pageViewCount++;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
