package rxevent;

/**
 * Posted when the recently played games changed.
 */
public class OftenPlayEvent {
}
