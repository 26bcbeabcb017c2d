package com.lornelia.gamestream.core.api.listener;


/**
 * Result of a SiteApi call.
 */
public interface OnPushStartListener {
    void onSuccess();

    void onFail(String errorMsg);
}
