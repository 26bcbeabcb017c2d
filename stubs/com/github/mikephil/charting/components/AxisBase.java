// Stand-in for MPAndroidChart 3.x (not served by Maven Central): an axis and its fixed range, if set.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected Float mAxisMaximum;
    protected Float mAxisMinimum;

    public Float getFixedMaximum() {
        return mAxisMaximum;
    }

    public Float getFixedMinimum() {
        return mAxisMinimum;
    }
}
