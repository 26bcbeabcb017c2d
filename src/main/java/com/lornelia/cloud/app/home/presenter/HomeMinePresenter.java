/*
 * Drives the "mine" page of the home screen. initRequest fetches the page info and, only after
 * that succeeds, stores the VIP status and requests the page modules keyed by it; it also fires
 * the global-setting and function-info requests without waiting. Module responses go through
 * JsonCacheStore and are filtered in showModules before reaching the view. The other methods cover
 * the banner, the daily check, a tab background (image upload, then a put call), and two
 * redeem-code requests whose parameters are signed with an MD5 of the code and a fixed string.
 * Every request is registered through addHttpSubscribe, and its CommonSubscriber pushes results to
 * mView.
 */
package com.lornelia.cloud.app.home.presenter;

import com.lornelia.cloud.net.response.Response;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;

import app.config.SettingsHolder;

import app.exception.GatewayException;

import app.http.HttpParams;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.DailyCheckBeanNew;
import com.lornelia.cloud.bean.ExpandGlobalSetting;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.MineListInfo;
import com.lornelia.cloud.bean.MineModuleBean;
import com.lornelia.cloud.bean.PackCodeCheckBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ApkInstaller;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.JsonCacheStore;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.Urls;
import com.lornelia.cloud.util.kotlin.ImageUploader;
import com.lornelia.magicmirror.utils.Md5Utils;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.ApiResponse2;

import contract.HomeMineContract;

public class HomeMinePresenter extends BasePresenter<HomeMineContract.HomeMineView> implements HomeMineContract.HomeMinePresenterContract {

    /**
     * Requests the page modules for one VIP status tag. The third argument is "1" when the
     * settings label is "a" and "2" otherwise. A failed response is neither cached nor shown.
     */
    private void loadModules(String vipTypeTag) {
        addHttpSubscribe(getBusinessCenterApi().getMinePageModule(PartnerDataManager.getChannelId(), vipTypeTag,
                TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "1" : "2"),
                new CommonSubscriber<ApiResponse2<ListBean<MineModuleBean>>>() {
            @Override
            public void onNext(ApiResponse2<ListBean<MineModuleBean>> response) {
                if (response.isFailed()) {
                    return;
                }
                // The whole response is saved before the null checks, so a success with no data or
                // no list is still saved but shows nothing.
                JsonCacheStore.INSTANCE.saveMineModules(response);
                // 显示我的模块ui
                if (response.getData() != null && response.getData().getList() != null) {
                    showModules(response.getData().getList());
                }
            }
        });
    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Called from initRequest once page info has arrived, before that info is cached and shown. It
     * does nothing here.
     */
    @Override
    public void onInfoLoaded(){

    }

    @Override
    public void loadFunctionInfo() {
        // There is no isFailed check, so whatever data arrives, possibly null, goes straight to
        // the view.
        addHttpSubscribe(getBusinessCenterApi().getMineFunctionInfo("2", PartnerDataManager.getChannelId()),
                new CommonSubscriber<ApiResponse2<MineListInfo>>() {
            @Override
            public void onNext(ApiResponse2<MineListInfo> response) {
                mView.showFunctionInfo(response.getData());
            }
        });
    }

    /**
     * Only the first uploaded path is sent. An empty upload result makes get(0) throw, which ends
     * the stream in onError.
     */
    private ObservableSource<Response<Object>> putTabBackground(List<String> list) throws Exception {
        return getBusinessCenterApi().putMineTabBg(list.get(0));
    }

    @Override
    public void saveTabBackground(String bg) {
        // Uploads the single local image, then chains the put call on the upload result. On
        // success the view gets the original bg argument, not the uploaded path.
        addHttpSubscribe(ImageUploader.uploadImages(Collections.singletonList(bg)).flatMap(this::putTabBackground)
                , new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onError(Throwable e) {
                // Gateway code 102 shows a dedicated error string. Every other error falls back to
                // the subscriber's default handling.
                if (e instanceof GatewayException && 102 == ((GatewayException) e).getCode()) {
                    SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.error_msg_a));
                } else {
                    super.onError(e);
                }
            }

            @Override
            public void onNext(ApiResponse2<Object> response) {
                mView.onTabBackgroundSaved(bg);
            }
        });
    }

    @Override
    public void loadGlobalSetting() {
        // Fetches the global setting stored under the key "my_zk". The data goes to the view
        // unchecked.
        addHttpSubscribe(getBusinessCenterApi().getGlobalSetting("my_zk"),
                new CommonSubscriber<ApiResponse2<ExpandGlobalSetting>>() {
            @Override
            public void onNext(ApiResponse2<ExpandGlobalSetting> response) {
                mView.showGlobalSetting(response.getData());
            }
        });
    }

    /**
     * @Description: 显示菜单
     * @param modules
     */
    @Override
    public void showModules(List<MineModuleBean> modules) {
        // A module with a null or empty feature list is skipped. A module is kept when at least
        // one of its features passes the filter, and it is added with only those features.
        List<MineModuleBean> moduleBeans = new ArrayList<>();
        for (MineModuleBean module : modules) {
            if (module.getFeat_list() == null || module.getFeat_list().size() <= 0) {
                continue;
            }
            List<MineFeatureBean> mineFeatureBeans = new ArrayList();
            for (MineFeatureBean mineFeatureBean : module.getFeat_list()) {
                // Example: with Urls.IS_ENABLED_FLAG false, a feature whose jump_link is "2" is
                // dropped. When ApkInstaller.isInviteHidden() is true, the feature named "邀请有奖" is
                // dropped as well.
                if ((Urls.IS_ENABLED_FLAG || !StringUtils.isContentEqual(mineFeatureBean.getJump_link(), "2")) &&
                        (!ApkInstaller.isInviteHidden() || !StringUtils.isContentEqual(mineFeatureBean.getFeat_name(), "邀请有奖")) &&
                        (Urls.IS_ENABLED_FLAG || !StringUtils.isContentEqual(mineFeatureBean.getJump_link(), "2"))) {
                    mineFeatureBeans.add(mineFeatureBean);
                }
            }
            if (mineFeatureBeans.size() > 0) {
                // retainAll edits the caller's module in place, using MineFeatureBean.equals to
                // match entries, so the list passed in loses its filtered features too.
                module.getFeat_list().retainAll(mineFeatureBeans);
                moduleBeans.add(module);
            }
        }

        // The view may receive an empty list when every module was skipped.
        mView.showMineModules(moduleBeans);
    }


    @Override
    public void loadBanner() {
        // Banner query for the "mine" position.
        Map<String, String> params = HttpParams.bannersParams("mine", "1", "");
        addHttpSubscribe(getYunApi().getBannerInfo(params), new CommonSubscriber<ApiResponse2<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(ApiResponse2<List<BannerInfo.BannerInfoDetial>> response) {
                // The result list is saved under "key_mine_banner" before the emptiness check, so
                // an empty or null result is stored as well.
                CacheCleaner.saveBannerInfoList(response.getResult(), "key_mine_banner");
                // Only the first banner is shown, and only when the result list has entries.
                if (!ListUtils.isEmpty(response.getResult())) {
                    mView.showBanner(response.getData().get(0));
                }
            }
        });

    }


    @Override
    public void loadDailyCheck() {
        // Uses the same label mapping as loadModules: "1" for label "a", otherwise "2".
        addHttpSubscribe(getBusinessCenterApi().getDailyCheckNew("2", TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "1" : "2", PartnerDataManager.getChannelId()), new CommonSubscriber<ApiResponse2<DailyCheckBeanNew>>() {
            @Override
            public void onNext(@NonNull ApiResponse2<DailyCheckBeanNew> response) {
                if (response.isFailed() || response.getData() == null) {
                    return;
                }
                // A daily check with a null or empty list is not shown at all.
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    mView.showDailyCheck(response.getData());
                }
            }
        });

    }

    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getMinePageInfo(PartnerDataManager.getChannelId()), new CommonSubscriber<ApiResponse2<MineInfoBean>>() {
            @Override
            public void onNext(ApiResponse2<MineInfoBean> response) {
                if (response.isFailed()) {
                    return;
                }
                // The VIP status is stored as a string, so a status of 1 is saved as "1".
                CacheCleaner.putString("IsHaveAuthority_Key", response.getData().getVip_status() + "");
                // The module request depends on this status, which is why it is issued here and
                // not in parallel with the page-info request.
                loadModules(String.valueOf(response.getData().getVip_status()));

                HomeMinePresenter.this.onInfoLoaded();
                JsonCacheStore.INSTANCE.saveMineInfo(response.getData());
                mView.showMineInfo(response.getData());
            }
        });
        // These two requests start at once, independent of the page-info result.
        loadGlobalSetting();
        loadFunctionInfo();
    }

    @Override
    public void exchangeCode(String code) {
        // addUserName puts the user name in under "uname", which the signature on the next line
        // reads back.
        Map<String, String> map = HttpParams.of().addUserName().put("type", "exchange").put("card_num", code).getParams();
        // key is MD5(code + uname + a fixed string), so it has to be computed after the map is
        // built.
        map.put("key", Md5Utils.md5Hex(code + map.get("uname") + "SIGN_SALT_PLACEHOLDER"));
        addHttpSubscribe(getYunApi().exchangeCode(map), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(@NonNull ApiResponse2<Object> response) {
                ((HomeMineContract.HomeMineView)mView).onCodeExchanged();
            }
        });
    }

    @Override
    public void checkPackCode(String code) {
        // Capacity 3 matches the three entries put below.
        Map<String, String> map = new HashMap<>(3);
        map.put("type", "checkRedeemCode");
        map.put("card_num", code);
        // Unlike exchangeCode, this signature covers only the code and the fixed string, not the
        // user name.
        map.put("auth", Md5Utils.md5Hex(code + "SIGN_SALT_PLACEHOLDER"));
        addHttpSubscribe(getYunApi().checkIsPackCode(map), new CommonSubscriber<ApiResponse2<PackCodeCheckBean>>() {

            // The view is told the code was checked for any response that reaches onNext. The
            // PackCodeCheckBean content is not read.
            @Override
            public void onNext(@NonNull ApiResponse2<PackCodeCheckBean> response) {
                ((HomeMineContract.HomeMineView)mView).onPackCodeChecked(code);
            }
        });
    }
}
