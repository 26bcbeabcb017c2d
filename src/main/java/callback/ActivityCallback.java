package callback;

import android.app.Activity;

/**
 * Activity lifecycle events for one target activity (ActivityManager2 hands on only the events of the
 * activity that matches getTargetActivity). Subclasses override the events they need.
 */
public abstract class ActivityCallback {
    private final Activity targetActivity;

    public ActivityCallback(Activity targetActivity) {
        this.targetActivity = targetActivity;
    }

    public Activity getTargetActivity() {
        return targetActivity;
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity, Activity topActivity) {
    }
}
