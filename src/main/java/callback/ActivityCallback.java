package callback;

import android.app.Activity;

/**
 * Lifecycle events of one activity, as ActivityManager2 hands them on; the target activity given
 * to the constructor chooses which activity's events are passed to the listener.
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

    /**
     * topActivity is the activity on top once the destroyed one is removed, and may be null.
     */
    public void onActivityDestroyed(Activity activity, Activity topActivity) {
    }
}
