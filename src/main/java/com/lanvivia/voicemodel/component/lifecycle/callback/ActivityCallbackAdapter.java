/*
 * Lets a lifecycle callback override only the hooks it needs; every other hook inherits an empty
 * body.
 */
package com.lanvivia.voicemodel.component.lifecycle.callback;

import android.app.Activity;

/**
 * An IActivityCallback with empty bodies. getExecuteAct null means every activity; else only that
 * one.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public Activity getExecuteAct() {
        // Leaving this unoverridden applies the callback to all activities.
        return null;
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    /**
     * Also passes topAct alongside the destroyed activity; this adapter ignores both.
     */
    @Override
    public void onActivityDestroyed(Activity activity, Activity topAct) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }
}
