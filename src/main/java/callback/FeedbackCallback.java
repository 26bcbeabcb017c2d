package callback;

/**
 * Answers a feedback submission with the message to show.
 */
public interface FeedbackCallback {
    void onSuccess(String message);

    void onFailure(String message);
}
