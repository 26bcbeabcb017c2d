package callback;

/**
 * Hands a result back to the caller.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
