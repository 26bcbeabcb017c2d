package event;

/**
 * Posted when the login token was renewed.
 */
public class TokenRefreshEvent {
}
