// Stand-in for the OPPO push SDK (com.heytap.mcssdk, not served by Maven Central): the push callbacks (nothing calls them here).
package com.heytap.mcssdk.callback;

import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

/**
 * One callback per push request, such as register, push time, status, tags, aliases and accounts,
 * each passed that request's response code.
 */
public interface PushCallback {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetTags(int responseCode, List<SubscribeResult> tags);

    void onUnsetTags(int responseCode, List<SubscribeResult> tags);

    void onSetAliases(int responseCode, List<SubscribeResult> aliases);

    void onUnsetAliases(int responseCode, List<SubscribeResult> aliases);

    void onSetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onUnsetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onGetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onGetTags(int responseCode, List<SubscribeResult> tags);

    void onGetAliases(int responseCode, List<SubscribeResult> aliases);
}
