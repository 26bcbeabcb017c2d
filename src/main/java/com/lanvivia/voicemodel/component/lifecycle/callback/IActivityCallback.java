/*
 * Hooks for six activity lifecycle steps, plus getExecuteAct returning the registered activity;
 * the destroy hook also takes a second activity, topAct.
 */
package com.lanvivia.voicemodel.component.lifecycle.callback;

import android.app.Activity;

public interface IActivityCallback {

    /**
     * 获取注册的activity
     */
    Activity getExecuteAct();

    // 生命周期
    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityDestroyed(Activity activity, Activity topAct);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);
}
