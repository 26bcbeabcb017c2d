/*
 * Serializable holder of a tab label and whether it is selected, set together through its only
 * constructor or changed later by the setters.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A tab of the keyboard library's tab bar.
 */
public class VkMainTab implements java.io.Serializable {
    private String tab;
    private boolean selected;

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public VkMainTab(String tab, boolean selected) {
        this.tab = tab;
        this.selected = selected;
    }


}
