/*
 * Listener with a GameConfigAccount path and an onFail path carrying a network flag and message.
 */
package app.callback2;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;

public interface GameConfigCallback {
    void onSuccess(GameConfigAccount gameConfigAccount);

    void onFail(boolean isNetwork, String msg);
}
