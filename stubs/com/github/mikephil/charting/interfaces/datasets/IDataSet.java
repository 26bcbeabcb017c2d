// Stand-in for MPAndroidChart 3.x (not served by Maven Central): a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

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
