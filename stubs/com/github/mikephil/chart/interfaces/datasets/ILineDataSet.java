// Stand-in for MPAndroidChart 3.x (here under com.github.mikephil.chart, the package the code imports; not served
// by Maven Central): a line data set.
package com.github.mikephil.chart.interfaces.datasets;

import com.github.mikephil.chart.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();
}
