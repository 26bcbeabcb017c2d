// Stand-in for MPAndroidChart 3.x (not served by Maven Central): the description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";
}
