package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.bean.FreeFlowBean;

/**
 * Result of a SiteApi call.
 */
public interface OnIsFreeFlowListener {
    void onSuccess(FreeFlowBean freeFlowBean);
}
