package event;

/**
 * Posted when the service (machine) state should be loaded again.
 */
public class RefreshServiceEvent {
}
