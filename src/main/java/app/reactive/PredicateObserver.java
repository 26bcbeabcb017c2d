package app.reactive;

import io.reactivex.FlowableSubscriber;

/**
 * Subscriber type (FlowableSubscriber) that also exposes a per-value boolean test.
 */
public interface PredicateObserver<T> extends FlowableSubscriber<T> {

    boolean test(T value);
}
