/*
 * Holds one page of follow entries with its page number, last page number and total count, all
 * read-only.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/** One page of followed users or fans. */
public class MyFollowModel {
    private int current_page;
    private int last_page;
    private int total;
    /**
     * Null until written directly; each entry is a FollowModel.DataBean.
     */
    private List<FollowModel.DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }

    public List<FollowModel.DataBean> getData() {
        return data;
    }
}
