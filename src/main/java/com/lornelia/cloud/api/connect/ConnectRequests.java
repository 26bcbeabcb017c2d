/*
 * Builds signed parameter maps and sends asynchronous Retrofit calls for a cloud-session flow:
 * getting a server address, listing, testing and repairing servers, connecting, joining and
 * leaving a queue, confirming payment and time-based modes, switching and releasing servers, and
 * checking access. Each public method fills a HashMap with identity fields read at call time from
 * UserConfig, SpHelper or IdentityManager plus its own arguments. It then adds an "auth" entry,
 * made by encrypting ParamSigner's signature of the entries already present, enqueues the call
 * through ConnectService or ApiClient, and returns the Call so the caller can cancel it. In most
 * methods, an HTTP success with a body goes to a result callback, and any other outcome goes to an
 * error callback with a localized message.
 */
package com.lornelia.cloud.api.connect;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.PayComfirm;
import com.lornelia.cloud.bean.ServerReleaseBean;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.callback.CodeMessagesCallback;
import com.lornelia.cloud.callback.ConnectCallback;
import com.lornelia.cloud.callback.GetIpCallback;
import com.lornelia.cloud.callback.MealApiCallback;
import com.lornelia.cloud.callback.MealDetailCallback;
import com.lornelia.cloud.callback.MealRequestCallback;
import com.lornelia.cloud.callback.MealResultCallback;
import com.lornelia.cloud.callback.MealStatusCallback;
import com.lornelia.cloud.callback.PayConfirmCallback;
import com.lornelia.cloud.callback.QueueBeanCallback;
import com.lornelia.cloud.callback.RepairServerCallback;
import com.lornelia.cloud.callback.ServerReleaseCallback;
import com.lornelia.cloud.callback.SimpleResultCallback;
import com.lornelia.cloud.callback.StringSuccessCallback;
import com.lornelia.cloud.callback.StringTripleCallback;
import com.lornelia.cloud.callback.TestDelayServerCallback;
import com.lornelia.cloud.callback.TestServerCallback;
import com.lornelia.cloud.data.io.connect.GetIpRes;
import com.lornelia.cloud.data.io.connect.RepairServerRes;
import com.lornelia.cloud.data.io.connect.TestServerRes;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.AppChannelUtil;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.websocket.DataBean;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no instance fields, so one instance can serve any number of requests; nothing carries over
 * from one request to the next except what the callbacks do.
 */
public class ConnectRequests {
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;

    /**
     * Asks for a server address for the product code through ConnectService.getIp. On HTTP success
     * with a body, onGetIp gets true, the body and an empty message. An error status or missing
     * body gives false, null and the server_err string. A transport failure gives false, null and
     * the message DLException derives from the throwable.
     */
    public Call requestIp(String productcode, final GetIpCallback callback) {
        // The map is complete and signed before the service is created; a key put into it after
        // the builder returns would not be among the entries ParamSigner.sign saw.
        Map<String, String> params = buildGetIpParams(productcode);
        ConnectService service = RetrofitClient.createService(ConnectService.class);
        Call<GetIpRes> call = service.getIp(params);

        call.enqueue(new Callback<GetIpRes>() {
            @Override
            public void onResponse(Call<GetIpRes> call, Response<GetIpRes> response) {
                // A null callback does not stop the request; the response is only dropped. Every
                // handler in this class opens with the same guard.
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onGetIp(true, response.body(), "");
                } else {
                    callback.onGetIp(false, null, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<GetIpRes> call, Throwable t) {
                if (callback != null) callback.onGetIp(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
            }
        });
        return call;
    }

    /**
     * Fetches the servers to test delay against. The uname and connectName arguments pass straight
     * into buildIdcParams, so here the caller chooses the identity rather than UserConfig or
     * SpHelper.
     */
    public Call requestIdcList(String uname, String connectName, final TestDelayServerCallback callback) {
        Map<String, String> params = buildIdcParams(uname, connectName);
        ConnectService service = RetrofitClient.createService(ConnectService.class);
        Call<TestDelayServerData> call = service.getIdcList(params);
        call.enqueue(new Callback<TestDelayServerData>() {
            @Override
            public void onResponse(Call<TestDelayServerData> call, Response<TestDelayServerData> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onTestDelayServer(true, response.body(), "");
                } else {
                    callback.onTestDelayServer(false, null, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<TestDelayServerData> call, Throwable t) {
                if (callback != null) callback.onTestDelayServer(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
            }
        });
        return call;
    }

    /**
     * Sends test data through ConnectService and reports to onTestServer with the same three-way
     * mapping as requestIp: body, server_err, or the DLException message.
     */
    public Call requestTestServer(String data, final TestServerCallback callback) {
        Map<String, String> params = buildTestParams(data);
        ConnectService service = RetrofitClient.createService(ConnectService.class);
        Call<TestServerRes> call = service.doGetTestServerRes(params);
        call.enqueue(new Callback<TestServerRes>() {
            @Override
            public void onResponse(Call<TestServerRes> call, Response<TestServerRes> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onTestServer(true, response.body(), "");
                } else {
                    callback.onTestServer(false, null, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<TestServerRes> call, Throwable t) {
                if (callback != null) callback.onTestServer(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
            }
        });
        return call;
    }

    /**
     * Sends repair data through ConnectService and reports to onRepairServer with the same
     * three-way mapping as requestIp.
     */
    public Call requestIpRepair(String data, final RepairServerCallback callback) {
        Map<String, String> params = buildRepairParams(data);
        ConnectService service = RetrofitClient.createService(ConnectService.class);
        Call<RepairServerRes> call = service.doRepairServiceConnect(params);
        call.enqueue(new Callback<RepairServerRes>() {
            @Override
            public void onResponse(Call<RepairServerRes> call, Response<RepairServerRes> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onRepairServer(true, response.body(), "");
                } else {
                    callback.onRepairServer(false, null, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<RepairServerRes> call, Throwable t) {
                if (callback != null) callback.onRepairServer(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
            }
        });
        return call;
    }

    /**
     * Requests a session for productCode through ApiClient.getApi(). A transport failure always
     * reports net_timeOut, whatever the throwable was, unlike the ConnectService methods above.
     */
    public Call connect(String productCode, String time_slot_in, String isWellRes,
            boolean is_rent_account, boolean check_read, final ConnectCallback callback) {
        Map<String, String> params = buildConnectParams(time_slot_in, isWellRes, productCode, is_rent_account, check_read);
        Call<Connect> connectCall = ApiClient.getApi().connect(params);
        connectCall.enqueue(new Callback<Connect>() {
            @Override
            public void onResponse(Call<Connect> call, Response<Connect> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // A status of 123 is not handed to onConnect. Instead onConnectStrings gets
                    // the caller's own time_slot_in and isWellRes back with the server message.
                    // The return stops both callbacks from firing for one response.
                    if (response.body().getStatus() == 123) {
                        callback.onConnectStrings(time_slot_in, isWellRes, response.body().getMsg());
                        return;
                    }
                    // Any other body reaches onConnect whatever its status, so reading the body's
                    // own result is left to the callback.
                    callback.onConnect(response.body());
                } else {
                    callback.onFail(AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<Connect> call, Throwable t) {
                if (callback != null) callback.onFail(AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });
        return connectCall;
    }

    /**
     * Joins a queue. A body goes to onQueueBean together with the original queueData, without
     * checking the body's own success flag.
     */
    public Call joinQueue(String queueData, boolean isTimeSlotIn, boolean is_rent_account, String game_mark, final QueueBeanCallback callback) {
        Map<String, String> params = buildJoinQueueParams(queueData, isTimeSlotIn, is_rent_account, game_mark);
        Call<ApiResponse<Connect.QueBean>> queueCall = ApiClient.getApi().joinQue(params);
        queueCall.enqueue(new Callback<ApiResponse<Connect.QueBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<Connect.QueBean>> call, Response<ApiResponse<Connect.QueBean>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onQueueBean(response.body(), queueData);
                } else {
                    // The two error paths differ in their flag. An HTTP error or missing body
                    // calls onResult(false, "") with no message, while a transport failure calls
                    // onResult(true, net_timeOut).
                    callback.onResult(false, "");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Connect.QueBean>> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });
        return queueCall;
    }

    /**
     * Leaves the queue. game_mark is never put into the request; it is only passed to onSuccess
     * when the body reports success. Every failure path calls onResult with true: the body's own
     * message, server_err, or net_timeOut.
     */
    public Call cancelQueue(String game_mark, boolean is_rent_account, final StringSuccessCallback callback) {
        Map<String, String> params = new HashMap<>(4);
        // Visitors are identified by device id with tourists set to 1, everyone else by the stored
        // phone number, or "" if none is stored, with tourists set to 0.
        if (UserConfig.getUserType().equals("visitor")){
            params.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
            params.put("tourists", "1");
        } else {
            params.put("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
            params.put("tourists", "0");
        }
        params.put("is_rent_account", is_rent_account ? "1" : "0");
        // auth is added after uname, tourists and is_rent_account, so the signature covers all
        // three; a key put after this line would not be among the entries passed to
        // ParamSigner.sign.
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<SimpleResult> simpleResultCall = ApiClient.getApi().cancelQue(params);
        simpleResultCall.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        callback.onSuccess(game_mark);
                    } else {
                        callback.onResult(true, result.getMsg());
                    }
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });

        return simpleResultCall;
    }

    /**
     * Sends payment confirmation data. uname is always the stored phone number, with no visitor
     * branch and no tourists flag. param_pub and the current network type are part of the signed
     * entries.
     */
    public Call confirmAnliang(String anliang_confirm_data, boolean is_rent_account, final PayConfirmCallback callback) {
        Map<String, String> params = new HashMap<>(6);
        params.put("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("anliang_confirm_data", anliang_confirm_data);
        params.put("netType", "" + ConnectivityHelper.getNetworkType());
        params.put("param_pub", PartnerUtil.getParamPub());
        params.put("is_rent_account", is_rent_account ? "1" : "0");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<PayComfirm> payConfirm = ApiClient.getApi().anliangConfirm(params);
        payConfirm.enqueue(new Callback<PayComfirm>() {
            @Override
            public void onResponse(Call<PayComfirm> call, Response<PayComfirm> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Status 123 sends the original confirmation data and the server message to
                    // onStringPair and returns; any other body, successful or not, goes to
                    // onPayConfirm.
                    if (response.body().getStatus() == 123) {
                        callback.onStringPair(anliang_confirm_data, response.body().getMsg());
                        return;
                    }
                    callback.onPayConfirm(response.body());
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<PayComfirm> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });

        return payConfirm;
    }

    /**
     * Enters a time-length mode with consume_data. When the body reports success with data, the
     * Meal gets the caller's game_mark and startInitType before onMealStatus receives it.
     */
    public Call enterTimeLenMode(String consume_data, String game_mark, int startInitType, boolean is_rent_account, final MealStatusCallback callback) {
        Map<String, String> params = new HashMap<>(6);
        params.put("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("consume_data", consume_data);
        params.put("netType", "" + ConnectivityHelper.getNetworkType());
        params.put("param_pub", PartnerUtil.getParamPub());
        params.put("is_rent_account", is_rent_account ? "1" : "0");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<ApiResponse<Connect.Meal>> mealCall = ApiClient.getApi().enterTimeLenMode(params);
        mealCall.enqueue(new Callback<ApiResponse<Connect.Meal>>() {
            @Override
            public void onResponse(Call<ApiResponse<Connect.Meal>> call, Response<ApiResponse<Connect.Meal>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Branch order matters because the 123 check runs only when the
                    // success-with-data test fails. For example, isSuccess true with null data
                    // falls through to it: with status 123 the pair goes to onStringPair and
                    // onMealStatus is skipped, and with any other status the body goes to
                    // onMealStatus unchanged.
                    if (response.body().isSuccess() && response.body().getData() != null) {
                        response.body().getData().setGame_mark(game_mark);
                        response.body().getData().setStartMode(startInitType);
                    } else if (response.body().getStatus() == 123) {
                        callback.onStringPair(consume_data, response.body().getMsg());
                        return;
                    }
                    callback.onMealStatus(response.body());
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Connect.Meal>> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });
        return mealCall;
    }

    /**
     * Switches status, with the same response branches as enterTimeLenMode, but delivers the
     * result to onMealResponse. switch_type is fixed at "1", and neither uname nor param_pub is
     * sent.
     */
    public Call switchStatus(String consume_data, String game_mark, int startInitType, boolean is_rent_account, final MealRequestCallback callback) {
        Map<String ,String> params = new HashMap<>(4);
        params.put("", consume_data);
        params.put("switch_type", "1");
        params.put("netType", "" + ConnectivityHelper.getNetworkType());
        params.put("is_rent_account", is_rent_account ? "1" : "0");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<ApiResponse<Connect.Meal>> mealCall = ApiClient.getApi().switchStatus(params);
        mealCall.enqueue(new Callback<ApiResponse<Connect.Meal>>() {
            @Override
            public void onResponse(Call<ApiResponse<Connect.Meal>> call, Response<ApiResponse<Connect.Meal>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess() && response.body().getData() != null) {
                        response.body().getData().setGame_mark(game_mark);
                        response.body().getData().setStartMode(startInitType);
                    } else if (response.body().getStatus() == 123) {
                        callback.onStringPair(consume_data, response.body().getMsg());
                        return;
                    }
                    callback.onMealResponse(response.body());
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Connect.Meal>> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });

        return mealCall;
    }

    /**
     * Connects with the fields of an automatic-queue result through ConnectService. Unlike the
     * other handlers, it calls onMealResult for every HTTP response, passing isSuccessful() as the
     * flag and the body as it is, which can be null, with an empty message. Only a transport
     * failure carries a message.
     */
    public Call connectByAssist(DataBean.AutomaticQueueRes res, int gameId, int startInitType, final MealResultCallback callback) {
        Map<String, String> params = buildAssistParams(res);

        ConnectService service = RetrofitClient.createService(ConnectService.class);
        Call<ApiResponse<Connect.Meal>> mealCall = service.doConnectServiceByAssist(params);
        mealCall.enqueue(new Callback<ApiResponse<Connect.Meal>>() {
            @Override
            public void onResponse(Call<ApiResponse<Connect.Meal>> call, Response<ApiResponse<Connect.Meal>> response) {
                if (callback == null) return;
                // Tagging needs both a body and data; an error response or null data skips the two
                // setters but not the callback.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    response.body().getData().setStartMode(startInitType);
                    // gameId is stored as its decimal text, e.g. 42 becomes "42".
                    response.body().getData().setGame_mark("" + gameId);
                }
                callback.onMealResult(response.isSuccessful(), response.body(), "");
            }

            @Override
            public void onFailure(Call<ApiResponse<Connect.Meal>> call, Throwable t) {
                if (callback != null) callback.onMealResult(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
            }
        });
        return mealCall;
    }

    /**
     * Asks for another server for productcode. Any body with HTTP success goes to onCodeMessages
     * with code -1 and the body's message, whatever the body's own success flag; the Meal payload
     * is never read. Errors use onCodeResult with -1 and true.
     */
    public Call changeServer(String productcode, final CodeMessagesCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("", productcode);
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<ApiResponse<Connect.Meal>> call = ApiClient.getApi().changeserver(params);
        call.enqueue(new Callback<ApiResponse<Connect.Meal>>() {
            @Override
            public void onResponse(Call<ApiResponse<Connect.Meal>> call, Response<ApiResponse<Connect.Meal>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onCodeMessages(-1, response.body().getMsg());
                } else {
                    callback.onCodeResult(-1, true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Connect.Meal>> call, Throwable t) {
                if (callback != null) {
                    callback.onCodeResult(-1, true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * Fetches text about switching to server. A successful body yields a two-element array, the
     * message first and then the server argument echoed back. A non-success body passes its own
     * message to onCodeResult.
     */
    public Call changeServerText(String server, final CodeMessagesCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("", server);
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<SimpleResult> call = ApiClient.getApi().getChangeServerText(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        callback.onCodeMessages(-1, new String[]{result.getMsg(), server});
                    } else {
                        callback.onCodeResult(-1, true, result.getMsg());
                    }
                } else {
                    callback.onCodeResult(-1, true, AppInfo.getContext().getString(R.string.server_err));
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
     * Releases a server of type cType. Only a tourists flag identifies the user here, with no
     * uname. On a successful body, only the ServerReleaseBean payload reaches onServerRelease, and
     * it is not checked for null. A non-success body sends its message to onResult.
     */
    public Call releaseServer(final String data, String cType, boolean is_rent_account, final ServerReleaseCallback callback) {
        Map<String, String> params = new HashMap<>(5);
        if (UserConfig.getUserType().equals("visitor")){
            params.put("tourists", "1");
        } else {
            params.put("tourists", "0");
        }
        params.put("", data);
        params.put("c_type", cType);
        params.put("is_rent_account", is_rent_account ? "1" : "0");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<ApiResponse<ServerReleaseBean>> call = ApiClient.getApi().releaseServer(params);
        call.enqueue(new Callback<ApiResponse<ServerReleaseBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<ServerReleaseBean>> call, Response<ApiResponse<ServerReleaseBean>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<ServerReleaseBean> apiResponse = response.body();
                    if (apiResponse.isSuccess()) {
                        callback.onServerRelease(apiResponse.getData());
                    } else {
                        callback.onResult(true, apiResponse.getMsg());
                    }
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ServerReleaseBean>> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });
        return call;
    }

    /**
     * Fetches release text. server is sent as c_type. On HTTP success, onStringTriple gets
     * productcode and server echoed back with the body's txt, without checking the body's own
     * success flag.
     */
    public Call getReleaseTxt(String productcode, final String server, final StringTripleCallback callback) {
        Map<String, String> params = new HashMap<>(4);
        params.put("", productcode);
        params.put("c_type", server);
        if (UserConfig.getUserType().equals("visitor")){
            params.put("tourists", "1");
        } else {
            params.put("tourists", "0");
        }
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<SimpleResult> call = ApiClient.getApi().getReleaseTxt(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onStringTriple(productcode, server, response.body().getTxt());
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });
        return call;
    }

    /**
     * Cancels by resource id. Body-level, HTTP and transport failures all end in onCodeResult(-1,
     * false, ""), so the callback cannot tell them apart. Only a successful body calls
     * onCodeMessages(-1).
     */
    public Call cancelServer(String resourceId, boolean is_rent_account, final CodeMessagesCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        params.put("resourceid", resourceId);
        params.put("is_rent_account", is_rent_account ? "1" : "0");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<SimpleResult> call = ApiClient.getApi().cancelServer(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        callback.onCodeMessages(-1);
                    } else {
                        callback.onCodeResult(-1, false, "");
                    }
                } else {
                    callback.onCodeResult(-1, false, "");
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) callback.onCodeResult(-1, false, "");
            }
        });
        return call;
    }

    /**
     * Confirms a connection with confirm_data. There is no status-123 branch: any body with HTTP
     * success goes to onMealApi, tagged with game_mark and startInitType only when it reports
     * success with data. is_rent_account is not sent.
     */
    public Call ensureConnect(String confirm_data, String game_mark, int startInitType, final MealApiCallback callback) {
        Map<String ,String> params = new HashMap<>(5);
        params.put("confirm_data", confirm_data);
        if (UserConfig.getUserType().equals("visitor")){
            params.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
            params.put("tourists", "1");
        } else {
            params.put("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
            params.put("tourists", "0");
        }

        params.put("netType", ""+ ConnectivityHelper.getNetworkType());
        params.put("param_pub", PartnerUtil.getParamPub());
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<ApiResponse<Connect.Meal>> mealCall = ApiClient.getApi().ensureConnect(params);
        mealCall.enqueue(new Callback<ApiResponse<Connect.Meal>>() {
            @Override
            public void onResponse(Call<ApiResponse<Connect.Meal>> call, Response<ApiResponse<Connect.Meal>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<Connect.Meal> mealApi = response.body();
                    if (mealApi.isSuccess() && mealApi.getData() != null) {
                        mealApi.getData().setGame_mark(game_mark);
                        mealApi.getData().setStartMode(startInitType);
                    }
                    callback.onMealApi(mealApi);
                } else {
                    // An HTTP error gives onResult(false, ""), while a transport failure below
                    // gives onResult(true, net_timeOut), the same split as joinQueue.
                    callback.onResult(false, "");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Connect.Meal>> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });
        return mealCall;
    }

    /**
     * Confirms consumption, with the same branch order as enterTimeLenMode. isRentMode is sent as
     * is_rent_account, and the result goes to onMealDetail.
     */
    public Call ensureConsume(String consume_data, String game_mark, int startInitType, boolean isRentMode,final MealDetailCallback callback) {
        Map<String,String> params = new HashMap<>(6);
        params.put("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("consume_data", consume_data);
        params.put("netType", ""+ ConnectivityHelper.getNetworkType());
        params.put("param_pub", PartnerUtil.getParamPub());
        params.put("is_rent_account", isRentMode ? "1" : "0");
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<ApiResponse< Connect.Meal>> mealCall = ApiClient.getApi().ensureConsume(params);
        mealCall.enqueue(new Callback<ApiResponse< Connect.Meal>>() {
            @Override
            public void onResponse(Call<ApiResponse< Connect.Meal>> call, Response<ApiResponse< Connect.Meal>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse< Connect.Meal> apiResponse = response.body();
                    if (apiResponse.isSuccess() && apiResponse.getData() != null){
                        apiResponse.getData().setGame_mark(game_mark);
                        apiResponse.getData().setStartMode(startInitType);
                    } else if (response.body().getStatus() == 123) {
                        callback.onStringPair(consume_data, response.body().getMsg());
                        return;
                    }
                    callback.onMealDetail(apiResponse);
                } else {
                    // This HTTP-error path passes false with server_err, where enterTimeLenMode
                    // and switchStatus pass true.
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse< Connect.Meal>> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });

        return mealCall;
    }

    /**
     * Asks whether the stored user may use product connectName. op_type is fixed, and the call
     * goes through ApiClient.getAuthorityInstance() rather than getApi(). The whole body goes to
     * onSimpleResult, so the callback decides what its flag means.
     */
    public Call checkServiceAuthority(String connectName, final SimpleResultCallback callback){
        Map<String,String> params = new HashMap<>(4);
        params.put("op_type", "judge_userAstrict");
        params.put("uname", (String)SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("product_code", connectName);
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<SimpleResult> call = ApiClient.getAuthorityInstance().getServiceAuthority(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSimpleResult(response.body());
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });
        return call;
    }

    /************************************ building methods ************************************/

    private Map<String, String> buildGetIpParams(String productcode) {
        Map<String, String> params = new HashMap<>(6);
        // Putting the constant first makes a null user type count as not a visitor rather than
        // throw. A visitor's uname here comes from the stored tourists_uname preference, not from
        // the device id that the other builders use.
        boolean isYouKe = "visitor".equals(UserConfig.getUserType());
        if (isYouKe) {
            params.put("uname",
                    (String) SpHelper.get(AppInfo.getContext(), "tourists_uname", ""));
        } else {
            params.put("uname",
                    (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        params.put("tourists", isYouKe ? "1" : "0");
        params.put("type", "getIp");
        params.put("", "");
        params.put("productcode", productcode);
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }

    /**
     * 获取测试延迟的服务器接口
     */
    private Map<String, String> buildIdcParams(String uname, String trunk) {
        // uname goes in as given, even if null, since no identity lookup happens in this builder.
        Map<String, String> params = new HashMap<>(3);
        params.put("uname", uname);

        // TextUtils.isEmpty is true for both null and "", so in either case trunk is left out of
        // the map rather than sent blank.
        if (!TextUtils.isEmpty(trunk)) {
            params.put("trunk", trunk);
        }

        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }

    private Map<String, String> buildTestParams(String data) {
        Map<String, String> params = new HashMap<>(2);
        params.put("", data);
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }

    private Map<String, String> buildRepairParams(String data) {
        Map<String, String> params = new HashMap<>(5);
        params.put("", data);
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }

    private Map<String, String> buildWellResParams(String time_slot_in,
            String isWellRes, String productCode, boolean check_read) {
        Map<String, String> params = new HashMap<>();
        if (UserConfig.getUserType().equals("visitor")){
            params.put("device_unique", IdentityManager.getDeviceId(AppInfo.getContext()));
            params.put("tourists", "1");
        } else {
            params.put("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
            params.put("tourists", "0");
            params.put("token",(String) SpHelper.get(AppInfo.getContext(), "UserToken", ""));
            params.put("vip", UserConfig.getVipLevel());
            if (!TextUtils.isEmpty(time_slot_in)){
                params.put("time_slot_in", time_slot_in);
            }
        }
        params.put("versionNum", "1");
        if (!TextUtils.isEmpty(isWellRes)){
            params.put("isWellRes", isWellRes);
        }
        int versionCode = AppChannelUtil.getVersionCode(AppInfo.getContext(), AppInfo.getContext().getPackageName());
        params.put("productcode", productCode);
        params.put("version_code", versionCode + "");
        if (check_read) {
            params.put("time_slot_notice", "1");
        } else {
            params.put("time_slot_notice", "0");
        }
        params.put("netType", "" + ConnectivityHelper.getNetworkType());
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }

    /**
     * uname,login_name,productcode,nettype,is_rent_account auth(加密的值)
     */
    private Map<String, String> buildAssistParams(DataBean.AutomaticQueueRes res) {
        // Every value except the network type comes from the queue result, so the request names
        // the user recorded in res rather than reading SpHelper. The network key is spelled
        // nettype, not netType as in the other builders.
        Map<String, String> params = new HashMap<>(6);
        params.put("uname", res.getUname());
        params.put("login_name", res.getLogin_name());
        params.put("productcode", res.getProductcode());
        params.put("nettype", "" + ConnectivityHelper.getNetworkType());
        params.put("is_rent_account", res.getIs_rent_account());
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }

    /**
     * Visitors send device_unique instead of uname and get no token, vip or time_slot_in.
     * Signed-in users send the stored phone number, the stored token and the vip level, plus
     * time_slot_in when it is not empty. isWellRes is added for either kind of user when it is not
     * empty.
     */
    private Map<String, String> buildConnectParams(String time_slot_in, String isWellRes, String productCode, boolean is_rent_account, boolean check_read) {
        Map<String, String> params = new HashMap<>();
        if (UserConfig.getUserType().equals("visitor")){
            params.put("device_unique", IdentityManager.getDeviceId(AppInfo.getContext()));
            params.put("tourists", "1");
        } else {
            params.put("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
            params.put("tourists", "0");
            params.put("token",(String) SpHelper.get(AppInfo.getContext(), "UserToken", ""));
            params.put("vip", UserConfig.getVipLevel());
            if (!TextUtils.isEmpty(time_slot_in)){
                params.put("time_slot_in", time_slot_in);
            }
        }
        params.put("versionNum", "1");
        if (!TextUtils.isEmpty(isWellRes)){
            params.put("isWellRes", isWellRes);
        }
        params.put("is_rent_account", is_rent_account ? "1" : "0");
        params.put("productcode", productCode);
        // version_code is the installed package's version, looked up by this app's own package
        // name; versionNum above is always "1" regardless.
        int versionCode = AppChannelUtil.getVersionCode(AppInfo.getContext(), AppInfo.getContext().getPackageName());
        params.put("version_code", versionCode + "");
        // check_read maps to time_slot_notice as "1" when true and "0" when false.
        if (check_read) {
            params.put("time_slot_notice", "1");
        } else {
            params.put("time_slot_notice", "0");
        }
        params.put("netType", "" + ConnectivityHelper.getNetworkType());
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }

    /**
     * The vip level is appended in query-string form, e.g. queueData "a=1" with vip level "3"
     * gives "a=1&vip=3". String concatenation turns a null queueData into "null&vip=3".
     */
    private Map<String, String> buildJoinQueueParams(String queueData, boolean isTimeSlotIn, boolean is_rent_account, String game_mark) {
        // the queue data carries the user's vip level
        String cqueData = queueData + "&vip=" + UserConfig.getVipLevel();
        Map<String, String> params = new HashMap<>();
        if (UserConfig.getUserType().equals("visitor")){
            params.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
            params.put("tourists", "1");
        } else {
            params.put("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
            params.put("tourists", "0");
        }
        // time_slot_in uses "1" for true and "2" for false, not the "1"/"0" that is_rent_account
        // uses on the next line.
        params.put("time_slot_in", isTimeSlotIn ? "1" : "2");
        params.put("is_rent_account", is_rent_account ? "1" : "0");
        params.put("cque_data", cqueData);
        // Concatenating with "" turns a null game_mark into the text "null" rather than a null map
        // value.
        params.put("game_mark", game_mark +"");
        params.put("param_pub", PartnerUtil.getParamPub());
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }

}
