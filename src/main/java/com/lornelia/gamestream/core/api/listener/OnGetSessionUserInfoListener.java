/*
 * Receives getSessionUserInfo's reply on the main thread without any envelope check, or a
 * DLFailLog when it fails.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;

/**
 * Result of a SiteApi call.
 */
public interface OnGetSessionUserInfoListener {
    void onGetSessionUserInfoSuccess(SessionUserInfoRes res);

    void onGetSessionUserInfoFailed(DLFailLog failLog);
}
