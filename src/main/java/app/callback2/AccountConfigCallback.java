/*
 * Listener taking a GameConfigAccount list with an error flag, and separately a network flag,
 * message and "more" flag.
 */
package app.callback2;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;

import java.util.List;

public interface AccountConfigCallback {
    void onSuccess(List<GameConfigAccount> gameConfigAccount, boolean isError);

    void onResult(boolean isNetwork, String errorMsg, boolean isMore);
}
