package rxevent;

/**
 * Posted when a list should scroll back to its top.
 */
public class ScrollResetEvent {
}
