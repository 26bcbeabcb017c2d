package app.reactive;

/**
 * Combines FuseableQueue with disposables.c_2 and adds no members.
 */
public interface QueueDisposable<T> extends FuseableQueue<T>, io.reactivex.disposables.c_2 {

}
