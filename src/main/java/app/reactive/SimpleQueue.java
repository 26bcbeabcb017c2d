/*
 * Minimal queue contract: offer one or two non-null values, poll a nullable value that may throw,
 * check emptiness and clear.
 */
package app.reactive;

public interface SimpleQueue<T> {

    boolean offer(@io.reactivex.annotations.NonNull T value);

    boolean offer(@io.reactivex.annotations.NonNull T v1, @io.reactivex.annotations.NonNull T v2);

    @io.reactivex.annotations.Nullable
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
