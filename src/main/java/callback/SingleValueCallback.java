package callback;

/**
 * Hands one value back to the caller.
 */
public interface SingleValueCallback<T> {
    void onResult(T value);
}
