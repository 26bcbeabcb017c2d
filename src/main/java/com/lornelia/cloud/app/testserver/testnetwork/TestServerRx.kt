/*
 * Turns the manager's status updates into an RxJava Observable of status codes. Each subscription
 * calls dispatchStatus with a ResultCallback that emits every status it receives. The first empty
 * status-3 answer instead triggers one more dispatch with provide set to 1 and clears two caches.
 * A second empty answer is then emitted as 3.
 */
package com.lornelia.cloud.app.testserver.testnetwork

import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.data.io.connection.SpeedListRes.IdcListResponse
import com.lornelia.cloud.util.CacheCleaner
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class TestServerRx {

    companion object {

        fun createObservable(): Observable<Int>? {
            return Observable.create(SubscribeAction())
        }

        fun getSpeedList(forceRefresh: Boolean = false): ArrayList<SpeedListRes.ListResponse>? =
            TestServerManager.instance.getUsableIdcs(forceRefresh)

        private fun runSpeedTest(emitter: ObservableEmitter<Int>, provide: Int) {
            TestServerManager.instance.dispatchStatus(ResultCallback(provide, emitter))
        }

        class SubscribeAction : ObservableOnSubscribe<Int> {
            override fun subscribe(emitter: ObservableEmitter<Int>) {
                //统测
                runSpeedTest(emitter, 0)
            }
        }

        class ResultCallback(private val provide: Int, private val emitter: ObservableEmitter<Int>) : TestNetworkManager.OnTestUpdateListener {
            override fun onUpdate(status: Int, progress: Int, item: IdcListResponse?, usable: ArrayList<IdcListResponse>?) {
                // The retry is dispatched before the caches are cleared, so any work
                // dispatchStatus does synchronously still runs with them present.
                if (status == 3) {
                    // A null or empty list retries only when provide is 0.
                    if ((usable == null || usable.size == 0) && provide == 0) {
                        //重新统测线路
                        runSpeedTest(emitter, 1)
                        //清空UserIp，下次统测不再对比
                        CacheCleaner.removeCache("UserIpList_Key")
                        CacheCleaner.removeCache("UsableIdc_Key")
                        return
                    }
                    emitter.onNext(3)
                } else {
                    // Statuses 2, 4 and any others pass through unchanged.
                    emitter.onNext(status)
                }
            }
        }
    }
}
