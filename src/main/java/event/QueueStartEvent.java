package event;

/**
 * Posted when queueing for a machine started.
 */
public class QueueStartEvent {
}
