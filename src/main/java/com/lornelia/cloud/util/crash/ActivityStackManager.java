/*
 * Tracks open Activities in a static stack behind a lazily created singleton. pushActivity creates
 * the stack on first use; removeActivity, currentActivity and finishCurrent do not check for null,
 * so a push must come first. finishAll calls finish() on every entry and empties the stack, while
 * finishCurrent and finishActivity only remove entries without finishing them. exitApp finishes
 * everything, then ends the process.
 */
package com.lornelia.cloud.util.crash;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 *
 *描述：活动管理类，用于管理Activity栈
 *
 **/
public class ActivityStackManager {

    private static final String TAG = "ActivityMgr";
    /**
     * Static, so every caller shares this one stack.
     */
    private static Stack<Activity> activityStack;

    public static ActivityStackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    /**
     * 添加activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        if (activity != null) {
            activityStack.add(activity);
        }
    }

    /**
     * 将activity从堆栈移除
     */
    public void removeActivity(Activity act) {
        if (act != null) {
            activityStack.remove(act);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        if (activityStack == null) {
            return;
        }
        // Entries are finished in push order, oldest first, before the stack is cleared.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 将当前Activity（堆栈中最后一个压入的）从堆栈移除
     */
    public void finishCurrent() {
        // Removes the top entry from the stack without calling finish() on it.
        removeActivity(activityStack.lastElement());
    }


    /**
     * 将指定类的Activity从堆栈移除
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        if (activityStack.size() == 0) {
            return;
        }
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Matches the exact class only, so subclasses are skipped; only the first match is
            // removed.
            if (activity != null && activity.getClass().equals(cls)) {
                removeActivity(activity);
                // Returning right after the removal means the iterator is never advanced over the
                // changed stack, which would throw ConcurrentModificationException.
                return;
            }
        }
    }

    public void exitApp(Context context) {
        try {
            finishAll();
            // If finishAll throws, the catch prints the error and System.exit is skipped.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
