/*
 * Wraps the keyboard-sharing HTTP endpoints. Each public method builds a string map with fixed
 * event and method values plus the caller's fields, signs it, sends it through a Retrofit service
 * and reports the outcome to a callback supplied by the caller. Every request runs the same steps
 * in the same order: fill the map, compute auth from it, insert auth, pass the map through
 * CryptoUtil.excludeKey, then enqueue. The reply is a BaseEncryptData whose data string is
 * decrypted, parsed with Gson into an ApiResponse of the endpoint's type, and routed to success,
 * error or a more specific callback. The only shared state is the tag string that buildFailLog
 * stamps on failure logs.
 */
package com.lornelia.gamestream.core.widget.keyboard.network;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiDataCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiResponseWithInfoCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiStatusCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ConfigListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigBatchCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardNumCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.LikeOrStepCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ConfigListNotifier;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no connection state of its own. Each method creates a fresh KeyboardApi service, enqueues
 * one call and returns it, so calls made by the same instance never affect each other.
 */
public class KeyboardNetworkClient {
    /**
     * Written into both the tag and the class-name fields of every DLFailLog built in
     * buildFailLog, so all network failures from this client are logged under one label.
     */
    private String tag = "OkHttpManager";

    /**
     * Requests the category list. On success the callback gets the decoded List of ClassifyData. A
     * transport failure, an unusable body, a null parse or an unsuccessful ApiResponse ends in
     * onError, and exactly one callback fires per call unless it was cancelled.
     */
    public Call fetchClassifyList(String username, ClassifyListCallback callback) {
        // The 4 is only an initial capacity. Five entries end up in the map once auth is added, so
        // the HashMap grows past it, which changes nothing but allocation.
        HashMap<String, String> params = new HashMap<String, String>(4);

        params.put("username", username);
        // event and method together pick the server operation. Each method in this class sends
        // event "keyboard" and a different method value.
        params.put("event", "keyboard");
        params.put("method", "cateList");
        // The signature is computed over the map before auth itself is inserted, so auth never
        // signs itself. A parameter put into params after this line would be sent but would not be
        // covered by the signature.
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        // Only the map returned here is handed to Retrofit. params itself is never sent, so any
        // entry excludeKey drops from the copy never reaches the server.
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");


        // A new service proxy is created for each request. No KeyboardApi instance is cached on
        // this client.
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class)
                              .getClassifyList(data);
        // enqueue returns at once and runs the request in the background. The returned Call lets
        // the caller cancel it, which is why both handlers below check isCanceled.
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                // A null callback is allowed and simply silences the result. A call cancelled
                // through the returned handle also reports nothing here.
                if (callback != null && !call.isCanceled()) {
                    // The URL is always passed as an empty string. The function name labels which
                    // request failed, here "doClassifyList".
                    DLFailLog failLog = buildFailLog("", "doClassifyList", t);
                    // Only the throwable from the fail log is used. DLException turns it into the
                    // message text handed to onError.
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {

                    // Retrofit leaves body() null for non-2xx responses, so all three conditions
                    // must hold before decrypting. If any one fails, the generic server-busy
                    // message is reported.
                    if (response.isSuccessful()&&response.body()!=null&&response.body().getData()!=null) {
                        // The encrypted data field is decrypted with the same literal key name
                        // used for excludeKey. The result is expected to be JSON text.
                        String info=CryptoUtil.decrypt(response.body().getData(), "officalNetworkSecret");

                        // The anonymous TypeToken subclass keeps the nested generic type
                        // ApiResponse<List<ClassifyData>> at runtime, so Gson can build typed
                        // ClassifyData elements instead of raw maps.
                        ApiResponse<List<ClassifyData>> wrapper = GsonHelper.getGson().fromJson(info,
                                new TypeToken<ApiResponse<List<ClassifyData>>>() {
                                }.getType());
                        // Gson returns null for null or empty input. In that case the caller gets
                        // the server-busy message and onSuccess is never reached.
                        if (wrapper == null) {
                            callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        // isSuccess is the server's own verdict inside a well-formed reply. When
                        // it is false, the server's msg text is passed to onError unchanged.
                        if (wrapper.isSuccess()) {
                            callback.onSuccess(wrapper.getData());
                        } else {
                            callback.onError(wrapper.getMsg());
                        }
                    } else {
                        // Reached for an HTTP error status, a missing body or a body without data.
                        // All three give the same localized server-busy text.
                        callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }
        });
        return call;
    }

    /**
     * 收藏接口
     */
    public Call collectKeyboard(String username, String key_id, String operation, final ApiCallback callback) {
        // Sends a collect request for key_id with the given operation value. Unlike the list
        // endpoints, the parsed ApiResponse goes to onSuccess without checking isSuccess, so the
        // callback must read the status itself.
        Map<String, String> params = new HashMap<String, String>(6);

        params.put("username", username);
        params.put("key_id", key_id);
        params.put("operation", operation);
        params.put("event", "keyboard");
        params.put("method", "collect");
        // The signature covers username, key_id, operation, event and method. auth is inserted
        // only after it is computed.
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");

        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class)
                .collectKeyboard(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                // Cancelled calls and a null callback produce no callback at all.
                if (callback != null && !call.isCanceled()) {
                    DLFailLog failLog = buildFailLog("", "doCollectKeyboard", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {

                    // This endpoint does not check response.isSuccessful. For a non-2xx reply,
                    // Retrofit's body() is null, so the server-busy branch below still handles it.
                    BaseEncryptData wrapper1 = response.body();
                    if (wrapper1 != null) {
                        if(wrapper1.getData()!=null){
                            String info=CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");

                            // The raw ApiResponse type carries no data type, so any data payload
                            // is left as whatever Gson builds for untyped JSON. If the decrypted
                            // text is empty, wrapper is null and is still passed to onSuccess.
                            ApiResponse wrapper = GsonHelper.getGson().fromJson(info,
                                    new TypeToken<ApiResponse>() {
                                    }.getType());
                            // Success here only means a body was received and decoded. The server
                            // may still have refused the operation, and that is left for the
                            // callback to find out from the wrapper.
                            callback.onSuccess(wrapper);
                        }else{
                            // A body with no data field counts as a failure, the same as a missing
                            // body.
                            callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        }
                    } else {
                        callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }
        });
        return call;
    }

    /**
     * 意见反馈
     */
    public Call sendFeedback(String username, String key_name, String content, final ApiStatusCallback callback) {
        // Sends a feedback message tied to a keyboard name. The parsed ApiResponse goes to
        // onSuccess without checking isSuccess, and a null wrapper is passed through as-is.
        Map<String, String> params = new HashMap<String, String>();

        params.put("username", username);
        params.put("key_name", key_name);
        params.put("content", content);
        params.put("event", "keyboard");
        // The method value must match what the server expects, spelling included. Changing it
        // routes the request to a different server operation or to none.
        params.put("method", "keyboardFeedbook");
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");

        Call<BaseEncryptData> call= RetrofitClient.createServiceYun(KeyboardApi.class)
                .feedback(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {
                    DLFailLog failLog = buildFailLog("", "doFeedBack", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {
                    BaseEncryptData wrapper1 = response.body();
                    // The body and its data field must both be present. Either one missing gives
                    // the server-busy message instead of a decode attempt.
                    if (wrapper1 != null && wrapper1.getData() != null) {
                        String info = CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");
                        ApiResponse wrapper = GsonHelper.getGson().fromJson(info, new TypeToken<ApiResponse>() {
                        }.getType());
                        // The callback receives the server's reply whether it reports success or
                        // not, so ApiStatusCallback implementations decide for themselves.
                        callback.onSuccess(wrapper);
                    } else {
                        callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }


                }
            }
        });
        return call;
    }

    /**
     * 根据key_id获取键盘配置
     */
    public Call fetchKeyboardInfo(String key_id, String username, final KeyboardConfigCallback callback) {
        // Loads a single keyboard configuration by key_id. The result is routed to
        // KeyboardConfigCallback.onSuccess or onFail instead of onError.
        Map<String, String> params = new HashMap<String, String>();

        params.put("username", username);
        params.put("key_id", key_id);
        params.put("event", "keyboard");
        params.put("method", "getKeyboardInfo");
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");

        // Named call2, and it is the same object that is enqueued and returned for cancellation.
        Call<BaseEncryptData> call2 =RetrofitClient.createServiceYun(KeyboardApi.class)
                .getKeyboardInfo(data);
        call2.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {

                    // Logged as "doGetKeyboardInfo". The user-facing text comes from DLException,
                    // not from the log.
                    DLFailLog failLog = buildFailLog("", "doGetKeyboardInfo", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onFail(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {

                    BaseEncryptData wrapper1 = response.body();
                    if (wrapper1 != null && wrapper1.getData() != null) {
                        String info = CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");

                        // Typed as ApiResponse<KeyboardConfigNew>, so data decodes into one
                        // configuration object. The whole wrapper is handed over, including when
                        // the server marked it unsuccessful.
                        ApiResponse<KeyboardConfigNew> wrapper = GsonHelper.getGson().fromJson(info, new TypeToken<ApiResponse<KeyboardConfigNew>>() {
                        }.getType());
                        // No null or isSuccess check happens here. An empty decrypted string gives
                        // onSuccess a null wrapper.
                        callback.onSuccess(wrapper);
                    } else {
                        callback.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }


                }
            }
        });


        return call2;
    }

    /**
     * 获取键盘总数
     */
    public Call fetchKeyboardNum(String username, final KeyboardNumCallback callback) {
        // Asks for the keyboard count. Only username, event and method are signed and sent.
        Map<String, String> params = new HashMap<String, String>();

        params.put("username", username);
        params.put("event", "keyboard");
        params.put("method", "getKeyboardNum");
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");


        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class)
                .getKeyboardNum(data);
        call.enqueue(new Callback<BaseEncryptData>() {
            // The response handler is declared before onFailure here. Order inside the anonymous
            // class has no effect on which one Retrofit calls.
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {

                    BaseEncryptData wrapper1 = response.body();
                    if (wrapper1 != null && wrapper1.getData() != null) {
                        String info = CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");

                        // Decoded as ApiResponse<KeyboardNum> and passed to onSuccess unchecked,
                        // so a null wrapper or a failed server status both reach the success path.
                        ApiResponse<KeyboardNum> wrapper = GsonHelper.getGson().fromJson(info, new TypeToken<ApiResponse<KeyboardNum>>() {
                        }.getType());
                        callback.onSuccess(wrapper);
                    } else {
                        // A missing body or missing data field is reported through onFail with the
                        // server-busy text.
                        callback.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }


                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {
                    // The failure label "doGetKeyboardNum" identifies this request in the log.
                    DLFailLog failLog = buildFailLog("", "doGetKeyboardNum", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onFail(errorMessage);
                }
            }
        });
        return call;
    }

    /**
     * 获取官方键盘列表
     */
    public Call fetchOfficialKeyboards(String username, ConfigListNotifier callback) {
        // Fetches the official keyboard list. Like fetchClassifyList, it checks isSuccess before
        // calling onSuccess with the list.
        Map<String, String> params = new HashMap<String, String>(5);

        params.put("username", username);
        // keyboard_type is fixed at "2" for this request and is included in the signed string.
        params.put("keyboard_type", "2");
        params.put("event", "keyboard");
        // The method value spelling is what the server matches on. It differs from the Retrofit
        // method name getOfficalKeyboards, and both must stay as they are.
        params.put("method", "getOfficeKeyboard");
        String auth = CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");


        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class)
                .getOfficalKeyboards(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {
                    DLFailLog failLog = buildFailLog("", "doGetOfficalKeyboards", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {
                    // Same three-part check as fetchClassifyList. The HTTP status, the body and
                    // its data field must all be present.
                    if (response.isSuccessful()&&response.body()!=null&&response.body().getData()!=null) {
                        String info=CryptoUtil.decrypt(response.body().getData(), "officalNetworkSecret");

                        ApiResponse<List<KeyboardConfigNew>> wrapper = GsonHelper.getGson().fromJson(info,
                                new TypeToken<ApiResponse<List<KeyboardConfigNew>>>() {
                                }.getType());
                        // A null parse gives the server-busy message and returns early, so
                        // onSuccess only ever sees a wrapper that exists and reports success.
                        if (wrapper == null) {
                            callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        if (wrapper.isSuccess()) {
                            callback.onSuccess(wrapper.getData());
                        } else {
                            callback.onError(wrapper.getMsg());
                        }
                    } else {
                        // Unlike the other endpoints, a missing or unsuccessful body reports an
                        // empty error string, not the localized server-busy text. Callers that
                        // display the message get nothing to show.
                        callback.onError("");
                    }
                }
            }
        });
        return call;
    }

    /**
     * 点赞&踩
     */
    public Call likeKeyboard(String username, String key_id, int type, final int status, boolean isForce, final LikeOrStepCallback callback) {
        // Sends a like or step vote. type and status are sent as decimal strings and isForce as
        // "1" or "0", so true becomes "1".
        Map<String, String> params = new HashMap<>(7);

        params.put("username", username);
        params.put("key_id", key_id);
        // String.valueOf keeps the integer's plain decimal form, e.g. type 1 becomes "1". Those
        // same strings are what the signature covers.
        params.put("type", String.valueOf(type));
        params.put("status", String.valueOf(status));
        // The boolean is encoded before signing, so the signature sees "1" or "0" and never "true"
        // or "false".
        params.put("is_force", isForce ? "1" : "0");
        params.put("event", "keyboard");
        params.put("method", "like");
        String auth = CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        // status is final and type and isForce are effectively final, so the anonymous callback
        // below can echo them back unchanged.
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");

        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class)
                .likeOrStepKeyboard(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {

                // A cancelled vote request reports nothing, so any UI change made before the call
                // is not rolled back by this path.
                if (callback != null && !call.isCanceled()) {
                    DLFailLog failLog = buildFailLog("", "doLikeKeyboard", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {

                    BaseEncryptData wrapper1 = response.body();
                    if (wrapper1 != null && wrapper1.getData() != null) {

                        String info = CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");

                        ApiResponse<LikeOrStepStatus> wrapper = GsonHelper.getGson().fromJson(info, new TypeToken<ApiResponse<LikeOrStepStatus>>() {
                        }.getType());
                        // Without this early return, a null wrapper would be dereferenced by the
                        // isSuccess call below.
                        if (wrapper == null) {
                            callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        if (wrapper.isSuccess()) {
                            // On success the callback gets the request's own type, status and
                            // isForce values back, plus the server message. No data from the reply
                            // is read on this branch.
                            callback.onStatusUpdate(type, status, isForce, wrapper.getMsg());
                        } else {
                            // Two server status codes get their own callbacks. Status 10006 goes
                            // to onDataUpdate with the original key_id, type and status, so the
                            // caller can match it to its request.
                            if (wrapper.getStatus() == 10006) {
                                callback.onDataUpdate(wrapper.getStatus(), key_id, type, status, wrapper.getMsg());
                            } else if (wrapper.getStatus() == 10004) {
                                callback.onStatus(wrapper.getData(), wrapper.getMsg());
                            } else {
                                callback.onError(wrapper.getMsg());
                            }
                        }
                    } else {
                        callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }


                }
            }
        });
        return call;
    }

    /**
     * 获取用户自己的所有键盘
     */
    public Call fetchMyKeyboardList(String username, String page, OnMyKeyboardListListener callback) {
        // Loads one page of the user's own keyboards. page is sent exactly as the caller's string,
        // with no parsing or range check.
        HashMap<String, String> params = new HashMap<>(5);

        params.put("username", username);
        params.put("page", page);
        // Here method is put before event. HashMap ordering does not depend on insertion order, so
        // the signed string is unaffected by this order.
        params.put("method", "myKeyboard");
        params.put("event", "keyboard");
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);

        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");

        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class)
                               .getMyKeyboardList(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {
                    DLFailLog failLog = buildFailLog("", "doMyKeyboardList", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {

                    // Same three checks as the other list endpoints. A non-2xx status, a null body
                    // or a null data field all lead to the server-busy message.
                    if (response.isSuccessful()&&response.body()!=null&&response.body().getData()!=null) {
                        String info=CryptoUtil.decrypt(response.body().getData(), "officalNetworkSecret");

                        ApiResponse<List<KeyboardConfigNew>> wrapper = GsonHelper.getGson().fromJson(info,
                                new TypeToken<ApiResponse<List<KeyboardConfigNew>>>() {
                                }.getType());
                        // A null parse ends the call with the server-busy error before isSuccess
                        // is touched.
                        if (wrapper == null) {
                            callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        // Only a successful server verdict delivers the list. Otherwise the
                        // server's msg goes to onError.
                        if (wrapper.isSuccess()) {
                            callback.onSuccess(wrapper.getData());
                        } else {
                            callback.onError(wrapper.getMsg());
                        }
                    } else {
                        callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }
        });
        return call;
    }

    /**
     * 记录键盘使用
     */
    public Call recordKeyboardUse(String username, String key_id, final ApiDataCallback callback) {
        // Records that keyboard key_id was used. The decoded ApiResponse goes to
        // ApiDataCallback.onSuccess without a status check.
        Map<String, String> params = new HashMap<String, String>(5);

        params.put("username", username);
        params.put("key_id", key_id);
        params.put("event", "keyboard");
        params.put("method", "use");
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");

        // Written on one line, but it is the same service creation and request build as in the
        // other methods.
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class).recordUse(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {
                    // Logged as "doRecordUse". As everywhere in this class, the logged URL is
                    // empty.
                    DLFailLog failLog = buildFailLog("", "doRecordUse", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {

                    BaseEncryptData wrapper1 = response.body();
                    if (wrapper1 != null && wrapper1.getData() != null) {
                        String info = CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");

                        // Raw ApiResponse type, so data is not mapped to any specific class. A
                        // null result from Gson is passed on as null.
                        ApiResponse wrapper = GsonHelper.getGson().fromJson(info, new TypeToken<ApiResponse>() {
                        }.getType());
                        callback.onSuccess(wrapper);
                    } else {
                        callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }


                }
            }
        });
        return call;
    }

    /**
     * 键盘搜索
     */
    public Call searchKeyboards(String username, String cate_name, String key_name, String page, final KeyboardConfigBatchCallback callback) {
        // Searches keyboards by category name and keyboard name, one page at a time. show_office
        // is fixed at "2" and is part of the signed parameters.
        Map<String, String> params = new HashMap<String, String>(7);

        params.put("username", username);
        // Both search terms are put into the map even when they are null or empty. What the server
        // does with those values is decided on its side.
        params.put("cate_name", cate_name);
        params.put("key_name", key_name);
        params.put("page", page);
        params.put("show_office", "2");
        params.put("event", "keyboard");
        params.put("method", "search");
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");

        Call<BaseEncryptData> call =RetrofitClient.createServiceYun(KeyboardApi.class)
                .getSearchKeyboards(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {
                    DLFailLog failLog = buildFailLog("", "doSearchKeyboards", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {

                    BaseEncryptData wrapper1 = response.body();
                    // This method does not call response.isSuccessful, but a non-2xx reply leaves
                    // body() null and so still falls into the server-busy branch.
                    if (wrapper1 != null && wrapper1.getData() != null) {
                        String info = CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");

                        ApiResponse<List<KeyboardConfigNew>> wrapper = GsonHelper.getGson().fromJson(info,
                                new TypeToken<ApiResponse<List<KeyboardConfigNew>>>() {
                                }.getType());
                        // An empty or null decrypted string makes Gson return null. That case
                        // returns early with the server-busy message.
                        if (wrapper == null) {
                            callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        // A successful search delivers the decoded list, which may be null or
                        // empty if the server sends no data array.
                        if (wrapper.isSuccess()) {
                            callback.onSuccess(wrapper.getData());
                        } else {
                            callback.onError(wrapper.getMsg());
                        }
                    } else {
                        callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }

                }
            }
        });
        return call;
    }

    /**
     * 键盘上传
     */
    public Call uploadKeyboard(int keyboard_type, String username, String authorname, String cate_name, final int width, final int height, String key_name, String key_info, final String line_info, String is_share, String key_id, String operation, final ApiResponseWithInfoCallback callback) {

        // Creates or updates a keyboard, depending on operation and key_id. All fields are signed
        // together, including the potentially long key_info and line_info strings.
        Map<String, String> params = new HashMap<String, String>();

        params.put("keyboard_type", String.valueOf(keyboard_type));
        params.put("username", username);
        params.put("authorname", authorname);
        params.put("cate_name", cate_name);
        // Concatenating with "" turns the int into its decimal text, e.g. width 1920 becomes
        // "1920", the same form String.valueOf gives for keyboard_type.
        params.put("width", width + "");
        params.put("height", height + "");
        params.put("key_name", key_name);
        params.put("key_info", key_info);
        params.put("line_info", line_info);
        // is_share and operation are sent as given and also echoed back to the callback on
        // success, so they must be the values the caller wants reported.
        params.put("is_share", is_share);
        params.put("key_id", key_id);
        params.put("operation", operation);
        params.put("event", "keyboard");
        // The same addKeyboard method value is used whatever operation says, so the operation
        // field is what tells the server apart creating from changing.
        params.put("method", "addKeyboard");
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");

        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class)
                .uploadKeyboard(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {
                    // Logged as "doUploadKeyboard". The message passed to onError comes from
                    // DLException.
                    DLFailLog failLog = buildFailLog("", "doUploadKeyboard", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {
                    BaseEncryptData wrapper1 = response.body();
                    if (wrapper1 != null && wrapper1.getData() != null) {
                        String info = CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");

                       // Decoded as ApiResponse<KeyboardPart>, so the reply's data is read as a
                       // KeyboardPart.
                       ApiResponse<KeyboardPart> wrapper = GsonHelper.getGson().fromJson(info,
                               new TypeToken<ApiResponse<KeyboardPart>>() {
                               }.getType());
                        // A null parse is reported as server busy. Otherwise the wrapper is
                        // delivered without an isSuccess check.
                        if (wrapper == null) {
                            callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        // The callback gets the whole wrapper plus the request's is_share and
                        // operation, so it can tell which kind of upload this reply belongs to and
                        // check the server status itself.
                        callback.onSuccess(wrapper, is_share, operation);
                    } else {
                        callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }


                }
            }
        });
        return call;
    }



    /**
     * Loads one page of collected keyboards. The uid argument is sent under the "username" key,
     * and the int page is turned into decimal text, e.g. 2 becomes "2".
     */
    public Call fetchCollectKeyboards(String uid, int page, final ConfigListCallback callback) {
        Map<String, String> params = new HashMap<>(5);

        params.put("username", uid);
        params.put("page", page + "");
        params.put("event", "keyboard");
        params.put("method", "myCollect");
        String auth=CryptoUtil.digest(ParamSigner.toSignString(params));
        params.put("auth", auth);
        Map<String, String> data = CryptoUtil.excludeKey(params, "officalNetworkSecret");


        Call<BaseEncryptData> call =RetrofitClient.createServiceYun(KeyboardApi.class)
                .getCollectKeyboards(data);
        call.enqueue(new Callback<BaseEncryptData>() {

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null && !call.isCanceled()) {
                    // The label here is "getCollectKeyboards", matching the Retrofit method name
                    // instead of the do-prefixed labels used elsewhere.
                    DLFailLog failLog = buildFailLog("", "getCollectKeyboards", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), failLog.getThrowable());
                    String errorMessage = exception.getExceptionMsg();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback != null && !call.isCanceled()) {
                    BaseEncryptData wrapper1 = response.body();
                    if (wrapper1 != null && wrapper1.getData() != null) {
                        String info = CryptoUtil.decrypt(wrapper1.getData(), "officalNetworkSecret");

                        ApiResponse<List<KeyboardConfigNew>> wrapper = GsonHelper.getGson().fromJson(info,
                                new TypeToken<ApiResponse<List<KeyboardConfigNew>>>() {
                                }.getType());
                        // Uses if/else instead of an early return. The outcome matches the other
                        // list endpoints: null goes to server busy, a failed verdict to the server
                        // msg, success to the list.
                        if (wrapper == null) {
                            callback.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        } else {
                            if (wrapper.isSuccess()) {
                                callback.onSuccess(wrapper.getData());
                            } else {
                                callback.onError(wrapper.getMsg());
                            }
                        }
                    } else {
                        // A missing body or data field reports the literal text "error", not the
                        // localized server-busy string.
                        callback.onError("error");
                    }

                }
            }
        });
        return call;


    }

    /**
     * Assembles the failure record used by every onFailure handler. Only its throwable is read
     * afterwards, to build a DLException message.
     */
    private DLFailLog buildFailLog(String url, String functionName, Throwable throwable) {
        // The constructor argument 1 is the same for every failure built here.
        DLFailLog failLog = new DLFailLog(1);
        failLog.setFunctionName(functionName);
        failLog.setUrl(url);
        failLog.setThrowable(throwable);
        failLog.setTag(tag);
        // The same tag value fills both tag and class name, so these logs can be grouped by either
        // field.
        failLog.setClassName(tag);
        return failLog;
    }


}
