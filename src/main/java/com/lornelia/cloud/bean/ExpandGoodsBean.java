/*
 * The mall's sale list: one ListBean per expansion with its id, name, icon, game name, type and
 * heat. list may be null when absent, so callers must check before iterating.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The expansions on sale.
 */
public class ExpandGoodsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int goods_id;
        private String goods_name;
        private String goods_icon;
        private String game_name;
        private int type;
        /**
         * total_heat is an int count; an unset value reads 0.
         */
        private int total_heat;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_icon() {
            return goods_icon;
        }

        public String getGame_name() {
            return game_name;
        }

        public int getType() {
            return type;
        }

        public int getTotal_heat() {
            return total_heat;
        }
    }
}
