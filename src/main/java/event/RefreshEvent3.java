package event;

/**
 * Posted when the live list of a game should be loaded again.
 */
public class RefreshEvent3 {
}
