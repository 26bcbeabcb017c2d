package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** A colour choice of the banner settings and whether it is the one chosen. */
public class HFColorBean {

    private boolean checked;
    private String colorStr;

    public HFColorBean(boolean checked, String colorStr) {
        this.checked = checked;
        this.colorStr = colorStr;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getColorStr() {
        return colorStr;
    }
}
