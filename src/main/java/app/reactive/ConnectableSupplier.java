package app.reactive;

import io.reactivex.q0_2;

/**
 * Hands out its source as a q0_2 through source().
 */
public interface ConnectableSupplier<T> {

    q0_2<T> source();
}
