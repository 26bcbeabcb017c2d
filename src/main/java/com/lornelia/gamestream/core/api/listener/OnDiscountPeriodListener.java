/*
 * Receives discountPeriod's reply on the main thread without a flag check, or the failed call's
 * DLFailLog.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;

/**
 * Result of a SiteApi call.
 */
public interface OnDiscountPeriodListener {
    void onDiscountPeriodSuccess(DiscountPeriodRes result);

    void onDiscountPeriodFailed(DLFailLog failLog);
}
