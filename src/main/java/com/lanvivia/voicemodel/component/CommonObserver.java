package com.lanvivia.voicemodel.component;

/** A CommonSubscriber whose subclasses may leave onNext out. */
public class CommonObserver<T> extends CommonSubscriber<T> {
    @Override
    public void onNext(T t) {
    }
}
