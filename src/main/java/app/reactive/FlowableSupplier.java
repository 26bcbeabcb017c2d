package app.reactive;

/**
 * Hands out its source as a Flowable through flowable().
 */
public interface FlowableSupplier<T> {

    io.reactivex.Flowable<T> flowable();
}
