// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served by Maven Central): a tap on the view, in pixels.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
