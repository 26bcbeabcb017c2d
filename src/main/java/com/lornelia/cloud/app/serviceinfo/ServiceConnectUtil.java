/*
 * Starts cloud-game streaming sessions and handles the permission prompts around them.
 * startConnect2 runs after a Bluetooth permission check and records the service IP and cid. For
 * "dlflow" meals it then calls launchStream, which fills a GStreamApp from the meal, stored
 * preferences, account-assistant data and login state, checks the required fields and opens
 * GameStreamActivity. State passes between steps through preference stores (CloudDataStore,
 * SPController, CacheCleaner) and static fields; for example, launchStream sets
 * AccountAssistantStore.autoSync before applyAccountInfo reads it. The remaining helpers cancel a
 * server with a signed request, cache a service ad as JSON and show overlay, notification and
 * teenage-mode dialogs.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import app.config.SettingsHolder;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.app.queuefloating.FloatingPermissionHelper;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.ExpandArchiveBean;
import com.lornelia.cloud.bean.ServiceInfoAd;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.ScreenShotMonitor;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.ApiClient;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.ChannelHelper;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.LoadingBeanStore;
import com.lornelia.cloud.util.LoginStateHolder;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.cloud.util.PhoneInfoUtils;
import com.lornelia.cloud.util.PrivacyUtil;
import com.lornelia.cloud.util.RequestHelper;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.StatisticsReporter;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.Urls;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.dlbaselib.util.PlatformUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.games.communication.dlstream.rstp.io.data.MultiRoomBean;
import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.ThirdPartyGame;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.GSLog;

import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import response.ApiResponse2;

public class ServiceConnectUtil {

    /**
     * Sends an asynchronous, signed cancel request for one resource. The outcome is only logged
     * and nothing is returned to the caller, so the caller cannot tell whether the cancel
     * succeeded.
     */
    public static void cancelServer(String resourceId, String loginName, String isRentAccount) {
        Map<String, String> params = new HashMap<>(4);
        params.put("resourceid", resourceId);
        params.put("login_name", loginName);
        params.put("is_rent_account", isRentAccount);
        // The signature is built before "auth" is put into the map, so only the three request
        // fields are signed, not the auth value itself.
        String sign = SignUtils.buildSignString(params);
        String auth = CryptoUtils.encrypt(sign);
        params.put("auth", auth);

        ApiFactory.getZkApi().cancelServer(params).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // A null response, a null body and a body that reports failure are all handled the
                // same way: an error line is logged and nothing else happens.
                if (null == response || null == response.body() || !response.body().isSuccess()) {
                    Logger.logMessage(" cancel Server error.");
                    return;
                }
                Logger.logMessage(" cancel Server success.");
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                Logger.logMessage(" cancel Server error. t: " + t.getMessage());
            }
        });
    }
    /**
     * iQOO devices use a vendor-specific permission check; every other device uses the standard
     * draw-over-other-apps check.
     */
    public static boolean canShowFloating(Context context) {
        if (PlatformUtils.isIqoo()) {
            return FloatingPermissionHelper.hasIqooFloatPermission(context);
        } else {
            return FloatingPermissionHelper.canDrawOverlays(context);
        }
    }
    /**
     * A null meal returns at once, before any permission check. The launch logic runs inside the
     * Bluetooth-permission callback, so nothing is started until that check reports back. Meals
     * whose pcode is not "dlflow" only have their IP and cid recorded.
     */
    public static void startConnect2(Context context, Connect.Meal meal, boolean skipForWarnDialog, ExpandArchiveBean bean) {
        if (meal == null) {
            return;
        }
        PrivacyUtil.checkBluetoothPermission(context, isFirstLaunch -> {
            GameStreamActivity.isFirstLaunch = isFirstLaunch;
            if (!TextUtils.isEmpty(meal.getIp())) {
                CacheCleaner.putString("key_sampling_service_ip", meal.getIp());
            }
            // The cid is stored under a key that ends with the product code, so each product keeps
            // its own last cid; product "p1" is stored under "key_connect_cid" + "p1".
            if (!TextUtils.isEmpty(meal.getCid()) &&  !TextUtils.isEmpty(meal.getProductcode())) {
                CacheCleaner.putString("key_connect_cid" + meal.getProductcode(), meal.getCid());
            }
            if ("dlflow".equals(meal.getPcode())) {
                if (!TextUtils.isEmpty(meal.getProductcode())) {
                    GameAccountInfo sSServiceGameAccount = AccountAssistantStore.getSelectedGameService(context, meal.getProductcode());
                    GameAccountInfo gameAccountByKey = AccountAssistantStore.getGameAccountByKey(meal.getProductcode());
                    // autoStart is passed as true only when skipForWarnDialog is set and either a
                    // selected service account or a placeholder account exists for the product.
                    // Every other case launches with autoStart false.
                    if (sSServiceGameAccount != null || gameAccountByKey != null) {
                        if (skipForWarnDialog) {
                            launchStream(context, meal, true, false, skipForWarnDialog, bean);
                            // Returning here stops the callback from reaching the launch call
                            // below, which would otherwise start the stream a second time.
                            return null;
                        }
                    }
                    launchStream(context, meal, false, false, skipForWarnDialog, bean);
                } else {
                    launchStream(context, meal, false, false, skipForWarnDialog, bean);
                }
            }
            return null;
        });
    }

    /**
     * meal must not be null, because it is read on the first line. The preferences written in the
     * first few steps are saved before the field check further down, so they stay updated even
     * when that check aborts the launch.
     */
    public static void launchStream(Context context, Connect.Meal meal, boolean autoStart, boolean reserved, boolean skipForWarnDialog, ExpandArchiveBean bean) {
        CloudDataStore.putPreference(context, "connectServiceIpKey", meal.getIp());
        CloudDataStore.putAppPreference("my_current_product_code", meal.getProductcode());

        // 更新全局浮标 c_id c_type
        CloudDataStore.putAppPreference("KEY_FLOATING_C_ID", meal.getCid());
        CloudDataStore.putAppPreference("KEY_FLOATING_C_TYPE", meal.getC_type());

        GStreamApp app = new GStreamApp();
        // Touch mode and sensor configuration are looked up per product code, so each game keeps
        // its own input settings.
        app.setTouchMode(AccountAssistantStore.getGameTouchMode(meal.getProductcode()));//设置触屏模式
        app.setSensorConfigBean(AccountAssistantStore.getSensorConfig(context, meal.getProductcode()));
        app.setTcpvideoport(meal.getTcpvideoport());
        Logger.logMessage("tcp视频端口:" + meal.getTcpvideoport());

        app.setOrderId(meal.getPaycode());
        app.setHost(meal.getIp());
        app.setInnerip(meal.getInnerip());
        app.setControlPort(meal.getHttpcentport());
        app.setVideoPort(meal.getVideoport());
        app.setAudioPort(meal.getAudioport());
        app.setSessionKey(meal.getSession_key());
        app.setCid(meal.getCid());
        app.setcType(meal.getC_type());

        app.setTestNetDelayPort(meal.getSpeed_port());
        app.setUseTip(meal.getMsg());
        app.setProductType(meal.getProduct_vip());
        app.setMousePort(meal.getCursorport());
        app.setToolPort(meal.getToolport());
        app.setHttpcentport(meal.getHttpcentport());
        app.setDeviceName(Build.MODEL);
        app.setPlatformVersion("android " + Build.VERSION.RELEASE);
        app.setAppVersion(PhoneInfoUtils.getVersionName(context, DalongApplication.getInstance().getPackageName()));
        app.setPubPrams(ChannelHelper.buildEncodedPartnerParams());
        app.setGameTeachUrls(CacheCleaner.getGameTeach(meal.getProductcode()));
        app.setGameTeachTitle(CacheCleaner.getGameTeachTitle(meal.getProductcode()));

        app.setPush_flow_port(meal.getPush_flow_port());// 推流端口
        // This replaces the control port set earlier from httpcentport. The final value comes from
        // control_port, and that value is what is later saved as the default input port.
        app.setControlPort(meal.getControl_port());// 信令端口
        app.setNetType(ConnectivityHelper.getNetworkType());
        // An empty product code only reports an error statistic here. The launch continues with
        // the empty code.
        if (StringUtils.isEmpty(meal.getProductcode())) {
            StatisticsReporter.buildErrorParams(ResourceUtil
                    .getStringRes(R.string.stream_app_param), "6666", "entrySteamDesktop==ProductCode为空");
        }
        app.setProductCode(meal.getProductcode());
        app.setServerIdcId(meal.getServer_idc_id());
        app.setAbPage(SettingsHolder.INSTANCE.getLabel());

        if (!TextUtils.isEmpty(meal.getProductcode())) {
            SPController.getInstance().setStringValue("key_idc_id_" + meal.getProductcode(), meal.getServer_idc_id());
        }
        // A stored restart product code that equals this meal's code is treated the same as
        // skipForWarnDialog in the checks below. It is cleared after a successful launch, so it
        // applies to one launch only.
        String restartProductCode = CloudDataStore.readAppPreference("sp_restart_product_code", "");
        int startMode = AccountAssistantStore.getStartMode(meal.getProductcode());
        app.setStartMode(startMode);
        app.setDesktopBg(AccountAssistantStore.getDeskBackground(meal.getProductcode()));
        // autoSync is refreshed here, before applyAccountInfo and the assistant-open calculations
        // read it. It defaults to true when the preference is missing.
        AccountAssistantStore.autoSync = CloudDataStore.readPreference(context, "key_account_assistant_is_open", true);
        GSLog.info("account send startmode = " + startMode);
        GameAccountInfo gameAccountInfo = AccountAssistantStore.getSelectedGameService(context, meal.getProductcode());
        GSLog.info("account connect gameinfo = " + (gameAccountInfo == null ? "null" : GsonUtils.toJson(gameAccountInfo)));
        // Any start mode other than -1 and 0 goes through applyAccountInfo. Modes 0 and -1 are
        // handled in the else branch.
        if (startMode != -1 && startMode != 0) {
            gameAccountInfo = applyAccountInfo(gameAccountInfo, meal, app);
            if (gameAccountInfo != null) {
                gameAccountInfo.setExpand_list(buildExpandList(context, bean, meal.getProductcode()));
                if (skipForWarnDialog || restartProductCode.equals(meal.getProductcode())) {
                    StatisticsReporter.buildGameAccountParams(gameAccountInfo, meal.getProductcode());
                }
            }
        } else {
            // Account data is sent when the product code is set, the launch is auto,
            // skipped-warning or restart, and either an account is selected or the mode is 0. For
            // example, start mode -1 with no selected account falls through to the infos-only
            // branch.
            if (!TextUtils.isEmpty(meal.getProductcode()) &&
                    ((autoStart || skipForWarnDialog || restartProductCode.equals(meal.getProductcode())))
                            && (gameAccountInfo != null
                            || (gameAccountInfo == null && startMode == 0))) {
                List<GameAccountInfo> infos = AccountAssistantStore.loadGameAccountInfos(context);
                //gameaccountinfo为空取占位
                if (gameAccountInfo == null && startMode == 0) {
                    gameAccountInfo = AccountAssistantStore.getGameAccountByKey(meal.getProductcode());
                    if (gameAccountInfo != null) {
                        gameAccountInfo.setOffical(false);
                    }
                }
                // Credentials carried by the meal replace the account's own, and the password is
                // encrypted with a fixed key before it is stored on the account.
                if (gameAccountInfo != null && !TextUtils.isEmpty(meal.getAccount_num()) && !TextUtils.isEmpty(meal.getAccount_pwd())) {
                    gameAccountInfo.setGaccount(meal.getAccount_num());
                    gameAccountInfo.setGpasswd(CryptoUtils.encryptWithKey(meal.getAccount_pwd(), "type_offical_account_secret"));
                }

                if (gameAccountInfo != null) {
                    gameAccountInfo.setExpand_list(buildExpandList(context, bean, meal.getProductcode()));
                }
                GSLog.info("account startmode = " + startMode + " ,send info0 = " + (gameAccountInfo == null ? "null" : GsonUtils.toJson(gameAccountInfo)));
                GSLog.info("account startmode = " + startMode + " ,send infos0 = " + GsonUtils.toJson(infos));
                app.setGameAccountInfo(gameAccountInfo);
                app.setGameAccountInfos(infos);
                // Sends 1 only when autoSync is off, the current account lacks an account name or
                // password, and the saved list is null, empty, or one entry with both fields
                // empty. The isEmpty test runs first, so get(0) is only reached when the list has
                // an entry.
                boolean gAssistantOpen = (!AccountAssistantStore.autoSync)
                        && (gameAccountInfo == null || (TextUtils.isEmpty(gameAccountInfo.getGaccount()) || TextUtils.isEmpty(gameAccountInfo.getGpasswd())))
                        && (infos == null || infos.isEmpty() || (infos.size() <= 1 && TextUtils.isEmpty(infos.get(0).getGaccount()) && TextUtils.isEmpty(infos.get(0).getGpasswd())));
                app.setIsGAssistantOpen(gAssistantOpen ? 1 : 0);
                if (skipForWarnDialog || restartProductCode.equals(meal.getProductcode())) {
                    StatisticsReporter.buildGameAccountParams(gameAccountInfo, meal.getProductcode());
                }
            } else {
                List<GameAccountInfo> infos = AccountAssistantStore.loadGameAccountInfos(context);
                GSLog.info("account startmode = " + startMode + " , send infos = " + GsonUtils.toJson(infos));
                app.setGameAccountInfos(infos);
                // With autoSync off, this sends 1 when the saved account list is null or empty; in
                // every other case it sends 0.
                app.setIsGAssistantOpen((!AccountAssistantStore.autoSync) ? (infos == null || infos.size() <= 0) ? 1 : 0 : 0);
            }
        }
        // Saves the host and the final control port as the default input address for later use.
        SPController.getInstance().setStringValue("key_default_input_ip_address", app.getHost());
        SPController.getInstance().setIntValue("key_default_input_port", app.getControlPort());

        // 若为游客登录  tourists 置为  1 （其它则为 0)
        if (LoginStateHolder.getUserType().equals("visitor")) {
            app.setTourists("1");
        } else {
            app.setTourists("0");
        }
        if (LoginStateHolder.getUserType().equals("visitor")) {
            app.setUserName(meal.getLogin_name());//游客
        } else {
            // Registered users send their cached name, nickname and VIP data. When no cached user
            // info exists, the saved phone number is sent as the user name.
            UserInfo userInfo = CacheCleaner.getUserInfo();
            if (userInfo != null) {// 登录注册用户
                app.setUserName(userInfo.getUname());
                app.setNickName(userInfo.getNickname());
                app.setVIPLevel(userInfo.getVipGrade());
                app.setIsVIP(userInfo.getPreSell());
            } else {
                app.setUserName(CloudDataStore.readPreference(context, "UserPhoneNum", ""));
            }
        }

        // When the cid, c_type, IP or session key is empty, or the central, video or audio port is
        // 0, an error toast is shown and the launch is aborted before the connect report and
        // before GameStreamActivity starts.
        if (TextUtils.isEmpty(meal.getCid()) || TextUtils.isEmpty(meal.getC_type())
                || TextUtils.isEmpty(meal.getIp()) || TextUtils.isEmpty(meal.getSession_key())
                || meal.getCentport() == 0 || meal.getVideoport() == 0 || meal.getAudioport() == 0) {
            Toast.makeText(context, context.getString(R.string.server_err), Toast.LENGTH_SHORT).show();
            return;
        }
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            String fixedIp = SPController.getInstance().getString("key_fixed_ip", "");
            if (!TextUtils.isEmpty(fixedIp)) {
            }
        }

        // An empty WSS token falls back to the regular login token.
        if (StringUtils.isEmpty(DLUserManager.getInstance().getUserInfo().getWssToken())) {
            app.setWssToken(DLUserManager.getInstance().getUserInfo().getToken());
        } else {
            app.setWssToken(DLUserManager.getInstance().getUserInfo().getWssToken());
        }


        app.setLoadingBean(LoadingBeanStore.getLoadingBean(meal.getProductcode()));
        // Sends 1 as the first-login flag when the warning dialog was skipped or this launch is a
        // pending restart of the same product; otherwise it sends 0.
        app.setFirstLogin((byte) ((skipForWarnDialog || restartProductCode.equals(meal.getProductcode())) ? 1 : 0));
        // Reports the connect to the server asynchronously. Only success is logged, and the launch
        // does not wait for the result.
        RequestHelper.subscribe(ApiClient.ApiService
                .getApi()
                .submitConnect(meal.getProductcode(), "2", meal.getInnerip()), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> result) {
                Logger.logMessage("进入流桌面日志打印成功");
            }

        });
        // The account flag is 1 when the local account object is non-null. It is computed before
        // the Steam override below, so that override does not change it.
        ConfigInfo configInfo = new ConfigInfo(ChannelHelper.getCachedChannel(), ChannelHelper.getAppKey(), ChannelHelper.getChannelId(), app.getUserName(),
                "5.9.9.7", LoginStateHolder.getVipLevel(), meal.getProductcode(),
                gameAccountInfo == null ? 0 : 1, AccountAssistantStore.getGameArchiveId(meal.getProductcode()));
        // A third-party game configuration is attached only when the account carries a non-empty
        // app key.
        if (gameAccountInfo != null && !TextUtils.isEmpty((gameAccountInfo.getApp_key()))) {
            configInfo.setThirdPartyGame(new ThirdPartyGame(gameAccountInfo.getApp_key(), new ThirdPartyGame.GameConfig(app.getUserName())));
        }
        app.setConfigInfo(configInfo);
        GSLog.info("vkvkvk account datadd : " + GsonUtils.toJson(configInfo));
        app.setMultiRoomBean(new MultiRoomBean());
        // For a Steam Deck product in Steam 11 mode, the assistant account, or a blank one when
        // none is stored, replaces the account chosen above. It is forced to start mode 11, marked
        // not official and given the stored Steam arguments.
        if (AccountAssistantStore.isSteamDeck(app.getProductCode()) && AccountAssistantStore.isSteam11Mode(app.getProductCode())) {
            app.setGameAccountInfo(AccountAssistantStore.getAccountAssistant(app.getProductCode()));
            if (app.getGameAccountInfo() == null) {
                app.setGameAccountInfo(new GameAccountInfo());
            }
            app.setStartMode(11);
            if (app.getGameAccountInfo() != null) {
                app.getGameAccountInfo().setOffical(false);
                app.getGameAccountInfo().setStartmode(11);
                app.getGameAccountInfo().setSteamArgs(AccountAssistantStore.getSteamArgs(app.getProductCode()));
                app.getGameAccountInfo().setSteamGameArgs(AccountAssistantStore.getGameSteamArgs(app.getProductCode()));
            }
        }
        // Passes when the stored status is a non-empty substring of that literal. The official flag
        // is then set only on an exact match with "官方账号".
        String rentalNumberStatus = CloudDataStore.readAppPreference("key_rental_number_status" + app.getProductCode(), "");
        if (!TextUtils.isEmpty(rentalNumberStatus) && "账号助手官方账号".contains(rentalNumberStatus)) {
            GameAccountInfo gameAccountInfo1 = app.getGameAccountInfo();
            if (gameAccountInfo1 != null) {
                gameAccountInfo1.setOffical(CloudDataStore.readAppPreference("key_rental_number_status" + meal.getProductcode(), "").equals("官方账号"));
            }
        }
        // When the app has no account, the getters below throw and the catch falls back to the
        // stored start mode. Otherwise the account's own start mode becomes the app's start mode.
        try {
            app.setStartMode(app.getGameAccountInfo().getStartmode());
            // Start mode 11 is never sent as an official account, even when the rental status set
            // it as official above.
            if (app.getStartMode() == 11) {
                app.getGameAccountInfo().setOffical(false);
            }
            // Official accounts in start mode 2 receive the meal's credentials, and the password
            // is encrypted the same way as in the earlier branches.
            if (app.getGameAccountInfo().isOffical() && app.getGameAccountInfo().getStartmode() == 2) {
                if (!TextUtils.isEmpty(meal.getAccount_num()) && !TextUtils.isEmpty(meal.getAccount_pwd())) {
                    app.getGameAccountInfo().setGaccount(meal.getAccount_num());
                    app.getGameAccountInfo().setGpasswd(CryptoUtils.encryptWithKey(meal.getAccount_pwd(), "type_offical_account_secret"));
                }
            }
        } catch (Exception ignored) {
            app.setStartMode(AccountAssistantStore.getStartMode(app.getProductCode()));
        }
        // The steps after the launch update state that later launches read: the queue flag for the
        // product is set to false, the screenshot keys are set, and the restart marker is removed
        // so the next launch is not treated as a restart.
        GameStreamActivity.launchGameStream(context, app);
        CloudDataStore.putAppPreference("mqueue" + app.getProductCode(), false);
        // 记录当前screenshot 产品code
        ScreenShotMonitor.INSTANCE.setMainKeys(meal.getProductcode());
        // 记录当前screenshot 产品入口服务ip
        ScreenShotMonitor.INSTANCE.setLastScreenshotPath(meal.getInnerip());
        if (!TextUtils.isEmpty(restartProductCode)) {
            CloudDataStore.removePreference(AppInfo.getContext(), "sp_restart_product_code");
        }
        if (!TextUtils.isEmpty(meal.getProductcode())) {
            // The host is stored under the bare product code, so each product remembers the last
            // server it connected to.
            SPController.getInstance().setStringValue(meal.getProductcode(), app.getHost());
        }
        Urls.SHOW_DEBUG_TOOLS_FLAG = true;
    }

    /**
     * A null bean gives an empty list. Every not-archive item is added. Only the first archive
     * item is added, and only when the IS_FROM_EXPAND flag is true; the flag is then reset, so it
     * is added once. Example: 2 not-archive items, 3 archive items and the flag set give 3
     * entries; the next call gives 2.
     */
    public static List<GameAccountInfo.Expand> buildExpandList(Context context, ExpandArchiveBean bean, String productCode) {
        List<GameAccountInfo.Expand> expandList = new ArrayList<>();
        if (bean == null) {
            return expandList;
        }
        if (bean.getNot_archive_list() != null) {
            if (bean.getNot_archive_list().size() > 0) {
                for (int i = 0; i < bean.getNot_archive_list().size(); ++i) {
                    expandList.add(new GameAccountInfo.Expand(bean.getNot_archive_list().get(i)
                            .getType(), bean.getNot_archive_list().get(i).getGoods_id(),
                            bean.getNot_archive_list().get(i).getStart_path()));
                    reportArchiveItem(context, productCode, bean.getNot_archive_list().get(i));
                }
            }
        }
        if (bean.getArchive_list() != null) {
            if (bean.getArchive_list().size() > 0) {
                if (CloudDataStore.readAppPreference("IS_FROM_EXPAND", false)) {
                    expandList.add(new GameAccountInfo.Expand(bean.getArchive_list().get(0)
                            .getType(), bean.getArchive_list().get(0).getGoods_id(),
                            bean.getArchive_list().get(0).getStart_path()));
                    reportArchiveItem(context, productCode, bean.getArchive_list().get(0));
                    CloudDataStore.putAppPreference("IS_FROM_EXPAND", false);
                }
            }
        }
        return expandList;
    }


    /**
     * Reads the ad JSON stored by saveAd. Returns null when parsing gives no object or when the
     * picture URL is blank, so callers only get an ad that has an image.
     */
    public static ServiceInfoAd getCachedAd() {
        String cacheAd = CacheCleaner.getCacheValue("Ad_Url_Key");
        ServiceInfoAd ad = GsonUtils.fromJson(cacheAd, ServiceInfoAd.class);
        if (ad == null) {
            return null;
        }
        if (StringUtils.isBlank(ad.getPic_url())) {
            return null;
        }
        return ad;
    }

    /**
     * Does nothing for a null view or when the parent is not a ViewGroup; otherwise it detaches
     * the view from its parent.
     */
    private static void removeFromParent(View childView) {
        ActivityManager2.INSTANCE.currentActivity();
        if (childView == null) {
            return;
        }
        ViewParent parent = childView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup adContainerParent = (ViewGroup) parent;
            adContainerParent.removeView(childView);
        }
    }

    /**
     * Button 2 opens the app's system settings page. Button 1 and any other value do nothing.
     */
    private static void onPushHintResult(int which) {
        switch (which) {
            case 1:
                break;
            case 2:
                PermissionJumper.jumpAppSettings();
                break;
        }
    }


    /**
     * Stores the ad under the same cache key that getCachedAd reads.
     */
    public static void saveAd(ServiceInfoAd ad) {
        String adJson = GsonUtils.toJson(ad);
        CacheCleaner.putString("Ad_Url_Key", adJson);
    }

    /**
     * Posts the removal to the main thread, because the Android view hierarchy may only be changed
     * on that thread.
     */
    public static void removeViewLater(View view) {
        App.postToMainThread(() -> removeFromParent(view));
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void prepareRoom(GStreamApp app, MultiRoomBean bean, boolean isFinishing) {

    }

    /**
     * Builds report fields for one expand item. Types 1 to 4 each get a category label; any other
     * type leaves title_type unset.
     */
    private static void reportArchiveItem(Context context, String productCode, ExpandArchiveBean.ArchiveListBean mArchiveListBean) {
        Map<String, String> map = new HashMap<>(4);
        map.put("item_id", String.valueOf(mArchiveListBean.getGoods_id()));
        map.put("title", mArchiveListBean.getGoods_name());
        switch (mArchiveListBean.getType()) {
            case 1:
                map.put("title_type", "模组");
                break;
            case 2:
                map.put("title_type", "工具");
                break;
            case 3:
                map.put("title_type", "DLC");
                break;
            case 4:
                map.put("title_type", "存档");
                break;
            default:
        }
        map.put("productcode", productCode);
    }

    /**
     * A null meal or app returns the input unchanged. With no selected account, the product's
     * placeholder is used, and it is marked not official unless its start mode is 2. When the
     * result is null, the app is left untouched.
     */
    private static GameAccountInfo applyAccountInfo(GameAccountInfo gameAccountInfo, Connect.Meal meal, GStreamApp app) {
        if (meal == null || app == null) {
            return gameAccountInfo;
        }
        if (gameAccountInfo == null) {
            gameAccountInfo = AccountAssistantStore.getGameAccountByKey(meal.getProductcode());//占位
            if (gameAccountInfo != null && gameAccountInfo.getStartmode() != 2) {
                gameAccountInfo.setOffical(false);
            }
        }

        GSLog.info("account startmode send info = " + (gameAccountInfo == null ? "null" : GsonUtils.toJson(gameAccountInfo)));
        if (gameAccountInfo != null) {
            if (!TextUtils.isEmpty(meal.getAccount_num()) && !TextUtils.isEmpty(meal.getAccount_pwd())) {
                gameAccountInfo.setGaccount(meal.getAccount_num());
                gameAccountInfo.setGpasswd(CryptoUtils.encryptWithKey(meal.getAccount_pwd(), "type_offical_account_secret"));
            }
            app.setGameAccountInfo(gameAccountInfo);
            // The conditional applies to the whole expression. For example, autoSync off and an
            // empty password give 1; autoSync on gives 0 whatever the credentials are.
            app.setIsGAssistantOpen((!AccountAssistantStore.autoSync)
                    && (TextUtils.isEmpty(gameAccountInfo.getGaccount())
                    || TextUtils.isEmpty(gameAccountInfo.getGpasswd())) ? 1 : 0);
        }
        return gameAccountInfo;
    }

    /**
     * Confirming dismisses the dialog and opens the teenage-mode web page. Tapping outside closes
     * the dialog without opening the page.
     */
    public static void showTeenageModePrompt(Context context, String message) {
        PromptDialog openDialog = new PromptDialog(context);
        openDialog.setContentText(message);
        openDialog.setConfirmText(ResourceUtil.getStringRes(R.string.i_know));
        openDialog.setCanceledOnTouchOutside(true);
        openDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                WebViewActivity.startActivity(context, ResourceUtil.getStringRes(R.string.minetab_teenage_mode), Urls.YOUTH_MODEL_CHANGE_URL);
            }
        });
        openDialog.show();
    }

    /**
     * Returns false and shows nothing when overlay permission is already granted. Returns true
     * when the dialog is shown. Button 1 declines, and button 2 opens a permission page.
     */
    public static boolean requestFloatingPermission(Context context) {
        if (canShowFloating(context)) {
            return false;
        }
        HintDialog dialog = new HintDialog(context);
        dialog.setTitleText(ResourceUtil.getStringRes(R.string.floating_permission_title));
        dialog.setTitleVisible(true);
        dialog.setContent(ResourceUtil.getStringRes(R.string.is_open_floating_permission));
        dialog.setButtonTexts(
                ResourceUtil.getStringRes(R.string.action_next_time),
                ResourceUtil.getStringRes(R.string.action_open_now)
        );
        dialog.setButtonClickListener(eventId -> {
            switch (eventId) {
                case 1:
                    StatisticsReporter.buildAssistiveTouchParams(false);
                    dialog.dismiss();
                    break;
                case 2:
                    StatisticsReporter.buildAssistiveTouchParams(true);
                    if (PlatformUtils.isIqoo()) {
                        PermissionJumper.jumpPermissionPage();
                    } else {
                        try {
                            // Off iQOO, the app's own activity opens the settings page through its
                            // own method. Other contexts use the system overlay settings for this
                            // package, and any exception falls back to the helper's settings page.
                            if (context instanceof BaseAcitivity) {
                                ((BaseAcitivity) context).startSettingsFloatingPermission();
                            } else {
                                context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + context.getPackageName())));
                            }
                        } catch (Exception e) {
                            FloatingPermissionHelper.openPermissionSettings(context);
                        }
                    }
                    break;
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Uses the same return rule as requestFloatingPermission: false when notifications are already
     * enabled, true when the dialog is shown. Button choices are handled by onPushHintResult.
     */
    public static boolean requestSystemPushPermission(Context context) {
        if (PermissionJumper.isNotificationEnabled(context)) {
            return false;
        }

        HintDialog dialog = new HintDialog(context);
        dialog.setTitleText(ResourceUtil.getStringRes(R.string.dialog_title_system_push));
        dialog.setTitleVisible(true);
        dialog.setContent(ResourceUtil.getStringRes(R.string.dialog_hint_system_push));
        dialog.setButtonTexts(ResourceUtil.getStringRes(R.string.action_next_time),
                ResourceUtil.getStringRes(R.string.action_open_now));
        dialog.setButtonClickListener(ServiceConnectUtil::onPushHintResult);
        dialog.show();
        return true;
    }
}
