package app.reactive;

import io.reactivex.g0_2;

/**
 * Hands out its source as a g0_2 through source().
 */
public interface ParallelSupplier<T> {

    g0_2<T> source();
}
