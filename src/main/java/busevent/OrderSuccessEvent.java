package busevent;

/**
 * Posted when a purchase went through.
 */
public class OrderSuccessEvent {
}
