package com.lornelia.cloud.util;

import com.lornelia.cloud.bean.MinorsCheckBean;
import com.lornelia.cloud.bean.RealNameConfigBean;
import com.lornelia.cloud.components.CommonSubscriber;

import app.exception.HttpException2;
import io.reactivex.annotations.NonNull;
import com.lornelia.cloud.net.response.Response;

/**
 * 实名认证检查工具类
 */
public class RealNameChecker {

    /**
     * Fetches the reward text first, then always runs the minors check, whether the config call
     * succeeded, failed or returned a non-200 code.
     */
    public static void loadRealNameConfig(int channelId, MinorsCheckCallback callback) {
        RxUtils.subscribe(IdcSelector.INSTANCE.getBusinessCenterApi().getRealNameConfig(), new CommonSubscriber<Response<RealNameConfigBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An empty string overwrites any stored reward text, so a failed fetch leaves no
                // earlier text behind.
                saveRewardText("");
                checkMinors(channelId, callback);
            }

            @Override
            public void onNext(@NonNull Response<RealNameConfigBean> homeDataBean) {
                if (200 == homeDataBean.getCode()) {
                    saveRewardText(homeDataBean.getData().getCopywriting());
                } else {
                    saveRewardText("");
                }
                checkMinors(channelId, callback);
            }
        });
    }

    private static void checkMinors(int channelId, MinorsCheckCallback callback) {
        RxUtils.subscribe(IdcSelector.INSTANCE.getBusinessCenterApi().checkMinorsSwitch(channelId, PartnerDataManager.getChannelId()), new CommonSubscriber<Response<MinorsCheckBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 httpException) {
                super.handHttpExceptionResponse(httpException);
                // A null exception is treated as nothing to show: an all-zero bean and an
                // all-false callback.
                if (httpException == null) {
                    RxBus.getInstance().publish(new MinorsCheckBean(0, 0, 0, 0, 0));
                    callback.onResult(false, false, false, "", false);
                    return;
                }
                if (httpException.getCode() == 200000) {
                    callback.onResult(true, true, true, httpException.getMessage(), true);
                } else if (httpException.getCode() == 200001) {
                    callback.onResult(true, false, false, httpException.getMessage(), false);
                }
            }

            @Override
            public void onNext(@NonNull Response<MinorsCheckBean> homeDataBean) {
                // With no data, only the all-zero bean is published; the callback is not called.
                if (homeDataBean.getData() == null) {
                    RxBus.getInstance().publish(new MinorsCheckBean(0, 0, 0, 0, 0));
                    return;
                }
                MinorsCheckBean data = homeDataBean.getData();

                int authDisplay = data.getAuth_display(); //未成年实名认证弹窗开关
                int is_auth = data.is_auth();             //是否已经实名认证
                int force_auth = data.getForce_auth();            //是否强制认证
                int auth_restrict = data.getAuth_restrict();      //是否限制游戏时长
                int home_popup = data.getHome_popup();            //是否弹出认证弹窗

                // Any positive is_auth counts as verified.
                if (is_auth > 0) {//已实名
                    callback.onResult(false, false, false, "", false);
                    RxBus.getInstance().publish(new MinorsCheckBean(0, 0, 0, 0, 0));
                    return;
                }
                // The all-zero bean is published here, but the callback still runs below with
                // popup false.
                if (home_popup == 0) {//未实名不弹出
                    RxBus.getInstance().publish(new MinorsCheckBean(0, 0, 0, 0, 0));
                }
                // Flags count as on only when exactly 1; showLayer is always true for an
                // unverified account.
                callback.onResult(
                        1 == authDisplay,
                        1 == force_auth,
                        true,
                        "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未实名账号无法进行游戏和充值。请尽快完成实名认证，拥有完整的游戏体验。",
                        1 == home_popup
                );
            }
        });

    }

    static void saveRewardText(String rewardText) {
        saveRewardContent(rewardText);
    }

    private static void saveRewardContent(String rewardContent) {
        CloudDataStore.putAppPreference("KEY_REAL_NAME_REWARD_CONTENT", rewardContent);
    }

    /**
     * Argument order: showInput, reject, showLayer, hint, popup.
     */
    public interface MinorsCheckCallback {
        void onResult(boolean showInput, boolean reject, boolean showLayer, String hint, boolean popup);
    }

}
