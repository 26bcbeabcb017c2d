/*
 * One page of a category's games: list holds this page's games and page.total_page tells how many
 * pages exist, so paging can stop when the page number reaches it.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The games of one category, a page at a time.
 */
public class CategoryGameBean {

    private List<ListBean> list;
    private Page page;

    public List<ListBean> getList() {
        return list;
    }

    public Page getPage() {
        return page;
    }

    public static class ListBean {

        private String product_code;
        private String game_name;
        private String game_icon;

        public String getProduct_code() {
            return product_code;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_icon() {
            return game_icon;
        }
    }

    public static class Page {

        /**
         * page is null when absent; total_page defaults to 0, which reads as no pages.
         */
        private int total_page;

        public int getTotal_page() {
            return total_page;
        }
    }
}
