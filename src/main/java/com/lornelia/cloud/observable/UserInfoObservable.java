/*
 * Fetches the user's profile using the phone number and password saved in app preferences, with
 * empty strings when unset. The reply goes through RequestHelper.transformResponse, and successful
 * data is cached via CacheCleaner as a side effect. fetchUserPhone reduces that stream to the
 * phone number.
 */
package com.lornelia.cloud.observable;

import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.RequestHelper;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import response.ApiResponse2;

public class UserInfoObservable {

    public static Observable<ApiResponse2<UserInfo>> fetchUserInfo() {
        return ApiFactory.createApi(YunApi.BASE_URL, YunApi.class)
                .getUserInfo(SpUtils.readAppPreference("UserPhoneNum", ""),
                        SpUtils.readAppPreference("UserPsw", ""))
                .compose(RequestHelper.transformResponse())
                .doOnNext(UserInfoObservable::saveUserInfo);
    }

    public static Observable<String> fetchUserPhone() {
        return fetchUserInfo().flatMap(UserInfoObservable::extractPhone);
    }

    private static void saveUserInfo(ApiResponse2<UserInfo> response) throws Exception {
        if (!response.isError()) {
            CacheCleaner.saveUserInfo(response.getData());
        }
    }

    private static ObservableSource<String> extractPhone(ApiResponse2<UserInfo> response) throws Exception {
        // An error reply or a blank phone yields "" instead of an empty stream, so subscribers
        // still receive a value for each reply.
        if (!response.isError() && !StringUtils.isBlank(response.getData().getPhone())) {
            return Observable.just(response.getData().getPhone());
        } else {
            return Observable.just("");
        }
    }
}
