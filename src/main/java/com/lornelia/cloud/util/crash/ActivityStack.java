/*
 * Keeps a process-wide stack of pushed activities so they can be removed, finished together, or
 * the process ended. The stack is static and created on the first push, so remove, removeTop and
 * getTopActivity need at least one earlier push.
 */
package com.lornelia.cloud.util.crash;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class ActivityStack {
    private static final String TAG = "ActivityMgr";
    /**
     * The JVM initialises Holder on the first getInstance call, which creates the instance lazily
     * and once.
     */
    private static class Holder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return Holder.INSTANCE;
    }


    private static Stack<Activity> activityStack;

    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        if (null != activity) {
            activityStack.add(activity);
        }
    }

    public void exitApp(Context context) {
        try {
            finishAll();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeTop() {
        // lastElement throws if the stack is empty.
        Activity activity = activityStack.lastElement();
        this.remove(activity);
    }

    /**
     * 移除Activity对象
     */
    public void remove(Activity activity) {
        if (null != activity) {
            activityStack.remove(activity);
        }
    }

    /**
     * 移除第一个指定类的Activity对象
     */
    public void removeActivityByClass(Class<?> cls) {
        if ((null == activityStack) || (activityStack.size() == 0)) {
            return;
        }
        // Compares exact classes, so subclasses do not match; breaking right after the removal
        // stops iteration over the modified stack.
        for (Activity activity : activityStack) {
            if ((null != activity) && (activity.getClass().equals(cls))) {
                remove(activity);
                break;
            }
        }
    }

    public void finishAll() {
        if (null == activityStack) {
            return;
        }
        int size = activityStack.size();
        // Finishes from bottom to top, then clear empties the stack in one step instead of
        // removing activities one by one.
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public Activity getTopActivity() {
        return activityStack.lastElement();
    }

}
