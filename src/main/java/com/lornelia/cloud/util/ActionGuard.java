package com.lornelia.cloud.util;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;

/**
 * Gates a tapped action: a second tap within a second is dropped and, where asked, the action
 * waits for a network (without one the user is told so and nothing runs).
 */
public class ActionGuard {

    /** True when there is no network, so the caller stops; with showToast the user is told why. */
    public static boolean checkNetwork(boolean showToast) {
        if (NetworkUtils.isNetworkAvailable(AppInfo.getContext())) {
            return false;
        }
        if (showToast) {
            ToastUtil2.showShort(R.string.common_no_network_hint);
        }
        return true;
    }

    public static void runWithNetworkCheck(Context context, Runnable action) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil2.showShort(R.string.common_no_network_hint);
            return;
        }
        action.run();
    }

    public static void runWithoutNetworkCheck(Runnable action) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        action.run();
    }
}
