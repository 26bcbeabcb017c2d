package busevent;

/**
 * Posted to order a game from the home page.
 */
public class HomeOrderEvent {
}
