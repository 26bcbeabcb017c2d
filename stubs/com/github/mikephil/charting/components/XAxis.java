// Stand-in for MPAndroidChart 3.x (not served by Maven Central): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
