/*
 * Serializable holder of one keyboard of a switch key, with three constructors: empty, six values,
 * and six values plus switchIndex and checked. switchIndex has a getter but no setter, so only the
 * eight-argument constructor gives it a value other than 0.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A keyboard a switch key changes to: its id, name, type and author; relationType 1 marks the main keyboard of the switch.
 */
public class SwitchKeyboard implements java.io.Serializable {
    private int key_id;
    private String key_name;
    private int keyboard_type;
    private String authorname;
    private String realname;
    private int relationType;
    /**
     * checked starts false unless the eight-argument constructor or setChecked sets it.
     */
    private boolean checked;

    /**
     * 0 after the no-argument and six-argument constructors.
     */
    private int switchIndex;

    public SwitchKeyboard() {
    }

    /**
     * Takes realname before authorname, unlike the field order; passing them the other way round
     * swaps the two names without any error.
     */
    public SwitchKeyboard(int key_id, String key_name, int keyboard_type, String realname, String authorname, int relationType) {
        this.key_id = key_id;
        this.key_name = key_name;
        this.keyboard_type = keyboard_type;
        this.realname = realname;
        this.authorname = authorname;
        this.relationType = relationType;
    }

    /**
     * switchIndex: place of this keyboard in the switch key's list (the main keyboard is 0).
     */
    public SwitchKeyboard(int key_id, String key_name, int keyboard_type, String realname, String authorname, int relationType,
                          int switchIndex, boolean checked) {
        // Delegates the first six values, then adds the list position and checked state.
        this(key_id, key_name, keyboard_type, realname, authorname, relationType);
        this.switchIndex = switchIndex;
        this.checked = checked;
    }

    public int getSwitchIndex() {
        return switchIndex;
    }

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
