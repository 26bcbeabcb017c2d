package contract;

/**
 * Hands the outcome of a sign-in request back to its caller (QqLoginObservable, QueueDialog).
 */
public interface ServiceInfoContract {

    void onResult(boolean success);
}
