/*
 * Contract that a concrete image library implements and hands to DLImageLoader.init, which
 * forwards each of its calls here with the same arguments. Overloads differ by source (URL or
 * resource id), optional target size and optional IDLImageCallback. loadAsBitmap takes a Context
 * instead of an ImageView.
 */
package com.lornelia.gamestream.core.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public interface IDLImageLoader {

    void loadAsBitmap(@NonNull Context context, @NonNull String url, int width, int height, IDLImageCallback callback);

    void displayImage(@NonNull ImageView imageView, @NonNull String url);

    void displayImage(@NonNull ImageView imageView, @NonNull String url, int width, int height);

    void displayImage(@NonNull ImageView imageView, @NonNull String url, IDLImageCallback callback);

    void displayImage(@NonNull ImageView imageView, @NonNull String url, int width, int height, IDLImageCallback callback);

    void displayImage(@NonNull ImageView imageView, @IdRes int resId);

    void displayImage(@NonNull ImageView imageView, @IdRes int resId, int width, int height);

    void displayGifOnce(@NonNull ImageView imageView, @IdRes int resId);

}
