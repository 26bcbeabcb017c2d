package com.lornelia.gamestream.core.utils;

import com.lornelia.base.db.SPController;

import java.util.UUID;

/** This device's id for the stream session: made once, then kept in the stream settings. */
public class IdentityManager {
    private static final String KEY_UNIQUE_ID = "key_unique_id";

    public static synchronized String getUniqueId() {
        String id = SPController.getInstance().getString(KEY_UNIQUE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPController.getInstance().setStringValue(KEY_UNIQUE_ID, id);
        }
        return id;
    }
}
