/*
 * Wraps a single expansion in a field named list that holds one ListBean, not a list, and getList
 * returns that one item. ListBean gives what the detail page needs: identity, names, images,
 * ownership, heat and price.
 */
package com.lornelia.cloud.bean;

/**
 * One expansion of the expansion mall, in "list".
 */
public class ExpandDetailBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {

        private int goods_id;
        private String goods_name;
        private String goods_bg_img;
        private String game_name;
        private String product_code;
        private int type;
        /**
         * is_own is an int flag, not a boolean; an unset value reads 0.
         */
        private int is_own;
        private int total_heat;
        /**
         * The int price has no unit of its own, so it is read together with coin_type to show it.
         */
        private int price;
        private int coin_type;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_bg_img() {
            return goods_bg_img;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getProduct_code() {
            return product_code;
        }

        public int getType() {
            return type;
        }

        public int getIs_own() {
            return is_own;
        }

        public int getTotal_heat() {
            return total_heat;
        }

        public int getPrice() {
            return price;
        }

        public int getCoin_type() {
            return coin_type;
        }
    }
}
