package app.reactive;

import io.reactivex.Maybe;

/**
 * Hands out its source as a Maybe through observable().
 */
public interface ObservableSupplier<T> {

    Maybe<T> observable();
}
