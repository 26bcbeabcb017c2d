package com.lornelia.cloud.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储所有 Activity
 */
public class ActivityStack {
    /**
     * Created on the first getInstance call and then held in a static field for the life of the
     * process.
     */
    private static ActivityStack instance;
    /** 存放所有 Activity 的 list 列表 */
    private List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 将传进来的 Activity 实例添加到 {@link #activities} 列表中。
     *
     * @param activity 要添加的 Activity 实例
     */
    public void addActivity(Activity activity) {
        // 只有当传进来的 activity 不在栈中时才添加
        if (!this.containsActivity(activity)) {
            // Duplicates are skipped, so each instance appears at most once and removeActivity
            // needs only one remove.
            activities.add(activity);
        }
    }

    /**
     * 根据传进来的 Activity 类，结束当前栈中所有该类的 Activity
     *
     * @param clsPath Activity 的类
     */
    public void finishActivityOfClass(Class<?> clsPath) {
        // 当 activities 列表有数据时，遍历 activities 中的所有 activity 与传进来的类一样的，结束他。
        if (null != activities && 0 != activities.size()) {
            for (Activity activity : this.activities) {
                // Matches the exact runtime class. Subclasses of clsPath are left running.
                if (activity != null && activity.getClass().equals(clsPath)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 根据类名（不带包名）来关闭指定 Activity。
     * <p>
     * 遍历 {@link #activities} 列表中的 Activity 对象，如果其类的简单名称（不带包名）与指定的名字相等，则关闭该 Activity；
     * 遇到空元素时停止遍历。
     * </p>
     *
     * @param name Activity 的简单类名（不带包名）
     */
    public void finishActivityByName(String name) {
        for (Activity activity : activities) {
            // The first null element ends the whole loop, so activities after it are not checked.
            if (activity == null) return;
            // 仅比较类名，不含包名
            if (activity.getClass().getSimpleName().equals(name)) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有 Activity。
     * <p>
     * 遍历 {@link #activities} 列表中所有非空的 Activity 并关闭它们。
     * </p>
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void finishAllActivitiesCopy() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 根据 Activity 的下标返回 Activity。
     * <p>
     * 传入的下标必须在 {@link #activities} 列表的有效索引范围内，否则返回 null。
     * </p>
     *
     * @param location Activity 在列表中的下标
     * @return 对应下标的 Activity 实例，如果下标无效则返回 null
     */
    public Activity getActivityAt(int location) {
        if (location >= 0 && location < activities.size()) {
            // Index 0 is the earliest added activity still present, since add appends to the end.
            return activities.get(location);
        }
        return null;
    }

    /**
     * 返回当前存储的 Activity 列表。
     *
     * @return Activity 列表
     */
    public List<Activity> getActivities() {
        // Returns the live list, not a copy. Changes made by callers alter the stack itself.
        return this.activities;
    }

    /**
     * 判断列表中是否包含指定的 Activity。
     *
     * @param activity 要判断的 Activity 实例
     * @return 列表中包含该 Activity 则返回 true，否则返回 false
     */
    public boolean containsActivity(Activity activity) {
        return activities.contains(activity);
    }

    public void removeActivity(Activity activity) {
        // Activities not in the list are ignored.
        if (containsActivity(activity)) {
            activities.remove(activity);
        }
    }

}
