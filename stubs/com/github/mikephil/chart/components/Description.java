// Stand-in for MPAndroidChart 3.x (here under com.github.mikephil.chart, the package the code imports; not served
// by Maven Central): the description text.
package com.github.mikephil.chart.components;

public class Description extends ComponentBase {
    private String text = "";
}
