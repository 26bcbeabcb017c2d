// Stand-in for MPAndroidChart 3.x (here under com.github.mikephil.chart, the package the code imports; not served
// by Maven Central): an axis and its fixed range, if set.
package com.github.mikephil.chart.components;

public abstract class AxisBase extends ComponentBase {
    protected Float mAxisMaximum;
    protected Float mAxisMinimum;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void resetAxisMaximum() {
        mAxisMaximum = null;
    }

    public void resetAxisMinimum() {
        mAxisMinimum = null;
    }

    public Float getFixedMaximum() {
        return mAxisMaximum;
    }

    public Float getFixedMinimum() {
        return mAxisMinimum;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }
}
