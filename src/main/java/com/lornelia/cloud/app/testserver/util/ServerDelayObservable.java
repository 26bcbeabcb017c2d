/*
 * Wraps a delay test in an Observable that emits each state code reported by the shared tester's
 * listener. If the first finish brings no usable lines, the two cached lists are cleared and the
 * test runs once more. A finish with lines, or any finish of the retry, emits 3.
 */
package com.lornelia.cloud.app.testserver.util;

import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.util.AppCacheUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class ServerDelayObservable {

    private static void startTest(final ObservableEmitter<Integer> emitter, final int retry) {
        AutoTestNetDelayManager.getInstance().startDelayTest(new ServerDelayTester.StateListener() {
            @Override
            public void onStateChanged(int status, int progress, TestServerInfoNew.IdcListBean bean, List<UseableIdc> idcList) {
                // 3 is the finished state. Only the first empty finish restarts the test, with
                // retry set to 1, so there is at most one retry.
                if (status == 3) {
                    if (idcList != null && idcList.size() != 0
                            || retry != 0) {
                        emitter.onNext(3);
                    } else {
                        //第一次没有可用线路时清除缓存再测一次
                        AppCacheUtil.removeCache("UserIpList_Key");
                        AppCacheUtil.removeCache("UsableIdc_Key");
                        startTest(emitter, 1);
                    }
                } else {
                    emitter.onNext(status);
                }
            }
        });
    }

    /**
     * 发起测速并发出各阶段的状态
     *
     * @return
     */
    public static Observable<Integer> observeTest() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // Each subscription starts its own test.
                startTest(emitter, 0);
            }
        });
    }
}
