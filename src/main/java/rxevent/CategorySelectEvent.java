package rxevent;

/**
 * Posted to switch the home page to the game category tab.
 */
public class CategorySelectEvent {
}
