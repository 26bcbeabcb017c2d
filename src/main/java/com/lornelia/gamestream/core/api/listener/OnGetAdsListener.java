package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.bean.AdBean;

/**
 * Result of a SiteApi call.
 */
public interface OnGetAdsListener {
    void onSuccess(AdBean adBean);

    void onFail(boolean isLast, String errMsg);
}
