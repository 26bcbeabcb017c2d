package busevent;

/**
 * Posted when the home page should be loaded again.
 */
public class RefreshHomeEvent {
}
