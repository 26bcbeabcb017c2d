package com.lornelia.cloud.bean;

import java.util.List;

/**
 * A response body that holds one list under "list".
 */
public class ListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
