/*
 * Wraps three account queries on RetrofitClient2 API 0 into Observables that each emit a single
 * count. Each request runs on the io scheduler and the count arrives on the Android main thread. A
 * response without temp yields 0, while a network failure is not mapped and reaches the
 * subscriber's onError.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.service2.RetrofitClient2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RequestUtils {

    /**
     * 获取用户钻石数量
     */
    public static Observable<Integer> getCrystal() {
        return RetrofitClient2.getInstance().createApi(0)
                .getCrystal()
                .compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<CrystalModel>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> apply(DLApiResponse<CrystalModel> response) {
                        // Only the crystal field of temp is read.
                        if (response.getTemp() != null) {
                            return Observable.just(response.getTemp().getCrystal());
                        } else {
                            return Observable.just(0);
                        }
                    }
                });
    }
    /**
     * 获取用户粉丝数量
     */
    public static Observable<Integer> getFans() {
        return RetrofitClient2.getInstance().createApi(0)
                .getFansList(1, Integer.MAX_VALUE)
                .compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<MyFollowModel>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> apply(DLApiResponse<MyFollowModel> response) {
                        // A missing temp gives 0 rather than an error.
                        return Observable.just(response.getTemp() == null ? 0 : response.getTemp().getTotal());
                    }
                });
    }

    /**
     * 获取用户关注数量
     */
    public static Observable<Integer> getFollow() {
        return RetrofitClient2.getInstance().createApi(0)
                .getAttentionList(1, Integer.MAX_VALUE)
                .compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<MyFollowModel>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> apply(DLApiResponse<MyFollowModel> response) {
                        return Observable.just(response.getTemp() == null ? 0 : response.getTemp().getTotal());
                    }
                });
    }
}
