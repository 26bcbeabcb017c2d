package com.lanvivia.voicemodel.model;

import java.util.List;

/** Reply of the seat users info. */
public class ResultBean {
    private List<UserBean> data;

    public List<UserBean> getData() {
        return data;
    }
}
