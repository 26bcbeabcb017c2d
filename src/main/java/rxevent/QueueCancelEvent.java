package rxevent;

/**
 * Posted when queueing was cancelled.
 */
public class QueueCancelEvent {
}
