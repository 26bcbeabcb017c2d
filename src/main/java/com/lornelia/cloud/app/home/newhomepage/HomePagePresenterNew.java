/*
 * Presenter behind the new home page. Each public method starts one or more requests through
 * addHttpSubscribe with a CommonSubscriber. Results go back to the view in mView or into shared
 * state: app preferences, static flags, the stored token and RxBus events. The box banner path
 * filters banners against dates and counts kept in preferences before the view sees them. logLogin
 * fans out into channel-specific reports, a log upload, a delayed error-log upload and a
 * data-center mode request. Some callbacks check mView for null before using it and others use it
 * directly.
 */
package com.lornelia.cloud.app.home.newhomepage;

import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.ExpandGlobalSetting;
import com.lornelia.cloud.bean.HomeTabBean;
import com.lornelia.cloud.bean.LogAdInfo;
import com.lornelia.cloud.bean.NonmemberCouponConfig;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SecretBean;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.SwitchControlBean;
import com.lornelia.cloud.bean.SystemMessageClassificationBean;
import com.lornelia.cloud.bean.TokenInfo;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.log.api.LogUploader;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.DateUtils;
import com.lornelia.cloud.util.DateHelper;
import com.lornelia.cloud.util.FileLogger;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.UpdateChecker;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.util.ApiClient;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.NetworkUtils2;
import com.lornelia.cloud.util.ServiceManager;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.ChannelUtil;
import com.lornelia.cloud.util.CidHolder;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.PrivacyUtil;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.google.gson.JsonObject;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.meituan.android.walle.WalleChannelReader;

import annotation.NonNull2;

import com.lornelia.cloud.log.listener.LogListener;

import io.reactivex.Observable;

import event.CommentBtnEvent;
import event.TokenRefreshEvent;
import event.UnreadCountEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config.SettingsHolder;
import app.exception.CodedException;
import app.exception.HttpException2;
import app.http.HttpParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import response.ApiResponse2;

public class HomePagePresenterNew extends BasePresenter<HomePageContractNew.View> implements HomePageContractNew.Presenter {

    private static final String TAG = "AppStarterPresenter";

    @Override
    public void checkUpdate() {
        // Returns before any UpdateChecker is created when AppUtils.isTestFileExists is true, so
        // no update check runs in that case.
        if (AppUtils.isTestFileExists()) return;

        UpdateChecker checker = new UpdateChecker(mActivity);
        checker.checkUpdate(false);
    }

    /**
     * 获取底部tabs
     */
    @Override
    public void getBottomTabs() {
        // Asks for the tabs of the current channel id with a fixed version string. The view is
        // called only when the data and its list exist and the list has at least one entry, so an
        // empty or failed reply leaves the view untouched.
        addHttpSubscribe(getBusinessCenterApi().getBottomTabs(PartnerDataManager.getChannelId(), "5.9.9.7"), new CommonSubscriber<ApiResponse2<HomeTabBean>>() {
            @Override
            public void onNext(ApiResponse2<HomeTabBean> apiResponse2) {
                if (apiResponse2.getData() != null
                        && apiResponse2.getData().getList() != null
                        && apiResponse2.getData().getList().size() > 0) {
                    mView.showBottomTabs(apiResponse2.getData().getList());
                }
            }
        });
    }

    @Override
    public void getBoxBanner(int position) {
        // The banners are requested with the fixed arguments "mine" and "3". The position is not
        // sent; it is only handed on to showHomeBoxBanner with the result.
        Map<String, String> params = HttpParams.bannersParams("mine", "3", "");
        addHttpSubscribe(getYunApi().getBannerInfo(params), new CommonSubscriber<ApiResponse2<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(ApiResponse2<List<BannerInfo.BannerInfoDetial>> response) {
                // The four keys name the cached banner list and the preferences for the last shown
                // day, the no-reminder day and the shown count. A null result means nothing
                // passed, and the view is not called.
                Map<AdInfo, BannerInfo.BannerInfoDetial> adInfoList = parseBoxDialogMapInfo(response.getData(), "key_mine_box_banner_info",
                        "key_mine_box_banner_showed_time", "key_mine_box_banner_no_reminder_time", "key_mine_box_banner_showed_count");
                if (adInfoList != null) {
                    mView.showHomeBoxBanner(adInfoList, position);
                }
            }
        });
    }

    /**
     * Picks the banners to show and records the showing. Returns null when
     * DateHelper.isNotAfterToday accepts the stored no-reminder day, or when no banner passes the
     * filters. Otherwise it maps an AdInfo built from each passing banner to that banner, stamps
     * today as the shown day, bumps the shown count and caches the new list. The cache is written
     * only for a non-null result, so a list that produced nothing is compared next time against
     * the older cached list.
     */
    private Map<AdInfo, BannerInfo.BannerInfoDetial> parseBoxDialogMapInfo(List<BannerInfo.BannerInfoDetial> list, String cacheKey,
                                                                           String sharedPreferencesShowedTiem,
                                                                           String sharedPreferencesNoReminderTime,
                                                                           String sharedPreferencesShowedCount) {
        Map<AdInfo, BannerInfo.BannerInfoDetial> map = new HashMap<>();
        String noReminderTime = CloudDataStore.readAppPreference(sharedPreferencesNoReminderTime, "");
        if (DateHelper.isNotAfterToday(noReminderTime)) {
            return null;
        }
        // Compares the JSON of the list cached under cacheKey with the JSON of the new list. A
        // difference in any field counts as a change.
        boolean contentChanged = !StringUtils.isContentEqual(GsonUtils.toJson(AppCacheUtil.getBannerInfoList(cacheKey)),
                GsonUtils.toJson(list));
        // justShow holds only when the list is unchanged and DateHelper.isNotAfterToday accepts
        // the stored shown day, meaning the same banners were already shown. Example: an unchanged
        // list whose shown day is today, with a stored count of 2, gives justShow true and
        // showedCount 2.
        boolean justShow = !contentChanged && DateHelper.isNotAfterToday(CloudDataStore.readAppPreference(sharedPreferencesShowedTiem, ""));
        int showedCount = 0;
        if (justShow) {
            // The count is read only when justShow is true. For a changed list, or a shown day the
            // date check rejects, it stays 0, so the count stored below restarts at 1.
            showedCount = CloudDataStore.readAppPreference(sharedPreferencesShowedCount, 0).intValue();
        }
        for (BannerInfo.BannerInfoDetial banner : list) {
            // A banner is kept only for members, only if its show rule passes for justShow and the
            // count, and only if its visual group fits the user's authority. For non-members the
            // map stays empty and null is returned.
            if (UserState.isMember() && checkShowRule(banner.getShow_rule(), justShow, showedCount) && checkVisualGroup(banner.getVisual_group())) {
                AdInfo info = new AdInfo(banner.getTitle(), banner.getClick_url(), banner.getAd_image());
                // AdInfo is the key, so when two keys compare equal the later banner replaces the
                // earlier one.
                map.put(info, banner);
            }
        }
        if (map.size() == 0) {
            return null;
        }
        CloudDataStore.putAppPreference(sharedPreferencesShowedTiem, DateHelper.getToday());
        // Stores showedCount + 1. With justShow and a stored count of 2 this writes 3, and from
        // then on rule "4" fails while justShow holds.
        CloudDataStore.putAppPreference(sharedPreferencesShowedCount, (showedCount + 1));
        AppCacheUtil.saveBannerInfoList(list, cacheKey);
        return map;
    }

    /**
     * Group 0 matches every user, and group 1 matches only users for whom
     * UserState.isHaveAuthority is true. Any other value matches only users without authority.
     * Example: group 2 for a user with authority gives (false == true), which is false.
     */
    private boolean checkVisualGroup(int visualGroup) {
        if (visualGroup == 0) {
            return true;
        }
        return (visualGroup == 1) == UserState.isHaveAuthority();
    }

    /**
     * Rule "1" always shows. Rule "2" shows only when justShow is false. Rule "4" shows while
     * fewer than 3 showings are counted. Any other value never shows.
     */
    private boolean checkShowRule(String showRule, boolean justShow, int showedCount) {
        switch (showRule) {
            case "1":
                return true;
            case "2":
                return !justShow;
            case "4":
                return showedCount < 3;
        }
        return false;
    }

    @Override
    public void getGlobalSetting() {
        // Fetches the expand_shop_btn setting. EXPAND_GLOBAL_IS_OPEN is stored as true only when
        // svalue is exactly "1", and only when a view is attached and the code is 200.
        addHttpSubscribe(getBusinessCenterApi().getGlobalSetting("expand_shop_btn")
                , new CommonSubscriber<ApiResponse2<ExpandGlobalSetting>>() {

                    @Override
                    protected void handHttpExceptionResponse(HttpException2 e) {
                        super.handHttpExceptionResponse(e);
                        // After the base handling, the HTTP error message is shown as a long
                        // toast.
                        if (e != null) {
                            ToastUtil2.showLongText(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(@NonNull2 ApiResponse2<ExpandGlobalSetting> response) {
                        if (mView != null && response.getCode() == 200) {
                            CloudDataStore.putAppPreference("EXPAND_GLOBAL_IS_OPEN", "1".equals(response.getData().getSvalue()));
                        }
                    }

                });

        // Fetches the nonmember coupon config. Its svalue is JSON parsed into
        // NonmemberCouponConfig, whose minutes-later and expire-time values are saved as
        // TIME_TO_SHOW_DIALOG and TIME_TO_COUPON_EXPIRE.
        addHttpSubscribe(getBusinessCenterApi().getGlobalSetting("coupon_for_no_member_stay_config")
                , new CommonSubscriber<ApiResponse2<ExpandGlobalSetting>>() {

                    @Override
                    protected void handHttpExceptionResponse(HttpException2 e) {
                        super.handHttpExceptionResponse(e);
                        if (mView == null) {
                            return;
                        }
                        // setNonmemberCouponConfig runs on this error path as well as after every
                        // response while a view is attached. The view is therefore notified
                        // whether or not new values were stored.
                        mView.setNonmemberCouponConfig();
                        if (e != null) {
                            ToastUtil2.showLongText(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(@NonNull2 ApiResponse2<ExpandGlobalSetting> response) {
                        if (mView == null) {
                            return;
                        }
                        // On any code other than 200 nothing is written, and the values saved
                        // earlier stay in place.
                        if (response.getCode() == 200) {
                            NonmemberCouponConfig config = GsonHelper.getGson().fromJson(response.getData().getSvalue(), NonmemberCouponConfig.class);
                            if (config != null) {
                                CloudDataStore.putAppPreference("TIME_TO_SHOW_DIALOG", config.getMinutes_later());
                                CloudDataStore.putAppPreference("TIME_TO_COUPON_EXPIRE", config.getExpire_time());
                            }
                        }
                        mView.setNonmemberCouponConfig();
                    }

                });

    }

    @Override
    public void getSwitchControl() {
        PartnerData partnerData = PartnerDataManager.getPartnerData(AppInfo.getContext());
        HttpParams params = HttpParams.of();
        // The appkey is sent only when partner data exists and both its partner id and app key are
        // non-empty.
        if (partnerData != null
                && !TextUtils.isEmpty(partnerData.getPartnalId())
                && !TextUtils.isEmpty(partnerData.getAppKey())) {
            params.put("appkey", partnerData.getAppKey());
        }
        String channel = WalleChannelReader.getChannel(AppInfo.getContext());
        // WalleChannelReader returns null when it finds no channel, and ChannelUtil then supplies
        // the channel code.
        if (channel == null) {
            channel = ChannelUtil.getChannel(AppInfo.getContext());
        }
        params.put("channelCode", channel);
        addHttpSubscribe(getYunApi().getSwitchControl(params.build()), new CommonSubscriber<ApiResponse2<SwitchControlBean>>() {
            @Override
            public void onNext(ApiResponse2<SwitchControlBean> apiResponse2) {
                // On a non-error reply several process-wide static flags are overwritten.
                // commentBtnType 0 means enabled, both for AppConstants.IS_ENABLED_FLAG and for
                // the CommentBtnEvent published on RxBus. An error reply leaves every flag
                // unchanged.
                if (!apiResponse2.isError()) {
                    AppConstants.IS_ENABLED_FLAG = apiResponse2.getData().getCommentBtnType() == 0;
                    ConfigFromApp.SHOW_EXTERNAL_DIALOG = apiResponse2.getData().isTouchModelStatus();
                    ConfigFromApp.IS_SHOW_GAME_REPAIR = apiResponse2.getData().isGameRepair();
                    ConfigFromApp.SHARE_DATA = apiResponse2.getData().getShareData();
                    SettingsHolder.INSTANCE.setFlag(apiResponse2.getData().isOvertimeCoupon());
                    RxBus.getInstance().publish(new CommentBtnEvent(apiResponse2.getData().getCommentBtnType() == 0));
                }
            }
        });
    }

    public void getUnicomFreeFlow() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("pip", NetworkUtils2.getPublicIp());

        // SignUtils builds the string to sign from type and the public IP, and its MD5 is added as
        // sign. That is why sign goes in only after the other entries and is not part of what gets
        // signed.
        String sign = SignUtils.buildSignString(map);
        map.put("sign", CryptoUtils.md5(sign));
        addHttpSubscribe(getEssApi().getUnicomFreeFlow(map),
                new CommonSubscriber<ApiResponse2<JSONObject>>() {
                    @Override
                    public void onNext(@NonNull2 ApiResponse2<JSONObject> response) {
                        JSONObject data = response.getData();
                        // "0" 表示支持免流
                        if (TextUtils.equals("0", data.getString("flag"))) {
                            ToastUtil2.showLongText("支持免流");
                        } else {
                            ToastUtil2.showLongText("不支持免流");
                        }
                    }
                });

    }

    @Override
    public void getUnreadNotificationCount(final int msgCount) {
        Map<String, String> params = HttpParams.of()
                .put("platform", 2)
                .build();

        // Each outcome publishes an UnreadCountEvent. An error, or an error reply, carries
        // msgCount unchanged. Success adds the not-read counts of whichever activity, notice and
        // system groups are present. Example: msgCount 3 with activity 2, system 1 and no notice
        // gives 6.
        addHttpSubscribe(ApiClient.INSTANCE.getService().getSystemMessageClassification(params), new CommonSubscriber<ApiResponse2<SystemMessageClassificationBean>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                RxBus.getInstance().publish(new UnreadCountEvent(msgCount));
            }

            @Override
            public void onNext(ApiResponse2<SystemMessageClassificationBean> apiResponse2) {
                if (!apiResponse2.isError() && apiResponse2.getData() != null) {//请求成功
                    SystemMessageClassificationBean systemMessageClassificationBean = apiResponse2.getData();
                    int count = msgCount;
                    if (systemMessageClassificationBean.getActivity() != null) {
                        count += systemMessageClassificationBean.getActivity().getNot_read();
                    }

                    if (systemMessageClassificationBean.getNotice() != null) {
                        count += systemMessageClassificationBean.getNotice().getNot_read();
                    }

                    if (systemMessageClassificationBean.getSystem() != null) {
                        count += systemMessageClassificationBean.getSystem().getNot_read();
                    }
                    RxBus.getInstance().publish(new UnreadCountEvent(count));
                    // The whole classification is cached as JSON under systemMessage, only on
                    // success.
                    CloudDataStore.putAppPreference("systemMessage", GsonHelper.getGson().toJson(systemMessageClassificationBean));
                } else {
                    RxBus.getInstance().publish(new UnreadCountEvent(msgCount));
                }
            }
        });

    }

    /**
     * 识别剪贴板中的口令
     */
    @Override
    public void identifySecret() {
        try {
            // new Handler() binds to the calling thread's Looper. If that thread has none, the
            // constructor throws and the catch only prints the trace. Otherwise the clipboard is
            // read 500 ms later on that thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    String clipboardText = AppUtils.getClipboardText();
                    // The code is the text between the first and second "~" in a clipboard text
                    // that also holds the marker phrase. Example: "xx~AB12~yy" gives AB12. With a
                    // single "~" the second indexOf is negative and nothing is sent.
                    if (!TextUtils.isEmpty(clipboardText) && clipboardText.contains("复制口令打开云电脑APP查看") && clipboardText.contains("~")) {
                        int start = clipboardText.indexOf("~");

                        String afterStart = clipboardText.substring(start + 1);
                        int end = afterStart.indexOf("~");
                        if (end < 0) {
                            return;
                        }
                        String code = afterStart.substring(0, end);
                        addHttpSubscribe(getBusinessCenterApi().identifySecret(code),
                                new CommonSubscriber<ApiResponse2<SecretBean>>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);

                                    }

                                    @Override
                                    public void onNext(ApiResponse2<SecretBean> apiResponse2) {
                                        mView.showSecretDialog(apiResponse2.getData());
                                        // Emptying the clipboard after the dialog means the next
                                        // identifySecret finds empty text and does not send the
                                        // same code again.
                                        AppUtils.copyToClipboard("");
                                    }

                                })
                        ;
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logAdClicked(List<AdInfo> data) {
        // A null or empty list sends nothing.
        if (ListUtils.isEmpty(data)) {
            return;
        }
        // The phone number is attached only when the user type is exactly "member". Otherwise
        // every entry carries an empty string.
        boolean isMember = "member".equals(UserState.getUserType());
        String phoneNum = "";
        if (isMember) {
            phoneNum = CloudDataStore.readAppPreference("UserPhoneNum", "");
        }
        List<LogAdInfo> logAdInfoList = new ArrayList<>();
        for (AdInfo adInfo : data) {
            // Each ad becomes one entry with 1 for clicked and 0 otherwise, and the whole list is
            // sent as one JSON string under data.
            logAdInfoList.add(new LogAdInfo(adInfo.isClicked() ? 1 : 0, adInfo.getTitle(), phoneNum, adInfo.getUrl()));
        }
        String json = GsonUtils.toJson(logAdInfoList);
        Map<String, String> params = HttpParams.of("data", json).build();
        addHttpSubscribe(getLogApi().logAdClicked(params), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> objectApiResponse2) {
            }
        });
    }

    @Override
    public void logLogin() {

        // The three channel checks are independent equality tests against different ids, so at
        // most one report is sent per call.
        if (PartnerDataManager.getChannelId().equals("dalong_android_vivo")) {
            JsonObject vivoRegisterParams = new JsonObject();
            vivoRegisterParams.addProperty("noce", "YOUR_VIVO_APP_SECRET");
            vivoRegisterParams.addProperty("oaid", OaidHelper.getInstance().getOaid());
            vivoRegisterParams.addProperty("username", CloudDataStore.readPreference(AppInfo.getContext(), "User_Name_Key", ""));

            addHttpSubscribe(getBusinessCenterApi().vivoRegister(vivoRegisterParams), new CommonSubscriber<ApiResponse2<Object>>() {
                @Override
                public void onNext(ApiResponse2<Object> apiResponse2) {
                }
            });
        }
        if (PartnerDataManager.getChannelId().equals("dalong_android_oppo")) {
            JsonObject oppoRegisterParams = new JsonObject();
            oppoRegisterParams.addProperty("dataType", "2");
            oppoRegisterParams.addProperty("oaid", OaidHelper.getInstance().getOaid());
            addHttpSubscribe(getBusinessCenterApi().oppoReport(oppoRegisterParams), new CommonSubscriber<ApiResponse2<Object>>() {
                @Override
                public void onNext(ApiResponse2<Object> apiResponse2) {
                }
            });
        }

        if (PartnerDataManager.getChannelId().equals("dalong_android_huawei")) {
            // The advertising id lookup runs on a separate thread. Any exception there is
            // swallowed, and no report is sent.
            new Thread() {

                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info info;

                        info = AdvertisingIdClient.getAdvertisingIdInfo(AppInfo.getContext());
                        if (info != null) {
                            JsonObject huaweiRegisterParams = new JsonObject();

                            huaweiRegisterParams.addProperty("userName", CloudDataStore.readPreference(AppInfo.getContext(), "User_Name_Key", ""));
                            huaweiRegisterParams.addProperty("oaid", info.getId());
                            // imeiMd5 is filled with the MD5 of the ANDROID_ID setting.
                            huaweiRegisterParams.addProperty("imeiMd5", CryptoUtils.md5(Settings.Secure.getString(AppInfo.getContext().getContentResolver(), Settings.Secure.ANDROID_ID)));


                            addHttpSubscribe(getBusinessCenterApi().huaweiRegister(huaweiRegisterParams), new CommonSubscriber<ApiResponse2<Object>>() {
                                @Override
                                public void onNext(ApiResponse2<Object> apiResponse2) {
                                }
                            });
                        }

                    } catch (Exception e) {
                        // 获取广告标识失败时不上报
                    }
                }
            }.start();
        }

        // After the channel reports, uploadLog is called with "2" and its result is ignored. The
        // error-log upload and the data-center mode request follow, and none of the three waits
        // for the others.
        LogUploader.getInstance().uploadLog("2", new LogListener() {
            @Override
            public void onLogSuccess(SimpleResult result) {
            }

            @Override
            public void onLogFailed(DLFailLog error) {
            }
        });
        uploadErrLog();
        setSelectIdcMode();
    }

    /**
     * Sends speed_mode 1 for the stored phone number through a Retrofit Call instead of
     * addHttpSubscribe, so it is not managed with the presenter's other subscriptions. A
     * successful reply with a body, or a network failure, turns auto-selection off. A non-success
     * reply leaves it as it is.
     */
    private void setSelectIdcMode() {
        Map<String, String> params = HttpParams.of()
                .put("uname", CloudDataStore.readAppPreference("UserPhoneNum", ""))
                .put("speed_mode", "1")
                .build();
        ApiFactory.getZkApi()
                .setSelectIdcMode(params)
                .enqueue(new Callback<SimpleResult>() {
                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            UserState.setAutoSelectIdc(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {
                        UserState.setAutoSelectIdc(false);
                    }
                });
    }

    private void uploadErrLog() {
        // Nothing is uploaded when DebugLog.isDebug is true or when no error message is cached.
        if (DebugLog.isDebug()) {
            return;
        }
        String msg = AppCacheUtil.getErrorMessage();
        if (StringUtils.isBlank(msg)) {
            return;
        }
        //需要延迟10秒后再处理
        addHttpSubscribe(Observable.timer(10L, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    Map map = GsonUtils.fromJson(msg, Map.class);
                    if (map != null) {
                        Map<String, String> params = HttpParams.fromMap(map)
                                .put("key", CryptoUtils.md5(new DateHelper("yyyy-MM").getNow()))
                                .put("uname", (String) CloudDataStore.readAppPreference("UserPhoneNum", ""))
                                .build();
                        return getErrApi().abnormal(params);
                    } else {
                        // A message that does not parse is cleared before the stream fails with
                        // code -1002, so later calls do not retry it.
                        AppCacheUtil.clearError();
                        return Observable.error(new CodedException("gson parsing failed", -1002, null, null));
                    }
                }), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> apiResponse2) {
                // The cached error is cleared only in onNext. If no reply arrives, it stays and is
                // tried again by the next logLogin.
                AppCacheUtil.clearError();
            }
        });
    }

    @Override
    public void refreshToken() {
        // A non-error reply with a non-empty token updates the stored token and publishes
        // TokenRefreshEvent. refreshTokenResult(true) is reported for every non-error reply with
        // data, even when the token is empty.
        addHttpSubscribe(getGatewayApi().refreshToken(), new CommonSubscriber<ApiResponse2<TokenInfo>>() {
            @Override
            public void onNext(ApiResponse2<TokenInfo> response) {
                if (response.isError()) {
                    return;
                }
                if (response.getData() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.getData().getToken())) {
                    // 更新本地缓存的token
                    DLUserManager.getInstance().refreshToken(response.getData().getToken());
                    RxBus.getInstance().publish(new TokenRefreshEvent());
                }
                mView.refreshTokenResult(true);
                // When the WebSocket wrapper is not connected, ServiceManager connects again and
                // the attempt is passed to FileLogger.clearFile with a millisecond timestamp.
                if (!WebSocketClientWrapper.getInstance().isConnected()) {
                    ServiceManager.getInstance().connect();
                    FileLogger.clearFile(DateUtils.getNowWithMillis()+" HomePagePresenterNew refreshToken connect");
                }
            }
        });
    }

    public void upLoadGtCid(String uid) {
        // The cid is uploaded only when PrivacyUtil.isStoredDateEmpty is true. After a reply, the
        // sent cid is saved under PrivacyUtil's date key.
        if (PrivacyUtil.isStoredDateEmpty()) {
            String cid = CidHolder.getCid();
            JsonObject object = new JsonObject();
            object.addProperty("uid", uid);
            object.addProperty("cid", cid);
            object.addProperty("channel", "android");
            addHttpSubscribe(getBusinessCenterApi().upLoadGtCid(object), new CommonSubscriber<ApiResponse2<Object>>() {
                @Override
                public void onNext(ApiResponse2<Object> apiResponse2) {
                    apiResponse2.toString();
                    CloudDataStore.putAppPreference(PrivacyUtil.INSTANCE.getDateKey(), cid);
                }
            });

        }

    }


}
