/*
 * Mutable holder for a single enabled flag, with a getter and a setter.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class EnabledFlag {
    private boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
