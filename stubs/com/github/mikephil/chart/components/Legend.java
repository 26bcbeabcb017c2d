// Stand-in for MPAndroidChart 3.x (here under com.github.mikephil.chart, the package the code imports; not served
// by Maven Central): the legend.
package com.github.mikephil.chart.components;

public class Legend extends ComponentBase {
}
