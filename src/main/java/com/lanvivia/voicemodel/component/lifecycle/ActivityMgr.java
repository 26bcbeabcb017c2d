/*
 * Tracks the app's activities through Android lifecycle callbacks once init registers the shared
 * INST with an Application, and passes each event on to registered adapters. A list ordered by
 * recency holds live activities, so its last entry is the one most recently created, started or
 * resumed. A started-minus-stopped counter drives foreground and background notices to status
 * listeners kept in a map keyed by owner. Adapters bound to an activity only see events from
 * activities of that exact class, and are dropped when such an activity is destroyed; release
 * undoes init and clears the list and the adapters.
 */
package com.lanvivia.voicemodel.component.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanvivia.voicemodel.component.lifecycle.callback.ActivityCallbackAdapter;
import com.lanvivia.voicemodel.component.lifecycle.callback.OnAppStatusChangedCallback;
import com.lanvivia.voicemodel.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActivityMgr implements Application.ActivityLifecycleCallbacks {

    private Application application;


    // 帧栈，存储当前打开的activity
    private List<Activity> curActivities = new ArrayList<>();


    // 注册的 activity 生命周期回调
    private List<ActivityCallbackAdapter> callbacks = new ArrayList<>();

    private ActivityMgr() {
    }

    public static final ActivityMgr INST = new ActivityMgr();


    // 当前应用程序启动的Activity数量总和,即未执行到onActivityStopped的数量总和
    private int activeCount = 0;

    /**
     * One callback per owner key: registering again with the same key replaces the earlier
     * callback, and the HashMap gives no fixed notification order.
     */
    final HashMap<Object, OnAppStatusChangedCallback> mStatusListenerMap = new HashMap<>();

    public void clearActivityCallbacks() {
        callbacks.clear();
    }

    /**
     * Finishes only the first listed activity whose class equals act exactly, not a subclass, and
     * drops it from the list. The break is required because removing inside the for-each would
     * make the next step throw. Exceptions are swallowed.
     */
    public void finishActivity(Class<?> act) {
        try {
            if (curActivities == null || curActivities.size() == 0) {
                return;
            }
            for (Activity activity : curActivities) {
                if (activity != null && activity.getClass().equals(act)) {
                    activity.finish();
                    removeActivity(activity);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empties the list at once rather than waiting for onActivityDestroyed, so the later
     * removeActivity calls find nothing.
     */
    public void finishAllActivity() {
        if (curActivities == null) {
            return;
        }

        int size = curActivities.size();
        for (int i = 0; i < size; i++) {
            if (curActivities.get(i) != null) {
                curActivities.get(i).finish();
            }
        }
        curActivities.clear();
    }

    /**
     * 获取堆栈管理里，最后加入的 Activity
     */
    public Activity getLastActivity() {
        // Returns null when no activity is tracked.
        return getLastActivityInner();
    }


    /**
     * @param application 要注册生命周期回调的 Application
     */
    public void init(Application application) {
        // Unregisters from the previous Application first, so a second init doesn't deliver each
        // event twice.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }

        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isBackground() {
        // Also true before any activity has started.
        return activeCount <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("BaseActivity:  " + activity.getClass().getSimpleName());
        setCurActivity(activity);


        // The copy lets an adapter register or unregister during its callback without breaking the
        // walk.
        List<ActivityCallbackAdapter> callbacksCopy = new ArrayList<>(callbacks);

        for (ActivityCallbackAdapter adapter : callbacksCopy) {
            if (needCallback(adapter.getExecuteAct(), activity)) {
                adapter.onActivityCreate(activity);
            } else {
                continue;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Example: A starts (0 to 1, foreground posted), B starts (2), A stops (1), B stops (0,
        // background posted).
        if (activeCount < 0) activeCount = 0;
        activeCount++;
        if (activeCount == 1) {
            postStatus(true);
        }

        setCurActivity(activity);

        List<ActivityCallbackAdapter> callbacksCopy = new ArrayList<>(callbacks);

        for (ActivityCallbackAdapter adapter : callbacksCopy) {
            if (needCallback(adapter.getExecuteAct(), activity)) {
                adapter.onActivityStart(activity);
            } else {
                continue;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurActivity(activity);

        List<ActivityCallbackAdapter> callbacksCopy = new ArrayList<>(callbacks);

        for (ActivityCallbackAdapter adapter : callbacksCopy) {
            if (needCallback(adapter.getExecuteAct(), activity)) {
                adapter.onActivityResume(activity);
            } else {
                continue;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        List<ActivityCallbackAdapter> callbacksCopy = new ArrayList<>(callbacks);

        for (ActivityCallbackAdapter adapter : callbacksCopy) {
            if (needCallback(adapter.getExecuteAct(), activity)) {
                adapter.onActivityPause(activity);
            } else {
                continue;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        // A count that reaches zero or goes below it is reset to zero, and background is posted.
        if (activeCount <= 0) {
            activeCount = 0;
            postStatus(false);
        }

        List<ActivityCallbackAdapter> callbacksCopy = new ArrayList<>(callbacks);

        for (ActivityCallbackAdapter adapter : callbacksCopy) {
            if (needCallback(adapter.getExecuteAct(), activity)) {
                adapter.onActivityStop(activity);
            } else {
                continue;
            }

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removed before dispatch so getLastActivityInner gives adapters the activity now on top,
        // not the one going away.
        removeActivity(activity);
        List<ActivityCallbackAdapter> callbacksCopy = new ArrayList<>(callbacks);

        for (ActivityCallbackAdapter adapter : callbacksCopy) {
            if (needCallback(adapter.getExecuteAct(), activity)) {
                adapter.onActivityDestroyed(activity, getLastActivityInner());
            } else {
                continue;
            }
        }
        // Runs after dispatch, so adapters bound to this class still get their destroy call before
        // they are dropped.
        removeDestroyEvent(activity);
    }

    public void registerActivityEvent(ActivityCallbackAdapter act) {
        callbacks.add(act);
        LogUtil.d(callbacks.size());
    }

    /**
     * Removes every adapter whose bound activity has the same class as act, even one bound to
     * another instance of that class. The i-- revisits the slot that the next item shifts into.
     * Adapters with no bound activity are kept.
     */
    public void removeDestroyEvent(Activity act) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (equals(callbacks.get(i).getExecuteAct(), act)) {
                callbacks.remove(i);
                i--;
            }
        }
    }

    /**
     * 在界面销毁 时 取消事件 注册
     */
    public void unRegisterActivityEvent(ActivityCallbackAdapter act) {
        // Removes the first entry equal to act.
        callbacks.remove(act);
        LogUtil.d(callbacks.size());
    }

    /**
     * 注册状态观察者
     */
    public void registerAppStatusChangedCallback(Object obj, OnAppStatusChangedCallback callback) {
        mStatusListenerMap.put(obj, callback);
    }


    /**
     * 销毁状态观察者
     */
    public void unRegisterAppStatusChangedCallback(Object obj) {
        mStatusListenerMap.remove(obj);
    }

    private static final Object LOCK_LASTACTIVITIES = new Object();

    /**
     * Example: with [A,B,C], B is at index 1, so it moves to the end, giving [A,C,B]. C, already
     * last, is left as is, and an untracked activity is appended.
     */
    private void setCurActivity(Activity activity) {
        synchronized (LOCK_LASTACTIVITIES) {
            int index = curActivities.indexOf(activity);
            if (index == -1) {
                curActivities.add(activity);
            } else {
                if (index >= curActivities.size() - 1) {
                    return;
                }
                curActivities.remove(activity);
                curActivities.add(activity);
            }
        }
    }

    private Activity getLastActivityInner() {
        synchronized (LOCK_LASTACTIVITIES) {
            if (curActivities.size() > 0) return curActivities.get(curActivities.size() - 1);
            else return null;
        }
    }

    private void removeActivity(Activity activity) {
        synchronized (LOCK_LASTACTIVITIES) {
            curActivities.remove(activity);
        }
    }

    private void clearCurActivities() {
        synchronized (LOCK_LASTACTIVITIES) {
            curActivities.clear();
        }
    }

    private boolean equals(Activity a, Activity b) {
        // Compares runtime classes, not instances. A null a gives false, and b must not be null.
        return a != null && a.getClass().equals(b.getClass());
    }

    /**
     * 回调未指定 activity 时总是回调，否则仅在与当前 activity 同类时回调
     */
    private boolean needCallback(Activity top, Activity active) {
        if (top != null) {
            return equals(top, active);
        }
        return true;
    }

    /**
     * Called only on the counter's 0-to-1 and to-0 transitions, and does nothing when no listener
     * is registered.
     */
    private void postStatus(final boolean isForeground) {
        if (mStatusListenerMap.isEmpty()) {
            return;
        }

        for (OnAppStatusChangedCallback callback : mStatusListenerMap.values()) {
            if (callback == null) return;
            if (isForeground) {
                callback.onForeground();
            } else {
                callback.onBackground();
            }
        }
    }

    /**
     * Status listeners in mStatusListenerMap stay registered.
     */
    public void release() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        clearCurActivities();
        clearActivityCallbacks();
        application = null;
    }
}
