package app.reactive;

import io.reactivex.MaybeSource;

/**
 * Hands out its source as a MaybeSource through source().
 */
public interface MaybeSupplier<T> {

    MaybeSource<T> source();
}
