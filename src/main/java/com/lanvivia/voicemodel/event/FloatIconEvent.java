package com.lanvivia.voicemodel.event;

/** Shows (with the owner's avatar) or hides the room's floating icon. */
public class FloatIconEvent {
    private final boolean show;
    private final String icon;

    public FloatIconEvent(boolean show, String icon) {
        this.show = show;
        this.icon = icon;
    }

    public boolean isShow() {
        return show;
    }

    public String getIcon() {
        return icon;
    }
}
