/*
 * Listener receiving a SwitchControlBean, or on onFail a network flag and message.
 */
package app.callback2;

import com.lornelia.cloud.bean.SwitchControlBean;

public interface SwitchControlCallback {
    void onSuccess(SwitchControlBean switchControlBean);

    void onFail(boolean isNetwork, String msg);
}
