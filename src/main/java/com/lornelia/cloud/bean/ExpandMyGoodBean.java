/*
 * The user's bought expansions, one ListBean each with its id, name, icon, type and purchase time.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The expansions the user bought.
 */
public class ExpandMyGoodBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int goods_id;
        private String goods_name;
        private String goods_icon;
        private int type;
        /**
         * created_at stays the server's string; no date parsing happens here.
         */
        private String created_at;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_icon() {
            return goods_icon;
        }

        public int getType() {
            return type;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
