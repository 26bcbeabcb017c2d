/*
 * Shows images through the Fresco pipeline behind the IDLImageLoader interface. The resource-id
 * displayImage builds a request and hands it to loadInto. loadInto fetches a decoded image and, on
 * the UI-thread executor, turns it into a drawable with toDrawable and bitmapToDrawable before
 * setting it on the view. Each result reference is closed once handled, so the drawable is built
 * from a copy of the bitmap.
 */
package com.lornelia.cloud.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.loader.IDLImageLoader;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader implements IDLImageLoader {
    @Override
    public void displayImage(@NonNull ImageView view, @NonNull String url) {
        
    }

    @Override
    public void loadAsBitmap(@NonNull Context context, @NonNull String url, int width, int height, IDLImageCallback listener) {
        
    }

    @Override
    public void displayImage(@NonNull ImageView view, @NonNull String url, int width, int height) {

    }

    @Override
    public void displayImage(@NonNull ImageView view, @NonNull String url, IDLImageCallback listener) {

    }

    @Override
    public void displayImage(@NonNull ImageView view, @NonNull String url, int width, int height, IDLImageCallback listener) {

    }

    @Override
    public void displayImage(@NonNull ImageView view, int resId) {
        // The request carries only the resource id, with no resizing or other options.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resId).build();
        loadInto(request,view);
    }

    @Override
    public void displayImage(@NonNull ImageView view, int resId, int width, int height) {
    }

    @Override
    public void displayGifOnce(@NonNull ImageView view, int res) {

    }
    /**
     * The subscriber runs on UiThreadImmediateExecutorService, so setImageDrawable happens on the
     * main thread. The null argument is the caller context passed to the pipeline.
     */
    private void loadInto(ImageRequest request, final ImageView view) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // getResult hands back a reference this subscriber must close. A null result goes
                // down the failure path.
                final CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference == null) {
                    onFailureImpl(dataSource);
                    return;
                }
                // toDrawable throws UnsupportedOperationException for any image that is not a
                // static bitmap. The catch routes that case to the failure handler.
                try {
                    CloseableImage image = imageReference.get();
                    Drawable drawable = toDrawable(view.getContext(), image);
                    if (drawable != null) {
                        view.setImageDrawable(drawable);
                    } else {
                        onFailureImpl(dataSource);
                    }
                } catch (UnsupportedOperationException ex) {
                    onFailureImpl(dataSource);
                } finally {
                    // Closing in finally drops this subscriber's hold on the bitmap on every path,
                    // which is why toDrawable keeps its own copy.
                    CloseableReference.closeSafely(imageReference);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
    /**
     * Returns null if the copy fails. Otherwise it returns a BitmapDrawable, wrapped in an
     * OrientedDrawable when the image has a known non-zero rotation.
     */
    private Drawable toDrawable(Context context, CloseableImage image) {
        if (image instanceof CloseableStaticBitmap) {
            CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
            Bitmap underlying = closeableStaticBitmap.getUnderlyingBitmap();
            // getConfig can return null, and copy needs a config, so ARGB_8888 is used in that
            // case.
            Bitmap.Config config = underlying.getConfig() != null ? underlying.getConfig() : Bitmap.Config.ARGB_8888;
            // The copy is immutable and separate from the pipeline's bitmap, so it outlives the
            // reference closed in loadInto.
            Bitmap copy = underlying.copy(config, false);
            if (copy == null) {
                return null;
            }
            BitmapDrawable bitmapDrawable = bitmapToDrawable(context, copy);
            // A rotation of 0 or the unknown marker is drawn as is. Any other angle, 90 for
            // example, is applied by OrientedDrawable.
            if (closeableStaticBitmap.getRotationAngle() == 0 ||
                    closeableStaticBitmap.getRotationAngle() == EncodedImage.UNKNOWN_ROTATION_ANGLE) {
                return bitmapDrawable;
            } else {
                return new OrientedDrawable(bitmapDrawable, closeableStaticBitmap.getRotationAngle());
            }
        } else {
            throw new UnsupportedOperationException("Unrecognized image class: " + image);
        }
    }

    /**
     * With a context, the drawable takes that context's resources, and hence its screen density,
     * plus on API 21 and up the context's theme. With null, it gets no resources.
     */
    private static BitmapDrawable bitmapToDrawable(Context context, Bitmap bitmap) {
        BitmapDrawable drawable;
        if (context != null){
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            // 适配主题，该方法API 21开始加入
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable.canApplyTheme()){
                drawable.applyTheme(context.getTheme());
            }
        } else {
            drawable = new BitmapDrawable(null, bitmap);
        }
        return drawable;
    }

}
