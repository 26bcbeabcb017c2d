package event;

/**
 * Posted to open the area (server region) picker.
 */
public class ShowAreaEvent {
}
