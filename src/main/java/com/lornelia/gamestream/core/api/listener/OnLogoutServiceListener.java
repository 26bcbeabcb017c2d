/*
 * Serves exitDesktop and doQuitSession; success is the envelope flag, and response is null when
 * the call failed.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;

/**
 * Result of a SiteApi call.
 */
public interface OnLogoutServiceListener {
    void onLogoutRes(boolean success, ResponseBean<LogoutServiceRes> response, String errorMsg);
}
