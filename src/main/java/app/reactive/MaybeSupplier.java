package app.reactive;

import io.reactivex.y_2;

/**
 * Hands out its source as a y_2 through source().
 */
public interface MaybeSupplier<T> {

    y_2<T> source();
}
