package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The bottom tabs of the home page.
 */
public class HomeTabBean {

    private List<TabMenuBean> list;

    public List<TabMenuBean> getList() {
        return list;
    }
}
