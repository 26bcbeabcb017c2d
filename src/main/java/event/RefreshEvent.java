package event;

/**
 * Posted when a screen's content should be loaded again.
 */
public class RefreshEvent {
}
