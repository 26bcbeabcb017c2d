package app.event;

/**
 * Posted on the RxBus when a login has succeeded.
 */
public class LoginSuccessEvent {
}
