package app.reactive;

public interface PollableQueue<T> extends SimpleQueue<T> {

    /**
     * Overrides poll() without the checked Exception that SimpleQueue declares.
     */
    @h6.g_2
    @Override
    T poll();
}
