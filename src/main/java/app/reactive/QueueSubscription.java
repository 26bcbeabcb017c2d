package app.reactive;

/**
 * Combines FuseableQueue with org.reactivestreams.Subscription and adds no members.
 */
public interface QueueSubscription<T> extends FuseableQueue<T>, org.reactivestreams.Subscription {

}
