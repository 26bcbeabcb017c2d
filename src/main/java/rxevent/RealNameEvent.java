package rxevent;

/**
 * Posted when the real-name state changed.
 */
public class RealNameEvent {
}
