/*
 * Fetches game information and user info through the first API instance of RetrofitManager. Each
 * request passes through RequestHelper.ioToMain() and is then flatMapped so subscribers receive
 * only the data of the ApiResponse2 wrapper. Both methods return cold Observables, so nothing is
 * requested until a caller subscribes.
 */
package com.lornelia.cloud.util;

import com.lornelia.cloud.bean.UserInfoModel;
import com.lornelia.cloud.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import response.ApiResponse2;

/**
 * 发起请求获取云平台相关数据
 */

public class RemoteDataUtil {

    /**
     * 获取游戏详情
     *
     * @param gameId   游戏id
     * @param page     页数
     * @param pageSize 每页的数量
     */
    public static Observable<Object> fetchGameInformation(String gameId, int page, int pageSize) {
        // Callers receive only getData(); nothing else carried by the response is passed on.
        Observable<Object> data = RetrofitManager.getInstance().getApi(0).getGameInformation(gameId, page, pageSize)
                .compose(RequestHelper.ioToMain())
                .flatMap(new Function<ApiResponse2<Object>, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(ApiResponse2<Object> response) throws Exception {
                        return extractData(response);
                    }
                });
        return data;
    }

    /**
     * 获取个人信息数据
     *
     * @param uid 用户id
     */
    public static Observable<UserInfoModel> fetchUserInfo(String uid) {
        Observable<UserInfoModel> observable = RetrofitManager.getInstance().getApi(0).getUserInfo(uid)
                .compose(RequestHelper.ioToMain())
                .flatMap(new Function<ApiResponse2<UserInfoModel>, ObservableSource<UserInfoModel>>() {
                    @Override
                    public ObservableSource<UserInfoModel> apply(ApiResponse2<UserInfoModel> response) throws Exception {
                        return extractUserInfo(response);
                    }
                });
        return observable;
    }

    private static ObservableSource<Object> extractData(ApiResponse2<Object> response) throws Exception {
        // Observable.just rejects null, so a response whose data is null ends the stream with an
        // error instead of emitting an item.
        return Observable.just(response.getData());
    }

    private static ObservableSource<UserInfoModel> extractUserInfo(ApiResponse2<UserInfoModel> response) throws Exception {
        // Same unwrapping as extractData, typed for UserInfoModel; null data likewise turns into
        // an error.
        return Observable.just(response.getData());
    }
}
