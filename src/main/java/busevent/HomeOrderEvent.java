package busevent;

/**
 * Posted to order a game from the home page: the game's name and product code.
 */
public class HomeOrderEvent {
    public String game_name;
    public String product_code;

    public HomeOrderEvent(String game_name, String product_code) {
        this.game_name = game_name;
        this.product_code = product_code;
    }
}
