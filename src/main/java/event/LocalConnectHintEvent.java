package event;

/**
 * Posted to show the local-desk connection hint.
 */
public class LocalConnectHintEvent {
}
