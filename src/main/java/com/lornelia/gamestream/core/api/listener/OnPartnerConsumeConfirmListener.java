/*
 * Receives partnerConsumeConfirm's reply on the main thread, or a DLFailLog whose function name is
 * the failed path.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;

/**
 * Result of a SiteApi call.
 */
public interface OnPartnerConsumeConfirmListener {
    void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes response);

    void onPartnerConsumeConfirmFialed(DLFailLog failLog);
}
