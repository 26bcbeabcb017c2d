package event;

/**
 * Posted when the user asks to retry.
 */
public class RetryEvent {
}
