/*
 * Mutable pair of a float scale and an enabled flag. The constructor requires both, and the
 * setters change them.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class ScaleConfig {

    private float scale;
    private boolean enabled;

    public ScaleConfig(float scale, boolean enabled) {
        this.scale = scale;
        this.enabled = enabled;
    }

    public float getScale() {
        return scale;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
