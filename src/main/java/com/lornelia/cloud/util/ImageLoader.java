/*
 * Wraps Glide so callers can load images into ImageViews, into caller-supplied targets or into
 * bitmap callbacks. Most public methods build a fresh RequestOptions that sets the placeholder,
 * the disk and memory cache policy, the size and any transformation. They then pick the Glide
 * entry point from the Activity, Fragment or Context they were given and start the request. Most
 * ImageView helpers return early on a null view, an empty source or a finishing Activity, and many
 * wrap the request in a try that swallows exceptions. RoundCornerTransform puts rounded corners on
 * decoded bitmaps, and its radius feeds its cache key, equals and hashCode. The blur helpers chain
 * loadBitmapCallback into ImageBlurUtil and hand the result to a BitmapCallback.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.cloud.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Objects;

/**
 * @描述 图片加载工具类
 */
public class ImageLoader {

    /**
     * Shared default placeholder shown while a request is pending. Most loaders below use it, and
     * loadWithTransform also passes it as the error image.
     */
    private static final int placeholderResId = R.drawable.shape_default_placeholder;
    /**
     * Used as the error image in loadWithDefaultPlaceholderAndError. It names the same drawable as
     * placeholderResId, so a failed load looks the same as a pending one.
     */
    private static final int fallbackResId = R.drawable.shape_default_placeholder;
    private static final String charsetName = "UTF-8";
    /**
     * Resolved once so the package name can be encoded to bytes at class load.
     */
    private static final Charset utf8Charset = Charset.forName(charsetName);
    /**
     * Mixed into RoundCornerTransform's disk cache key and hashCode so its keys carry a fixed
     * prefix next to the radius.
     */
    private static final String packageName = "com.lornelia.cloud";
    /**
     * Encoded once here, so updateDiskCacheKey feeds the same bytes on every request without
     * re-encoding the string.
     */
    private static final byte[] packageNameBytes = packageName.getBytes(utf8Charset);

    /**
     * 带缓存策略的图片加载
     *
     * @param context  上下文
     * @param url      图片 URL
     * @param imageView 目标 ImageView
     * @param useCache 是否使用缓存
     */
    public static void loadImageWithCacheOption(final Context context, final Object url, final ImageView imageView, boolean useCache) {
        // There are no null checks and no try here, so exceptions go to the caller. useCache picks
        // DiskCacheStrategy.ALL when true and NONE when false.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(useCache ? com.bumptech.glide.load.engine.DiskCacheStrategy.ALL : com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        // into(imageView) makes the view the request's target. Glide cancels any earlier request
        // still attached to that same view, so only the latest call's image lands.
        com.bumptech.glide.Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 将资源 ID 加载到 ImageView
     *
     * @param activity  Activity 上下文
     * @param imageView 目标 ImageView
     * @param resourceId 资源 ID
     */
    public static void loadResIdIntoView(Activity activity, ImageView imageView, int resourceId) {
        // The try catches exceptions thrown while building or starting the request. One example is
        // Glide refusing a destroyed Activity. Load failures such as network errors are reported
        // later and never reach this catch.
        try {
            // Android resource IDs are never 0, so 0 means no image and the call does nothing.
            // isDestroyed is not checked here; only isFinishing is.
            if (activity == null || activity.isFinishing() || imageView == null || resourceId == 0) {
                return;
            }

            // NONE keeps packaged resources out of the disk cache, so each load decodes the
            // resource again unless the memory cache holds it.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

            // Glide.with(activity) ties the request to the Activity lifecycle: it pauses with
            // onStop and is cleared with onDestroy.
            com.bumptech.glide.Glide.with(activity)
                    .load(resourceId)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            // 可以记录日志
        }
    }

    /**
     * 将资源 ID 加载为圆角图片到 ImageView
     *
     * @param activity   Activity 上下文
     * @param imageView  目标 ImageView
     * @param resourceId 资源 ID
     * @param cornerSize 圆角大小
     */
    public static void loadRoundedResIdIntoView(Activity activity, ImageView imageView, int resourceId, int cornerSize) {
        try {
            // Same guard as loadResIdIntoView: a null or finishing Activity, a null view or
            // resource ID 0 ends the call silently.
            if (activity == null || activity.isFinishing() || imageView == null || resourceId == 0) {
                return;
            }

            // Each call builds a new RoundCornerTransform. Its equals compares only the radius, so
            // calls with the same cornerSize can share memory cache entries.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new RoundCornerTransform(cornerSize))
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

            // Bound to the Activity lifecycle, like loadResIdIntoView.
            com.bumptech.glide.Glide.with(activity)
                    .load(resourceId)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex) {
            // 可以记录日志
        }
    }

    /**
     * 在 Context 中加载资源 ID
     *
     * @param context  上下文
     * @param imageView 目标 ImageView
     * @param resourceId 资源 ID
     */
    public static void loadResIdWithContext(Context context, ImageView imageView, int resourceId) {
        // Unlike the Activity variants, this guard sits outside the try. No finishing check is
        // possible because a plain Context has none.
        if (context == null || imageView == null || resourceId == 0) {
            return;
        }

        try {
            // No placeholder is set here, unlike the other resource-ID loaders.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

            // Glide picks the lifecycle scope from the Context: an Activity context follows that
            // Activity, while an application context lives as long as the app.
            com.bumptech.glide.Glide.with(context)
                    .load(resourceId)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            // 可以记录日志
        }
    }

    /**
     * 在 Fragment 中加载资源 ID
     *
     * @param fragment   Fragment
     * @param imageView  目标 ImageView
     * @param resourceId 资源 ID
     */
    public static void loadResIdWithFragment(Fragment fragment, ImageView imageView, int resourceId) {
        try {
            // getActivity() is null when the fragment is not attached, and Glide refuses a
            // detached fragment, so this guard stops the call before Glide.with.
            if (fragment == null || imageView == null || resourceId == 0 ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

            // Bound to the fragment lifecycle, so the request stops when the fragment stops and is
            // cleared when it is destroyed.
            com.bumptech.glide.Glide.with(fragment)
                    .load(resourceId)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            // 可以记录日志
        }
    }

    /**
     * 在 Fragment 中加载圆角资源图片
     *
     * @param fragment   Fragment
     * @param imageView  目标 ImageView
     * @param resourceId 资源 ID
     * @param cornerSize 圆角大小
     */
    public static void loadRoundedResIdWithFragment(Fragment fragment, ImageView imageView, int resourceId, int cornerSize) {
        try {
            // Same attach and finishing guard as loadResIdWithFragment.
            if (fragment == null || imageView == null || resourceId == 0 ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Rounded like loadRoundedResIdIntoView, with NONE disk caching, so only the memory
            // cache can reuse the rounded bitmap.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new RoundCornerTransform(cornerSize))
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

            // Lifecycle comes from the fragment, not from its Activity.
            com.bumptech.glide.Glide.with(fragment)
                    .load(resourceId)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            // 可以记录日志
        }
    }

    /**
     * 将 URL 加载到 ImageView
     *
     * @param activity  Activity 上下文
     * @param imageView 目标 ImageView
     * @param imageUrl  图片 URL
     */
    public static void loadUrlIntoView(Activity activity, ImageView imageView, String imageUrl) {
        try {
            // null is tested before "".equals, and "".equals is itself null-safe, so a null or
            // empty URL returns without touching Glide.
            if (activity == null || activity.isFinishing() || imageView == null ||
                    imageUrl == null || "".equals(imageUrl)) {
                return;
            }

            // ALL stores both the downloaded data and the decoded result on disk, so a repeat load
            // of the same URL avoids the network.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Request follows the Activity lifecycle and replaces any earlier request on
            // imageView.
            com.bumptech.glide.Glide.with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            // 可以记录日志
        }
    }

    /**
     * 将圆角图片加载到 ImageView
     *
     * @param activity   Activity 上下文
     * @param imageView  目标 ImageView
     * @param imageUrl   图片 URL
     * @param cornerSize 圆角大小
     */
    public static void loadRoundedUrlIntoView(Activity activity, ImageView imageView, String imageUrl, int cornerSize) {
        try {
            // Same URL guard as loadUrlIntoView.
            if (activity == null || activity.isFinishing() || imageView == null ||
                    imageUrl == null || "".equals(imageUrl)) {
                return;
            }

            // With ALL, the rounded result is also written to disk under a key that includes the
            // radius from RoundCornerTransform.updateDiskCacheKey. Different corner sizes
            // therefore get separate entries.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new RoundCornerTransform(cornerSize))
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            com.bumptech.glide.Glide.with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex2) {
            // 可以记录日志
        }
    }

    /**
     * 将调整尺寸并带圆角的图片加载到 ImageView
     *
     * @param activity   Activity 上下文
     * @param imageView  目标 ImageView
     * @param imageUrl   图片 URL
     * @param width      宽度
     * @param height     高度
     * @param cornerSize 圆角大小
     */
    public static void loadResizedUrlIntoView(Activity activity, ImageView imageView, String imageUrl,
                                              int width, int height, int cornerSize) {
        try {
            // Same guard as the other Activity URL loaders; width and height are not checked.
            if (activity == null || activity.isFinishing() || imageView == null ||
                    imageUrl == null || "".equals(imageUrl)) {
                return;
            }

            // override fixes the target size in pixels. MultiTransformation runs CenterCrop before
            // rounding, so the corners fall on the final cropped edges. Example: a 400x300 source
            // with override(200, 200) is cropped to 200x200, then rounded at cornerSize dp
            // converted to pixels, such as 8 dp at density 3 giving 24 px.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .override(width, height)
                    .transform(new com.bumptech.glide.load.MultiTransformation<Bitmap>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundCornerTransform(cornerSize)))
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Bound to the Activity lifecycle.
            com.bumptech.glide.Glide.with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex3) {
            // 可以记录日志
        }
    }

    /**
     * 将图片加载到 ImageView，禁用内存缓存
     *
     * @param context   上下文
     * @param imageView 目标 ImageView
     * @param imageUrl  图片 URL
     */
    public static void loadUrlWithoutMemoryCache(Context context, ImageView imageView, String imageUrl) {
        try {
            // Context variant: no finishing check, only nulls and the empty URL.
            if (context == null || imageView == null || imageUrl == null || "".equals(imageUrl)) {
                return;
            }

            // skipMemoryCache(true) bypasses the memory cache, so each call reads from the disk
            // cache or the network. ALL still writes the download to disk.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .skipMemoryCache(true)
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Lifecycle scope follows whatever Context was passed.
            com.bumptech.glide.Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex4) {
            // 可以记录日志
        }
    }

    /**
     * 在 Context 中加载圆角图片
     *
     * @param context   上下文
     * @param imageView 目标 ImageView
     * @param imageUrl  图片 URL
     * @param cornerSize 圆角大小
     */
    public static void loadRoundedUrlWithContext(Context context, ImageView imageView, String imageUrl, int cornerSize) {
        try {
            // TextUtils.isEmpty returns true for both null and "", matching the two explicit
            // checks in the other loaders.
            if (context == null || imageView == null || TextUtils.isEmpty(imageUrl)) {
                return;
            }

            // Same rounded and ALL-cached options as loadRoundedUrlIntoView.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new RoundCornerTransform(cornerSize))
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // The Context decides the lifecycle scope.
            com.bumptech.glide.Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            new StringBuilder().append("loadimg:").append(e.getMessage());
        }
    }

    /**
     * 在 Fragment 中加载 URL
     *
     * @param fragment  Fragment
     * @param imageView 目标 ImageView
     * @param imageUrl  图片 URL
     */
    public static void loadUrlWithFragment(Fragment fragment, ImageView imageView, String imageUrl) {
        try {
            // Checks that the fragment is attached, but not whether its Activity is finishing.
            if (fragment == null || imageView == null || TextUtils.isEmpty(imageUrl) ||
                    fragment.getActivity() == null) {
                return;
            }

            // Default placeholder and ALL disk caching, as in loadUrlIntoView.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Fragment-scoped request.
            com.bumptech.glide.Glide.with(fragment)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex2) {
            // 可以记录日志
        }
    }

    /**
     * 在 Fragment 中加载圆角 URL
     *
     * @param fragment   Fragment
     * @param imageView  目标 ImageView
     * @param imageUrl   图片 URL
     * @param cornerSize 圆角大小
     */
    public static void loadRoundedUrlWithFragment(Fragment fragment, ImageView imageView, String imageUrl, int cornerSize) {
        try {
            // Rejects a null fragment, view or URL, an empty URL, a detached fragment and a
            // finishing host Activity.
            if (fragment == null || imageView == null || imageUrl == null || "".equals(imageUrl) ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // The rounded result is disk cached under a key that includes the corner radius.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new RoundCornerTransform(cornerSize))
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Fragment-scoped request.
            com.bumptech.glide.Glide.with(fragment)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex3) {
            // 可以记录日志
        }
    }

    /**
     * 加载调整尺寸并带圆角的图片（无占位图）
     *
     * @param activity   Activity 上下文
     * @param imageView  目标 ImageView
     * @param imageUrl   图片 URL
     * @param width      宽度
     * @param height     高度
     * @param cornerSize 圆角大小
     */
    public static void loadResizedUrlNoPlaceholder(Activity activity, ImageView imageView, String imageUrl,
                                                   int width, int height, int cornerSize) {
        try {
            // Same guard as loadResizedUrlIntoView.
            if (activity == null || activity.isFinishing() || imageView == null ||
                    imageUrl == null || "".equals(imageUrl)) {
                return;
            }

            // Same size, crop and rounding chain as loadResizedUrlIntoView, but no placeholder is
            // configured.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .override(width, height)
                    .transform(new com.bumptech.glide.load.MultiTransformation<Bitmap>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundCornerTransform(cornerSize)))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Activity-scoped request.
            com.bumptech.glide.Glide.with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex4) {
            // 可以记录日志
        }
    }

    /**
     * 加载模型到 ImageView
     *
     * @param context   上下文（Context 或 Fragment）
     * @param model     加载模型
     * @param imageView 目标 ImageView
     */
    public static void loadModelIntoView(Object context, Object model, ImageView imageView) {
        // No try here. A context that is neither a Fragment nor a Context matches neither branch
        // below, so nothing is loaded.
        if (context == null || model == null || imageView == null) {
            return;
        }

        // NONE disables disk caching for this model, so only the memory cache can serve a repeat
        // load.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

        // The Fragment branch scopes the request to the fragment. Nothing here checks attachment,
        // so Glide's own checks decide what happens for a detached fragment.
        if (context instanceof Fragment) {
            com.bumptech.glide.Glide.with((Fragment) context)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        } else if (context instanceof Context) {
            // Any Context, Activity or application, goes through Glide.with(Context).
            com.bumptech.glide.Glide.with((Context) context)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        }
    }


    /**
     * 加载图片 Bitmap 回调
     *
     * @param context   上下文（Context 或 Fragment）
     * @param model     加载模型
     * @param imageView 目标 ImageView（可选）
     * @param callback  Bitmap 加载回调
     */
    public static void loadBitmapCallback(Object context, Object model, ImageView imageView, BitmapCallback callback) {
        // A new target per call, not tied to a view. Two calls for the same view do not cancel
        // each other, and both results can arrive.
        com.bumptech.glide.request.target.SimpleTarget<Bitmap> target;
        // A laid-out view (width and height above 0) gives its size to the target, so Glide
        // decodes down to it; a 300x200 view asks for 300x200. Otherwise the no-argument
        // SimpleTarget requests the original size.
        if (imageView != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            target = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(imageView.getWidth(), imageView.getHeight()) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The callback takes priority; the view is set only when no callback was
                    // given.
                    if (callback != null) {
                        callback.onBitmapLoaded(resource);
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            };
        } else {
            // Unsized target: Glide decodes at the image's original dimensions.
            target = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Same callback-first rule as the sized target above.
                    if (callback != null) {
                        callback.onBitmapLoaded(resource);
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            };
        }

        // The memory cache is skipped, so each call decodes again from the disk cache or the
        // source, which ALL keeps on disk.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        // asBitmap makes Glide deliver a Bitmap even for animated sources. A context of any other
        // type starts no request and the callback never fires.
        if (context instanceof Fragment) {
            com.bumptech.glide.Glide.with((Fragment) context)
                    .asBitmap()
                    .load(model)
                    .apply(options)
                    .into(target);
        } else if (context instanceof Context) {
            // Context-scoped bitmap load into the same target.
            com.bumptech.glide.Glide.with((Context) context)
                    .asBitmap()
                    .load(model)
                    .apply(options)
                    .into(target);
        }
    }

    /**
     * Loads the model at original size through loadBitmapCallback, then blurs the decoded bitmap
     * before handing it to callback.
     */
    public static void loadBlurredBitmap(Context context, Object model, float radius, BitmapCallback callback) {
        // The view passed is null, so loadBitmapCallback always takes its original-size branch
        // here.
        loadBitmapCallback(context, model, null, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap resource) {
                // The bitmap can arrive after the Activity has finished or been destroyed. The
                // blur and the caller's callback are then both skipped.
                if (!isContextAlive(context)) {
                    return;
                }

                // Passes a fifth of each source dimension, using integer division, together with
                // the radius. A 1080x720 bitmap gives 216 and 144; a width under 5 gives 0.
                Bitmap blurredBitmap = com.lornelia.cloud.util.ImageBlurUtil.INSTANCE.blurBitmap(context, resource, radius, resource.getWidth() / 5, resource.getHeight() / 5);

                // The caller receives the blurred bitmap, not the source.
                callback.onBitmapLoaded(blurredBitmap);
            }
        });
    }

    /**
     * Same flow as loadBlurredBitmap, with the radius fixed at 8.0f and no isContextAlive check
     * before blurring.
     */
    public static void loadDefaultBlurredBitmap(Context context, Object model, BitmapCallback callback) {
        loadBitmapCallback(context, model, null, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap resource) {
                // Same fifth-of-size arguments, e.g. 500x500 gives 100 and 100.
                Bitmap blurredBitmap = com.lornelia.cloud.util.ImageBlurUtil.INSTANCE.blurBitmap(context, resource, 8.0f, resource.getWidth() / 5, resource.getHeight() / 5);

                // Delivered even if the Activity has finished in the meantime.
                callback.onBitmapLoaded(blurredBitmap);
            }
        });
    }

    /**
     * 预加载 URL 到指定尺寸（不显示）
     *
     * @param context 上下文
     * @param url     图片 URL
     * @param width   预加载宽度
     * @param height  预加载高度
     */
    public static void preloadUrlSize(Context context, String url, int width, int height) {
        // No null check and no RequestOptions, so Glide's default caching applies. The try catches
        // failures while starting the request.
        try {
            // preload decodes at width x height into the caches without showing anything, so a
            // later load with the same size and options can be served from them.
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .preload(width, height);
        } catch (Exception ex) {
            // 可以记录日志
        }
    }

    /**
     * The caller owns the target and its callbacks. With the memory cache skipped, each call
     * decodes again from the disk cache or the source.
     */
    public static void loadUrlIntoTarget(Context context, String imageUrl, com.bumptech.glide.request.target.SimpleTarget<Drawable> target) {
        try {
            // ALL keeps the downloaded data on disk for later calls.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Context-scoped request into the caller's Drawable target.
            com.bumptech.glide.Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }

    }

    /** The same as {@link #loadBitmapIntoTarget(Context, String, com.bumptech.glide.request.target.Target)}, under the name the web page's share calls. */
    public static void loadBitmap(Context context, String imageUrl, com.bumptech.glide.request.target.Target<Bitmap> target) {
        // Pure delegation; behaviour and exception handling are those of loadBitmapIntoTarget.
        loadBitmapIntoTarget(context, imageUrl, target);
    }

    /**
     * Loads a Bitmap into the caller's target with ALL disk caching and the memory cache left on.
     */
    public static void loadBitmapIntoTarget(Context context, String imageUrl, com.bumptech.glide.request.target.Target<Bitmap> target) {
        try {
            // Only the disk strategy is set, so no placeholder or size override applies.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(target);
        } catch (Exception e) {
            // Exceptions thrown while starting the request are logged through DebugLog with the
            // message only.
            DebugLog.logDebug("cz_tag", e.getMessage());
        }
    }


    /**
     * Used by loadBlurredBitmap before blurring. null counts as not alive. Any non-Activity
     * Context counts as alive. An Activity is alive only while it is neither finishing nor
     * destroyed.
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Loads a URL as a Drawable into a CustomViewTarget. Glide tracks that target on the view, so
     * a new load on the same view replaces this one.
     */
    public static void loadUrlDrawable(Context context, ImageView imageView, String imageUrl) {
        try {
            if (context == null || imageView == null || imageUrl == null || "".equals(imageUrl)) {
                return;
            }

            // The memory cache is skipped while disk caching stays ALL.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Context-scoped request.
            com.bumptech.glide.Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(new com.bumptech.glide.request.target.CustomViewTarget<ImageView, Drawable>(imageView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Sets the drawable directly, with no transition.
                            imageView.setImageDrawable(resource);
                        }

                        // A failure leaves the view showing whatever it had before; no error
                        // drawable is set.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        }

                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                            // Glide calls this when the request is cleared. Dropping the old
                            // drawable here keeps the view from drawing a bitmap that Glide may
                            // reuse.
                            imageView.setImageDrawable(placeholder);
                        }
                    });
        } catch (Exception ex) {
        }
    }

    /**
     * Like loadUrlDrawable, but the SimpleTarget is not tracked on the view. The memory cache is
     * used, and repeated calls for one view do not cancel each other.
     */
    public static void loadUrlDrawableNoPlaceholder(Context context, ImageView imageView, String imageUrl) {

        try {
            if (context == null || imageView == null || imageUrl == null || "".equals(imageUrl)) {
                return;
            }

            // Disk cache ALL; no placeholder, no error image and no memory-cache skip.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Context-scoped request.
            com.bumptech.glide.Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The view changes only when a load succeeds.
                            imageView.setImageDrawable(resource);

                        }
                    });

        } catch (Exception ignored) {

        }
    }

    /**
     * 加载圆形图片到 ImageView
     *
     * @param activity  Activity 上下文
     * @param imageView 目标 ImageView
     * @param imageUrl  图片 URL
     */
    public static void loadCircleUrlIntoView(Activity activity, ImageView imageView, String imageUrl) {
        try {
            // Same guard as loadUrlIntoView.
            if (activity == null || activity.isFinishing() || imageView == null ||
                    imageUrl == null || "".equals(imageUrl)) {
                return;
            }

            // A circle placeholder is used instead of the shared one. NONE means a URL is
            // downloaded again whenever the memory cache misses.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .circleCrop() // 使用循环裁剪生成圆形图片
                    .placeholder(R.drawable.shape_default_circle_placeholder) // 占位图
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE); // 磁盘缓存策略

            // Activity-scoped circular load.
            com.bumptech.glide.Glide.with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex) {
            // 可以记录日志
        }
    }


    /**
     * 在 Fragment 中加载圆形 URL
     *
     * @param fragment   Fragment
     * @param imageView  目标 ImageView
     * @param imageUrl   图片 URL
     */
    public static void loadCircleUrlWithFragment(Fragment fragment, ImageView imageView, String imageUrl) {
        try {
            // Same fragment guard as loadRoundedUrlWithFragment.
            if (fragment == null || imageView == null || imageUrl == null || "".equals(imageUrl) ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Same circle-crop options as loadCircleUrlIntoView.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .circleCrop() // 使用循环裁剪生成圆形图片
                    .placeholder(R.drawable.shape_default_circle_placeholder) // 占位图
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE); // 磁盘缓存策略

            // Fragment-scoped circular load.
            com.bumptech.glide.Glide.with(fragment)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex) {
            // 可以记录日志
        }
    }

    /**
     * 加载 File 到 ImageView
     *
     * @param activity  Activity 上下文
     * @param imageView 目标 ImageView
     * @param imageFile 图片文件路径
     */
    public static void loadFileIntoView(Activity activity, ImageView imageView, String imageFile) {
        try {
            // Only checks that the path string is non-empty. Whether the file exists is found out
            // by Glide when it loads.
            if (activity == null || activity.isFinishing() || imageView == null || imageFile == null || "".equals(imageFile)) {
                return;
            }

            // NONE keeps local files out of the disk cache, so each memory-cache miss decodes the
            // file again.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(placeholderResId) // 占位图
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE); // 磁盘缓存策略

            // The path is wrapped in a File so Glide treats it as a local file, not a URL.
            com.bumptech.glide.Glide.with(activity)
                    .load(new File(imageFile))
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex) {
            // 可以记录日志
        }
    }

    /**
     * 在 Fragment 中加载 File
     *
     * @param fragment  Fragment
     * @param imageView 目标 ImageView
     * @param imageFile 图片文件路径
     */
    public static void loadFileWithFragment(Fragment fragment, ImageView imageView, String imageFile) {
        try {
            // Same fragment guard as the other fragment loaders.
            if (fragment == null || imageView == null || imageFile == null || "".equals(imageFile) ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Default placeholder and no disk cache, matching loadFileIntoView.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(placeholderResId) // 占位图
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE); // 磁盘缓存策略

            // Fragment-scoped load of the local file.
            com.bumptech.glide.Glide.with(fragment)
                    .load(new File(imageFile))
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex) {
            // 可以记录日志
        }
    }


    /**
     * 加载 GIF 到 ImageView
     *
     * @param context   上下文
     * @param model     模型（URL、Uri、File、资源ID等）
     * @param imageView 目标 ImageView
     */
    public static void loadGifIntoView(Context context, Object model, ImageView imageView) {
        // No guard and no try, so a null context or view reaches Glide directly. asGif makes the
        // load fail for data that is not a GIF.
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .load(model)
                .into(imageView);
    }

    /**
     * 加载 GIF 到 ImageView，并限制循环次数
     *
     * @param context   上下文
     * @param model     模型（URL、Uri、File、资源ID等）
     * @param imageView 目标 ImageView
     * @param loopCount 循环次数
     */
    public static void loadGifWithLoopCount(Context context, Object model, ImageView imageView, final int loopCount) {
        // Returns silently on any null argument.
        if (context == null || model == null || imageView == null) {
            return;
        }

        // RESOURCE caches only the decoded result on disk, not the original data.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);

        // Without asGif, Glide may decode a non-GIF model into another Drawable type.
        com.bumptech.glide.Glide.with(context)
                .load(model)
                .apply(options)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Only a GifDrawable is handled. Any other Drawable, such as a still
                        // image, is dropped and the view stays unchanged.
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            // GifDrawable.setLoopCount accepts positive counts and its
                            // LOOP_FOREVER and LOOP_INTRINSIC constants. Other values throw from
                            // inside this callback.
                            gifDrawable.setLoopCount(loopCount); // 设置循环次数
                            imageView.setImageDrawable(gifDrawable);
                            // start() is called after setImageDrawable, so playback begins with
                            // the drawable already attached to the view.
                            gifDrawable.start();
                        }
                    }
                });
    }


    /**
     * 通用图片加载方法（带缓存、占位图、错误图控制）
     *
     * @param context             上下文
     * @param model               数据模型（URL、File、Uri等）
     * @param imageView            目标 ImageView
     * @param placeholderResId     占位图资源ID
     * @param errorResId           加载失败图资源ID
     * @param transformation       图片变换（如圆角、裁剪）
     * @param fallbackSize         备用尺寸（用于设置宽高）
     * @param requestListener      请求监听器
     */
    private static void loadInternal(
            final Context context,
            final Object model,
            final ImageView imageView,
            int placeholderResId,
            int errorResId,
            final com.bumptech.glide.load.Transformation transformation,
            int fallbackSize,
            final com.bumptech.glide.request.RequestListener requestListener
    ) {
        // Called only through loadWithPlaceholderAndListener. Everything runs inside a try, and
        // exceptions are printed, not rethrown.
        try {
            // When VoiceModelUtils.isActivityDestroyed returns true for an Activity context, no
            // request is started. Other contexts skip this check.
            if (context instanceof Activity && VoiceModelUtils.isActivityDestroyed((Activity) context)) {
                return;
            }

            // The options start with ALL disk caching. Each later option is added only when its
            // argument is non-zero or non-null.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // 0 means no placeholder. Glide's RequestOptions changes in place, so the returned
            // value can be ignored.
            if (placeholderResId != 0) {
                options.placeholder(placeholderResId);
            }

            // 0 means no error image.
            if (errorResId != 0) {
                options.error(errorResId);
            }

            // Applied as a single transformation; null leaves the decoded image as is.
            if (transformation != null) {
                options.transform(transformation);
            }

            // The single-argument override makes a square size: 120 requests 120x120 pixels, and 0
            // leaves sizing to the target.
            if (fallbackSize != 0) {
                options.override(fallbackSize);
            }

            // Typed as a Drawable request, so the listener receives Drawable results.
            com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context)
                    .load(model)
                    .apply(options);

            // The listener, when given, is told of success or failure in addition to the view
            // update.
            if (requestListener != null) {
                request.listener(requestListener);
            }

            // With a view, the image is displayed. Without one, preload only warms the caches at
            // original size.
            if (imageView != null) {
                request.into(imageView);
            } else {
                request.preload();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载带占位图和请求监听器的图片
     *
     * @param context             上下文
     * @param model               数据模型
     * @param imageView            目标 ImageView
     * @param placeholderErrorResId 占位图与错误图资源ID
     * @param transformation       图片变换
     * @param fallbackSize         备用尺寸
     * @param requestListener      请求监听器
     */
    private static void loadWithPlaceholderAndListener(
            Context context, Object model, ImageView imageView,
            int placeholderErrorResId, com.bumptech.glide.load.Transformation transformation,
            int fallbackSize, com.bumptech.glide.request.RequestListener requestListener
    ) {
        // One ID serves as both placeholder and error image, so a failed load keeps showing the
        // placeholder.
        loadInternal(context, model, imageView, placeholderErrorResId,
                placeholderErrorResId, transformation, fallbackSize, requestListener);
    }

    /**
     * 加载图片并应用变换和尺寸调整（默认占位图）
     *
     * @param context       上下文
     * @param model         数据模型
     * @param imageView      目标 ImageView
     * @param transformation 图片变换（如圆角）
     * @param fallbackSize   备用尺寸
     */
    public static void loadWithTransform(
            Context context, Object model, ImageView imageView,
            com.bumptech.glide.load.Transformation transformation, int fallbackSize
    ) {
        // The default placeholder doubles as the error image. No listener is attached.
        loadWithPlaceholderAndListener(context, model, imageView,
                placeholderResId, transformation, fallbackSize, null);
    }

    /**
     * 加载图片，使用默认占位图和错误图，并指定磁盘缓存策略
     *
     * @param context     上下文
     * @param model       数据模型
     * @param imageView    目标 ImageView
     * @param useCache     是否使用磁盘缓存
     */
    public static void loadWithDefaultPlaceholderAndError(
            Context context, Object model, ImageView imageView, boolean useCache
    ) {
        // Same rules as loadImageWithCacheOption: no null checks, no try, and useCache picks ALL
        // or NONE.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(placeholderResId)
                .error(fallbackResId)
                .diskCacheStrategy(useCache ? com.bumptech.glide.load.engine.DiskCacheStrategy.ALL : com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

        // No null checks and no try, so exceptions reach the caller.
        com.bumptech.glide.Glide.with(context)
                .load(model)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片，使用默认占位图（支持 Fragment 和 Context）
     *
     * @param context  Fragment 或 Context
     * @param model    数据模型
     * @param imageView 目标 ImageView
     */
    public static void loadWithDefaultPlaceholder(Object context, Object model, ImageView imageView) {
        // Delegates with the shared default placeholder.
        loadWithPlaceholder(context, model, imageView, placeholderResId);
    }

    /** The same as {@link #loadWithPlaceholder(Object, Object, ImageView, int)}, under the name the comment screen calls. */
    public static void loadImage(Object context, Object model, ImageView imageView, int placeholderResId) {
        // Pure delegation to loadWithPlaceholder with the caller's placeholder.
        loadWithPlaceholder(context, model, imageView, placeholderResId);
    }

    /**
     * 加载图片，使用指定占位图（支持 Fragment 和 Context）
     *
     * @param context        Fragment 或 Context
     * @param model          数据模型
     * @param imageView       目标 ImageView
     * @param placeholderResId 占位图资源ID
     */
    public static void loadWithPlaceholder(Object context, Object model, ImageView imageView, int placeholderResId) {
        // The memory cache is skipped and disk caching is ALL. The placeholder also serves as the
        // error image.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .skipMemoryCache(true)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            Activity activity = fragment.getActivity();
            // A detached fragment has no Activity, and this throws NullPointerException. There is
            // no try, so it reaches the caller.
            Objects.requireNonNull(activity);
            boolean isDestroyed = activity.isDestroyed();
            // A destroyed host Activity ends the call before Glide sees the fragment.
            if (isDestroyed) return;

            com.bumptech.glide.Glide.with(fragment)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        } else if (context instanceof Activity) {
            // Activity is tested before the general Context branch because every Activity is also
            // a Context. Swapping the branches would skip this destroyed check.
            boolean isDestroyed = ((Activity) context).isDestroyed();
            if (isDestroyed) return;

            com.bumptech.glide.Glide.with((Context) context)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        } else if (context instanceof Context) {
            // Non-Activity contexts, such as the application context, load with no lifecycle
            // check. Other types load nothing.
            com.bumptech.glide.Glide.with((Context) context)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 加载图片，使用指定占位图，并指定磁盘缓存策略（支持 Fragment 和 Context）
     *
     * @param context        Fragment 或 Context
     * @param model          数据模型
     * @param imageView       目标 ImageView
     * @param placeholderResId 占位图资源ID
     * @param useCache        是否使用磁盘缓存
     */
    public static void loadWithPlaceholderAndCache(
            Object context, Object model, ImageView imageView,
            int placeholderResId, boolean useCache
    ) {
        // useCache true keeps the memory cache and picks DiskCacheStrategy.ALL; false skips memory and uses NONE.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .skipMemoryCache(!useCache)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(useCache ? com.bumptech.glide.load.engine.DiskCacheStrategy.ALL : com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

        // The same branch order and detach rules as loadWithPlaceholder apply: a detached fragment
        // throws, and a destroyed Activity returns early.
        if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            Activity activity = fragment.getActivity();
            // Throws NullPointerException when the fragment is not attached.
            Objects.requireNonNull(activity);
            boolean isDestroyed =
                    activity.isDestroyed();
            // Nothing is loaded once the host Activity is destroyed.
            if (isDestroyed) return;

            // Fragment-scoped request with the cache settings chosen above.
            com.bumptech.glide.Glide.with(fragment)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        } else if (context instanceof Activity) {
            boolean isDestroyed =
                    ((Activity) context).isDestroyed();
            // A destroyed Activity returns before Glide is called.
            if (isDestroyed) return;

            // Activity-scoped request.
            com.bumptech.glide.Glide.with((Context) context)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        } else if (context instanceof Context) {
            // Plain Context case; objects of other types fall through and nothing is loaded.
            com.bumptech.glide.Glide.with((Context) context)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 加载图片，使用默认占位图并指定磁盘缓存策略（支持 Fragment 和 Context）
     *
     * @param context   Fragment 或 Context
     * @param model     数据模型
     * @param imageView 目标 ImageView
     * @param useCache   是否使用磁盘缓存
     */
    public static void loadWithDefaultPlaceholderAndCache(
            Object context, Object model, ImageView imageView, boolean useCache
    ) {
        // Delegates with the shared default placeholder as both placeholder and error image.
        loadWithPlaceholderAndCache(context, model, imageView, placeholderResId, useCache);
    }

    /**
     * 加载 URL 图片并设置占位图
     *
     * @param activity  Activity
     * @param imageView 目标 ImageView
     * @param imageUrl  图片 URL
     */
    public static void loadUrlWithPlaceholder(Activity activity, ImageView imageView, String imageUrl) {
        // Same guard as loadUrlIntoView, but with no try, so exceptions from Glide reach the
        // caller.
        if (activity == null || activity.isFinishing() || imageView == null ||
                imageUrl == null || "".equals(imageUrl)) {
            return;
        }

        // Default placeholder with ALL disk caching.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(placeholderResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        // Activity-scoped request.
        com.bumptech.glide.Glide.with(activity)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Rounds every corner of a bitmap by a radius fixed at construction. The result keeps the
     * input's size, and its equals, hashCode and disk key all depend on that radius.
     */
    public static class RoundCornerTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        /**
         * Radius in pixels, already converted from dp by the constructor.
         */
        private final float cornerRadius;

        public RoundCornerTransform() {
            // The default radius is 5 dp.
            this(5);
        }

        public RoundCornerTransform(int dp) {
            super();
            // Uses the system display metrics, not the app's own resources. Example: 8 dp at
            // density 2.75 gives a radius of 22.0 px.
            float density = Resources.getSystem().getDisplayMetrics().density;
            cornerRadius = density * dp;
        }


        /**
         * Returns null for a null source. Otherwise it returns an ARGB_8888 bitmap of exactly the
         * source's width and height.
         */
        private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Tries to reuse a pooled bitmap first to avoid allocating. Glide's BitmapPool.get
            // hands back cleared pixels, so the areas outside the corners stay transparent.
            Bitmap result = pool.get(
                    source.getWidth(),
                    source.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
            // When pool.get gives nothing back, a fresh bitmap of the same size and config is
            // allocated, so the result is never null for a non-null source.
            if (result == null) {
                result = Bitmap.createBitmap(
                        source.getWidth(),
                        source.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
            }

            // Draws into result. The source is read only through the shader.
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP repeats edge pixels past the bounds, but the rectangle below matches the
            // source exactly, so only source pixels are painted.
            paint.setShader(new BitmapShader(
                    source,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
            ));
            // Smooths the curved corner edges; without it they would be jagged.
            paint.setAntiAlias(true);

            // Covers the whole bitmap. The corners are cut with equal x and y radii.
            RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            return result;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

            // outWidth and outHeight are ignored. The output size is the decoded or previously
            // transformed size, such as the CenterCrop result in the resized loaders.
            return roundBitmap(pool, toTransform);
        }

        // 写入缓存键
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key is the package bytes followed by the radius's 4 float bytes. Transforms with
            // the same radius write identical keys and share disk cache entries.
            messageDigest.update(packageNameBytes);
            // ByteBuffer writes the float in big-endian order, so the key bytes are the same on
            // every device.
            messageDigest.update(ByteBuffer.allocate(4).putFloat(cornerRadius).array());
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses only the radius, matching the disk key and hashCode. Glide's memory
            // cache relies on this to match transformed results.
            return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).cornerRadius == cornerRadius;
        }

        @Override
        public int hashCode() {
            // Combines the package name hash with the radius's float bits. Equal radii give equal
            // hashes, consistent with equals.
            return 31 * packageName.hashCode() + Float.floatToIntBits(cornerRadius);
        }
    }


    /**
     * Receives the decoded bitmap from loadBitmapCallback's target, or the blurred bitmap from the
     * blur helpers.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
