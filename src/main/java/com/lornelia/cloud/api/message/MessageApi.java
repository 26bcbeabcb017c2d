/*
 * Wraps the message-center HTTP calls: fetching messages, paging them, counting unread ones,
 * marking them read, deleting them and reporting clicks. Every method builds a string map of form
 * fields, mostly with the user name read from preferences, computes auth from those fields, adds
 * auth last, then enqueues the call asynchronously and returns the Call so the caller can cancel
 * it. Replies become callback calls, with HTTP errors, empty bodies and transport failures mapped
 * to localized error strings. Three methods send their request and ignore the reply. Requests are
 * spread over the getSwlApi, getYunApi and getLogApi endpoints.
 */
package com.lornelia.cloud.api.message;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.MessageBean;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.RandomUtil;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

import app.callback2.BooleanResultCallback;
import app.callback2.BooleanStringCallback;
import app.callback2.IndexedCallback;
import app.callback2.MessageCallback;
import app.callback2.MessageCenterCallback;
import app.callback2.MessageDataCallback;
import app.callback2.NotReadCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields; each call reads the current user name from preferences at call time, so a
 * change of stored user applies to the next request without a new instance.
 */
public class MessageApi {
    /**
     * 删除消息
     */
    public Call deleteMessage(String msgId, final IndexedCallback callback) {
        String uname = CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", "");
        Map<String, String> param = new HashMap<>(5);
        param.put("uname", uname);
        param.put("platform", "1");
        param.put("msgid", msgId);
        param.put("del", "1");
        // auth covers the four fields above and must be computed only after all of them are in the
        // map.
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);

        Call<SimpleResult> call = ApiFactory.getSwlApi().deleteMessage(param);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // A null callback is allowed; the delete is still sent and its reply is dropped.
                if (callback == null) return;
                String tip;
                // Success is judged only from the body's isSuccess flag; the localized success
                // text goes to onMessage with index -1.
                if (response.body() != null && response.body().isSuccess()) {
                    tip = AppInfo.getContext().getString(R.string.delete_msg_succed);
                    callback.onMessage(-1, tip);
                } else {
                    // Any other reply, including an empty body, reaches onResult with false and an
                    // empty message, so there is no server text for the caller to show.
                    callback.onResult(-1, false, "");
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    // A transport failure uses onResult with true as its second argument and the
                    // timeout text, unlike the false used for a failed reply above.
                    callback.onResult(-1, true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * Uses the same request shape as markAllMessagesRead, with action "del" and a specific msgid,
     * sent through getYunApi.
     */
    public Call deleteMessageItem(String msgId, final BooleanStringCallback callback) {
        Map<String, String> param = new HashMap<>(6);
        param.put("type", "setCenterMessage");
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("mark", "1");
        param.put("action", "del");
        param.put("msgid", msgId);
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);

        Call<SimpleResult> call = ApiFactory.getYunApi().deleteMessageItem(param);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                // Once a 2xx body is present, true is reported together with the server's message;
                // the body's own success flag is not consulted here.
                callback.onResult(true, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    // DLException.getException turns the Throwable into an exception object whose
                    // message is handed to the callback.
                    DLException e = DLException.getException(AppInfo.getContext(), t);
                    callback.onResult(false, e.getExceptionMsg());
                }
            }
        });
        return call;
    }

    /**
     * 获取消息
     */
    public Call getMessageCenter(final MessageCallback callback) {
        Map<String, String> param = new HashMap<>(3);
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("platform", "1");
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);
        Call<MessageBean> call = ApiFactory.getSwlApi().messageCenter(param);
        call.enqueue(new Callback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                if (callback == null) return;
                // Three failure cases are merged: an HTTP error, an empty body, or a body whose
                // isSuccess is false.
                if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                        // 优先显示服务端返回的提示
                        callback.onFail(true, response.body().getMsg());
                    } else {
                        // Falls back to the generic error when there is no body or its message is
                        // empty.
                        callback.onFail(true, AppInfo.getContext().getString(R.string.server_err));
                    }
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                if (callback != null) {
                    // Uses dl_net_timeOut, a different string resource from the net_timeOut used
                    // by deleteMessage.
                    callback.onFail(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }
        });
        return call;
    }


    public Call fetchNewMessageCenter(final MessageCenterCallback callback) {
        Map<String, String> param = new HashMap<>(4);
        param.put("type", "fetchCenterMessage");
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("mark", "1");
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);

        Call<MessageCenterRes> call = ApiFactory.getYunApi().newMessageCenter(param);

        call.enqueue(new Callback<MessageCenterRes>() {
            @Override
            public void onResponse(Call<MessageCenterRes> call, Response<MessageCenterRes> response) {
                if (callback == null) return;
                // The whole body is passed through without checking any success flag; on failure
                // the data argument is null and the message is the server error text.
                if (!response.isSuccessful() || response.body() == null)
                    callback.onResult(false, null, AppInfo.getContext().getString(R.string.server_err));
                else
                    callback.onResult(true, response.body(), "");
            }

            @Override
            public void onFailure(Call<MessageCenterRes> call, Throwable t) {
                if (callback != null)
                    callback.onResult(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());

            }
        });
        return call;
    }


    /**
     * page and msgType are turned into strings by concatenation without validation; for example
     * page 2 and msgType 0 send "2" and "0".
     */
    public Call fetchUserMessages(final int page, final int msgType, final MessageDataCallback callback) {
        Map<String, String> param = new HashMap<>(6);
        param.put("type", "fetchUserMessage");
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("mark", "1");
        param.put("msg_type", msgType + "");
        param.put("page", page + "");
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);

        Call<ApiResponse<MessageData>> call = ApiFactory.getYunApi().getMessageData(param);
        call.enqueue(new Callback<ApiResponse<MessageData>>() {
            @Override
            public void onResponse(Call<ApiResponse<MessageData>> call, Response<ApiResponse<MessageData>> response) {
                if (callback == null) return;
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                // On success getData() is handed over without a null check, unlike
                // fetchUnreadCount below.
                if (response.body().isSuccess()) {
                    callback.onSuccess(response.body().getData());
                } else {
                    callback.onFail(false, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MessageData>> call, Throwable t) {
                if (callback != null) {
                    // A transport failure is reported with the server error text rather than a
                    // network message.
                    callback.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }


    public Call fetchUnreadCount(final NotReadCallback callback) {
        Map<String, String> param = new HashMap<>(4);
        param.put("type", "fetchUserMessageNoticeCount");
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("mark", "1");
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);
        Call<ApiResponse<MessageData.NotRead>> call = ApiFactory.getYunApi().getNoReadMsgNum(param);
        call.enqueue(new Callback<ApiResponse<MessageData.NotRead>>() {
            @Override
            public void onResponse(Call<ApiResponse<MessageData.NotRead>> call, Response<ApiResponse<MessageData.NotRead>> response) {
                if (callback == null) return;
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                // A successful reply also needs non-null data; otherwise it is treated as a
                // failure and the server's message is forwarded.
                if (response.body().isSuccess() && response.body().getData() != null) {
                    callback.onSuccess(response.body().getData());
                } else {
                    callback.onFail(false, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MessageData.NotRead>> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * Read state goes through getSwlApi; both reply handlers are empty, so the caller never learns
     * whether the mark took effect.
     */
    public Call markMessageRead(String msgId) {
        Map<String, String> param = new HashMap<>(5);
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("platform", "1");
        param.put("msgid", msgId);
        param.put("read", "1");

        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);

        Call<SimpleResult> call = ApiFactory.getSwlApi().messageRead(param);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });
        return call;
    }

    public Call reportMessageClick(MessageCenterRes.MessageItem data) {
        String userName = CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", "");
        // The random string is joined with the current epoch milliseconds, making each click
        // report carry its own mark.
        String uniqueMark = RandomUtil.randomString(30) + System.currentTimeMillis();
        Map<String, String> param = new HashMap<>(7);
        // data is dereferenced directly, so a null item throws NullPointerException before any
        // request is built.
        param.put("id", data.getMsgid());
        param.put("title", data.getMsg_title());
        param.put("start_time", data.getCtime());
        param.put("uname", userName);
        param.put("mark", "1");
        param.put("unique_mark", uniqueMark);
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);

        // The report goes to getLogApi and its reply is ignored.
        Call<SimpleResult> call = ApiFactory.getLogApi().messageClickStatistics(param);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });

        return call;
    }

    /**
     * Same request shape as deleteMessageItem but with action "read", sent through
     * readMessageItem.
     */
    public Call markAllMessagesRead(final BooleanResultCallback callback) {
        Map<String, String> param = new HashMap<>(6);
        param.put("type", "setCenterMessage");
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("mark", "1");
        param.put("action", "read");
        param.put("msgid", "");
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);

        Call<SimpleResult> call = ApiFactory.getYunApi().readMessageItem(param);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                callback.onResult(true, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    DLException exception = DLException.getException(AppInfo.getContext(), t);
                    callback.onResult(false, exception.getExceptionMsg());
                }
            }
        });
        return call;
    }

    public Call markSingleMessageRead(String id, final IndexedCallback callback) {
        // Unlike the other getYunApi requests this map has no mark field, and it uses the default
        // HashMap capacity.
        Map<String, String> param = new HashMap<>();
        param.put("type", "setUserMessageRead");
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("msgid", id);

        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);

        // The raw ApiResponse type is used, so only isSuccess and getMsg are read from the body.
        Call<ApiResponse> call = ApiFactory.getYunApi().signSingleMsgRead(param);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (callback == null) return;
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(-1, false, AppInfo.getContext().getString(R.string.server_err));
                    return;
                } else {
                    // Success goes to onMessage with the server's message; a reported failure goes
                    // to onResult with false, both using index -1.
                    if (response.body().isSuccess()) {
                        callback.onMessage(-1, response.body().getMsg());
                    } else {
                        callback.onResult(-1, false, response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (callback != null) {
                    // A transport failure is reported with the server error text, as in the
                    // failed-reply branch.
                    callback.onResult(-1, false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }
}
