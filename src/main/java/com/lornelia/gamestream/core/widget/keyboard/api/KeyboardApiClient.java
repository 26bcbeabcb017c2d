/*
 * Singleton front for the stream screen's keyboard requests. Upload and feedback go straight to a
 * KeyboardNetworkClient it owns, which turns their callbacks into the caller's own callbacks. The
 * count, category, list and search requests go through the KeyboardRequestManager singleton,
 * mostly inside wrappers that translate results into the caller's listener type. List results
 * arrive as KeyboardConfigNew and are converted to KeyboardInfo through a JSON round trip before
 * delivery. cancelRequest only forwards a name to the manager.
 */
package com.lornelia.gamestream.core.widget.keyboard.api;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfig2;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardNetworkClient;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiResponseWithInfoCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiStatusCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ConfigListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ConfigListNotifier;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigBatchCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardNumCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnCollectKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetOfficalKeyboardsListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.List;

import callback.ClassifyCallback;
import callback.FeedbackCallback;
import callback.KeyboardApiCallback;
import callback.OnKeyboardNumListener;
import callback.OnSearchKeyboardsListener;

/**
 * The stream screen's keyboard API: uploads (adds or edits) a keyboard through the keyboard
 * network client and answers with the keyboard that was sent, under the id the server keeps it
 * by; the keyboard lists go through KeyboardRequestManager, each request kept under its listener's toString so that cancelRequest
 * with that name cancels it.
 */
public class KeyboardApiClient {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static KeyboardApiClient instance;
    /**
     * A single client serves upload and feedback for the life of the singleton.
     */
    private final KeyboardNetworkClient client = new KeyboardNetworkClient();

    /**
     * synchronized, so two threads calling at the same moment cannot each create an instance.
     */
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
    public void uploadKeyboard(int configId, String uname, String authorName, String cateName, int width, int height,
                               String keyboardName, String keyConfigs, String lineConfigs, String saveType,
                               String keyId, String operateType, boolean showLoading, final KeyboardApiCallback callback) {
        // The config is built from the caller's arguments before the request is sent. cateName
        // fills two of its fields, and keyId goes in as an int through parseMode: "42" gives 42,
        // and any non-number gives 0.
        final KeyConfig2 sent = new KeyConfig2(configId, uname, authorName, cateName, cateName, width, height,
                keyboardName, keyConfigs, lineConfigs, saveType, parseMode(keyId), operateType);
        // The arguments pass to the network client unchanged, keyId still as text; showLoading is
        // not passed on.
        client.uploadKeyboard(configId, uname, authorName, cateName, width, height, keyboardName, keyConfigs,
                lineConfigs, saveType, keyId, operateType, new ApiResponseWithInfoCallback() {
                    @Override
                    public void onSuccess(ApiResponse response, String status, String token) {
                        // When the reply's data is a KeyboardPart, its key_id replaces the parsed
                        // id, so a keyboard sent with id 0 comes back carrying the id in the
                        // server's reply; otherwise the parsed id stays.
                        if (response != null && response.getData() instanceof KeyboardPart) {
                            sent.setMode(((KeyboardPart) response.getData()).getKey_id());
                        }
                        if (callback != null) {
                            // Besides the sent config, the callback also receives the raw
                            // response, status and token. The callback may be null.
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
        // A network success does not yet mean the feedback was accepted; response.isSuccess
        // decides between onSuccess and onFailure.
        client.sendFeedback(feedbackKey, feedbackType, content, new ApiStatusCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (cb == null) return;
                if (response != null && response.isSuccess()) {
                    cb.onSuccess(response.getMsg());
                } else {
                    // A null response reaches onFailure with an empty message.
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

    public void requestKeyboardNum(String username, final OnKeyboardNumListener listener) {
        // listener is required here, because it is called without a null check. A null response
        // hands it a null count.
        KeyboardRequestManager.getInstance().getKeyboardNum(username, new KeyboardNumCallback() {
            @Override
            public void onSuccess(ApiResponse<KeyboardNum> response) {
                listener.onKeyboardNumSuccess(response == null ? null : response.getData());
            }

            @Override
            public void onFail(String message) {
                listener.onKeyboardNumFailed(message);
            }

            // The wrapper reports the listener's toString as its own, so anything the manager keys
            // by that string sees the caller's listener rather than this anonymous class.
            @Override
            public String toString() {
                return listener.toString();
            }
        });
    }

    /**
     * listener is required; the category list is passed through as received.
     */
    public void requestClassifyData(String username, final ClassifyCallback listener) {
        KeyboardRequestManager.getInstance().getClassifyList(username, new ClassifyListCallback() {
            @Override
            public void onSuccess(List<ClassifyData> list) {
                listener.onClassifySuccess(list);
            }

            @Override
            public void onError(String error) {
                listener.onClassifyFailed(error);
            }

            @Override
            public String toString() {
                return listener.toString();
            }
        });
    }

    /**
     * Unlike the other list requests, the caller's listener goes to the manager directly, with no
     * wrapping and no conversion to KeyboardInfo.
     */
    public void requestMyKeyboards(String username, String page, OnMyKeyboardListListener listener) {
        KeyboardRequestManager.getInstance().getMyKeyboardList(username, page, listener);
    }

    public void requestOfficialKeyboards(String username, int page, final OnGetOfficalKeyboardsListener listener) {
        KeyboardRequestManager.getInstance().getOfficalKeyboards(username, new ConfigListNotifier() {
            @Override
            public void onSuccess(List<KeyboardConfigNew> list) {
                // Results are converted by toInfos before the listener sees them; an error string
                // goes to onKeyboardListFaile.
                listener.onKeyboardListSuccess(toInfos(list));
            }

            @Override
            public void onError(String error) {
                listener.onKeyboardListFaile(error);
            }

            @Override
            public String toString() {
                return listener.toString();
            }
        });
    }

    public void requestCollectKeyboards(String username, int page, final OnCollectKeyboardListListener listener) {
        // page is passed on to the manager as an int.
        KeyboardRequestManager.getInstance().getCollectKeyboards(username, page, new ConfigListCallback() {
            @Override
            public void onSuccess(List<KeyboardConfigNew> list) {
                listener.onKeyboardListSuccess(toInfos(list));
            }

            @Override
            public void onError(String error) {
                listener.onKeyboardListFaile(error);
            }

            @Override
            public String toString() {
                return listener.toString();
            }
        });
    }

    /** keyword: part of the keyboard's name; classifyId: its category (cate_name). */
    public void requestSearchKeyboards(String username, String keyword, String classifyId, String page,
                                       final OnSearchKeyboardsListener listener) {
        // The manager takes the category before the keyword, the reverse of this method's own
        // parameter order.
        KeyboardRequestManager.getInstance().getSearchKeyboards(username, classifyId, keyword, page, new KeyboardConfigBatchCallback() {
            @Override
            public void onSuccess(List<KeyboardConfigNew> list) {
                listener.onSearchSuccess(toInfos(list));
            }

            @Override
            public void onError(String error) {
                listener.onSearchFailed(error);
            }

            @Override
            public String toString() {
                return listener.toString();
            }
        });
    }

    /**
     * name must be the toString of the listener that started the request, since the wrappers above
     * report that same string.
     */
    public void cancelRequest(String name) {
        KeyboardRequestManager.getInstance().cancel(name);
    }

    /** The keyboards of a list as the list screens show them. */
    private static List<KeyboardInfo> toInfos(List<KeyboardConfigNew> list) {
        // The list is serialized to JSON and parsed back as KeyboardInfo. Fields are matched by
        // JSON name: source fields with no counterpart are dropped, and KeyboardInfo fields with
        // no source keep their defaults. The TypeToken subclass carries the generic type, so Gson
        // builds KeyboardInfo elements rather than maps.
        return GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(list), new TypeToken<List<KeyboardInfo>>() {
        }.getType());
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, so both give 0;
     * "7" gives 7.
     */
    private static int parseMode(String keyId) {
        try {
            return Integer.parseInt(keyId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
