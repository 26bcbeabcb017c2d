package app.reactive;

import io.reactivex.FlowableSubscriber;

/**
 * Observer type over q that also exposes a per-value boolean test.
 */
public interface PredicateObserver<T> extends FlowableSubscriber<T> {

    boolean test(T value);
}
