package app.reactive;

/**
 * Combines FuseableQueue with Disposable and adds no members.
 */
public interface QueueDisposable<T> extends FuseableQueue<T>, io.reactivex.disposables.Disposable {

}
