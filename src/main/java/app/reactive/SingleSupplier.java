package app.reactive;

import io.reactivex.b0_2;

/**
 * Hands out its source as a b0_2 through single().
 */
public interface SingleSupplier<T> {

    b0_2<T> single();
}
