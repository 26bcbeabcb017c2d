package rxevent;

/**
 * Posted when a screen should run its first requests again.
 */
public class InitRequestEvent {
}
