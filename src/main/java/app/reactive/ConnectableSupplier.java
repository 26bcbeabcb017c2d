package app.reactive;

import io.reactivex.SingleSource;

/**
 * Hands out its source as a SingleSource through source().
 */
public interface ConnectableSupplier<T> {

    SingleSource<T> source();
}
