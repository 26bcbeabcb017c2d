package event;

/**
 * Posted when a local-desk game session ended.
 */
public class LocalGameExitEvent {
}
