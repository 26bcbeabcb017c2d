// Stand-in for MPAndroidChart 3.x (here under com.github.mikephil.chart, the package the code imports; not served
// by Maven Central): the x axis.
package com.github.mikephil.chart.components;

public class XAxis extends AxisBase {
}
