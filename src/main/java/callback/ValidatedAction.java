package callback;

/**
 * The action that runs once its precondition (e.g. a login) holds.
 */
public interface ValidatedAction {
    void call();
}
