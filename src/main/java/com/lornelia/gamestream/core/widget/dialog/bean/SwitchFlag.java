/*
 * Mutable holder for a single on/off flag.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class SwitchFlag {

    private boolean on;

    public SwitchFlag(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

}
