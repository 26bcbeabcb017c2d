package app.reactive;

/**
 * Hands out its source as an l_2 through flowable().
 */
public interface FlowableSupplier<T> {

    io.reactivex.l_2<T> flowable();
}
