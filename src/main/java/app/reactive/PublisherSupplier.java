package app.reactive;

/**
 * Hands out its source as a Publisher through source().
 */
public interface PublisherSupplier<T> {

    org.reactivestreams.Publisher<T> source();
}
