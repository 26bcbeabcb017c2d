package callback;

/**
 * Ticks of a presenter's interval: each tick's index, then the end after the last one.
 */
public interface IntervalCallback {
    void onNext(long count);

    void onComplete();
}
