/*
 * Narrows SimpleQueue.poll by dropping its throws clause, so callers holding this type need not
 * catch a checked exception.
 */
package app.reactive;

public interface PollableQueue<T> extends SimpleQueue<T> {

    @io.reactivex.annotations.Nullable
    @Override
    T poll();
}
