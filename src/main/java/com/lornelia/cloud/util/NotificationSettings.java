/*
 * Keeps the push and service notification switches in app preferences, both on by default.
 * Changing the push switch also binds or unbinds the push SDK alias.
 */
package com.lornelia.cloud.util;

import android.content.Context;

import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.components.DalongApplication;
import com.igexin.sdk.PushManager;

public class NotificationSettings {
    public static final String PUSH_KEY = "NOTIFICATION_PUSH_KEY";
    public static final String SERVICE_KEY = "NOTIFICATION_SERVICE_KEY";
    public static final String VOICE_KEY = "NOTIFICATION_VOICE_KEY";
    public static final int PUSH_ID = 0;
    public static final int SERVICE_ID = 1;
    public static final int VOICE_ID = 2;

    public static void setPushEnabled(Context context, boolean isEnabled) {
        SpUtils.putAppPreference(PUSH_KEY, isEnabled);
        if (isEnabled) {
            bindPushAlias(context);
        } else {
            unbindPushAlias(context);
        }
    }

    public static void setServiceEnabled(boolean isEnabled) {
        SpUtils.putAppPreference(SERVICE_KEY, isEnabled);
    }


    public static boolean isPushEnabled() {
        return SpUtils.readAppPreference(PUSH_KEY, Boolean.TRUE).booleanValue();
    }

    public static boolean isServiceEnabled() {
        return SpUtils.readAppPreference(SERVICE_KEY, Boolean.TRUE).booleanValue();
    }

    public static void bindPushAlias(Context context) {
        // The alias is the stored "UserPhoneNum" preference, or empty when none is saved, and
        // binding uses the application instance rather than the given context.
        PushManager.getInstance().bindAlias(DalongApplication.getInstance(), SpUtils.readAppPreference("UserPhoneNum", ""), "2");
    }

    public static void unbindPushAlias(Context context) {
        // Unbinding takes the alias from the current user's uname and does nothing while no user
        // info is loaded.
        MineInfoBean mUserInfo = MineInfoManager.INSTANCE.getMineInfo();
        if(mUserInfo!=null){
            PushManager.getInstance().unBindAlias(context, mUserInfo.getUname(), true, "2");
        }

    }

}
