package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** A tab of the keyboard panel's tab bar: its title and whether it is selected. */
public class VkMainTab {

    private final String tab;
    private boolean selected;

    public VkMainTab(String tab, boolean selected) {
        this.tab = tab;
        this.selected = selected;
    }

    public String getTab() {
        return tab;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
