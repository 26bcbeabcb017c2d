// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served by Maven Central): a tap on the photo, x and y as fractions of it.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
