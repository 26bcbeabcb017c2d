/*
 * Pairs a mutable enabled flag with a mutable int index. MODE_ONE and MODE_TWO are public static,
 * non-final fields that this class itself never reads.
 */
package com.lornelia.gamestream.core.widget.holder;

public class FlagIndexHolder {
    public static  int MODE_ONE=1;
    public static  int MODE_TWO=2;
    private   int index;
    private boolean enabled=false;

    public FlagIndexHolder(boolean enabled,int index) {
        this.enabled=enabled;
        this.index=index;
    }
    public   int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIndex( int index) {
        this.index = index;
    }
}
