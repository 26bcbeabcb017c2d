package rxevent;

/**
 * Posted when a push message arrived.
 */
public class MessageReceivedEvent {
}
