package app.reactive;

/**
 * poll() may throw a checked Exception; the second offer overload takes two values.
 */
public interface SimpleQueue<T> {

    boolean offer(@h6.f_2 T value);

    boolean offer(@h6.f_2 T v1, @h6.f_2 T v2);

    @h6.g_2
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
