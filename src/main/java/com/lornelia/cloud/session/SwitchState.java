/*
 * Mutable holder for one on/off flag, set at construction and changeable later through setEnabled.
 */
package com.lornelia.cloud.session;

/**
 * 开关类型的环境
 */
public class SwitchState {
    private boolean enabled;

    public SwitchState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
