/*
 * Process-wide event bus: publish and post push any object into one serialized subject, and
 * subscribers filter it by class. post also stores the event in a map keyed by its exact runtime
 * class, so subscribeSticky can deliver the latest stored event of that class along with live
 * ones. Callbacks given to subscribe and subscribeSticky run on the Android main thread, with the
 * subscription made on the io scheduler.
 */
package com.lornelia.cloud.util;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private final Subject<Object> subject;
    private final Map<Class<?>, Object> stickyEvents;

    private RxBus() {
        // toSerialized lets several threads call onNext without their deliveries interleaving.
        this.subject = PublishSubject.create().toSerialized();
        this.stickyEvents = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        return RxBusHolder.instance;
    }

    /**
     * ofType also passes subclasses of eventType; unlike toObservable, this applies ioToMain.
     */
    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> subscriber) {
        return this.subject.ofType(eventType)
                .compose(RxUtils.ioToMain())
                .subscribe(subscriber);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return this.subject.ofType(eventType);
    }

    public void publish(Object event) {
        this.subject.onNext(event);
    }

    public <T> Disposable subscribeSticky(Class<T> eventType, Consumer<T> subscriber) {
        Object stickyEvent;
        synchronized (this.stickyEvents) {
            Observable<T> observable = this.subject.ofType(eventType);
            // Lookup is by exact class, so a sticky stored under a subclass is not found when
            // subscribing with its supertype.
            stickyEvent = this.stickyEvents.get(eventType);
            if (stickyEvent != null) {
                observable = observable.mergeWith(Observable.just(eventType.cast(stickyEvent)));
            }
            return observable.compose(RxUtils.ioToMain())
                    .subscribe(subscriber);
        }
    }

    public void post(Object event) {
        synchronized (this.stickyEvents) {
            // event must be non-null, since getClass is called on it; a later post of the same
            // class replaces the stored event.
            this.stickyEvents.put(event.getClass(), event);
        }
        publish(event);
    }

    public <T> T getSticky(Class<T> eventType) {
        synchronized (this.stickyEvents) {
            // Casting null yields null, so a missing sticky event returns null.
            return eventType.cast(this.stickyEvents.get(eventType));
        }
    }

    public <T> T removeSticky(Class<T> eventType) {
        synchronized (this.stickyEvents) {
            return eventType.cast(this.stickyEvents.remove(eventType));
        }
    }

    public void clearSticky() {
        synchronized (this.stickyEvents) {
            this.stickyEvents.clear();
        }
    }

    /** Posted when the real-name or youth-mode dialog closed. */
    public static class DialogDismissEvent {
    }

    /** Asks the account list to reload its saved accounts. */
    public static class RefreshAccountEvent {
    }

    /** The account assistant's {@link event.QueueEvent}, under the name the popup posts it; subscribers of event.QueueEvent get it. */
    public static class QueueEvent extends event.QueueEvent {
        public QueueEvent(com.lornelia.gamestream.core.bean.GameAccountInfo accountInfo, int type, String productCode) {
            super(accountInfo, type, productCode);
        }
    }

    private static class RxBusHolder {
        /**
         * Created on the first getInstance call, when this holder class is initialized.
         */
        private static final RxBus instance = new RxBus();
    }
}
