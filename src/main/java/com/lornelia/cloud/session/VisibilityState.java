/*
 * Mutable holder for one visibility flag, given at construction and changeable through setVisible.
 */
package com.lornelia.cloud.session;

/**
 * 可见性标签
 */
public class VisibilityState {
    private boolean visible;

    public VisibilityState(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
