package rxevent;

/**
 * Posted when the current home tab was tapped again.
 */
public class DoubleTapEvent {
}
