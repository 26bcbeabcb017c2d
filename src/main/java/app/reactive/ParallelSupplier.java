package app.reactive;

import io.reactivex.ObservableSource;

/**
 * Hands out its source as an ObservableSource through source().
 */
public interface ParallelSupplier<T> {

    ObservableSource<T> source();
}
