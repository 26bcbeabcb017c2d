package app.reactive;

/**
 * Combines FuseableQueue with f7.d_2 and adds no members.
 */
public interface QueueSubscription<T> extends FuseableQueue<T>, f7.d_2 {

}
