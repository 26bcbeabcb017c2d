package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A keyboard a switch key changes to: the keyboard's entry plus how it relates to the key
 * (relationType 1 = the keyboard the key was saved in) and whether it is chosen in the settings.
 */
public class SwitchKeyboard extends KeyboardInfo {

    private int relationType;
    private boolean isChecked;

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
