package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lornelia.base.db.SPController;

import java.util.UUID;

/** This device's id for the stream session: made once, then kept in the stream settings. */
public class IdentityManager {
    private static final String KEY_UNIQUE_ID = "key_unique_id";

    /** Makes the unique id at module start, so later calls only read it. */
    public static void init(Context context) {
        getUniqueId();
    }

    public static synchronized String getUniqueId() {
        String id = SPController.getInstance().getString(KEY_UNIQUE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPController.getInstance().setStringValue(KEY_UNIQUE_ID, id);
        }
        return id;
    }

    /** The device's Android id; the unique id where the system gives none. */
    public static String getDeviceId(Context context) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getUniqueId() : androidId;
    }
}
