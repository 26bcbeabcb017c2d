/*
 * Drives the home screen. Each presenter call builds signed request parameters, subscribes to a
 * backend call through addHttpSubscribe, and pushes the outcome into the attached view or into
 * shared static flags and local caches. Login checks fall back to visitor mode when the device is
 * offline or the login is rejected. Banners are filtered against cached records kept per tab: the
 * last list, show date, show count and a no-reminder date. buildBannerMap reads these records and
 * rewrites them whenever it returns banners. getLoadingState also schedules a delayed upload of a
 * locally stored error report, which is cleared only after the upload succeeds.
 */
package com.lornelia.cloud.app.home;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloud.exception.ApiException;
import com.lornelia.cloud.request.RequestParams;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.LogAdInfo;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.SwitchControlBean;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.core.common.MiscUtils;
import com.lornelia.cloud.mode.AccountHelper;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.log.api.LoginLogApi;
import com.lornelia.cloud.log.listener.LogListener;
import com.lornelia.cloud.session.VisibilityState;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.BrowserUtils;
import com.lornelia.cloud.util.ChannelUtil;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.RxBus2;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UpdateChecker;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.meituan.android.walle.WalleChannelReader;

import io.reactivex.Observable;

import app.date.AppLog;
import app.date.DateHelper;
import app.date.NetworkUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomePresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {

    // 延迟10秒上报本地保存的异常信息
    private void initDisposables() {
        // Nothing is scheduled when logging is disabled or no report is stored. The report string
        // is read once here, before the timer starts.
        if (AppLog.isDisabled()) return;
        String errorMsg = AppCache.getErrorMessage();
        if (StringUtils.isBlank(errorMsg)) return;
        addHttpSubscribe(Observable.timer(10, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    // The stored report must be a JSON object. If it cannot be parsed it is
                    // dropped from the cache at once, so it is never retried, and the chain fails
                    // with code -1002.
                    Map<String, String> origin = JsonUtils.fromJson(errorMsg, Map.class);
                    if (origin == null) {
                        AppCache.clearErrorMessage();
                        return Observable.error(new ApiException("gson parsing failed", -1002, null, null));
                    }
                    // The report's own fields are kept and two more are added before signing: key,
                    // the encrypted current year and month, and uname, the stored phone number.
                    Map<String, String> signedParams = RequestParams.ofMap(origin)
                            .putParam("key", CryptoUtil.encrypt(new DateHelper("yyyy-MM").nowString()))
                            .putParam("uname", (String) SpHelper.get("UserPhoneNum", ""))
                            .getSignedParams();
                    return getErrApi().abnormal(signedParams);
                }), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> response) {
                // The cache is cleared only on a successful response. On error the report stays
                // and is sent again the next time getLoadingState runs.
                AppCache.clearErrorMessage();
            }
        });
    }

    @Override
    public void checkUserLogin() {
        // Offline devices and users already in visitor mode are reported as logged out without any
        // request.
        if (!NetworkUtil2.isNetworkConnected(view.getContext()) || "visitor".equals(UserConfig.getUserType())) {
            view.setLoggedIn(false);
            return;
        }
        String mUsername = SpHelper.get("UserPhoneNum", "");
        String mPassword =  SpHelper.get("","");
        String mPhone = SpHelper.get("UserPhone","");
        // The UserPhone entry is used instead of UserPhoneNum whenever it is non-empty.
        String userName = TextUtils.isEmpty(mPhone) ? mUsername : mPhone;
        AccountHelper.checkLogin(activity, userName, mPassword, new AccountHelper.LoginCallback() {
            @Override
            public void onResult(int status, String errorMsg) {
                // The view may be detached by the time a callback arrives, so both callbacks
                // return early when it is null.
                if (view == null) return;
                if (status == 2) {
                    view.setLoggedIn(true);
                } else if (status == 4) {
                    view.showLoginFailure(errorMsg);
                    UserConfig.setUserType("visitor");
                } else {
                    view.setLoggedIn(false);
                    // 降级为游客
                    UserConfig.setUserType("visitor");
                }
            }
        }, new AccountHelper.SimpleResultCallback() {
            @Override
            public void onCheckResult(boolean valid, SimpleResult simpleResult, String errorMsg) {
                if (view == null) return;
                // A message is shown only for a valid check whose result has status 10001 and
                // non-empty text. Every other outcome is silent.
                if (valid && simpleResult != null && simpleResult.getStatus() == 10001 && !TextUtils.isEmpty(simpleResult.getMsg())) {
                    view.showMessage(simpleResult.getMsg());
                }
            }
        });
    }

    @Override
    public void getLoadingState() {
        // Logs a login event of type "2" and ignores both outcomes, then starts the delayed error
        // upload.
        LoginLogApi.getInstance().logLogin("2", new LogListener() {

            @Override
            public void onLogSuccess(SimpleResult result) {

            }

            @Override
            public void onLogFailed(DLFailLog failLog) {

            }
        });

        initDisposables();
    }

    @Override
    public void initView2() {
        // The update check is skipped whenever the local test file is present.
        if (!MiscUtils.hasLocalTestFile()) {

            new UpdateChecker(activity).
                    checkUpdate(false);
        }
    }

    @Override
    public void queryNoviceGuide() {
        // No parameters are added. The map is only signed with the named secret, and the same name
        // is passed to addHttpSubscribe.
        Map<String, String> paramsMap = RequestParams.of(new String[]{})
                .signWith("officalNetworkSecret");
        addHttpSubscribe(getYunApi().isShowNoviceGuide(paramsMap)
                , new ApiObserver<TransformedResponse<SimpleResult>>() {
                    @Override
                    public void onNext(TransformedResponse<SimpleResult> response) {
                        if (!response.isEmpty()) {
                            // Status 2 sets guide visibility to 8. Any other status, an empty
                            // response or an error sets it to 0, so only status 2 yields 8.
                            if (response.getValue().getStatus() == 2) {
                                view.setGuideVisibility(8);
                            } else{
                                view.setGuideVisibility(0);
                            }


                        }else {
                            view.setGuideVisibility(0);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.setGuideVisibility(0);

                    }
                }, "officalNetworkSecret");
    }

    @Override
    public void fetchSwitchControl() {

        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        RequestParams params = RequestParams.of(new String[0]);
        // The appkey parameter is sent only when partner data exists with both a partner id and an
        // app key.
        if (partnerData != null && !TextUtils.isEmpty(partnerData.getPartnalId()) && !TextUtils.isEmpty(partnerData.getAppKey())) {
            params.putParam("appkey", partnerData.getAppKey());
        }
        // The channel from WalleChannelReader is used when present. The default channel is used
        // only when it returns null.
        String channel = WalleChannelReader.getChannel(AppInfo.getContext());
        if (channel == null) {
            channel = ChannelUtil.getDefaultChannel(AppInfo.getContext());
        }
        params.putParam("channelCode",channel);
        addHttpSubscribe(getYunApi().getSwitchControl(params.getSignedParams()),
                new ApiObserver<TransformedResponse<SwitchControlBean>>() {
            @Override
            public void onNext(TransformedResponse<SwitchControlBean> response) {
                // An empty response leaves every flag at its previous value.
                if (!response.isEmpty()) {
                    SwitchControlBean switchControl = response.getValue();
                    // These are static fields, so any code that reads them later sees the new
                    // values. A commentBtnType of 0 sets FLAG_E_DEFAULT_TRUE and is also posted on
                    // RxBus2 as a VisibilityState for its subscribers.
                    AppConstants.FLAG_D_ENABLED = switchControl.isFastStartGame();
                    AppConstants.FLAG_E_DEFAULT_TRUE = switchControl.getCommentBtnType()== 0;
                    ConfigFromApp.SHOW_EXTERNAL_DIALOG = switchControl.isTouchModelStatus();
                    ConfigFromApp.IS_SHOW_GAME_REPAIR = switchControl.isGameRepair();
                    ConfigFromApp.SHARE_DATA = switchControl.getShareData();
                    RxBus2.getInstance().post(new VisibilityState(switchControl.getCommentBtnType() == 0));
                }

            }
        });
    }

    @Override
    public void deleteMsg(Context context) {
        // Sends a signed request with no extra parameters and ignores the response.
        Map<String, String> paramsMap = RequestParams.of(new String[]{}).getSignedParams();
        addHttpSubscribe(getYunApi().delMsg(paramsMap),
                new ApiObserver<TransformedResponse<Object>>() {
                    @Override
                    public void onNext(TransformedResponse<Object> response) {

                    }
                });
    }

    /**
     * Decides whether a banner's visual group fits the user. Group 0 always passes, group 1 passes
     * only for users with authority, and any other group passes only for users without it. For
     * example, with authority, group 1 gives true == true and passes, while group 2 gives false ==
     * true and fails.
     */
    private boolean isTabEnabled(int group) {
        if(group == 0){
            return true;
        }
        boolean isVoiceTab = group == 1;
        boolean isMember = UserConfig.isHaveAuthority();
        return isVoiceTab == isMember;
    }
    @Override
    public void loadBanner(int position) {
        String adSourceType;

        // Only the home tab and the mine tab load banners. Any other position returns without a
        // request.
        if(position == HomeViewPagerAdapter.homeTabIndex){
            adSourceType = "";
        }else if(position == HomeViewPagerAdapter.getMineTabIndex()){
            adSourceType = "";
        }else{
            return;
        }
        Map<String, String> paramsMap = RequestParams.bannerParams(
                adSourceType,
                "",
                "");
        addHttpSubscribe(getYunApi().getBannerInfo(paramsMap),
                new ApiObserver<TransformedResponse<List<BannerInfo.BannerInfoDetial>>>() {
                    @Override
                    public void onNext(TransformedResponse<List<BannerInfo.BannerInfoDetial>> response) {
                        Map<AdInfo, BannerInfo.BannerInfoDetial> adsList;
                        // The captured position picks which set of cache keys is used, so the home
                        // and mine tabs keep separate lists, dates and counts.
                        if(position == HomeViewPagerAdapter.homeTabIndex){
                            adsList = buildBannerMap(response.getValueOrNull(),
                                    "key_home_box_banner_info",
                                    "key_home_box_banner_showed_time",
                                    "key_home_box_banner_no_reminder_time",
                                    "key_home_box_banner_showed_count");
                        }else{
                            adsList = buildBannerMap(response.getValueOrNull(),
                                    "key_mine_box_banner_info",
                                    "key_mine_box_banner_showed_time",
                                    "key_mine_box_banner_no_reminder_time",
                                    "key_mine_box_banner_showed_count");
                        }
                        // A null map means there was no list or no banner passed the filter, and
                        // it leaves the view unchanged.
                        if (adsList != null) {
                            view.showBanner(adsList, position);
                        }
                    }
                });
    }


    /**
     * 筛选需要显示的banner
     *
     * @param updateBannerInfoList 接口返回的banner信息
     * @param infoKey              存储banner信息的key
     * @param timeKey              存储显示时间的key
     * @param remKey               存储不再提醒时间的key
     * @param countKey             存储显示次数的key
     * @return 符合规则的banner集合，没有时返回null
     */
    private Map<AdInfo,BannerInfo.BannerInfoDetial> buildBannerMap(List<BannerInfo.BannerInfoDetial> updateBannerInfoList, String infoKey, String timeKey, String remKey, String countKey) {
        Map<AdInfo,BannerInfo.BannerInfoDetial> adsList = new HashMap<AdInfo,BannerInfo.BannerInfoDetial>();
        // A null list returns before any cache is read. The no-reminder date is checked next: when
        // DateHelper.isNotFuture accepts it, nothing is shown for this tab.
        if (updateBannerInfoList == null) return null;
        if (DateHelper.isNotFuture(AppCache.getCache(remKey))) return null;
        // The cached and new lists are compared as JSON text, so any change in content or order
        // counts as an update.
        String localJson = JsonUtils.toJson(AppCache.getBannerInfoList(infoKey));
        String updateJson = JsonUtils.toJson(updateBannerInfoList);
        boolean updated = !StringUtils.contentEquals(localJson, updateJson);
        int count = 0;
        boolean notFuture = false;
        // notFuture stays false when the list changed, and count stays 0 unless notFuture is true,
        // so a new list restarts the show count.
        if (!updated) {
            notFuture = DateHelper.isNotFuture(AppCache.getCache(timeKey));
        }
        if (notFuture) {
            count = BrowserUtils.parseCount(AppCache.getCache(countKey));
        }
        for (BannerInfo.BannerInfoDetial info : updateBannerInfoList) {
            // Every banner needs UserConfig.isMember, a matching show rule and an allowed visual
            // group. isMember does not depend on the banner, so it rejects either all banners or
            // none.
            if (UserConfig.isMember() && isShowRuleMatched(info.getShow_rule(), notFuture, count)
                    && isTabEnabled(info.getVisual_group())) {
                adsList.put(new AdInfo(info.getTitle(), info.getClick_url(), info.getAd_image()), info);
            }
        }
        // When no banner passes, the method returns before touching the cache, so the show date
        // and count only advance when banners are actually returned.
        if (adsList.size() == 0) return null;
        // 更新上次显示日期和广告信息
        AppCache.putCache(timeKey, DateHelper.today());
        // Example: an unchanged list, a stored date accepted by isNotFuture and a stored count of
        // 2 give count 2. Rule 4 passes because 2 < 3, and 3 is stored, so the next call in the
        // same state fails rule 4.
        AppCache.putCache(countKey, String.valueOf(count + 1));
        AppCache.setBannerInfoList(updateBannerInfoList, infoKey);
        return adsList;
    }

    private boolean isShowRuleMatched(String showRule, boolean notFuture, int count) {
        // The rule is switched on as a string, so a banner with a null rule throws
        // NullPointerException, and unknown rules never show. Rule 2 shows only while notFuture is
        // false, that is, after a list change or when the stored date is not accepted.
        switch (showRule) {
            case "1":
                // 始终显示
                return true;
            case "2":
                return !notFuture;
            case "4":
                // 最多显示3次
                return count < 3;
            default:
                return false;
        }
    }

    @Override
    public void logAdClicked(List<AdInfo> adsList) {
        if (ListUtils.isEmpty(adsList)) return;
        // Only users whose type is member send their phone number. Everyone else sends a blank
        // username.
        boolean isMember = "member".equals(UserConfig.getUserType());
        String username = isMember ? SpHelper.get("UserPhoneNum", "") : "";
        List<LogAdInfo> logAdList = new ArrayList<>();
        for (AdInfo ad : adsList) {
            // Each ad becomes one entry flagged 1 if clicked and 0 otherwise. The whole list is
            // sent as one JSON string in the data parameter.
            logAdList.add(new LogAdInfo(ad.isClicked() ? 1 : 0, ad.getTitle(), username, ad.getUrl()));
        }
        Map<String, String> paramsMap = RequestParams.of("data", JsonUtils.toJson(logAdList)).getSignedParams();
        addHttpSubscribe(getLogApi().logAdClicked(paramsMap),
                new ApiObserver<TransformedResponse<Object>>() {
                    @Override
                    public void onNext(TransformedResponse<Object> response) {

                    }
                });
    }

}
