/*
 * Wraps the user's recent games. Each entry's code, name, icon and click type only have getters,
 * while attention and liveCount also have setters, so callers can fill those two counts after the
 * list is loaded.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The user's recent games.
 */
public class ProductCodeBeanNew {

    private List<ProductBean> list;

    public List<ProductBean> getList() {
        return list;
    }

    public static class ProductBean {

        private String product_code;
        private String game_name;
        private String game_icon;
        /**
         * Has no setter, so it keeps its loaded value, or 0 when absent.
         */
        private int click_type;
        /**
         * attention and liveCount start at 0 and are the only fields of an entry that callers can
         * change.
         */
        private int attention;
        private int liveCount;

        public int getAttention() {
            return attention;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }

        public int getLiveCount() {
            return liveCount;
        }

        public void setLiveCount(int liveCount) {
            this.liveCount = liveCount;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public int getClick_type() {
            return click_type;
        }
    }
}
