/*
 * Holds one list of games, each entry read only through getters; no member has a setter, so every
 * field keeps what was loaded into it and stays null if never set.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * Games the user may like (search results, game library).
 */
public class MaybeLikeProductBean {

    /**
     * Null rather than empty when the reply carries no list, so callers must check before
     * iterating.
     */
    private List<ProductBean> list;

    public List<ProductBean> getList() {
        return list;
    }

    public static class ProductBean {

        private String product_code;
        private String product_name;
        private String product_icon;
        private String desc;
        /**
         * The game's tag texts; like the other fields it is null when absent, not an empty list.
         */
        private List<String> tags;

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_icon() {
            return product_icon;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
