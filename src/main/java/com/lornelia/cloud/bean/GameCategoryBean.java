/*
 * One tag of the game tab and the games under it; each GameInfo gives the product code that
 * identifies the game, plus its display name and icon.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * A game category (tag) of the game tab with its games.
 */
public class GameCategoryBean {

    private String tag;
    /**
     * product may be null when no games were sent for the tag.
     */
    private List<GameInfo> product;

    public String getTag() {
        return tag;
    }

    public List<GameInfo> getProduct() {
        return product;
    }

    public static class GameInfo {
        private String product_code;
        private String product_info_name;
        private String product_info_icon;

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_info_name() {
            return product_info_name;
        }

        public String getProduct_info_icon() {
            return product_info_icon;
        }
    }
}
