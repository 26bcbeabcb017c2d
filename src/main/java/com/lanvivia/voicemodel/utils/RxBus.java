/*
 * Process-wide event bus. A single instance, created lazily by the holder class, passes any posted
 * object to subscribers filtered by type. Sticky events are also kept, one per exact runtime
 * class, so toObservableSticky can hand the latest one to a new subscriber. Every access to the
 * sticky map is guarded by its own monitor. Callers own the returned Disposables.
 */
package com.lanvivia.voicemodel.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    //包含粘性事件和非粘性事件的总线
    private final Subject<Object> bus;
    //粘性事件列表
    private final Map<Class<?>, Object> mStickyEventMap;

    /**
     * 静态内部类实现单例
     */
    private static class RxBusHolder {
        /**
         * The JVM initialises the holder on the first getDefault call, so the instance is created
         * once and only when first needed.
         */
        private static final RxBus sInstance = new RxBus();
    }

    public static RxBus getDefault() {
        return RxBusHolder.sInstance;
    }

    /**
     * 在构造方法中进行初始化操作
     */
    private RxBus() {
        // toSerialized lets posts come from several threads without breaking the one-at-a-time
        // onNext contract.
        bus = PublishSubject.create().toSerialized();
        mStickyEventMap = new ConcurrentHashMap<>();
    }

    /**
     * 根据事件类型获取粘性事件，
     * 通过Class.cast进行类型转换，一定程度上保护了类型安全
     *
     * @param eventType 事件类型
     * @param <T>       类型
     * @return 转换为对应类型的粘性事件
     */
    @SuppressWarnings("unchecked")
    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            // TODO: 此处父类获取子类事件待确认
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }

    //发送一个新的事件

    public void post(Object event) {
        // PublishSubject keeps nothing, so an event posted while no matching subscriber exists is
        // lost unless postSticky stored it.
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        synchronized (mStickyEventMap) {
            // A newer event of the same class replaces the stored one.
            mStickyEventMap.put(event.getClass(), event);
        }
        //新事件要同步发出
        post(event);
    }

    //根据传递事件的class来返回特定的observble，该方法用于讲观察者注册到rxbus
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also matches subclasses; there is no thread switch, so handlers run on the
        // posting thread.
        return bus.ofType(eventType);
    }

    /**
     * 订阅rxbus中特定类型的事件
     * 并在这个过程中使用compose转换符进行线程切换
     *
     * @param eventType  事件类型
     * @param onnext     onnext
     * @param <T>        类型
     * @return 订阅的c_2
     */
    public <T> Disposable toDefaultObservable(Class<T> eventType, Consumer<T> onnext) {
        // TODO: 注意当主线程阻塞则消息不会被消费，待加入其他处理
        return bus.ofType(eventType)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(onnext);
    }

    public <T> Disposable toObservableSticky(final Class<T> eventType, Consumer<T> onnext) {
        synchronized (mStickyEventMap) {
            Observable<T> observableSticky = bus.ofType(eventType);
            // The lookup is by exact class and happens under the lock, so a concurrent postSticky
            // cannot slip in between reading and subscribing.
            final Object event = mStickyEventMap.get(eventType);
            if (event != null) {
                // The stored event is merged with live events and reaches the main thread like
                // them; it stays stored after delivery.
                observableSticky = observableSticky.mergeWith(Observable.just(eventType.cast(event)));
            }
            return observableSticky.compose(RxUtil.rxSchedulerHelper())
                    .subscribe(onnext);
        }
    }

    //注销粘性事件
    public <T> T removeStickyEvent(Class<T> cls) {
        synchronized (mStickyEventMap) {
            // Returns the removed event, or null if none was stored.
            return cls.cast(mStickyEventMap.remove(cls));
        }
    }

    //清空事件列表
    public void removeAllStickyEvents() {
        synchronized (mStickyEventMap) {
            mStickyEventMap.clear();
        }
    }


}
