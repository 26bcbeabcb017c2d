/*
 * Holds the state of one home tab: a key, a type, an index, an optional serializable extra and a
 * selected flag. It has plain getters and setters and checks no value.
 */
package com.lornelia.cloud.app.home;

import java.io.Serializable;

public class HomeTab {

    private String tabKey;
    private int tabType;
    private int tabIndex;
    private Serializable extra;

    private boolean selected;
    /**
     * The no-argument constructor leaves the key and extra null, both numbers 0 and the tab
     * unselected. The four-argument constructor leaves only extra null.
     */
    public HomeTab() {}

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public int getTabIndex() {
        return tabIndex;
    }


    public String getTabKey() {
        return tabKey;
    }

    public Serializable getExtra() {
        return extra;
    }

    public boolean isSelected() {
        return selected;
    }

    public HomeTab(String tabKey, int tabType, int tabIndex,boolean selected) {
        this.tabKey = tabKey;
        this.tabType = tabType;
        this.tabIndex = tabIndex;
        this.selected = selected;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setExtra(Serializable extra) {
        this.extra = extra;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
