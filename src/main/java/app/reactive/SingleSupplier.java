package app.reactive;

import io.reactivex.Observable;

/**
 * Hands out its source as an Observable through single().
 */
public interface SingleSupplier<T> {

    Observable<T> single();
}
