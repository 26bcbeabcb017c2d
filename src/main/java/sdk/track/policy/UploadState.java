package sdk.track.policy;

import android.content.Context;

import app.device.PreferenceStore;

/**
 * The upload limits the app set (count of pending events, time between uploads) and the policy
 * that applies them.
 */
public class UploadState {

    public static final String KEY_COUNT_LIMIT = "countLimit";
    public static final String KEY_TIME_LIMIT = "timeLimit";

    /** Pending events above this count are uploaded at once. */
    public static int getCountLimit(Context context) {
        return PreferenceStore.getInt(context, KEY_COUNT_LIMIT, 20);
    }

    /** Milliseconds between uploads. */
    public static long getTimeLimit(Context context) {
        return PreferenceStore.getLong(context, KEY_TIME_LIMIT, 60 * 1000L);
    }

    /**
     * The user-debug policy while the debug switch is set, the server's policy number once the
     * server sent one, else count and time as the user-debug policy reads them.
     */
    public static UploadPolicy currentPolicy(Context context) {
        if (PreferenceStore.getInt(context, "userDebug", -1) != -1) {
            return new UserDebugUploadPolicy();
        }
        if (PreferenceStore.getLong(context, "policyNo", -1L) != -1L) {
            return new PolicyNumberUploadPolicy();
        }
        return new UserDebugUploadPolicy();
    }
}
