/*
 * Passes a SwitchControlBean object, or a hasError flag with a string message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.SwitchControlBean;

public interface SwitchControlCallback {
    void onSwitchControl(SwitchControlBean switchControlBean);
    void onResult(boolean hasError, String s);
}
