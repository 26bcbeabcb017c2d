/*
 * Gets repairServer's outcome: a failed call gives a null res and errorCode -1, otherwise
 * errorCode is the reply's status.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;

/**
 * Result of a SiteApi call.
 */
public interface OnRepairServerListener {
    void onRepairServer(boolean success, RepairServerRes res, String msg, int errorCode);
}
