package event;

/**
 * Posted when the update dialog closed.
 */
public class UpdateDialogDismissEvent {
}
