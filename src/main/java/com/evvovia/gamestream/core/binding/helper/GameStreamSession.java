/*
 * Runs one streaming session. It builds a DLStreamSession from the supplied app data, stream
 * listener and config, holds Wi-Fi locks for the session's life, and sends account and
 * configuration payloads to the host's tool port. Each payload is serialized to JSON,
 * AES-encrypted with EncryptUtil and sent by a RequestTask whose AssistantHandler is given this
 * session back. startConnection drives the flow: an optional clipboard paste, a listener callback,
 * account dispatch unless assistant mode is 2, then the connection-started notification, which is
 * sometimes delayed by 2 seconds through connectRunnable. setMode and setAccountSyncEnabled only
 * take effect if called before startConnection, and release frees the Wi-Fi locks and cancels a
 * pending delayed start.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import com.evvovia.games.communication.dlstream.DLStreamSession;
import com.evvovia.games.communication.dlstream.NvExceptionMsgHelper;
import com.evvovia.games.communication.dlstream.StreamConfig;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.ConfigInfo;
import com.evvovia.gamestream.core.bean.GameAccountInfo;
import com.evvovia.gamestream.core.bean.TypeAccountData;
import com.evvovia.gamestream.core.task.AssistantHandler;
import com.evvovia.gamestream.core.task.RequestTask;
import com.evvovia.gamestream.core.utils.CommonUtil;
import com.evvovia.gamestream.core.utils.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.utils.GsonUtil;
import com.evvovia.gamestream.core.utils.IdentityManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.resources.ResourceIds;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStreamSession {


    private final Activity activity;

    /**
     * Read only by startConnection. When true, dispatchAccountInfo requests the account list; when
     * false, it sends the config. It stays false until setAccountSyncEnabled changes it.
     */
    private boolean needAccountSync;

    private final GStreamAppSub gStreamApp;

    private final DLStreamSession dlStreamClient;

    /**
     * Held from construction until release. Both locks are set non-reference-counted, so one
     * release frees each lock however often it was acquired. The low-latency lock stays null below
     * Android 10.
     */
    private WifiManager.WifiLock highPerfWifiLock;
    private WifiManager.WifiLock lowLatencyWifiLock;

    /**
     * Receives toasts, tracking events and the connection callbacks. The constructor's
     * StreamEventListener parameter of the same name goes only to DLStreamSession, not into this
     * field.
     */
    private final IGamesListener listener;

    /**
     * A value of 2 makes startConnection skip account dispatch. It is set through setMode and is 0
     * by default.
     */
    private int assistantMode;


    /**
     * Wi-Fi locks are acquired here, so every session that is constructed should later call
     * release.
     */
    public GameStreamSession(Activity context,
                             GStreamAppSub appSub,
                             StreamEventListener listener,
                             StreamConfig config,
                             IGamesListener gamesListener) {
        this.activity = context;
        this.gStreamApp = appSub;
        this.listener = gamesListener;
        dlStreamClient = new DLStreamSession(
                activity,
                appSub, IdentityManager.getUniqueId(),
                listener, config,gamesListener);

        acquireWifiLocks();
    }

    /**
     * Throttles taps by storing the last click time in SPController. A second call within 5000 ms,
     * for example 3 s after the previous one, only shows a toast. Otherwise the new time is saved
     * before the open-flag check, so even an attempt stopped by that check restarts the 5-second
     * window.
     */
    private void launchAssistantWithCheck() {
        long lastClickTime = SPController.getInstance().getLongValue("key_auto_gaccount_assistant_click_time", 0L);
        if (System.currentTimeMillis() - lastClickTime < 5000L) {
            listener.showToast(activity.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_click_frequently")));
            return;
        }
        SPController.getInstance().setLongValue("key_auto_gaccount_assistant_click_time", System.currentTimeMillis());
        if (listener != null) {
            HashMap<String, Object> parame = new HashMap<>(1);
            parame.put("control_panel_event_position", "7");
            listener.obtarenTrack("control_panel_event",parame);
        }

        // An open-flag value of 1 stops here with an info toast and a tracking event, and no
        // request is sent.
        if (gStreamApp.getIsGAssistantOpen() == 1) {
            if (listener != null) {
                listener.showXToastLong(activity.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_info")));
                listener.obtarenTrack("game_login_not_open_assistant");
            }
            return;
        }

        // Sends a type 2 payload with a null account. Its handler uses code 2 and is not given
        // auto-login or account settings.
        TypeAccountData<String> data = new TypeAccountData<>(2, gStreamApp.getStartMode(), gStreamApp.getDesktopBg(), null);
        String json = GsonUtil.ToJsonString(data);
        new RequestTask(gStreamApp.getHost(), gStreamApp.getToolPort(), EncryptUtil.encryptAES(json, "type_drive_secret"),
                new AssistantHandler(
                        activity,  listener, 2, gStreamApp.getStartMode(), gStreamApp.getDesktopBg(), this)).start();
    }

    /**
     * Sends a type 0 payload that carries only the start mode and an empty-string account; the
     * handler gets auto-login on and a null account. Nothing is sent when the desktop background
     * is null or empty.
     */
    private void sendAccountStartMode(int mode) {
        if (TextUtils.isEmpty(gStreamApp.getDesktopBg())) {
            return;
        }
        TypeAccountData<String> data = new TypeAccountData<>(0, mode, gStreamApp.getDesktopBg(), "");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(data);
        GSLog.info("account INFO 0000 : " + json + " ,startmode = " + mode);
        new RequestTask(gStreamApp.getHost(), gStreamApp.getToolPort(), EncryptUtil.encryptAES(json, "type_drive_secret"),
                new AssistantHandler(activity, listener, 0, mode, gStreamApp.getDesktopBg(), this).withAutoLogin(true).withAccount(gStreamApp.getHost(), gStreamApp.getToolPort(), null)).start();
    }
    /**
     * A null account sends nothing. checkSave picks payload type 4 when true and 1 when false,
     * while the handler always uses code 1 with auto-login off and is given the account.
     */
    private void sendAccountInfo(GameAccountInfo account, boolean checkSave, int mode) {
        if (account == null) {
            return;
        }
        TypeAccountData<GameAccountInfo> data = new TypeAccountData<>(checkSave ? 4 : 1, mode, gStreamApp.getDesktopBg(), account);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(data);
        GSLog.info("account INFO 000 : startmode = " + mode);
        new RequestTask(gStreamApp.getHost(), gStreamApp.getToolPort(), EncryptUtil.encryptAES(json, "type_drive_secret"),
                new AssistantHandler(activity, listener, 1, mode, gStreamApp.getDesktopBg(), this).withAutoLogin(false).withAccount(gStreamApp.getHost(), gStreamApp.getToolPort(), account)).start();
    }
    /**
     * The config is read and sent later, from the HandlerHelper queue, using the RequestTask
     * overload that also takes the short value 2562, unlike the other senders.
     */
    private void sendConfigInfo() {
        if (gStreamApp == null)
            return;
        HandlerHelper.getInstance().post(
                new Runnable() {
                    @Override
                    public void run() {
                        ConfigInfo configInfo = gStreamApp.getConfigInfo();
                        String jsonString;
                        if (configInfo != null) {
                            jsonString = GsonUtil.ToJsonString(configInfo);
                            // Drops a gameArchiveId entry whose value is JSON null, an empty
                            // string or the text null, so the host receives the key only when it
                            // holds a real value.
                            jsonString = jsonString.replaceAll(",\"gameArchiveId\":null","");
                            jsonString = jsonString.replaceAll(",\"gameArchiveId\":\"\"","");
                            jsonString = jsonString.replaceAll(",\"gameArchiveId\":\"null\"","");
                            System.out.println("cccccccccccccJ"+jsonString);
                        } else {
                            // Without a ConfigInfo, the payload falls back to a JSON object that
                            // holds only uuid, set to the user name.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("uuid", gStreamApp.getUserName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonString = jsonObject.toString();
                        }
                        new RequestTask(gStreamApp.getHost(), gStreamApp.getToolPort(), (short) 2562,
                                EncryptUtil.encryptAES(jsonString, "type_drive_secret"),
                                new AssistantHandler(activity, listener, 3, gStreamApp.getStartMode(), gStreamApp.getDesktopBg(), GameStreamSession.this)).start();
                    }
                });
    }

    /**
     * Sends a type 5 payload. A null account is serialized as an empty string rather than omitted,
     * while the handler (code 4) still receives the null account.
     */
    private void sendGameAccountStart() {
        GameAccountInfo gameAccountInfo = gStreamApp.getGameAccountInfo();
        TypeAccountData<Object> data = new TypeAccountData<>(5, gStreamApp.getStartMode(), gStreamApp.getDesktopBg(), gameAccountInfo == null ? "" : gameAccountInfo);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(data);
        new RequestTask(gStreamApp.getHost(), gStreamApp.getToolPort(), EncryptUtil.encryptAES(json, "type_drive_secret"),
                new AssistantHandler(activity, listener, 4, gStreamApp.getStartMode(), gStreamApp.getDesktopBg(), this).withAutoLogin(false).withAccount(gStreamApp.getHost(), gStreamApp.getToolPort(), gameAccountInfo)).start();
    }


    /**
     * Kept as a field so that release can remove this same instance from HandlerHelper while the
     * 2-second delayed start is still pending.
     */
    private final Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            notifyConnectionStarted();
        }
    };

    public void requestAccountList(boolean checkSave) {
        sendAccountListInfo(checkSave);
    }
    /**
     * The application context is used for the system service. The low-latency mode exists only
     * from Android 10 (API 29), so on older devices only the high-performance lock is held.
     */
    private void acquireWifiLocks() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            highPerfWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "GameStream High Perf Lock");
            highPerfWifiLock.setReferenceCounted(false);
            highPerfWifiLock.acquire();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lowLatencyWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "GameStream Low Latency Lock");
                lowLatencyWifiLock.setReferenceCounted(false);
                lowLatencyWifiLock.acquire();
            }
        }
    }

    /**
     * 设置鼠标灵敏度
     * @param mouseSpeed 灵敏度值
     */
    public void setSensitivity(float mouseSpeed) {
        this.dlStreamClient.mouseSpeed = mouseSpeed;
    }

    public void setMode(int assistantMode) {
        this.assistantMode = assistantMode;
    }

    public void startConnection() {
        // 粘贴剪贴板
        if ((SPController.getInstance().getBooleanValue("key_use_clipboard", false))) {
            // Posted to the UI thread, so the clipboard text may be sent after the rest of
            // startConnection has already run.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dlStreamClient != null) {
                        dlStreamClient.sendSdp(CommonUtil.getClipboardText(AppInfo.getContext()));
                    }
                }
            });
        }
        // The listener hears onAssistantRes before any account traffic is started.
        listener.onAssistantRes(1,1001);

        // 分发账号信息到本地服务
        if (assistantMode != 2) {
            // Assistant mode 2 skips this step. needAccountSync picks between the account-list
            // request and the config request, and both are queued on HandlerHelper rather than
            // sent here.
            dispatchAccountInfo(needAccountSync);
        }

        // 首次登录、有账号信息且启动模式为 1/2/8/4/5 时延迟 2 秒后开始连接，其他情况立即开始
        if (gStreamApp.isFirstLogin()) {
            if (gStreamApp.getGameAccountInfo() != null) {
                // For example, a first login with an account and start mode 4 waits 2000 ms, while
                // start mode 0, or a first login with no account, notifies at once.
                if (gStreamApp.getStartMode() == 1 || gStreamApp.getStartMode() == 2 || gStreamApp.getStartMode() == 8 || gStreamApp.getStartMode() == 4 || gStreamApp.getStartMode() == 5) {
                    HandlerHelper.getInstance().postDelayed(connectRunnable, 2000);
                } else {
                    notifyConnectionStarted();
                }
            } else {
                notifyConnectionStarted();
            }
        } else {
            notifyConnectionStarted();
        }
    }

    public void startAssistant() {
        launchAssistantWithCheck();
    }

    public void sendGameAccountStartAction() {
        sendGameAccountStart();
    }


    public DLStreamSession getDlStreamClient() {
        return dlStreamClient;
    }

    /**
     * A true value requests the account list with checkSave forced to false; a false value sends
     * the config instead.
     */
    public void dispatchAccountInfo(boolean checkSave) {
        if (checkSave) {
            requestAccountList(false);
        } else {
            sendConfigInfo();
        }
    }

    public void notifyConnectionStarted() {
        if (listener != null) {
            listener.onGamesConnectionStarted();
        }
    }

    public String getExceptionMessage(int errorCode) {
        return NvExceptionMsgHelper.getExceptionMsg(errorCode);
    }

    /**
     * Converts seconds to milliseconds (30 becomes 30000) and sends it as special operation 3 with
     * the remaining arguments at zero. Values above about 2147483 seconds overflow int.
     */
    public void sendWaitTime(int seconds) {
        dlStreamClient.sendSpecialOperate((short) 3, seconds * 1000, 0, 0, 0);
    }

    /**
     * Locks are released but their fields are kept. Clearing openLoadingView removes the
     * connection config's reference to it, and the null check on the config guards that step.
     */
    public void release() {
        if (highPerfWifiLock != null) {
            highPerfWifiLock.release();
        }
        if (lowLatencyWifiLock != null) {
            lowLatencyWifiLock.release();
        }
        HandlerHelper.getInstance().removeCallbacks(connectRunnable);
        if (dlStreamClient != null && dlStreamClient.getConnectionConfig() != null) {
            dlStreamClient.getConnectionConfig().openLoadingView = null;
        }

    }

    /**
     * Sends the same clipboard text as startConnection does, but without checking the stored
     * clipboard preference.
     */
    public void pasteClipboard() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dlStreamClient != null) {
                    dlStreamClient.sendSdp(CommonUtil.getClipboardText(AppInfo.getContext()));
                }
            }
        });
    }

    public void setAccountSyncEnabled(boolean enabled) {
        this.needAccountSync = enabled;
    }

    public void setMouseMode(boolean absolute) {
        getDlStreamClient().getConnectionConfig().absoluteMouse=absolute;
    }

    /**
     * From the HandlerHelper queue, tidies the current account's Steam arguments, then chooses a
     * sender based on start mode, checkSave, and whether a list or current account exists.
     */
    public void sendAccountListInfo(boolean checkSave) {

        HandlerHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<GameAccountInfo> gameAccountInfos = gStreamApp.getGameAccountInfos();
                GameAccountInfo gameAccountInfo = gStreamApp.getGameAccountInfo();
                int startMode = gStreamApp.getStartMode();
                if (gameAccountInfo != null) {
                    // Start mode 10 keeps the Steam arguments and turns null into empty strings.
                    // Any other mode sets them to null, which Gson then omits by default. The
                    // account object is changed in place.
                    if (gameAccountInfo.getStartmode() == 10) {
                        gameAccountInfo.setSteamArgs(TextUtils.isEmpty(gameAccountInfo.getSteamArgs()) ? "" : gameAccountInfo.getSteamArgs());
                        gameAccountInfo.setSteamGameArgs(TextUtils.isEmpty(gameAccountInfo.getSteamGameArgs()) ? "" : gameAccountInfo.getSteamGameArgs());
                    } else {
                        gameAccountInfo.setSteamArgs(null);
                        gameAccountInfo.setSteamGameArgs(null);
                    }
                }
                // With start mode -1 or 0 and checkSave set: if there is no list entry and no
                // current account, only the start mode is sent. Otherwise the whole list goes as
                // type 0, with auto-login on and the current account attached when one exists, and
                // with auto-login off and no account when none exists. For example, mode 0 with
                // two listed accounts and no current one takes the auto-login-off branch.
                if (((startMode == -1 || startMode == 0) && checkSave)) {
                    if ((gameAccountInfos == null || gameAccountInfos.size() == 0) && gameAccountInfo == null) {
                        sendAccountStartMode(startMode);
                    } else {
                        if (gameAccountInfo != null) {
                            TypeAccountData<List<GameAccountInfo>> data = new TypeAccountData<>(0, startMode, gStreamApp.getDesktopBg(), gameAccountInfos);
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            String json = gson.toJson(data);
                            GSLog.info("account INFO 0 : startmode = " + startMode);
                            new RequestTask(gStreamApp.getHost(), gStreamApp.getToolPort(), EncryptUtil.encryptAES(json, "type_drive_secret"),
                                    new AssistantHandler(activity, listener, 0, startMode, gStreamApp.getDesktopBg(), GameStreamSession.this).withAutoLogin(true).withAccount(gStreamApp.getHost(), gStreamApp.getToolPort(), gameAccountInfo)).start();
                        } else {
                            TypeAccountData<List<GameAccountInfo>> data = new TypeAccountData<>(0, startMode, gStreamApp.getDesktopBg(), gameAccountInfos);
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            String json = gson.toJson(data);
                            GSLog.info("account INFO 00 : startmode = " + startMode);
                            new RequestTask(gStreamApp.getHost(), gStreamApp.getToolPort(), EncryptUtil.encryptAES(json, "type_drive_secret"),
                                    new AssistantHandler(activity, listener, 0, startMode, gStreamApp.getDesktopBg(), GameStreamSession.this).withAutoLogin(false)).start();
                        }
                    }
                } else {
                    // Both branches make the same call. The flag is false only on a first login
                    // with checkSave set, giving type 1; in every other case it gives type 4. A
                    // null current account sends nothing.
                    if (startMode == 1 || startMode == 2 || startMode == 8 || startMode == 4 || startMode == 5) {
                        GSLog.info("account startmode = "+startMode+" , "+GsonUtil.ToJsonString(gameAccountInfo));
                        sendAccountInfo(gameAccountInfo,gStreamApp.isFirstLogin() && checkSave?false:true,startMode);
                    } else {
                        sendAccountInfo(gameAccountInfo,gStreamApp.isFirstLogin() && checkSave?false:true,startMode);
                    }

                }
            }
        });
    }
}
