// Stand-in for MPAndroidChart 3.x (here under com.github.mikephil.chart, the package the code imports; not served
// by Maven Central): a data set.
package com.github.mikephil.chart.interfaces.datasets;

import com.github.mikephil.chart.components.YAxis;
import com.github.mikephil.chart.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    boolean addEntry(T e);

    int getColor();

    boolean isVisible();

    boolean isDrawValuesEnabled();

    void setValueTextColor(int color);

    int getValueTextColor();

    float getXMax();

    float getYMin();

    float getYMax();
}
