/*
 * Loads the signed-in user's profile from the account service and caches it in AppCache.
 * fetchUserInfo builds a YunApi client and sends the phone number, password and login token stored
 * in SpHelper. It runs the reply through the shared response transformer and caches any non-empty
 * value as a side effect. fetchPhoneNumber reuses that stream and reduces it to the phone string.
 */
package com.lornelia.cloud.account2;

import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.ResponseTransformers;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;

import io.reactivex.Observable;

public class AccountRepository {

    public static Observable<TransformedResponse<UserInfo>> fetchUserInfo() {
        YunApi yunApi = ApiClient.create(YunApi.appBaseUrl, YunApi.class);
        return yunApi.getUserInfo(SpHelper.get("UserPhoneNum","")
                , SpHelper.get("UserPsw","")
                , SpHelper.get("check_login_token_key", ""))
                .compose(ResponseTransformers.responseTransformer())
                .doOnNext(userInfoTransformedResponse -> {
                    if (!userInfoTransformedResponse.isEmpty()) {
                        AppCache.setUserInfo(userInfoTransformedResponse.getValue());
                    }
                });
    }

    public static Observable<String> fetchPhoneNumber(){
        return fetchUserInfo()
                .flatMap(userInfoTransformedResponse -> {
                    if (!userInfoTransformedResponse.isEmpty() && !StringUtils.isBlank(userInfoTransformedResponse.getValue().getPhone())) {
                        return Observable.just(userInfoTransformedResponse.getValue().getPhone());
                    }
                    // An empty response and a blank phone both yield an empty string rather than
                    // an error, so subscribers must check for "".
                    return Observable.just("");
                });
    }
}
