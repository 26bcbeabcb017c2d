/*
 * Holds two related strings, first and second, each readable and replaceable through its own
 * getter and setter.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem.bean;

import com.huawei.android.hms.agent.common.INoProguard;

//存储关联字符串
public class StringPair implements  INoProguard{
    private String first;
    private String second;

    /**
     * Either value may be null; no checks are made here or in the setters.
     */
    public StringPair(String first, String second) {
        super();
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
