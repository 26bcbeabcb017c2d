package com.lornelia.cloud.util;

import android.content.Context;

import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;

/** The checks the mine tab makes before an entry opens: a network, and a logged-in member. */
public class NetworkActionGuard {

    /** True when there is no network (the caller stops); with showToast the user is told. */
    public static boolean shouldBlock(boolean showToast) {
        return ActionGuard.checkNetwork(showToast);
    }

    /** A visitor is sent to the login screen instead; true when that happened. */
    public static boolean redirectVisitorToLogin(Context context) {
        if (UserConfig.isMember()) {
            return false;
        }
        QuickLoginActivity.start(context, QuickLoginActivity.TYPE_QUICK_LOGIN);
        return true;
    }
}
