/*
 * Supplies a GameConfigAccount list with an isEmpty flag, or a result of isEmpty, a string and
 * failType, so the flag order differs between methods.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;

import java.util.List;

public interface GameConfigAccountCallback {
    void onGameConfigAccounts(List<GameConfigAccount> gameConfigAccounts, boolean isEmpty);
    void onResultFlag(boolean isEmpty, String s, boolean failType);
}
