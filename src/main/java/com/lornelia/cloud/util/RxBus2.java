/*
 * Process-wide event bus: one lazily created instance wraps a serialized PublishSubject, so any
 * thread may post, and subscribers pick events by class. Sticky events are also kept in a map, one
 * per exact class, so a later subscribeSticky call receives the last one posted. Both subscribe
 * methods deliver on the main thread.
 */
package com.lornelia.cloud.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus2 {

    private static class Holder {
        /**
         * Created on the first getInstance call through class-holder initialization.
         */
        private static final RxBus2 INSTANCE = new RxBus2();
    }

    public static RxBus2 getInstance() {
        return Holder.INSTANCE;
    }

    private RxBus2() {
    }

    /**
     * A PublishSubject gives subscribers only events posted after they subscribe.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    /**
     * 发送一个新的事件
     */
    public void post(Object o) {
        subject.onNext(o);
    }

    /**
     * 根据传递的 eventType 类型返回特定类型(eventType)的 Observable
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * 粘性事件列表
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public <T> T getSticky(Class<T> eventType) {
        synchronized (stickyEvents) {
            // Lookup is by exact class: a subclass instance posted sticky is stored under its own
            // class and is not found through its superclass.
            return eventType.cast(stickyEvents.get(eventType));
        }
    }

    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            // event must be non-null; a newer event of the same class replaces the stored one
            // before being posted live.
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }


    /**
     * 移除单个粘性事件
     *
     * @param <T>       class
     * @return Object
     */
    public <T> T removeSticky(Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.remove(eventType));
        }
    }

    public void clearStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    public <T> Disposable subscribeSticky(Class<T> eventType, Consumer<T> next) {
        synchronized (stickyEvents) {
            Observable<T> observable = subject.ofType(eventType);
            final Object event = stickyEvents.get(eventType);
            if (event != null) {
                // The stored event is merged in with the live stream, so a new subscriber receives
                // it plus later posts.
                observable = observable.mergeWith(Observable.just(eventType.cast(event)));
            }
            return observable.compose(ResponseTransformers.schedulerTransformer()).subscribe(next);
        }
    }


    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> next) {
        Observable<T> observable = subject.ofType(eventType);
        // No sticky replay here; only events posted after subscribing arrive.
        return observable.compose(ResponseTransformers.schedulerTransformer()).subscribe(next);
    }


}
