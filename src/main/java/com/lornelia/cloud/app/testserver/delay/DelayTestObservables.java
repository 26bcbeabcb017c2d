/*
 * Wraps AutoNetDelayManager's callback-based delay query in an RxJava Observable that emits each
 * reported status code. If status 3 arrives with no usable nodes on the first attempt, it clears
 * two cached lists and reruns the query once before emitting anything for that result.
 */
package com.lornelia.cloud.app.testserver.delay;

import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.util.AppCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class DelayTestObservables {

    /**
     * retryCount is 0 on the first run and 1 on the retry, so the cache is cleared and the query
     * restarted at most once per subscription.
     */
    private static void runDelayTest(ObservableEmitter<Integer> emitter, int retryCount) {
        AutoNetDelayManager.getInstance().queryDelay(new BaseNetDelayManager.DelayCallback() {
            @Override
            public void onStateChanged(int status, int resultCount, TestServerInfoNew.IdcListBean test_item, List<UseableIdc> deterList) {
                if (status == 3) {
                    // 首次测试没有可用节点时清除缓存并重试一次
                    if ((deterList == null || deterList.size() == 0) && retryCount == 0) {
                        AppCache.removeCache("UserIpList_Key");
                        AppCache.removeCache("UsableIdc_Key");
                        runDelayTest(emitter, 1);
                    } else {
                        emitter.onNext(3);
                    }
                } else {
                    emitter.onNext(status);
                }
            }
        });
    }
    /**
     * Each subscription starts its own query with retryCount 0 and forwards the statuses to that
     * subscriber's emitter.
     */
    public static Observable<Integer> createDelayTestObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                runDelayTest(emitter, 0);
            }
        });
    }
}
