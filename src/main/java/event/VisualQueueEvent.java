package event;

/**
 * Posted when the visible queue changed.
 */
public class VisualQueueEvent {
}
