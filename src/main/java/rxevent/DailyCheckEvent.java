package rxevent;

/**
 * Posted when the daily check should be loaded again.
 */
public class DailyCheckEvent {
}
