package event;

/**
 * Posted when the check-in state changed.
 */
public class CheckInEvent {
}
