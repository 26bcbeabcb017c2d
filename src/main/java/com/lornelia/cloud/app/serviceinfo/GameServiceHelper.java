/*
 * Builds and starts a cloud game stream from a server-assigned connection record, and offers
 * prompts and server calls around that session. connectWithMeal caches the service IP and
 * connection id, then for stream-type records calls launchGameStream. launchGameStream copies
 * ports, session key, device data and user identity into a GStreamApp, checks the required fields
 * and opens GameStreamActivity. Along the way it writes static flags (ConfigFromApp, AppConstants,
 * GameAccountCache, SafetyCodeActivity) and saved preferences that stay set after it returns. The
 * other helpers show overlay-permission, notification and teenage-mode dialogs, and send cancel
 * requests whose result is only logged.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.communication.dlstream.http.DesignatedGameInfo;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.lornelia.cloud.app.accountassistant.util.GameAccountCache;
import com.lornelia.cloud.app.queuefloating.OverlayPermissionUtil;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.request.RequestParams;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.log.AppLog;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppChannelUtil;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.cloud.util.AnalyticsTracker;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.ResponseTransformers;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.dlbaselib.util.PlatformUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;

import app.date.ActivityCollector;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 游戏前后处理，流拉取，悬浮窗等
 */
public class GameServiceHelper {


    /**
     * A null record returns at once. Only pcode "dlflow" leads to a stream; any other pcode just
     * updates the caches. Helper-account mode (useAidMode true) needs three things: a product
     * code, a sub-account cached for it, and a first login. For example, product "X" with a cached
     * account but isFirstLogin false launches without the account. closeWaitPage is always false
     * from here.
     */
    public static void connectWithMeal(Context context, Connect.Meal data, boolean isFirstLogin) {
        if (data == null) return;
        //存储服务IP到缓存中
        if (!TextUtils.isEmpty(data.getIp()))
            AppCache.put("key_sampling_service_ip", data.getIp());
        if (!TextUtils.isEmpty(data.getCid()) && !TextUtils.isEmpty(data.getProductcode())) {
            // The connection id is keyed by product code, so each product keeps its own last cid.
            // It is stored only when both the cid and the product code are present.
            AppCache.put("key_connect_cid" + data.getProductcode(), data.getCid());
        }
        String pcode = data.getPcode();
        if ("dlflow".equals(pcode)) {//拉流
            if (TextUtils.isEmpty(data.getProductcode())) {
                launchGameStream(context, data, false,false, isFirstLogin);
            } else {
                GameAccountInfo info = GameAccountCache.loadSubAccount(context, data.getProductcode());
                if(info != null && isFirstLogin){
                    launchGameStream(context, data, true,false, isFirstLogin);
                }else{
                    launchGameStream(context, data, false,false, isFirstLogin);
                }


            }

        }
    }


    /**
     * 浮窗权限未开启时显示浮窗权限弹窗
     */
    public static boolean showFloatingPermissionDialog(Context context) {
        // The permission check uses the same ROM split as the settings jump below. The dialog is
        // built only when the permission is missing. The true return tells the caller a prompt is
        // now showing, and false means nothing was shown.
        if (!checkFloatingPermission(context)) {
            HintDialog dialog = new HintDialog(context);
            dialog.setTitle(ResourceUtil.getStringRes(R.string.floating_permission_title));
            dialog.setCloseVisible(true);
            dialog.setContentText(ResourceUtil.getStringRes(R.string.is_open_floating_permission));
            dialog.setButtonTexts(ResourceUtil.getStringRes(R.string.action_next_time),
                    ResourceUtil.getStringRes(R.string.action_open_now));
            dialog.setResultListener(new HintDialog.OnResultListener() {
                @Override
                public void onResult(int resultCode) {
                    if (resultCode == HintDialog.LEFT_BUTTON) {
                        AnalyticsTracker.trackFloatingPermission(false);
                        dialog.dismiss();
                    } else if (resultCode == HintDialog.RIGHT_BUTTON) {
                        // 跳转权限开启页面！
                        AnalyticsTracker.trackFloatingPermission(true);

                        // On custom ROMs the standard overlay settings intent is never tried;
                        // PermissionJumper handles the jump on its own.
                        if(PlatformUtils.isCustomRom()){
                            PermissionJumper.jumpPermissionPage();
                        }else {
                            // startActivity throws if no activity handles the overlay-settings
                            // action, so any exception falls back to OverlayPermissionUtil's
                            // settings route.
                            try {
                                //如果当前传入的context是BaseAcitivity，由它进行跳转
                                if (context instanceof BaseAcitivity) {
                                    ((BaseAcitivity) context).startSettingsFloatingPermission();
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + context.getPackageName()));
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                // 跳转失败时使用备用方式
                                OverlayPermissionUtil.openPermissionSettings(context);
                            }
                        }
                    }
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * 检查到系统推送未开启的时候，提醒用户开启
     */
    public static boolean showSystemPushDialog(Context context) {
        // The dialog is shown only when notifications are off. A true return means the prompt was
        // shown.
        if (!PermissionJumper.isNotificationEnabled(context)) {
            HintDialog dialog = new HintDialog(context);
            dialog.setTitle(ResourceUtil.getStringRes(R.string.dialog_title_system_push));
            dialog.setCloseVisible(true);
            dialog.setContentText(ResourceUtil.getStringRes(R.string.dialog_hint_system_push));
            dialog.setButtonTexts(ResourceUtil.getStringRes(R.string.action_next_time),
                    ResourceUtil.getStringRes(R.string.action_open_now));
            dialog.setResultListener(resultCode -> {
                // Only result code 2 opens the notification settings; any other result does
                // nothing in this listener.
                if (resultCode == 2) {
                    PermissionJumper.openNotificationSettings();
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     *  连流,设置{@link GStreamApp}参数 拉流
     *
     * @param context       上下文
     * @param data          连流参数
     * @param useAidMode    是否使用游戏助手的账号
     * @param closeWaitPage 是否关闭排队页面
     * @param isFirstLogin  是否是第一次登录
     */
    public static void launchGameStream(Context context, Connect.Meal data, boolean useAidMode, boolean closeWaitPage, boolean isFirstLogin) {
        // The IP is saved before the record is checked, so a record rejected further down still
        // overwrites the stored IP.
        SpHelper.putString(context, "connectServiceIpKey", data.getIp());
        GStreamApp gstreamApp = new GStreamApp();


        // The game account and password from the record are attached only when designated game
        // info exists for this product code. Otherwise the stream gets no designated game info.
        DesignatedGameInfo gameInfo = AppCache.getDesignatedGameInfo(data.getProductcode());
        if (gameInfo != null) {
            gameInfo.setG_account(data.getAccount_num());
            gameInfo.setG_passwd(data.getAccount_pwd());
            gstreamApp.setDesignatedGameInfo(gameInfo);
        }

        gstreamApp.setTcpvideoport(data.getTcpvideoport());
        AppLog.verbose("" + data.getTcpvideoport());

        gstreamApp.setOrderId(data.getPaycode());
        gstreamApp.setHost(data.getIp());
        gstreamApp.setControlPort(data.getCentport());
        gstreamApp.setVideoPort(data.getVideoport());
        gstreamApp.setAudioPort(data.getAudioport());
        gstreamApp.setSessionKey(data.getSession_key());
        gstreamApp.setCid(data.getCid());
        gstreamApp.setcType(data.getC_type());
        gstreamApp.setTestNetDelayPort(data.getSpeed_port());
        gstreamApp.setUseTip(data.getMsg());
        gstreamApp.setProductType(data.getProduct_vip());
        gstreamApp.setAdUrl(AppCache.getString("Ad_Url_Key"));
        gstreamApp.setAdPicUrl(AppCache.getString("Ad_ImgUrl_Key"));
        gstreamApp.setMousePort(data.getCursorport());
        gstreamApp.setToolPort(data.getToolport());
        gstreamApp.setHttpcentport(data.getHttpcentport());
        //设备/平台的版本&型号
        gstreamApp.setDeviceName(android.os.Build.MODEL);
        gstreamApp.setPlatformVersion("android " + android.os.Build.VERSION.RELEASE);

        gstreamApp.setAppVersion(AppChannelUtil.getVersionName(context, DalongApplication.getInstance().getPackageName()));
        gstreamApp.setNetType(ConnectivityHelper.getNetworkType());
        gstreamApp.setProductCode(data.getProductcode());
        gstreamApp.setServerIdcId(data.getServer_idc_id());

        // This is keyed only by the product code. After a successful launch, the same key is
        // written again with the host.
        if (!TextUtils.isEmpty(data.getProductcode()))
            SPController.getInstance().setStringValue("" + data.getProductcode(), data.getServer_idc_id());

        //初始化账号助手状态
        GameAccountCache.syncEnabled = SpHelper.getBoolean(context, "key_account_assistant_is_open", true);
        // Both statics are reloaded from preferences on every launch, with defaults true and 1.
        SafetyCodeActivity.currentState = SpHelper.getInt(context, "key_safety_code_state", 1);
        // The assistant flag is 0 only when sync is on and the safety code state is not 1. With
        // the defaults (true, 1) the flag is 1.
        if (GameAccountCache.syncEnabled && SafetyCodeActivity.currentState != 1)
            gstreamApp.setIsGAssistantOpen(0);
        else
            gstreamApp.setIsGAssistantOpen(1);

        // The value is the inverse of FLAG_D_ENABLED: 0 when the flag is on, 1 when it is off.
        gstreamApp.setGameAssistantEnable(AppConstants.FLAG_D_ENABLED ? 0 : 1);

        // Account data goes into the stream only when FLAG_D_ENABLED is on, and then the full
        // account list is always attached. The current account is added only in helper-account
        // mode with a sub-account cached for the product. That branch also records an analytics
        // event with the game name and sets a profile property.
        if (AppConstants.FLAG_D_ENABLED) {
            if (!TextUtils.isEmpty(data.getProductcode()) && useAidMode) {
                GameAccountInfo curGameAccountInfo = GameAccountCache.loadSubAccount(context, data.getProductcode());//是否有此游戏
                if (curGameAccountInfo != null) {
                    AppLogger.debug("BYOOO", "=== send info andr infos");
                    gstreamApp.setGameAccountInfo(curGameAccountInfo);
                    gstreamApp.setGameAccountInfos(GameAccountCache.loadAccountInfos(context));//解析游戏列表名称到流里面
                    Map<String, Object> params = new HashMap<>();
                    params.put("gname", curGameAccountInfo.getGamename());
                    ObtarenAgent.track(context, "game_fast_login_name", params);
                    Map<String, Object> profile = new HashMap<>();
                    profile.put("usedgameassistant", true);
                    ObtarenAgent.profileSet(AppInfo.getContext(), profile);
                    ObtarenAgent.flush(AppInfo.getContext());
                } else {
                    AppLogger.debug("BYOOO", "=== send infos");
                    gstreamApp.setGameAccountInfos(GameAccountCache.loadAccountInfos(context));//解析游戏列表名称到流里面
                }
            } else {
                AppLogger.debug("BYOOO", "=== send infos");
                gstreamApp.setGameAccountInfos(GameAccountCache.loadAccountInfos(context));//解析游戏列表名称到流里面
            }
        }

        // The default input host and control port are also saved before the check below, so they
        // change even when the launch is aborted.
        SPController.getInstance().setStringValue("key_default_input_ip_address", gstreamApp.getHost());
        SPController.getInstance().setIntValue("key_default_input_port", gstreamApp.getControlPort());

        // 是否游客排队
        // 游客返回的参数登录账号参数：login_name
        if (UserConfig.getAccountType().equals("visitor")) {
            // Visitor accounts are sent as tourists "1", and all other account types as "0".
            gstreamApp.setTourists("1");
        } else {
            gstreamApp.setTourists("0");
        }
        if (UserConfig.getAccountType().equals("visitor")) {
            // Visitors take their user name from the record's login_name. Other accounts take it
            // from the cached user info.
            gstreamApp.setUserName(data.getLogin_name());
        } else {
            // 用户信息
            UserInfo userInfo = AppCache.getUserInfo();
            if (userInfo != null) {
                gstreamApp.setUserName(userInfo.getUname());
                gstreamApp.setNickName(userInfo.getNickname());
                gstreamApp.setVIPLevel(userInfo.getVipGrade());
                gstreamApp.setIsVIP(userInfo.getPreSell());
            } else { // 为null的情况下 防止崩溃
                // Without cached user info, only the user name is set: the saved phone number, or
                // "" if none is stored. Nickname and VIP fields stay unset.
                gstreamApp.setUserName(SpHelper.getString(context, "UserPhoneNum", ""));
            }
        }

        // A missing cid, c_type, IP or session key, or a control, video or audio port of 0, aborts
        // with a toast and nothing is launched. Earlier cache and preference writes stay in place.
        // Other ports, such as tcp video, mouse and tool, are not checked.
        if (TextUtils.isEmpty(data.getCid())
                || TextUtils.isEmpty(data.getC_type())
                || TextUtils.isEmpty(data.getIp())
                || TextUtils.isEmpty(data.getSession_key())
                || data.getCentport() == 0 || data.getVideoport() == 0 || data.getAudioport() == 0) {
            //如果连流参数不全，则弹窗提示异常，且不播放
            Toast.makeText(context, context.getString(R.string.server_err), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isTemUseFixedIp = SPController.getInstance().getBooleanValue("key_use_fixed_ip", false);
        if (isTemUseFixedIp) {
            String netIp = SPController.getInstance().getString("key_fixed_ip", "");
            if (!TextUtils.isEmpty(netIp)) {
            }
        }

        // These globals are set only on the path that reaches the launch, so they always describe
        // the most recently started session.
        ConfigFromApp.IS_FIRST_LOGIN = isFirstLogin;

        ConfigFromApp.CUR_PRODUCT_CODE = data.getProductcode();
        GameStreamActivity.launchGameStream(context, gstreamApp);


        // After the launch, this key holds the host instead of the server IDC id written above.
        if (!TextUtils.isEmpty(data.getProductcode()))
            SPController.getInstance().setStringValue(data.getProductcode(), gstreamApp.getHost());
        // When requested, the queue page is closed by its class name after the stream activity has
        // been started.
        if (closeWaitPage) {
            //关闭排队页面
            ActivityCollector.getInstance().finishActivity("NewWaitActivity");
        }

        // The flag is set only after a launch call and is never cleared in this class.
        AppConstants.FLAG_A_ENABLED = true;


    }


    /**
     * Confirming closes the dialog and opens the teenage-mode page in a web view. A tap outside
     * the dialog closes it without opening that page.
     */
    public static void showTeenageModeDialog(Context context, String msg) {
        PromptDialog promptDialog = new PromptDialog(context);
        promptDialog.setContentText(msg);
        promptDialog.setConfirmText(ResourceUtil.getStringRes(R.string.i_know));
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                WebViewActivity.startActivity(context, ResourceUtil.getStringRes(R.string.minetab_teenage_mode),AppConstants.YOUTH_MODEL_CHANGE_URL);
            }
        });
        promptDialog.show();
    }


    /**
     * The three request fields are signed first, and the signature is then encoded into "auth".
     * Because "auth" is added after signing, it is not part of its own signature. The call runs in
     * the background, and the caller gets no result: success or failure is only logged.
     */
    public static void cancelServer(String resourceId, String loginName, String remoteAccountType) {
        Map<String, String> map = new HashMap<>(4);
        map.put("resourceid", resourceId);
        map.put("login_name", loginName);
        map.put("is_rent_account", remoteAccountType);
        String authCode = ParamSigner.sign(map);
        String md5Token = CryptoUtil.encode(authCode);
        map.put("auth", md5Token);
        ApiClient.getApi().cancelServer(map).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // Success needs a non-null body whose isSuccess is true. HTTP error responses
                // carry no body, so they are logged as errors here too.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    AppLog.verbose(" cancel Server success.");
                } else {
                    AppLog.verbose(" cancel Server error.");
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // Network or conversion failures arrive here. They are logged with the throwable's
                // message and are not retried.
                AppLog.verbose(" cancel Server error. t: " + t.getMessage());
            }
        });
    }

    /**
     * The cid is signed through RequestParams, and a BaseApi is built against BaseApi.baseUrl
     * instead of the shared ApiClient API that cancelServer uses. The result is only logged.
     */
    public static void cancelQueueAssistResource(String queueAssistResourceId) {
        Map<String, String> params = RequestParams.of("cid", queueAssistResourceId).getSignedParams();
        BaseApi baseApi = ApiClient.createApi(BaseApi.baseUrl, BaseApi.class);
        ResponseTransformers.subscribeResponse(baseApi.cancelQueueAssistResource(params), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> objectTransformedResponse) {
                AppLog.verbose("cancel queue assist resource success");
            }

            @Override
            public void onError(Throwable t) {
                AppLog.verbose("cancel queue assist resource failed");
            }
        });
    }

    /**
     * Custom ROMs use OverlayPermissionUtil's vendor-specific check, and all others use
     * canDrawOverlays. showFloatingPermissionDialog relies on this to decide whether to prompt.
     */
    public static boolean checkFloatingPermission(Context context) {
        if(PlatformUtils.isCustomRom()) {
            return OverlayPermissionUtil.hasIqooFloatPermission(context);
        }else{
            return OverlayPermissionUtil.canDrawOverlays(context);
        }
    }


}
