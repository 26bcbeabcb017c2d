package com.lornelia.cloud.bean;

/**
 * A game recommended on another game's detail page.
 */
public class ServiceRecommendedBean {

    private String product_code;
    private String game_name;

    public String getProduct_code() {
        return product_code;
    }

    public String getGame_name() {
        return game_name;
    }
}
