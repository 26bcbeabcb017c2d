package event;

/**
 * Posted when the daily sign-in changed, so its dialog closes.
 */
public class RefreshEvent2 {
}
