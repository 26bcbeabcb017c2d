/*
 * Lists the expansions tied to a game's start, each with its enablement status.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The expansions a game starts with; goods_status 0 = not yet enabled.
 */
public class ExpandStartListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int goods_id;
        private String goods_name;
        /**
         * An unset status also reads 0, the same as the not-enabled state.
         */
        private int goods_status;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getGoods_status() {
            return goods_status;
        }
    }
}
