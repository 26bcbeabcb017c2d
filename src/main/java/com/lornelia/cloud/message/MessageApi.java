/*
 * Wraps the message and notice endpoints: marking read, deleting, listing, counting unread and
 * reporting clicks. Every method builds a parameter map with the stored phone number as uname plus
 * fixed markers, adds an auth value built from the map filled so far, enqueues a Retrofit call
 * from ApiClient and returns the Call so the caller can cancel it. Results reach the supplied
 * callback asynchronously; a null callback still sends the request, and markMessageRead and
 * reportMessageClick take no callback at all. The class holds no fields, so its methods can be
 * called in any order.
 */
package com.lornelia.cloud.message;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.R;
import com.lornelia.cloud.callback.BooleanMessageCallback;
import com.lornelia.cloud.callback.BooleanResultCallback;
import com.lornelia.cloud.callback.CodeMessagesCallback;
import com.lornelia.cloud.callback.MessageCallback;
import com.lornelia.cloud.callback.MessageCenterCallback;
import com.lornelia.cloud.callback.MessageDataCallback;
import com.lornelia.cloud.callback.NotReadCallback;
import com.lornelia.cloud.bean.MessageBean;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.RandomUtil;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.dlbaselib.security.CryptoUtil;
import com.lornelia.dlbaselib.security.ParamSigner;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息请求
 */

public class MessageApi {

    /**
     * 阅读消息通知.
     *
     * @param msgId 消息id
     */
    public Call markMessageRead(String msgId) {
        HashMap<String, String> params = new HashMap<>(5);
        params.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("platform", "1");
        params.put("msgid", msgId);
        params.put("read", "1");
        // auth is built from the four entries above, so it is put last; an entry added after this
        // line would not be part of the sign string.
        params.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(params)));
        Call<SimpleResult> call = ApiClient.getMessageService().messageRead(params);
        // The outcome is neither reported nor retried.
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
     * 标记单个通知已读
     */
    public Call markSingleMessageRead(String msgId, final CodeMessagesCallback callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "setUserMessageRead");
        paramsMap.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        paramsMap.put("msgid", msgId);
        paramsMap.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(paramsMap)));
        // This variant goes through the common service with a type marker, unlike markMessageRead,
        // which uses the message service.
        Call<ApiResponse> call = ApiClient.getCommonService().signSingleMsgRead(paramsMap);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (callback == null) {
                    return;
                }
                // The code argument is -1 on every path. HTTP errors, a missing body and network
                // failures all report false with the server error text; a body reporting success
                // sends its message through onCodeMessages, and otherwise through onCodeResult
                // with false.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onCodeResult(-1, false, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                if (response.body().isSuccess()) {
                    callback.onCodeMessages(-1, response.body().getMsg());
                } else {
                    callback.onCodeResult(-1, false, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onCodeResult(-1, false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * 获取消息列表
     * 维护数据
     *
     * @param callback 回调
     */
    public Call getMessageCenter(final MessageCallback callback) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("platform", "1");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(params)));
        Call<MessageBean> call = ApiClient.getMessageService().messageCenter(params);
        call.enqueue(new Callback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                if (callback == null) {
                    return;
                }
                // Retrofit leaves body() null for non-2xx responses, so the middle branch is
                // reached mostly for an HTTP 200 whose body reports failure. For example, HTTP 200
                // with a failed flag and msg "x" gives onResult(true, "x"); HTTP 500 has no body
                // and falls to the server error text.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    callback.onMessage(response.body());
                } else if (response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                    callback.onResult(true, response.body().getMsg());
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                if (callback != null) {
                    // Network failures use dl_net_timeOut here, a different resource from the
                    // net_timeOut used by deleteMessage.
                    callback.onResult(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }
        });
        return call;
    }

    /***
     * 删除通知
     * @param msgId 消息ID
     */
    public Call deleteMessage(String msgId, final CodeMessagesCallback callback) {
        String phoneNum = SpHelper.get(AppInfo.getContext(), "UserPhoneNum", "");
        HashMap<String, String> params = new HashMap<>(5);
        params.put("uname", phoneNum);
        params.put("platform", "1");
        params.put("msgid", msgId);
        params.put("del", "1");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(params)));
        Call<SimpleResult> call = ApiClient.getMessageService().deleteMessage(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                // Only the body's success flag is checked, not the HTTP status; non-2xx responses
                // have a null body and land in the else branch. The success text comes from a
                // local resource rather than the server's message.
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onCodeMessages(-1, AppInfo.getContext().getString(R.string.delete_msg_succed));
                } else {
                    // Server-side failure reports false with an empty message, whereas a network
                    // failure below reports true with the timeout text.
                    callback.onCodeResult(-1, false, "");
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onCodeResult(-1, true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * 上报消息点击统计
     */
    public Call reportMessageClick(MessageCenterRes.MessageItem item) {
        String phoneNum = SpHelper.get(AppInfo.getContext(), "UserPhoneNum", "");
        // unique_mark is 30 random characters followed by the current epoch milliseconds, which
        // are 13 digits for a present-day clock, giving 43 characters.
        String random = RandomUtil.randomString(30) + System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>(7);
        // item is dereferenced directly, so it must not be null; its id, title and creation time
        // are sent as returned by its getters.
        params.put("id", item.getMsgid());
        params.put("title", item.getMsg_title());
        params.put("start_time", item.getCtime());
        params.put("uname", phoneNum);
        params.put("mark", "1");
        params.put("unique_mark", random);
        params.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(params)));
        Call<SimpleResult> call = ApiClient.getStatisticsService().messageClickStatistics(params);
        // The statistics result is discarded on both success and failure.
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
     * 获取最新获取消息通知
     * 最新 展示数据来源接口
     */
    public Call fetchNewMessageCenter(final MessageCenterCallback callback) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("type", "fetchCenterMessage");
        params.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("mark", "1");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(params)));
        Call<MessageCenterRes> call = ApiClient.getCommonService().newMessageCenter(params);
        call.enqueue(new Callback<MessageCenterRes>() {
            @Override
            public void onResponse(Call<MessageCenterRes> call, Response<MessageCenterRes> response) {
                if (callback == null) {
                    return;
                }
                // Success depends only on the HTTP status and a present body; the body's content
                // is not inspected here, so the callback must judge it. The error text is empty on
                // success.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onMessageCenter(true, response.body(), "");
                } else {
                    callback.onMessageCenter(false, null, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<MessageCenterRes> call, Throwable t) {
                if (callback != null) {
                    // A network failure is mapped through DLException to a readable message
                    // instead of a fixed resource string.
                    callback.onMessageCenter(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });
        return call;
    }

    /***
     * 标记所有消息为已读
     */
    public Call markAllCenterMessagesRead(final BooleanResultCallback callback) {
        HashMap<String, String> params = new HashMap<>(6);
        // Same type as deleteMessageItem; only action and msgid differ between the two requests.
        params.put("type", "setCenterMessage");
        params.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("mark", "1");
        params.put("action", "read");
        params.put("msgid", "");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(params)));
        // The request goes to the readMessageItem endpoint; deleteMessageItem sends the same type
        // to its own endpoint.
        Call<SimpleResult> call = ApiClient.getCommonService().readMessageItem(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                // true is reported whenever HTTP succeeds and a body exists, even if that body
                // describes an error; its message is passed through unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onResult(true, response.body().getMsg());
                } else {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });
        return call;
    }

    /***
     * 消息删除
     */
    public Call deleteMessageItem(String msgId, final BooleanMessageCallback callback) {
        // The parameters match markAllCenterMessagesRead except for the del action and the
        // caller's msgId.
        HashMap<String, String> params = new HashMap<>(6);
        params.put("type", "setCenterMessage");
        params.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("mark", "1");
        params.put("action", "del");
        params.put("msgid", msgId);
        params.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(params)));
        Call<SimpleResult> call = ApiClient.getCommonService().deleteMessageItem(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                // Success is reported as in markAllCenterMessagesRead: an HTTP success with a body
                // gives true and the server's message, whatever that message says.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onResult(true, response.body().getMsg());
                } else {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });
        return call;
    }

    /**
     * 获取用户消息列表。
     */
    public Call fetchUserMessages(int page, int msgType, final MessageDataCallback callback) {
        Map<String, String> paramsMap = new HashMap<>(6);
        paramsMap.put("type", "fetchUserMessage");
        paramsMap.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        paramsMap.put("mark", "1");
        // Both ints become decimal strings through concatenation: page 3 and msgType 2 are sent as
        // "3" and "2".
        paramsMap.put("msg_type", "" + msgType);
        paramsMap.put("page", "" + page);
        paramsMap.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(paramsMap)));
        Call<ApiResponse<MessageData>> call = ApiClient.getCommonService().getMessageData(paramsMap);
        call.enqueue(new Callback<ApiResponse<MessageData>>() {
            @Override
            public void onResponse(Call<ApiResponse<MessageData>> call, Response<ApiResponse<MessageData>> response) {
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                if (response.body().isSuccess()) {
                    // getData() is passed without a null check, so onMessageData may receive null
                    // when a success body carries no data.
                    callback.onMessageData(response.body().getData());
                } else {
                    callback.onResult(false, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MessageData>> call, Throwable t) {
                if (callback != null) {
                    // A network failure reports the server error text rather than a timeout text.
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }


    /**
     * 获取未读消息的数量.
     */
    public Call fetchUnreadMessageCount(final NotReadCallback callback) {
        Map<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("type", "fetchUserMessageNoticeCount");
        paramsMap.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        paramsMap.put("mark", "1");
        paramsMap.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(paramsMap)));
        Call<ApiResponse<MessageData.NotRead>> call = ApiClient.getCommonService().getNoReadMsgNum(paramsMap);
        call.enqueue(new Callback<ApiResponse<MessageData.NotRead>>() {
            @Override
            public void onResponse(Call<ApiResponse<MessageData.NotRead>> call, Response<ApiResponse<MessageData.NotRead>> response) {
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                // Success requires non-null data as well; a success body with no data falls
                // through to onResult with the server's message.
                if (response.body().isSuccess() && response.body().getData() != null) {
                    callback.onNotRead(response.body().getData());
                } else {
                    callback.onResult(false, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MessageData.NotRead>> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

}
