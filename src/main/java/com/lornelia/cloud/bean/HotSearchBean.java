package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The hot search words shown in the search bars, taken in turn.
 */
public class HotSearchBean {

    private List<String> names;

    public List<String> getNames() {
        return names;
    }
}
