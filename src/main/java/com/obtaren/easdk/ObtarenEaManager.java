package com.obtaren.easdk;

import com.obtaren.easdk.event.UploadEventManager;

import java.util.Map;

/** Entry of the EA SDK for the host app. */
public class ObtarenEaManager {
    /** Reports a push event (e.g. a click, with the push's activityId and channel). */
    public static void pushTrack(String type, Map<String, Object> properties) {
        UploadEventManager.getInstance().track(type, properties);
    }
}
