// Stand-in for MPAndroidChart 3.x (here under com.github.mikephil.chart, the package the code imports; not served
// by Maven Central): a chart part that can be switched off.
package com.github.mikephil.chart.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
