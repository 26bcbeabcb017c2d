/*
 * Mutable wrapper for a single tag string, replaceable through setTag.
 */
package com.lornelia.cloud.session;

/**
 * 对于tag的管理
 */
public class TagHolder {
    private String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
