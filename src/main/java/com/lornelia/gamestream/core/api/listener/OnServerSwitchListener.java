package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.CommonErrRes;
import com.lornelia.gamestream.core.io.connection.ServerSwitchRes;

/**
 * Result of a SiteApi call.
 */
public interface OnServerSwitchListener {
    void onServerSwitch(boolean success, ResponseBean<ServerSwitchRes> responseBean, String msg, CommonErrRes errRes);
}
