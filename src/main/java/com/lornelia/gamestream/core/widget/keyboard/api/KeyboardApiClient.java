package com.lornelia.gamestream.core.widget.keyboard.api;

import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfig2;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardNetworkClient;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiResponseWithInfoCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiStatusCallback;

import callback.FeedbackCallback;
import callback.KeyboardApiCallback;

/**
 * The stream screen's keyboard API: uploads (adds or edits) a keyboard through the keyboard
 * network client and answers with the keyboard that was sent.
 */
public class KeyboardApiClient {
    private static KeyboardApiClient instance;
    private final KeyboardNetworkClient client = new KeyboardNetworkClient();

    public static synchronized KeyboardApiClient getInstance() {
        if (instance == null) {
            instance = new KeyboardApiClient();
        }
        return instance;
    }

    /**
     * @param saveType    "1" shares the keyboard, "0" keeps it private
     * @param keyId       the keyboard's id ("" or "0" for a new one)
     * @param operateType "add", "edit" or "del"
     * @param showLoading unused by the request itself; the caller shows its own progress
     */
    public void uploadKeyboard(int configId, String uname, String authorName, String cateName, int height, int width,
                               String keyboardName, String keyConfigs, String lineConfigs, String saveType,
                               String keyId, String operateType, boolean showLoading, final KeyboardApiCallback callback) {
        final KeyConfig2 sent = new KeyConfig2(configId, uname, authorName, cateName, cateName, width, height,
                keyboardName, keyConfigs, lineConfigs, saveType, parseMode(keyId), operateType);
        client.uploadKeyboard2(configId, uname, authorName, cateName, width, height, keyboardName, keyConfigs,
                lineConfigs, saveType, keyId, operateType, new ApiResponseWithInfoCallback() {
                    @Override
                    public void onSuccess(ApiResponse response, String status, String token) {
                        if (callback != null) {
                            callback.onSuccess(response, status, token, sent);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                });
    }

    /**
     * Sends the user's feedback on a keyboard: feedbackKey names the user, feedbackType the
     * keyboard. cb gets the server's message, as success only when the server accepted it.
     */
    public void submitFeedback(String feedbackKey, String feedbackType, String content, final FeedbackCallback cb) {
        client.sendFeedback(feedbackKey, feedbackType, content, new ApiStatusCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (cb == null) return;
                if (response != null && response.isSuccess()) {
                    cb.onSuccess(response.getMsg());
                } else {
                    cb.onFailure(response == null ? "" : response.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                if (cb != null) {
                    cb.onFailure(msg);
                }
            }
        });
    }

    private static int parseMode(String keyId) {
        try {
            return Integer.parseInt(keyId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
