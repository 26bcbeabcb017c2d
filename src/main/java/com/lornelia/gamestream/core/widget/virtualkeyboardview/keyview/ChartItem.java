/*
 * Plain data holder for one labelled entry: a label, a float value, a key code and an enabled
 * flag, each readable and replaceable through getters and setters. In this document only the label
 * is read, by FanChartViewNew, which overwrites it with a capitalized form.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

public class ChartItem {

    private float value;
    private String label;
    /**
     * Stays -1 when the label-only constructor is used, since that constructor never assigns a key
     * code.
     */
    private int keyCode = -1;
    private boolean enabled = true;

    public ChartItem(String label) {
        this.label = label;
    }

    public ChartItem(String label, float number, int keyCode) {
        this.label = label;
        this.value = number;
        this.keyCode = keyCode;
    }

    public float getValue() {
        return value;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
