package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** An official keyboard of the built-in list: its name and the hint shown with it. */
public class OfficalKeyboard implements IVKeyboardListBean {

    private final String officalName;
    private final String officalHint;

    public OfficalKeyboard(String officalName, String officalHint) {
        this.officalName = officalName;
        this.officalHint = officalHint;
    }

    public String getOfficalName() {
        return officalName;
    }

    public String getOfficalHint() {
        return officalHint;
    }

    @Override
    public int getType() {
        return TYPE_OFFICAL_KEYBOARD;
    }
}
