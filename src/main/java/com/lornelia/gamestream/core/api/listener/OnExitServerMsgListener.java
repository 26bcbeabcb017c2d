/*
 * Gets doQuitSessionTip's outcome on the main thread; on a failed call, isSuccess is false and
 * bean is null.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.ExitServerMsgRes;

/**
 * Result of a SiteApi call.
 */
public interface OnExitServerMsgListener {
    void onExitSeverMsg(boolean isSuccess, ResponseBean<ExitServerMsgRes> bean, String msg);
}
