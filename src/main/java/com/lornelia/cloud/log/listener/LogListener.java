package com.lornelia.cloud.log.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloud.bean.SimpleResult;

/**
 * Told how an install or login log upload ended.
 */
public interface LogListener {

    void onLogSuccess(SimpleResult result);

    void onLogFailed(DLFailLog failLog);
}
