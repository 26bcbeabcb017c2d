package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A keyboard a switch key changes to.
 */
public class SwitchKeyboard implements java.io.Serializable {
    private int key_id;
    private String key_name;
    private String authorname;
    private boolean checked;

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

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public SwitchKeyboard() {
    }


}
