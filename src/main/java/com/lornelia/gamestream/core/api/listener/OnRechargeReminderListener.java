/*
 * Gets doRechargeReminder's outcome on the main thread. From SiteApi, errMsg is never null,
 * errBody is always null, and response is null when the call failed.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.CommonErrRes;
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes;

/**
 * Result of a SiteApi call.
 */
public interface OnRechargeReminderListener {
    void onRechargeReminder(boolean isSuccess, ResponseBean<RechargeReminderRes> response, String errMsg, CommonErrRes errBody);
}
