package app.reactive;

import io.reactivex.q;

/**
 * Observer type over q that also exposes a per-value boolean test.
 */
public interface PredicateObserver<T> extends q<T> {

    boolean test(T value);
}
