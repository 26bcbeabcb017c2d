package app.reactive;

import io.reactivex.s;

/**
 * Hands out its source as an s through observable().
 */
public interface ObservableSupplier<T> {

    s<T> observable();
}
