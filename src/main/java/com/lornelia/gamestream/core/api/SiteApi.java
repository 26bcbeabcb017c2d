/*
 * Runs every call of the stream screens through one shared pipeline. Each public method picks a
 * path, a reply type and the form fields, then hands post a Result that adapts the parsed reply or
 * the failure to its own listener. post builds the form, enqueues it on the shared OkHttpClient,
 * parses the body with Gson on OkHttp's worker thread and hops to the main-thread Handler to
 * deliver. Network errors, empty bodies and parse errors all go through deliverFailure, which logs
 * them and wraps them in a DLFailLog. Callers share the one instance from getInstance, so
 * cancelRequestByTag sees every call they made.
 */
package com.lornelia.gamestream.core.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.api.listener.OnConsumptionByVolumeListener;
import com.lornelia.gamestream.core.api.listener.OnDiscountPeriodListener;
import com.lornelia.gamestream.core.api.listener.OnExitServerMsgListener;
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener;
import com.lornelia.gamestream.core.api.listener.OnGetQuitSessionTipListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnGetUniFreeFlowListener;
import com.lornelia.gamestream.core.api.listener.OnIsFreeFlowListener;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeReminderListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.api.listener.OnRestartSessionListener;
import com.lornelia.gamestream.core.api.listener.OnServerSwitchListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSystemResetSessionListener;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.bean.FreeFlowBean;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.CommonErrRes;
import com.lornelia.gamestream.core.io.connection.ExitServerMsgRes;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes;
import com.lornelia.gamestream.core.io.connection.ServerSwitchRes;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;
import com.lornelia.gamestream.core.io.sessionapp.RestartSessionRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SystemResetSessionRes;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The platform API of the stream screens: the running session (user info, quit, restart, reset,
 * repair, latency report), the shutdown timer, time packs and partner payments, recharge
 * reminders, free-traffic checks and ads. Every call is a form POST to BASE_URL + its path; the
 * reply is the platform's JSON envelope (code / status / success, msg, data). Results arrive on
 * the main thread; a call is tagged with its listener's toString() so cancelRequestByTag can drop it.
 */
public class SiteApi {
    private static final String TAG = "SiteApi";
    /** The platform's address; the system property backend.url replaces it when set. */
    static final String BASE_URL = System.getProperty("backend.url", "https://site.service.example/");

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SiteApi instance;

    /**
     * One client serves every call, so its dispatcher holds all the queued and running calls that
     * cancelRequestByTag searches.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so listeners run on the UI thread while reading and parsing stay
     * on OkHttp's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Synchronized so that two threads calling at once cannot each build an instance with its own
     * client, which would hide one set of calls from cancelRequestByTag.
     */
    public static synchronized SiteApi getInstance() {
        if (instance == null) {
            instance = new SiteApi();
        }
        return instance;
    }

    /** Result of one call: the parsed reply, or the failure. */
    private interface Result<T> {
        /**
         * Runs on the main thread with a non-null parsed reply.
         */
        void onResponse(T body);

        /**
         * Runs on the main thread for a network error, an empty reply or a body Gson could not
         * read.
         */
        void onFailure(DLFailLog failLog);
    }

    /**
     * Returns at once; result is called later, once, on the main thread. params are name/value
     * pairs in order, and type tells Gson what to build, so a generic envelope needs a TypeToken
     * type rather than a raw class.
     */
    private <T> void post(final String path, final Object tag, final Type type, final Result<T> result, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Reads params two at a time: a null value goes out as an empty field and an unpaired last
        // name is dropped. For example, ("cid","7","ctype",null,"x") sends cid=7&ctype= and
        // ignores x.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        // The tag is the listener's toString(), or the path when there is no listener;
        // cancelRequestByTag matches on this string.
        Request request = new Request.Builder().url(BASE_URL + path).post(form.build())
                .tag(tag == null ? path : tag.toString()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(path, e, result);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A missing body reads as an empty string, which Gson turns into null and the
                    // check below turns into a failure.
                    String text = response.body() == null ? "" : response.body().string();
                    // The HTTP status is not checked here: an error status with a JSON body still
                    // reaches onResponse, and callers read the envelope's own flag if they need
                    // it.
                    final T body = gson.fromJson(text, type);
                    if (body == null) {
                        throw new IOException("empty reply, HTTP " + response.code());
                    }
                    // Only the parsed object crosses to the main thread; the listener never needs
                    // the Response, which is closed in finally.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                result.onResponse(body);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches any exception from reading or parsing, including the empty-reply
                    // IOException above, so a malformed reply reaches onFailure instead of being
                    // lost on the worker thread.
                    deliverFailure(path, e, result);
                } finally {
                    // Closing releases the connection whether parsing succeeded or not.
                    response.close();
                }
            }
        });
    }

    /**
     * Both OkHttp's onFailure and the parse catch land here. It logs the path and throwable, then
     * builds a DLFailLog with the path as function name, the full URL and the throwable, and posts
     * it to result on the main thread.
     */
    private <T> void deliverFailure(String path, Throwable throwable, final Result<T> result) {
        GSLog.warning(TAG + " " + path + " failed: " + throwable);
        final DLFailLog failLog = new DLFailLog(1);
        failLog.setFunctionName(path);
        failLog.setUrl(BASE_URL + path);
        failLog.setThrowable(throwable);
        failLog.setTag(TAG);
        failLog.setClassName(TAG);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    result.onFailure(failLog);
                }
            }
        });
    }

    /**
     * Text for listeners that take a plain message: the throwable's message, or "" when the log
     * has no throwable. A throwable without a message yields the string "null", because
     * String.valueOf turns a null reference into that text.
     */
    private static String message(DLFailLog failLog) {
        return failLog.getThrowable() == null ? "" : String.valueOf(failLog.getThrowable().getMessage());
    }

    /** Drops the calls not yet answered that were tagged with tag. */
    public void cancelRequestByTag(String tag) {
        // A null tag cancels nothing; pass the same listener.toString() that post used. OkHttp
        // reports a cancelled call through onFailure, so its listener still gets the failure path.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Calls already sent are cancelled as well, not just those waiting for a dispatcher slot.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    // ---- the running session ----

    public void getSessionUserInfo(String versionCode, String cid, String cType, String isRentNumber, String tourists,
                                   final OnGetSessionUserInfoListener listener) {
        // The reply is passed through without checking its envelope flag, so the listener decides
        // from the body what a refusal means.
        post("site/session/user_info", listener, SessionUserInfoRes.class, new Result<SessionUserInfoRes>() {
            @Override
            public void onResponse(SessionUserInfoRes body) {
                listener.onGetSessionUserInfoSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onGetSessionUserInfoFailed(failLog);
            }
        }, "version_code", versionCode, "cid", cid, "ctype", cType, "is_rent", isRentNumber, "tourists", tourists);
    }

    /** Reports the measured latency of the line; the reply only says whether it was taken. */
    public void postDelayTime(String userName, String host, String delayTime, final OnPushStartListener listener) {
        post("site/session/delay_time", listener, ResponseBean.class, new Result<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean body) {
                // The listener may be null here; the report is then still sent, it is tagged with
                // its path, and the reply is dropped.
                if (listener != null) {
                    if (body.isSuccess()) {
                        listener.onSuccess();
                    } else {
                        listener.onFail(body.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                if (listener != null) {
                    listener.onFail(message(failLog));
                }
            }
        }, "username", userName, "host", host, "delay_time", delayTime);
    }

    /**
     * errorCode goes out as its decimal text; for example, 1003 sends error_code=1003.
     */
    public void repairServer(String cid, int errorCode, final OnRepairServerListener listener) {
        post("site/session/repair", listener, RepairServerRes.class, new Result<RepairServerRes>() {
            @Override
            public void onResponse(RepairServerRes body) {
                // Success comes from the envelope flag, and the envelope's status is passed as the
                // error code.
                listener.onRepairServer(body.isSuccess(), body, body.getMsg(), body.getStatus());
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                // A transport or parse failure has no reply, so res is null and the code is -1.
                listener.onRepairServer(false, null, message(failLog), -1);
            }
        }, "cid", cid, "error_code", String.valueOf(errorCode));
    }

    /**
     * quitSessionApp, getQuitSessionTip and restartSession send the same cid, ctype and tourists
     * fields. They differ only in path, reply class and listener.
     */
    public void quitSessionApp(String cid, String cType, String tourists, final OnQuitSessionAppListener listener) {
        post("site/session/quit_app", listener, QuitSessionAppRes.class, new Result<QuitSessionAppRes>() {
            @Override
            public void onResponse(QuitSessionAppRes body) {
                listener.onQuitSessionAppSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onQuitSessionAppFailed(failLog);
            }
        }, "cid", cid, "ctype", cType, "tourists", tourists);
    }

    public void getQuitSessionTip(String cid, String cType, String tourists, final OnGetQuitSessionTipListener listener) {
        post("site/session/quit_tip", listener, QuitSessionTipRes.class, new Result<QuitSessionTipRes>() {
            @Override
            public void onResponse(QuitSessionTipRes body) {
                listener.onQuitSessionTipSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onQuitSessionTipFailed(failLog);
            }
        }, "cid", cid, "ctype", cType, "tourists", tourists);
    }

    public void restartSession(String cid, String cType, String tourists, final OnRestartSessionListener listener) {
        post("site/session/restart", listener, RestartSessionRes.class, new Result<RestartSessionRes>() {
            @Override
            public void onResponse(RestartSessionRes body) {
                listener.onRestartSessionSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onRestartSessionFailed(failLog);
            }
        }, "cid", cid, "ctype", cType, "tourists", tourists);
    }

    /**
     * Keyed by account and token instead of a cid.
     */
    public void systemResetSession(String account, String token, final OnSystemResetSessionListener listener) {
        post("site/session/system_reset", listener, SystemResetSessionRes.class, new Result<SystemResetSessionRes>() {
            @Override
            public void onResponse(SystemResetSessionRes body) {
                listener.onSystemResetSessionSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onSystemResetSessionFailed(failLog);
            }
        }, "account", account, "token", token);
    }

    // ---- leaving the cloud machine ----

    public void exitDesktop(final OnLogoutServiceListener listener) {
        // Sends an empty form, because no fields are passed to postLogout.
        postLogout("site/desktop/exit", listener);
    }

    public void doQuitSession(String cid, String pubParams, final OnLogoutServiceListener listener) {
        postLogout("site/desktop/quit", listener, "cid", cid, "pub_params", pubParams);
    }

    /**
     * Shared by exitDesktop and doQuitSession. It reports the envelope flag, the envelope and its
     * message, or false, null and the failure text.
     */
    private void postLogout(String path, final OnLogoutServiceListener listener, String... params) {
        // The anonymous TypeToken subclass keeps the generic argument at run time, so Gson builds
        // data as a LogoutServiceRes; the other TypeToken uses below rely on the same mechanism.
        Type type = new TypeToken<ResponseBean<LogoutServiceRes>>() {
        }.getType();
        post(path, listener, type, new Result<ResponseBean<LogoutServiceRes>>() {
            @Override
            public void onResponse(ResponseBean<LogoutServiceRes> body) {
                listener.onLogoutRes(body.isSuccess(), body, body.getMsg());
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onLogoutRes(false, null, message(failLog));
            }
        }, params);
    }

    public void doQuitSessionTip(String cid, String pubParams, final OnExitServerMsgListener listener) {
        Type type = new TypeToken<ResponseBean<ExitServerMsgRes>>() {
        }.getType();
        post("site/desktop/quit_tip", listener, type, new Result<ResponseBean<ExitServerMsgRes>>() {
            @Override
            public void onResponse(ResponseBean<ExitServerMsgRes> body) {
                listener.onExitSeverMsg(body.isSuccess(), body, body.getMsg());
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onExitSeverMsg(false, null, message(failLog));
            }
        }, "cid", cid, "pub_params", pubParams);
    }

    /**
     * postPlain maps the envelope's success flag onto onSuccess, or onto onFail with the
     * platform's message.
     */
    public void doPushStart(String userName, final OnPushStartListener listener) {
        postPlain("site/push/start", listener, "username", userName);
    }

    private void postPlain(String path, final OnPushStartListener listener, String... params) {
        post(path, listener, ResponseBean.class, new Result<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean body) {
                if (body.isSuccess()) {
                    listener.onSuccess();
                } else {
                    listener.onFail(body.getMsg());
                }
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onFail(message(failLog));
            }
        }, params);
    }

    // ---- shutdown timer ----

    public void getTimeOff(String userName, final OnGetTimeOffListener listener) {
        // Both overloads hit the same path: one names the user by username, the other by session
        // id and key. Java picks fixed-arity overloads first, so these public calls never fall
        // into the private varargs helper with an empty field list.
        getTimeOff("site/timeoff/get", listener, "username", userName);
    }

    public void getTimeOff(String sessionId, String sessionKey, final OnGetTimeOffListener listener) {
        getTimeOff("site/timeoff/get", listener, "session_id", sessionId, "session_key", sessionKey);
    }

    /**
     * Hands the reply and the failure to the listener without checking the envelope flag.
     */
    private void getTimeOff(String path, final OnGetTimeOffListener listener, String... params) {
        post(path, listener, GetTimeOffRes.class, new Result<GetTimeOffRes>() {
            @Override
            public void onResponse(GetTimeOffRes body) {
                listener.onGetTimeOffSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onGetTimeOffFailed(failLog);
            }
        }, params);
    }

    /**
     * Mirrors getTimeOff: both overloads use the same path and send either username or session id
     * and key, plus type and value.
     */
    public void setTimeOff(String userName, String type, String value, final OnSetTimeOffListener listener) {
        setTimeOff("site/timeoff/set", listener, "username", userName, "type", type, "value", value);
    }

    public void setTimeOff(String sessionId, String sessionKey, String type, String value, final OnSetTimeOffListener listener) {
        setTimeOff("site/timeoff/set", listener, "session_id", sessionId, "session_key", sessionKey, "type", type, "value", value);
    }

    private void setTimeOff(String path, final OnSetTimeOffListener listener, String... params) {
        post(path, listener, SetTimeOffRes.class, new Result<SetTimeOffRes>() {
            @Override
            public void onResponse(SetTimeOffRes body) {
                listener.onSetTimeOffSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onSetTimeOffFaild(failLog);
            }
        }, params);
    }

    // ---- time packs, partner payments, recharge ----

    public void doDiscountPeriod(String cid, String packType, String pubParams, final OnServerSwitchListener listener) {
        // Posts to the pack switch path but reports through OnServerSwitchListener; the fourth
        // argument is null on both paths.
        Type type = new TypeToken<ResponseBean<ServerSwitchRes>>() {
        }.getType();
        post("site/pack/switch", listener, type, new Result<ResponseBean<ServerSwitchRes>>() {
            @Override
            public void onResponse(ResponseBean<ServerSwitchRes> body) {
                listener.onServerSwitch(body.isSuccess(), body, body.getMsg(), null);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onServerSwitch(false, null, message(failLog), null);
            }
        }, "cid", cid, "pack_type", packType, "pub_params", pubParams);
    }

    /**
     * type goes out as its decimal text, like every int field here.
     */
    public void discountPeriod(String cid, int type, String partnerData, String accountFlag, final OnDiscountPeriodListener listener) {
        post("site/pack/discount_period", listener, DiscountPeriodRes.class, new Result<DiscountPeriodRes>() {
            @Override
            public void onResponse(DiscountPeriodRes body) {
                listener.onDiscountPeriodSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onDiscountPeriodFailed(failLog);
            }
        }, "cid", cid, "type", String.valueOf(type), "partner_data", partnerData, "account_flag", accountFlag);
    }

    /**
     * All seven values are sent as given, with type as decimal text; null ones go out as empty
     * fields.
     */
    public void partnerConsumeConfirm(String account, String channelCode, String token, String handShake, String signToken,
                                      String productCode, int type, final OnPartnerConsumeConfirmListener listener) {
        post("site/partner/consume_confirm", listener, PartnerConsumeConfirmRes.class, new Result<PartnerConsumeConfirmRes>() {
            @Override
            public void onResponse(PartnerConsumeConfirmRes body) {
                listener.onPartnerConsumeConfirmSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onPartnerConsumeConfirmFialed(failLog);
            }
        }, "account", account, "channel_code", channelCode, "token", token, "hand_shake", handShake,
                "sign_token", signToken, "product_code", productCode, "type", String.valueOf(type));
    }

    /**
     * Sends account and token; the reply is passed through without checking its flag.
     */
    public void consumpionByVolume(String account, String token, final OnConsumptionByVolumeListener listener) {
        post("site/flow/consume_by_volume", listener, ConsumptionByVolumeRes.class, new Result<ConsumptionByVolumeRes>() {
            @Override
            public void onResponse(ConsumptionByVolumeRes body) {
                listener.onConsumptionByVolumeSuccess(body);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onConsumptionByVolumeFailed(failLog);
            }
        }, "account", account, "token", token);
    }

    /**
     * Sends no form fields.
     */
    public void doRechargeReminder(final OnRechargeReminderListener listener) {
        Type type = new TypeToken<ResponseBean<RechargeReminderRes>>() {
        }.getType();
        post("site/recharge/reminder", listener, type, new Result<ResponseBean<RechargeReminderRes>>() {
            @Override
            public void onResponse(ResponseBean<RechargeReminderRes> body) {
                // A null platform message becomes "", so errMsg is never null; the error-body
                // argument is null on both paths.
                listener.onRechargeReminder(body.isSuccess(), body, body.getMsg() == null ? "" : body.getMsg(), null);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onRechargeReminder(false, null, message(failLog), null);
            }
        });
    }

    // ---- free traffic and ads ----

    public void doIsFreeFlow(String serverIdcId, final OnIsFreeFlowListener listener) {
        Type type = new TypeToken<ResponseBean<FreeFlowBean>>() {
        }.getType();
        post("site/flow/is_free", listener, type, new Result<ResponseBean<FreeFlowBean>>() {
            @Override
            public void onResponse(ResponseBean<FreeFlowBean> body) {
                // The listener gets data only when the envelope reports success. A refusal and a
                // failed call both report null through onSuccess, so null means no usable answer.
                listener.onSuccess(body.isSuccess() ? body.getData() : null);
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onSuccess(null);
            }
        }, "idc_id", serverIdcId);
    }

    public void doGetUniFreeFlow(String ip, final OnGetUniFreeFlowListener listener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        post("site/flow/uni", listener, type, new Result<ResponseBean<String>>() {
            @Override
            public void onResponse(ResponseBean<String> body) {
                // The listener is called only on success. A refusal leaves it uncalled, and a
                // failed call is only logged.
                if (body.isSuccess()) {
                    listener.onSuccess(body.getData());
                }
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                GSLog.info(TAG + " doGetUniFreeFlow failed");
            }
        }, "ip", ip);
    }

    public void doGetAds(String productCode, final OnGetAdsListener listener) {
        Type type = new TypeToken<ResponseBean<AdBean>>() {
        }.getType();
        post("site/ads", listener, type, new Result<ResponseBean<AdBean>>() {
            @Override
            public void onResponse(ResponseBean<AdBean> body) {
                if (body.isSuccess()) {
                    listener.onSuccess(body.getData());
                } else {
                    // A refusal and a failed call both report isLast as true, with "" in place of
                    // a missing platform message.
                    listener.onFail(true, body.getMsg() == null ? "" : body.getMsg());
                }
            }

            @Override
            public void onFailure(DLFailLog failLog) {
                listener.onFail(true, message(failLog));
            }
        }, "product_code", productCode);
    }
}
