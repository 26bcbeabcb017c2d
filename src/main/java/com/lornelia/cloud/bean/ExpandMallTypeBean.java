package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The sort types of the expansion mall.
 */
public class ExpandMallTypeBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int type_id;
        private String type_name;

        /** Gson fills the fields without this; the filter chips of the mall build their own. */
        public ListBean() {
        }

        public ListBean(int type_id, String type_name) {
            this.type_id = type_id;
            this.type_name = type_name;
        }

        public int getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
