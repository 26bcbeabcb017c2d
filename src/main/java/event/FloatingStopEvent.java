package event;

/**
 * Posted when the floating queue window stopped.
 */
public class FloatingStopEvent {
}
