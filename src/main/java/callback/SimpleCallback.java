package callback;

/**
 * A call back with no value.
 */
public interface SimpleCallback {
    void callback();
}
