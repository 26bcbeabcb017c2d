// Stand-in for MPAndroidChart 3.x (here under com.github.mikephil.chart, the package the code imports; not served
// by Maven Central): an axis and its fixed range, if set.
package com.github.mikephil.chart.components;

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
