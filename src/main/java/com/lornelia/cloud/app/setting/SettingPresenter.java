/*
 * Drives the settings screen's network work: it loads the user's server-side settings, saves the
 * automatic IDC selection mode, reports root-switch toggles and logs out. Each request is built
 * with HttpParams, most using the phone number stored under "UserPhoneNum", and is registered
 * through the base presenter so its subscriber can call back into mView. The auto-select flag
 * lives in LoginStateHolder and is written both when settings load and when the user changes the
 * mode. detachView clears outstanding subscriptions before the base class detaches the view.
 */
package com.lornelia.cloud.app.setting;

import android.os.Build;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.UserSettingInfo;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.ChannelUtil;
import com.lornelia.cloud.util.LoginStateHolder;
import com.lornelia.cloud.util.LogoutHelper;
import com.lornelia.cloud.util.PhoneInfoUtils;
import com.lornelia.cloud.util.RequestHelper;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SpUtils;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Map;

import app.http.HttpParams;
import response.ApiResponse2;

public class SettingPresenter extends BasePresenter<SettingContract.ViewContract> implements SettingContract.PresenterContract {

    @Override
    public void loadUserPhone(String uname) {
        // The Walle channel read from the APK is preferred; ChannelUtil is consulted only when
        // Walle returns null.
        String channel = WalleChannelReader.getChannel(AppInfo.getContext());
        if (channel == null) {
            channel = ChannelUtil.getChannel(AppInfo.getContext());
        }
        Map<String, String> params = HttpParams.create().put("uname", uname).put("channelCode", channel).build();
        addHttpSubscribe(getBaseApi().getUserSettingInfo(params), new CommonSubscriber<ApiResponse2<UserSettingInfo>>() {
            @Override
            public void onNext(ApiResponse2<UserSettingInfo> mApiResponse2) {
                // An error response leaves both the stored selection flag and the root option
                // untouched.
                if (mApiResponse2.isError()) {
                    return;
                }
                UserSettingInfo info = mApiResponse2.getData();
                // speed_mode 1 means manual selection, so any other value, for example 2, turns
                // automatic selection on; setAutoSelection sends these same codes.
                LoginStateHolder.setAutoSelectIdc(info.getSpeed_mode() != 1
                );
                // The root option is passed to the view only on API level 17 and above; on older
                // devices the view is never told.
                if (Build.VERSION.SDK_INT >= 17) {
                    mView.onRootAvailabilityChanged(info.isShow_root());
                }
            }

        });
    }

    @Override
    public void setAutoSelection(boolean enable) {
        // enable true sends speed_mode 2 and false sends 1, matching how loadUserPhone reads the
        // value back.
        Map<String, String> params = HttpParams.create()
                .put("uname", SpUtils.getString("UserPhoneNum", ""))
                .put("speed_mode", enable ? "2" : "1")
                .build();

        addHttpSubscribe(getBaseApi().setSelectIdcMode(params), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> mApiResponse2) {
                // The local flag, the success toast and the view's selection state are all updated
                // together once the response arrives.
                LoginStateHolder.setAutoSelectIdc(enable);
                mView.showToast(ResourceUtil.getStringRes(R.string.setting_succ));
                mView.updateSelectionState(true);
            }
        }, true);
    }

    @Override
    public void updateRootState(boolean isOn) {
        // root_mode is 1 when turned on and 2 when off; the report goes to the log API and its
        // response is ignored.
        Map<String, String> params = HttpParams.create()
                .put("uname", SpUtils.getString("UserPhoneNum", ""))
                .put("machine_model", Build.MODEL)
                .put("android_version", Build.VERSION.RELEASE)
                .put("client_version", "" + PhoneInfoUtils.getAppVersion(AppInfo.getContext(), AppInfo.getContext().getPackageName()))
                .put("root_mode", isOn ? "1" : "2")
                .build();
        addHttpSubscribe(getLogApi().rootSwitchsClicked(params), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> mApiResponse2) {

            }
        });
    }

    @Override
    public void logout() {
        String uname = SpUtils.getString("UserPhoneNum", "");
        String token = SpUtils.getString("UserToken", "");
        Map<String, String> params = HttpParams.create().put("uname", uname)
                .put("token", token)
                .put("mark", "1")
                .build();
        // transformResponse runs first, then doOnNext fires the secondary logout before the
        // subscriber's onNext clears local login state through LogoutHelper and notifies the view.
        addCommonSubscribe(getBaseApi().loginOut(params)
                .compose(RequestHelper.transformResponse())
                .doOnNext(mObjectResponse -> logoutQuietly(mObjectResponse)), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> userInfo) {
                LogoutHelper.logout(mActivity);
                mView.onLogoutComplete();
            }
        }, true);
    }

    /**
     * Sends a second logout to the Yun API with the key username instead of uname; it is
     * subscribed directly, and both its result and its errors are discarded, so its failure does
     * not block the main logout.
     */
    private void logoutQuietly(ApiResponse2<Object> response) throws Exception {
        String uname = SpUtils.getString("UserPhoneNum", "");
        Map<String, String> oldParams = HttpParams.create().put("username", uname).build();
        getYunApi().loginOut(oldParams)
                .subscribe(new CommonSubscriber<Response<Object>>() {
                    @Override
                    public void onNext(Response<Object> objectResponse) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    @Override
    public void detachView() {
        // Pending subscriptions are cleared before the base class detaches the view, so no request
        // is left waiting to call back into it.
        reload();
        super.detachView();
    }

    @Override
    public void reload() {
        // clear disposes the current subscriptions but, unlike dispose, leaves the composite
        // usable for later requests.
        mCompositeDisposable.clear();
    }
}
