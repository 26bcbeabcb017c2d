/*
 * Builds the streaming connection for one activity and sends the remote host encrypted JSON
 * requests carrying game account data, start-mode data or server configuration. Each request wraps
 * a TypeAccountData or ConfigInfo payload and serializes it with Gson. It is encrypted with
 * EncryptUtil.encryptAES and handed to a RequestTask, whose ResponseCallback gets a numeric tag,
 * the start mode, the desktop background and this connector. startLogin is the main entry: it may
 * push the clipboard, sends account or config data depending on autoLogin and loginStatus, then
 * tells the listener the connection has started, sometimes after a delay. The constructor acquires
 * Wi-Fi locks that stay held until release(), which also drops any pending start notification, so
 * each instance needs release() once its session ends.
 */
package com.lornelia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ResUtils;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.evvovia.games.communication.dlstream.NvExceptionMsgHelper;
import com.lornelia.games.communication.dlstream.StreamConfiguration;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.TypeAccountData;
import com.lornelia.gamestream.core.task.RequestTask;
import com.lornelia.gamestream.core.task.ResponseCallback;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.EncryptUtil;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.GsonUtil;
import com.lornelia.gamestream.core.utils.IdentityManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *
 *  作用:  >>>>> 通过GStreamAppSub创建 NvConnection 对象，并向服务器发送游戏账号及配置信息
 *
 * </pre>
 */
public class GameStreamConnector {

    /**
     * Created once in the constructor and used for clipboard pushes, delay commands, mouse speed
     * and the loading flag.
     */
    private final NvConnection connection;
    private final Activity activity;
    private final GStreamAppSub streamApp;
    private final IGamesListener gamesListener;
    /**
     * Set from outside; a value of 2 makes startLogin skip sending account or config data.
     */
    private int loginStatus;

    /**
     * Kept as a field so release() can cancel the delayed post that startLogin schedules with this
     * same Runnable instance.
     */
    private final Runnable connectionStartTask = new Runnable() {
        @Override
        public void run() {
            notifyConnectionStarted();
        }
    };
    /**
     * Set by setAutoLogin and read by startLogin: true sends account data, false sends the server
     * configuration.
     */
    private boolean autoLogin;

    public GameStreamConnector(Activity activity, GStreamAppSub streamApp, StreamConnectionListener connectionListener, StreamConfiguration streamConfig, IGamesListener listener) {
        this.activity = activity;
        this.streamApp = streamApp;
        this.gamesListener = listener;
        // The client identity comes from IdentityManager.getUniqueId(); the Wi-Fi locks taken next
        // stay held until release().
        this.connection = new NvConnection(activity,streamApp, IdentityManager.getUniqueId(), connectionListener, streamConfig);
        acquireWifiLocks();
    }



    /**
     * Handles an assistant click: it allows one click per five seconds and records a tracking
     * event. Unless the stream app reports the assistant flag as 1, it then sends a type 2 request
     * with no payload.
     */
    private void requestAssistant() {

        //判断距离上次点击是否在5秒内
        long mCurrentTime = SPController.getInstance().getLongValue("key_auto_gaccount_assistant_click_time",0L);
        // The timestamp persists in SPController, so the five-second window also spans new
        // connector instances; for example a click 3000 ms after the stored time is rejected with
        // a toast.
        if(System.currentTimeMillis() - mCurrentTime < (5 * 1000)){
            gamesListener.showToast(activity.getString(ResUtils.getStringId(AppInfo.getContext(), "dl_assistant_click_frequently")));
            return ;
        }
        // Stored before the assistant flag is checked, so a click that only shows the assistant
        // message still restarts the five-second window.
        SPController.getInstance().setLongValue("key_auto_gaccount_assistant_click_time", System.currentTimeMillis());

        if (gamesListener != null) {
            Map<String, Object> paramsMap = new HashMap<>(1);
            paramsMap.put("control_panel_event_position", "7");
            gamesListener.obtarenTrack( "control_panel_event", paramsMap);
        }
        // A flag of 1 ends here with a long message and a tracking event; no request is sent.
        if(streamApp.getIsGAssistantOpen() == 1) {
            if (gamesListener != null) {
                gamesListener.showXToastLong(activity.getString(ResUtils.getStringId(AppInfo.getContext(), "dl_assistant_info")));
                gamesListener.obtarenTrack("game_login_not_open_assistant");
            }
            return;
        }

        // The payload is null here, and GsonUtil rather than a local Gson instance does the
        // serialization.
        TypeAccountData<Object> typeAccountData = new TypeAccountData<>(2,
                streamApp.getStartMode(), streamApp.getDesktopBg(), null);
        String jsonAuto = GsonUtil.ToJsonString(typeAccountData);
        RequestTask requestTask = new RequestTask(streamApp.getHost(), streamApp.getToolPort(), EncryptUtil.encryptAES(jsonAuto, "type_drive_secret"),
                new ResponseCallback(activity,gamesListener,
                        2,
                        streamApp.getStartMode(),
                        streamApp.getDesktopBg(),
                        this));
        requestTask.execute();

        return;
    }





    /**
     * Used when there is no account at all: sends a type 0 request with an empty-string payload,
     * and sends nothing when the desktop background is empty.
     */
    private void sendStartModeAccount(int startmode2) {
        if (TextUtils.isEmpty(streamApp.getDesktopBg())) return;
        TypeAccountData<String> typeAccountData = new TypeAccountData<>(0, startmode2, streamApp.getDesktopBg(), "");
        // HTML escaping is off so characters such as < > & = in field values reach the host as
        // written instead of as Gson's unicode escape sequences.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        final String jsonAuto = gson.toJson(typeAccountData);
        GSLog.info("account INFO 0000 : " + jsonAuto + " ,startmode = " + startmode2);
        // This callback is marked for retry and given the host, tool port and a null account.
        RequestTask requestTask = new RequestTask(streamApp.getHost(), streamApp.getToolPort(), EncryptUtil.encryptAES(jsonAuto, "type_drive_secret"),
                new ResponseCallback(activity, gamesListener, 0,startmode2,streamApp.getDesktopBg(),this).setRetry(true).setServerInfo(streamApp.getHost(), streamApp.getToolPort(),null));
        requestTask.execute();
    }

    /**
     * Sends the single current account as type 4 when a login is needed and type 1 otherwise; a
     * null account sends nothing.
     */
    private void sendGameAccount(GameAccountInfo gameAccountInfo, boolean isNeedLogin, int startMode) {
        if (gameAccountInfo == null) return;
        TypeAccountData<GameAccountInfo> typeAccountData = new TypeAccountData<>(isNeedLogin ? 4 : 1, startMode, streamApp.getDesktopBg(), gameAccountInfo);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        final String jsonAuto = gson.toJson(typeAccountData);
        GSLog.info("account INFO 000 : type = " + typeAccountData.getClass().getSimpleName() + " ,startmode = " + startMode);
        // Retry is off for this request, but the callback still receives the host, port and
        // account.
        RequestTask requestTask = new RequestTask(streamApp.getHost(), streamApp.getToolPort(), EncryptUtil.encryptAES(jsonAuto, "type_drive_secret"),
                new ResponseCallback(activity, gamesListener, 1,startMode,streamApp.getDesktopBg(),this).setRetry(false).setServerInfo(streamApp.getHost(), streamApp.getToolPort(), gameAccountInfo));
        requestTask.execute();
    }

    /**
     * 发送当前服务器的配置信息
     */
    private void sendConfigInfo() {
        // The work runs on HandlerHelper's handler, and the request goes through the RequestTask
        // constructor that takes the extra command value 2562.
        if (streamApp == null)
            return;
        HandlerHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final String json;
                ConfigInfo configInfo = streamApp.getConfigInfo();
                if (configInfo != null) {
                    // Removes a gameArchiveId entry whose value is null, an empty string or the
                    // text "null"; for example {"a":1,"gameArchiveId":null} becomes {"a":1}. Each
                    // pattern includes the leading comma, so an entry placed first in the object
                    // is not matched.
                    json = GsonUtil.ToJsonString(configInfo).replaceAll(",\"gameArchiveId\":null", "")
                            .replaceAll(",\"gameArchiveId\":\"\"", "").replaceAll(",\"gameArchiveId\":\"null\"", "");
                    System.out.println("cccccccccccccJ" + json);
                } else {
                    // Without a ConfigInfo the host gets only {"uuid": userName}; a JSONException
                    // while putting it is printed and an empty object is sent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uuid", streamApp.getUserName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    json = jsonObject.toString();
                }
                RequestTask requestTask = new RequestTask(streamApp.getHost(), streamApp.getToolPort(),
                        (short) 2562,
                        EncryptUtil.encryptAES(json, "type_drive_secret"),
                        new ResponseCallback(activity, gamesListener, 3,streamApp.getStartMode(),streamApp.getDesktopBg(),GameStreamConnector.this));
                requestTask.execute();
            }
        });

    }

    /**
     * 发送游戏账号信息
     */
    private void sendGameAccountInfo() {
        // Type 5 request; a missing account is sent as an empty string, so the request goes out
        // even without one.
        GameAccountInfo gameAccountInfo = streamApp.getGameAccountInfo();
        TypeAccountData<Object> typeAccountData = new TypeAccountData<>(5, streamApp.getStartMode(),
                streamApp.getDesktopBg(),
                gameAccountInfo == null ? "" : gameAccountInfo);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        final String jsonAuto = gson.toJson(typeAccountData);
        RequestTask requestTask = new RequestTask(streamApp.getHost(), streamApp.getToolPort(), EncryptUtil.encryptAES(jsonAuto, "type_drive_secret"),
                new ResponseCallback(activity, gamesListener, 4,streamApp.getStartMode(),streamApp.getDesktopBg(),this).setRetry(false).setServerInfo(streamApp.getHost(), streamApp.getToolPort(), gameAccountInfo));
        requestTask.execute();
    }

    /**
     * Held from construction until release(); the low-latency lock stays null below Android 10.
     */
    private WifiManager.WifiLock highPerfWifiLock;
    private WifiManager.WifiLock lowLatencyWifiLock;

    /**
     * 尝试获取 Wifi Lock
     */
    private void acquireWifiLocks() {
        WifiManager wifiMgr = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            highPerfWifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "GameStream High Perf Lock");
            // Not reference-counted, so one release() call frees the lock however many acquire
            // calls preceded it.
            highPerfWifiLock.setReferenceCounted(false);
            highPerfWifiLock.acquire();

            // We will acquire WIFI_MODE_FULL_LOW_LATENCY too if it's supported
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lowLatencyWifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "GameStream Low Latency Lock");
                lowLatencyWifiLock.setReferenceCounted(false);
                lowLatencyWifiLock.acquire();
            }
        }
    }

    public void setMouseSpeed(float mouseSpeed) {
        // Stored straight on the connection object rather than kept in this class.
        connection.mouseSpeed = mouseSpeed;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * Pushes clipboard text on the UI thread when the key_use_clipboard preference is on and
     * reports assistant result (1, 1001). It sends account or config data unless loginStatus is 2,
     * then notifies that the connection started.
     */
    public void startLogin() {
        if(SPController.getInstance().getBooleanValue("key_use_clipboard",false)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (connection != null) {
                        connection.sendClipboardData(CommonUtils.getClipboardText(AppInfo.getContext()));
                    }
                }
            });
        }
        gamesListener.onAssistantRes(1, 1001);
        if (loginStatus != 2) {
            sendAccountOrConfig(autoLogin);
        }

        // On a first login with a current account and start mode 1, 2, 4, 5, 8 or 12, the start
        // notification waits 2000 ms; every other case notifies at once.
        if (streamApp.isFirstLogin() && streamApp.getGameAccountInfo() != null) {
            //是否需要延时显示成功
            if (streamApp.getStartMode() == 1 || streamApp.getStartMode() == 2 || streamApp.getStartMode() == 8 || streamApp.getStartMode() == 4 || streamApp.getStartMode() == 5 || streamApp.getStartMode() == 12) {
                HandlerHelper.getInstance().postDelayed(connectionStartTask, 2000);
            } else {
                notifyConnectionStarted();
            }
        } else {
            notifyConnectionStarted();
        }
    }

    public void onAssistantClick() {
        requestAssistant();
    }

    /**
     * true loads and sends accounts with isEx false; false posts the server configuration.
     */
    public void sendAccountOrConfig(boolean check) {
        if (check) {
            loadAccountAndSend(false);
        } else {
            sendConfigInfo();
        }
    }

    public void notifyConnectionStarted() {
        if (gamesListener != null) {
            gamesListener.onGamesConnectionStarted();
        }
    }

    /**
     * 加载游戏账号信息并异步发送给后台
     */
    public void loadAccountAndSend(boolean retry) {
        // The retry flag is passed on as isEx, which selects the list request for start modes -1
        // and 0 and feeds the needs-login flag.
        sendAccountInfoAsync(retry);
    }

    /**
     * Runs on HandlerHelper's handler and picks the request by start mode. For -1 or 0 with isEx
     * it sends the account list, or the start-mode request when there are no accounts; otherwise
     * it sends the current account through sendGameAccount.
     */
    public void sendAccountInfoAsync(boolean isEx) {
        HandlerHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<GameAccountInfo> gameAccountInfoList = streamApp.getGameAccountInfos();
                final GameAccountInfo gameAccountInfo = streamApp.getGameAccountInfo();
                final int startmode2 = streamApp.getStartMode();
                if (gameAccountInfo != null) {
					/*去除productCode*/
                    gameAccountInfo.setProductCode(null);

                    // Mutates the shared account object in place: Steam arguments become "" for
                    // start modes 10 and 11 and null otherwise. Gson skips null fields by default,
                    // so nulled fields and the cleared product code are left out of the JSON.
                    if ((gameAccountInfo.getStartmode() == 10) || gameAccountInfo.getStartmode() == 11) {
                        gameAccountInfo.setSteamArgs(TextUtils.isEmpty(gameAccountInfo.getSteamArgs()) ? "" : gameAccountInfo.getSteamArgs());
                        gameAccountInfo.setSteamGameArgs(TextUtils.isEmpty(gameAccountInfo.getSteamGameArgs()) ? "" : gameAccountInfo.getSteamGameArgs());
                    } else {
                        gameAccountInfo.setSteamArgs(null);
                        gameAccountInfo.setSteamGameArgs(null);
                    }
                }
                // With isEx false, modes -1 and 0 fall through to the final else and go through
                // sendGameAccount, which sends nothing for a null account.
                if ((startmode2 == -1 || startmode2 == 0) && isEx) {
                    // Neither a list nor a current account exists, so only the start-mode request
                    // goes out.
                    if ((gameAccountInfoList == null || gameAccountInfoList.size() == 0) && gameAccountInfo == null) {
                        sendStartModeAccount(startmode2);
                    } else {
                        // Both branches send the whole account list as type 0; only the one with a
                        // current account enables retry and passes server info with that account.
                        if (gameAccountInfo != null) {
                            TypeAccountData<List<GameAccountInfo>> typeAccountData = new TypeAccountData<>(0, startmode2,
                                    streamApp.getDesktopBg(),
                                    gameAccountInfoList);
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            final String jsonAuto = gson.toJson(typeAccountData);

                            GSLog.info("account INFO 0 : startmode = " + startmode2);
                            RequestTask requestTask = new RequestTask(streamApp.getHost(), streamApp.getToolPort(), EncryptUtil.encryptAES(jsonAuto, "type_drive_secret"),
                                    new ResponseCallback(activity, gamesListener, 0,startmode2,streamApp.getDesktopBg(),GameStreamConnector.this).setRetry(true).setServerInfo(streamApp.getHost(), streamApp.getToolPort(), gameAccountInfo));
                            requestTask.execute();
                        } else {
                            TypeAccountData<List<GameAccountInfo>> typeAccountData = new TypeAccountData<>(0, startmode2, streamApp.getDesktopBg(), gameAccountInfoList);
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            final String jsonAuto = gson.toJson(typeAccountData);

                            GSLog.info("account INFO 00 : startmode = " + startmode2);
                            RequestTask requestTask = new RequestTask(streamApp.getHost(), streamApp.getToolPort(), EncryptUtil.encryptAES(jsonAuto, "type_drive_secret"),
                                    new ResponseCallback(activity, gamesListener, 0,startmode2,streamApp.getDesktopBg(),GameStreamConnector.this).setRetry(false));
                            requestTask.execute();
                        }
                    }
                } else if (startmode2 == 1 || startmode2 == 2 || startmode2 == 8 || startmode2 == 4 || startmode2 == 5 || startmode2 == 12) {
                    GSLog.info("account startmode = " + startmode2);
                    sendGameAccount(gameAccountInfo, !(streamApp.isFirstLogin() && isEx), startmode2);
                } else {
                    sendGameAccount(gameAccountInfo, !(streamApp.isFirstLogin() && isEx), startmode2);
                }
            }
        });

    }

    /**
     * 发送当前的游戏账号信息
     */
    public void sendCurrentAccount() {
        sendGameAccountInfo();
    }

    public NvConnection getConnection() {
        return connection;
    }

    /**
     * @param code 错误码
     * @return 错误码对应的文字描述
     */
    public String getExceptionMessage(int code) {
        return NvExceptionMsgHelper.getExceptionMsg(code);
    }

    /**
     * 发送延时操作指令
     *
     * @param middleTime 延时秒数
     */
    public void sendDelayOperate(int middleTime) {
        // Special operate code 3 with the delay converted to milliseconds, e.g. 5 seconds becomes
        // 5000; the remaining arguments are zero.
        connection.sendSpecialOperate((short) 3, middleTime * 1000, 0, 0, 0);
    }


    /**
     * Frees both Wi-Fi locks, cancels a pending delayed start notification and clears the context
     * reference held by the connection context; the connection itself is not closed here.
     */
    public void release() {
        if (highPerfWifiLock != null) {
            highPerfWifiLock.release();
        }
        if (lowLatencyWifiLock != null) {
            lowLatencyWifiLock.release();
        }
        HandlerHelper.getInstance().removeCallbacks(connectionStartTask);

        if (connection != null) {
            if (connection.getConnContext() != null) {
                connection.getConnContext().context = null;
            }

        }
    }

    public void sendClipboard() {
        // Same UI-thread clipboard push as in startLogin, but without checking the
        // key_use_clipboard preference.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    connection.sendClipboardData(CommonUtils.getClipboardText(AppInfo.getContext()));
                }
            }
        });
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setLoadingFinished(boolean isLoadingFinsh) {
        // Precondition: the connection and its connection context exist, since both are
        // dereferenced directly.
        getConnection().getConnContext().isLoadingFinsh = isLoadingFinsh;
    }
}
