/*
 * Tracks the application's activities through lifecycle callbacks and keeps them in a list whose
 * last element is the top activity. It forwards each lifecycle event to registered
 * ActivityCallback listeners. A listener whose getTargetActivity returns an activity hears only
 * about activities of that exact class, and a null target hears about all. A counter of started
 * activities turns start and stop events into app-wide foreground and background notifications for
 * the AppStateListener map. init registers the callbacks with the Application and release undoes
 * it.
 */
package com.lornelia.cloud.components.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lornelia.cloud.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @describe 管理所有类型activity的退栈
 */
public final class ActivityManager2 implements Application.ActivityLifecycleCallbacks {

    /**
     * Eager singleton. INSTANCE is also what init and release unregister, and it is the same
     * object as this.
     */
    public static final ActivityManager2 INSTANCE = new ActivityManager2();
    private static final String TAG = "ActivityMgr";

    private ActivityManager2() {

    }

    /**
     * Guards the activity list in the add, remove, top-lookup and clear helpers.
     */
    private static final Object LOCK = new Object();
    private Application application;
    /**
     * Ordered by recency: addActivity appends new activities and moves existing ones to the end.
     * The last element is therefore the most recently created, started or resumed activity.
     */
    private List<Activity> activities = new ArrayList<>();
    private List<callback.ActivityCallback> listeners = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop; zero or less means the app counts as in the
     * background.
     */
    private int startedCount = 0;

    /**
     * Keyed by any caller object; registering again with the same key replaces that key's
     * listener.
     */
    final HashMap<Object, callback.AppStateListener> listenerMap = new HashMap<>();

    private void clearActivities() {
        synchronized (LOCK) {
            activities.clear();
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Compares exact runtime classes, so a subclass does not match its parent class. A null first
     * argument never matches.
     */
    private boolean isSameActivityClass(Activity a, Activity b) {
        return a != null && a.getClass().equals(b.getClass());
    }

    private Activity getTopActivity() {
        synchronized (LOCK) {
            try {
                if (activities.size() <= 0) {
                    return null;
                }
                return activities.get(activities.size() - 1);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * A null filter means the listener accepts every activity.
     */
    private boolean matchesActivity(Activity filter, Activity target) {
        return filter == null || isSameActivityClass(filter, target);
    }

    private void removeActivity(Activity activity) {
        synchronized (LOCK) {
            activities.remove(activity);
        }
    }

    /**
     * Example: with [A, B, C], resuming A finds index 0, which is below 2, so A moves to the end
     * and the list becomes [B, C, A]. Resuming C finds it already last and leaves the list alone.
     */
    private void addActivity(Activity activity) {
        synchronized (LOCK) {
            int index = activities.indexOf(activity);
            if (index == -1) {
                activities.add(activity);
            } else {
                // bring activity to top when onStart or onResume
                if (index < activities.size() - 1) {
                    activities.remove(activity);
                    activities.add(activity);
                }
            }
        }
    }

    /**
     * Finishes only the first activity whose class equals cls, and any exception is swallowed.
     * Returning right after removeActivity stops the for-each loop before it advances over the
     * list it just changed, which would throw ConcurrentModificationException.
     */
    public void finishActivity(Class<?> cls) {
        try {
            if (activities == null || activities.size() == 0) {
                return;
            }
            for (Activity activity : activities) {
                if (activity != null && activity.getClass().equals(cls)) {
                    activity.finish();
                    removeActivity(activity);
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Calls finish on each tracked activity, then empties the list at once rather than waiting for
     * onActivityDestroyed.
     */
    public void finishAllActivities() {
        if (activities == null) {
            return;
        }

        final int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * Returns the earliest-added activity of exactly class cls, or null if there is none.
     */
    public Activity getActivity(Class<?> cls) {
        if (activities == null || activities.size() == 0) {
            return null;
        }
        for (Activity activity : activities) {
            if (activity != null && activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * Returns the live list, so callers see later changes, and any change they make affects
     * tracking.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * 注册Application的各个界面生命周期回调监听
     */
    public void init(Application application) {
        // Unregistering from a previously set Application first keeps a second init from
        // delivering each event twice.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(INSTANCE);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isInBackground() {
        return startedCount <= 0;
    }


    /**
     * Calls onBackground or onForeground on the values of listenerMap, in the map's iteration
     * order.
     */
    public void dispatchAppState(boolean isInBackground) {
        LogUtil.formatInfo(TAG, "应用后台 = %b", isInBackground);
        if (listenerMap.isEmpty()) {
            return;
        }
        Collection<callback.AppStateListener> listeners = listenerMap.values();
        Iterator<callback.AppStateListener> listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext()) {
            callback.AppStateListener listener = listenerIterator.next();
            if (listener == null) {
                return;
            }
            if (isInBackground) {
                listener.onBackground();
            } else {
                listener.onForeground();
            }
        }
    }

    public void addListener(callback.ActivityCallback listener) {
        listeners.add(listener);
        LogUtil.logObject(listeners.size());
    }

    public void registerCallback(Object key, callback.AppStateListener listener) {
        listenerMap.put(key, listener);
        LogUtil.formatInfo(TAG, "map = %s", listenerMap.toString());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.logObject("BaseActivity:  " + activity.getClass().getSimpleName());
        this.addActivity(activity);
        // Listeners are iterated over a copy, so a callback may add or remove listeners without
        // disturbing the loop.
        ArrayList<callback.ActivityCallback> tempListeners = new ArrayList<>(listeners);
        for (callback.ActivityCallback listener : tempListeners) {
            if (!matchesActivity(listener.getTargetActivity(), activity)) {
                continue;
            }
            listener.onActivityCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, foreground dispatched), B starts (2), A stops (1), B stops
        // (0, background dispatched). A value below zero is reset before counting, so the next
        // start reaches 1 and dispatches foreground.
        final int _startedCount = this.startedCount;
        // activity启动数小于0 归0
        if (_startedCount < 0) {
            this.startedCount = 0;
        }
        // activity启动数自增1 为1时分发应用状态
        if (++this.startedCount == 1) {
            dispatchAppState(false);
        }

        this.addActivity(activity);
        ArrayList<callback.ActivityCallback> tempListeners = new ArrayList<>(listeners);
        for (callback.ActivityCallback listener : tempListeners) {
            if (!matchesActivity(listener.getTargetActivity(), activity)) {
                continue;
            }
            listener.onActivityStart(activity);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.addActivity(activity);
        ArrayList<callback.ActivityCallback> tempListeners = new ArrayList<>(listeners);
        for (callback.ActivityCallback listener : tempListeners) {
            if (!matchesActivity(listener.getTargetActivity(), activity)) {
                continue;
            }
            listener.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ArrayList<callback.ActivityCallback> tempListeners = new ArrayList<>(listeners);
        for (callback.ActivityCallback listener : tempListeners) {
            if (!matchesActivity(listener.getTargetActivity(), activity)) {
                continue;
            }
            listener.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count is clamped at zero so an extra stop cannot leave it negative. Background is
        // dispatched on every stop that brings the count to zero or below.
        final int _startedCount = --this.startedCount;
        if (_startedCount <= 0) {
            this.startedCount = 0;
            dispatchAppState(true);
        }
        ArrayList<callback.ActivityCallback> tempListeners = new ArrayList<>(listeners);
        for (callback.ActivityCallback listener : tempListeners) {
            if (!matchesActivity(listener.getTargetActivity(), activity)) {
                continue;
            }
            listener.onActivityStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The activity is removed first, so getTopActivity passes listeners the activity now on
        // top, or null when none remains.
        this.removeActivity(activity);
        ArrayList<callback.ActivityCallback> tempListeners = new ArrayList<>(listeners);
        for (callback.ActivityCallback listener : tempListeners) {
            if (!matchesActivity(listener.getTargetActivity(), activity)) {
                continue;
            }
            listener.onActivityDestroyed(activity, getTopActivity());
        }
        // Drops listeners that target this activity's class after they have been told of its
        // destruction. Listeners with a null target are kept, because isSameActivityClass rejects
        // a null first argument.
        removeListenersFor(activity);
    }

    /**
     * Clears the activity list and the ActivityCallback listeners, but not listenerMap or
     * startedCount.
     */
    public void release() {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(INSTANCE);
        }
        clearActivities();
        clearListeners();
        this.application = null;
    }

    public void removeListenersFor(Activity activity) {
        // Decrementing i after a removal re-checks the index that now holds the next listener.
        for (int i = 0; i < listeners.size(); i++) {
            if (isSameActivityClass(listeners.get(i).getTargetActivity(), activity)) {
                listeners.remove(i);
                i--;
            }
        }
    }

    public void removeListener(callback.ActivityCallback listener) {
        listeners.remove(listener);
        LogUtil.logObject(listeners.size());
    }

    public void unregisterCallback(Object key) {
        this.listenerMap.remove(key);
        LogUtil.formatInfo(TAG, "map = %s", listenerMap.toString());
    }
}
