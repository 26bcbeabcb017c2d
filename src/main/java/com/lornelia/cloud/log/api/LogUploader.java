package com.lornelia.cloud.log.api;

import com.lornelia.cloud.log.listener.LogListener;

/**
 * The login log upload of {@link LoginLogApi} under the name the home screen calls after a login.
 */
public class LogUploader {

    private static final LogUploader INSTANCE = new LogUploader();

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    /** Uploads a login log of the given type. */
    public void uploadLog(String type, LogListener logListener) {
        LoginLogApi.getInstance().logLogin(type, logListener);
    }
}
