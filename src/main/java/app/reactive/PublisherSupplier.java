package app.reactive;

/**
 * Hands out its source as an f7.b_2 through source().
 */
public interface PublisherSupplier<T> {

    f7.b_2<T> source();
}
