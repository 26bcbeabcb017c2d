// Stand-in for MPAndroidChart 3.x (not served by Maven Central): the legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
