package app.device;

import android.content.Context;

/**
 * Whether the user has signed in with this app (the app hands the user id over at sign-in).
 */
public class UserStore {

    public static boolean isRegistered(Context context) {
        return !PreferenceStore.getString(context, ChannelUtils.KEY_UID, "").isEmpty();
    }
}
