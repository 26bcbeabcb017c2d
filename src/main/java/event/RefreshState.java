package event;

/**
 * Posted when the game accounts changed.
 */
public class RefreshState {
}
