package com.lornelia.gamestream.core.api.listener;


/**
 * Result of a SiteApi call.
 */
public interface OnGetUniFreeFlowListener {
    void onSuccess(String id);
}
