package com.lornelia.gamestream.core.loader;

import android.graphics.Bitmap;

/**
 * Result of a load through {@link DLImageLoader}: the bitmap with its source, a plain success for
 * loads shown straight into a view, or the failure.
 */
public interface IDLImageCallback {
    void onSuccess(String url, Bitmap bitmap);

    void onSuccess();

    void onFail(Throwable throwable);
}
