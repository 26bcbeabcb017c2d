/*
 * Static helpers that start Glide loads of URLs, files and drawable resources into ImageViews or
 * caller-supplied targets. Each method binds the request to an Activity, Fragment or Context and
 * returns early on null or empty input or on a finishing or detached host. It then builds
 * RequestOptions with a placeholder, a disk cache strategy and an optional crop or corner
 * transformation, and calls into. Most of them catch and drop exceptions. RoundedCornersTransform
 * is the shared corner transformation. BitmapCallback hands decoded bitmaps out of
 * loadBitmapWithCallback.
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
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import app.date.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.cloud.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideUtils {
    /**
     * Placeholder for loadAuto and loadWithCrossFade. The other helpers reference the same shape
     * drawable directly.
     */
    private static final int DEFAULT_PLACEHOLDER_RES = R.drawable.shape_default_placeholder;
    /**
     * Error drawable for loadWithCrossFade. It names the same resource as DEFAULT_PLACEHOLDER_RES,
     * so a failed load looks the same as one still in progress.
     */
    private static final int FALLBACK_PLACEHOLDER_RES = R.drawable.shape_default_placeholder;

    private static String CHARSET_NAME="UTF-8";
    /**
     * Must stay above PACKAGE_NAME_BYTES, because static fields initialise in textual order. Moved
     * below, CHARSET would still be null when the bytes are encoded, and class loading would fail.
     */
    private static Charset CHARSET = Charset.forName(CHARSET_NAME);

    private static final String PACKAGE_NAME = "com.lornelia.cloud";
    /**
     * Encoded once at class load. These bytes, with the radius, are what the rounded-corner transformation writes
     * into its disk cache key.
     */
    private static final byte[] PACKAGE_NAME_BYTES = PACKAGE_NAME.getBytes(CHARSET);

    /**
     * 加载圆角图片 - Activity版本
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param url 图片URL
     * @param width 目标宽度
     * @param height 目标高度
     * @param radius 圆角半径
     */
    public static void loadRoundedSized(Activity activity, ImageView imageView, String url, int width, int height, int radius) {
        // The try only covers exceptions thrown while the request is built and started. A failed
        // download or decode is reported later by Glide to the view's target and never reaches
        // this catch.
        try {
            // Returning before Glide.with keeps a new request from being tied to an Activity that
            // is finishing. A null or empty URL never creates a request.
            if(activity == null || activity.isFinishing() || imageView == null || url == null || "".equals(url)) {
                return;
            }
            
            // MultiTransformation applies CenterCrop first, filling the width by height override,
            // and then rounds the corners of the cropped bitmap, so they stay visible at that
            // size. No placeholder is set here, unlike loadActivitySizedRounded. ALL stores both
            // the downloaded data and this transformed result on disk.
            Glide.with(activity)
                    .load(url)
                    .apply(
                        new RequestOptions()
                            .override(width, height)
                            .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransform(radius)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载Fragment中的图片
     * 
     * @param fragment Fragment实例
     * @param imageView 图片视图
     * @param url 图片URL
     */
    public static void loadFragmentImage(Fragment fragment, ImageView imageView, String url) {
        try {
            // TextUtils.isEmpty rejects both a null and an empty URL in one test.
            if (fragment == null || imageView == null || TextUtils.isEmpty(url)) {
                return;
            }
            // Glide.with(Fragment) throws for a fragment that is not attached, so a null
            // getActivity() ends the call here. This method does not also check isFinishing,
            // unlike the other Fragment helpers.
            if (fragment.getActivity() == null) {
                return;
            }

            // Binding to the fragment lets Glide pause and clear the request with the fragment's
            // own lifecycle rather than the whole Activity's.
            Glide.with(fragment)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载Activity中的图片
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param url 图片URL
     */
    public static void loadActivityImage(Activity activity, ImageView imageView, String url) {
        try {
            if(activity == null || activity.isFinishing() || imageView == null || url == null || "".equals(url)) {
                return;
            }

            // The placeholder fills the view until the image arrives, and any later request into
            // the same view cancels this one.
            Glide.with(activity)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载圆角图片 - Activity版本
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param url 图片URL
     * @param radius 圆角半径
     */
    public static void loadActivityRounded(Activity activity, ImageView imageView, String url, int radius) {
        try {
            if (activity == null || activity.isFinishing() || imageView == null || url == null || "".equals(url)) {
                return;
            }

            // With no override or CenterCrop, the corners are drawn on the bitmap at the size
            // Glide picks for the view. The radius is therefore in bitmap pixels, and the visible
            // curve shifts if the view scales the bitmap again.
            Glide.with(activity)
                    .load(url)
                    .apply(
                        new RequestOptions()
                            .transform(new RoundedCornersTransform(radius))
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载文件图片
     * 
     * @param context 上下文
     * @param imageView 图片视图
     * @param filePath 文件路径
     */
    public static void loadFileWithContext(Context context, ImageView imageView, String filePath) {
        try {
            if (context == null || imageView == null || filePath == null || "".equals(filePath)) {
                return;
            }

            // Wrapping the path in a File makes Glide read it from local storage. NONE skips the
            // disk cache, so an edited file at the same path is decoded again once its memory
            // cache entry is gone.
            File imgFile = new File(filePath);
            // For a Context that is an Activity, Glide follows that Activity's lifecycle.
            // Otherwise the request lives with the application.
            Glide.with(context)
                    .load(imgFile)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /** The same as {@link #loadContextImage(Context, ImageView, String)}, under the name the account list calls. */
    public static void loadImage(Context context, ImageView imageView, String url) {
        loadContextImage(context, imageView, url);
    }

    /**
     * 加载图片 - 使用Context
     * 
     * @param context 上下文
     * @param imageView 图片视图
     * @param url 图片URL
     */
    public static void loadContextImage(Context context, ImageView imageView, String url) {
        try {
            if(context == null || imageView == null || url == null || "".equals(url)) {
                return;
            }

            // Same options as loadActivityImage. Only the lifecycle host differs, which decides
            // when Glide stops the request.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载图片 - Activity版本，带尺寸和圆角
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param url 图片URL
     * @param width 目标宽度
     * @param height 目标高度
     * @param radius 圆角半径
     */
    public static void loadActivitySizedRounded(Activity activity, ImageView imageView, String url, int width, int height, int radius) {
        try {
            if(activity == null || activity.isFinishing() || imageView == null || url == null || "".equals(url)) {
                return;
            }

            // Same request as loadRoundedSized plus a placeholder. Glide shows the placeholder
            // untransformed, so it keeps square corners while the load runs.
            Glide.with(activity)
                    .load(url)
                    .apply(
                        new RequestOptions()
                            .override(width, height)
                            .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransform(radius)))
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载文件图片 - Activity版本
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param filePath 文件路径
     */
    public static void loadActivityFile(Activity activity, ImageView imageView, String filePath) {
        try {
            if(activity == null || activity.isFinishing() || imageView == null || filePath == null || "".equals(filePath)) {
                return;
            }

            File imgFile = new File(filePath);
            // As in loadFileWithContext, a local file is read without disk caching, but here the
            // request stops with the Activity.
            Glide.with(activity)
                    .load(imgFile)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载图片 - 不捕获异常
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param url 图片URL
     */
    public static void loadActivityImageNoTry(Activity activity, ImageView imageView, String url) {
        // With no try block, anything Glide.with or into throws reaches the caller, for example
        // when into is called off the main thread.
        if(activity == null || activity.isFinishing() || imageView == null || url == null || "".equals(url)) {
            return;
        }

        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 加载Fragment中的文件图片
     * 
     * @param fragment Fragment实例
     * @param imageView 图片视图
     * @param filePath 文件路径
     */
    public static void loadFragmentFile(Fragment fragment, ImageView imageView, String filePath) {
        try {
            if (fragment == null || imageView == null || filePath == null || "".equals(filePath)) {
                return;
            }
            // Both attachment and the host Activity's finishing state are checked before
            // Glide.with(fragment).
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            File imgFile = new File(filePath);
            Glide.with(fragment)
                    .load(imgFile)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载资源图片 - Activity版本
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param resId 资源ID
     */
    public static void loadActivityResource(Activity activity, ImageView imageView, int resId) {
        try {
            // A resource ID of 0 never names a resource, so it is treated as no image.
            if(activity == null || activity.isFinishing() || imageView == null || resId == 0) {
                return;
            }

            // Resources are packaged in the app, so NONE avoids writing copies of them to the disk
            // cache.
            Glide.with(activity)
                    .load(resId)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载Drawable图片并设置到图片视图
     * 
     * @param context 上下文
     * @param imageView 图片视图
     * @param url 图片URL
     */
    public static void loadContextDrawable(Context context, ImageView imageView, String url) {
        try {
            if(context == null || imageView == null || url == null || "".equals(url)) {
                return;
            }

            // SimpleTarget with no size asks for the original image dimensions. Because it is not
            // bound to imageView, Glide does not cancel an earlier request made into that view.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Only success is handled: no placeholder is shown, and on failure the
                            // view keeps whatever it displayed before.
                            imageView.setImageDrawable(resource);
                        }
                    });
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载资源图片 - Activity版本，支持圆角
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param resId 资源ID
     * @param radius 圆角半径
     */
    public static void loadActivityResourceRounded(Activity activity, ImageView imageView, int resId, int radius) {
        try {
            if(activity == null || activity.isFinishing() || imageView == null || resId == 0) {
                return;
            }

            // The rounded corners are applied to the decoded resource bitmap, and the result is
            // kept only in the memory cache.
            Glide.with(activity)
                    .load(resId)
                    .apply(new RequestOptions()
                            .transform(new RoundedCornersTransform(radius))
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载圆形图片 - Activity版本
     * 
     * @param activity Activity实例
     * @param imageView 图片视图
     * @param url 图片URL
     */
    public static void loadActivityCircle(Activity activity, ImageView imageView, String url) {
        try {
            if(activity == null || activity.isFinishing() || imageView == null || url == null || "".equals(url)) {
                return;
            }

            // circleCrop cuts a centred circle whose diameter is the shorter side, and the round
            // placeholder matches that shape. With NONE, the URL is downloaded again once it drops
            // out of the memory cache.
            Glide.with(activity)
                    .load(url)
                    .apply(
                        new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.shape_default_circle_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载圆角图片 - Fragment版本
     * 
     * @param fragment Fragment实例
     * @param imageView 图片视图
     * @param url 图片URL
     * @param radius 圆角半径
     */
    public static void loadFragmentRounded(Fragment fragment, ImageView imageView, String url, int radius) {
        try {
            if (fragment == null || imageView == null || url == null || "".equals(url)) {
                return;
            }
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Same rounded request as loadActivityRounded, but cleared with the fragment's
            // lifecycle and cached on disk with ALL.
            Glide.with(fragment)
                    .load(url)
                    .apply(new RequestOptions()
                            .transform(new RoundedCornersTransform(radius))
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载资源图片 - Fragment版本
     * 
     * @param fragment Fragment实例
     * @param imageView 图片视图
     * @param resId 资源ID
     */
    public static void loadFragmentResource(Fragment fragment, ImageView imageView, int resId) {
        try {
            if (fragment == null || imageView == null || resId == 0) {
                return;
            }
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // The fragment lifecycle decides when this resource load is paused or cleared.
            Glide.with(fragment)
                    .load(resId)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载资源图片 - Fragment版本，支持圆角
     * 
     * @param fragment Fragment实例
     * @param imageView 图片视图
     * @param resId 资源ID
     * @param radius 圆角半径
     */
    public static void loadFragmentResourceRounded(Fragment fragment, ImageView imageView, int resId, int radius) {
        try {
            if (fragment == null || imageView == null || resId == 0) {
                return;
            }
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            Glide.with(fragment)
                    .load(resId)
                    .apply(new RequestOptions()
                            .transform(new RoundedCornersTransform(radius))
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载圆形图片 - Fragment版本
     * 
     * @param fragment Fragment实例
     * @param imageView 图片视图
     * @param url 图片URL
     */
    public static void loadFragmentCircle(Fragment fragment, ImageView imageView, String url) {
        try {
            if (fragment == null || imageView == null || url == null || "".equals(url)) {
                return;
            }
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Fragment counterpart of loadActivityCircle, with the same circular crop, round
            // placeholder and no disk caching.
            Glide.with(fragment)
                    .load(url)
                    .apply(
                        new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.shape_default_circle_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .into(imageView);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 加载圆角图片 - Context版本
     * 
     * @param context 上下文
     * @param imageView 图片视图
     * @param url 图片URL
     * @param radius 圆角半径
     */
    public static void loadContextRounded(Context context, ImageView imageView, String url, int radius) {
        try {
            if (context == null || imageView == null || TextUtils.isEmpty(url)) {
                return;
            }
            // Unlike loadActivityRounded, the host can be any Context, including the application,
            // in which case the request is not stopped by any screen's lifecycle.
            Glide.with(context)
                    .load(url)
                    .apply(
                        new RequestOptions()
                            .transform(new RoundedCornersTransform(radius))
                            .placeholder(R.drawable.shape_default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(imageView);
        } catch (Exception e) {
            String message = "loadimg:" + e.getMessage();
        }
    }

    /**
     * 加载资源图片 - Context版本
     * 
     * @param context 上下文
     * @param imageView 图片视图
     * @param resId 资源ID
     */
    public static void loadContextResource(Context context, ImageView imageView, int resId) {
        // These guards sit outside the try, but none of them can throw.
        if(context == null || imageView == null || resId == 0) {
            return;
        }

        try {
            // No placeholder is set, so Glide clears the view's current image while the resource
            // loads.
            Glide.with(context)
                    .load(resId)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载Drawable图片并设置到图片视图
     * 
     * @param context 上下文
     * @param imageView 图片视图
     * @param url 图片URL
     */
    public static void loadContextDrawableCallback(Context context, ImageView imageView, String url) {
        try {
            if(context == null || imageView == null || url == null || "".equals(url)) {
                return;
            }

            // Identical request to loadContextDrawable: the drawable is set only on success, and
            // the view is not bound to the request.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
        } catch (Exception e) {
            // 忽略异常
        }
    }

    
    /**
     * 按指定尺寸请求图片
     * 
     * @param context 上下文
     * @param url 图片URL
     * @param width 宽度
     * @param height 高度
     */
    public static void preloadSize(Context context, String url, int width, int height) {
        try {
            // preload decodes at width by height into Glide's caches without any view. A later
            // load reuses the memory entry only with the same size and options. A null context or
            // URL is not checked, so any resulting exception is dropped by the catch.
            Glide.with(context)
                    .load(url)
                    .preload(width, height);
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片到目标
     * 
     * @param context 上下文
     * @param url 图片URL
     * @param target 目标
     */
    public static void loadIntoTarget(Context context, String url, final SimpleTarget<Drawable> target) {
        try {
            // The caller's target decides the requested size and what happens on start, success
            // and failure.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(target);
        } catch (Exception e) {
        }
    }
    
    /**
     * 加载图片到目标（Bitmap类型）
     * 
     * @param context 上下文
     * @param url 图片URL
     * @param target 目标
     */
    public static void loadBitmapIntoTarget(Context context, String url, final com.bumptech.glide.request.target.Target<Bitmap> target) {
        try {
            // asBitmap makes Glide decode to a Bitmap rather than a Drawable, so an animated image
            // yields a single frame.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(target);
        } catch (Exception e) {
            // Unlike the other helpers, a start failure here is written through AppLog instead of
            // being dropped silently.
            AppLog.error("cz_tag", e.getMessage());
        }
    }
    
    /**
     * 自动加载图片（使用默认占位图）
     * 
     * @param host 宿主（Fragment或Context）
     * @param url 图片来源
     * @param imageView 图片视图
     */
    public static void loadAuto(Object host, Object url, ImageView imageView) {
        // Delegates with the default placeholder, which also serves as the error image.
        loadAutoWithPlaceholder(host, url, imageView, DEFAULT_PLACEHOLDER_RES);
    }
    
    /**
     * 自动加载图片（可指定占位图）
     * 
     * @param host    宿主（Fragment或Context）
     * @param url     图片来源
     * @param imageView 图片视图
     * @param placeholderRes 占位图资源ID
     */
    public static void loadAutoWithPlaceholder(Object host, Object url, ImageView imageView, int placeholderRes) {
        // The same drawable is used as placeholder and error image, so a failed load leaves the
        // placeholder in view.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A Fragment is not a Context, so this chain picks the right Glide.with overload. An
        // Activity goes to the Context branch, and any other host type starts no request and
        // returns silently.
        if (host instanceof Fragment) {
            Glide.with((Fragment) host)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } else if (host instanceof Context) {
            Glide.with((Context) host)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }
    
    /**
     * 加载图片，按参数选择磁盘缓存策略
     * 
     * @param context 上下文
     * @param url 图片来源
     * @param imageView 图片视图
     * @param crossFade 为true时使用DiskCacheStrategy.ALL，否则使用DiskCacheStrategy.NONE
     */
    public static void loadWithCrossFade(Context context, Object url, ImageView imageView, boolean crossFade) {
        // The flag only switches the disk cache strategy, and no transition is added to the
        // request.
        RequestOptions options = new RequestOptions()
                .placeholder(DEFAULT_PLACEHOLDER_RES)
                .error(FALLBACK_PLACEHOLDER_RES)
                .diskCacheStrategy(crossFade ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        
        // There are no guards or catch here, so a null context or a call off the main thread
        // throws to the caller.
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 支持图片加载完成回调的方法，返回加载完成的Bitmap
     * 
     * @param host 宿主（Fragment或Context）
     * @param url 图片来源
     * @param imageView 可选，如果需要加载到ImageView中
     * @param callback 加载完成的回调，返回Bitmap
     */
    public static void loadBitmapWithCallback(Object host, Object url, ImageView imageView, BitmapCallback callback) {
        // 创建目标，根据是否有ImageView决定如何处理加载完成的图片
        SimpleTarget<Bitmap> target;
        
        // Width and height are read now, so a view not yet laid out reports 0 and takes the
        // sizeless branch. For example, a call made before layout takes the second target, and the
        // bitmap goes only to callback.
        boolean isValidImageView = imageView != null && imageView.getWidth() > 0 && imageView.getHeight() > 0;
        if (isValidImageView) {
            // 有ImageView且有有效尺寸
            target = new SimpleTarget<Bitmap>(imageView.getWidth(), imageView.getHeight()) {
                // A non-null callback takes priority, and the view is set only when callback is
                // null, so callers passing both must set the view themselves.
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 调用回调
                    if (callback != null) {
                        callback.onBitmapLoaded(resource);
                    } else {
                        // 如果没有回调，但有ImageView，则设置图片
                        imageView.setImageBitmap(resource);
                    }
                }
            };
        } else {
            // 没有ImageView或尺寸无效
            target = new SimpleTarget<Bitmap>() {
                // Requests the original image size. With a null callback, the decoded bitmap is
                // not used.
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 只调用回调
                    if (callback != null) {
                        callback.onBitmapLoaded(resource);
                    }
                }
            };
        }
        
        // No placeholder or transformation is applied. ALL caches both the downloaded data and the
        // decoded bitmap on disk.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        
        // 根据Host类型创建请求
        if (host instanceof Fragment) {
            // The target is not bound to imageView, so Glide does not cancel an earlier request
            // made into that view.
            Glide.with((Fragment) host)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(target);
        } else if (host instanceof Context) {
            Glide.with((Context) host)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(target);
        }
    }
    
    /**
     * 图片加载完成回调接口
     */
    public interface BitmapCallback {
        /**
         * Called for each successful decode only, because neither target overrides the failure
         * callback.
         */
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Glide圆角图片转换工具类
     */
    public static class RoundedCornersTransform extends BitmapTransformation {

        /**
         * Corner radius in pixels, already multiplied by the screen density in the constructor.
         */
        private float radius;

        public RoundedCornersTransform() {
            // Five units, scaled by density like any radius passed to the other constructor.
            this(5);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored, so the result keeps the incoming bitmap's size,
            // which any earlier CenterCrop has already fitted.
            return roundCorners(pool,toTransform);
        }

        public RoundedCornersTransform(int _radius) {
            // Uses the system display density rather than a Context. For example, radius 8 on a
            // screen with density 2.75 gives 22.0 pixels, kept as an unrounded float.
            radius = Resources.getSystem().getDisplayMetrics().density * _radius;
        }

        /**
         * 将源位图绘制为圆角位图
         */
        private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // A pooled bitmap with the source's size is reused when available. ARGB_8888 keeps an
            // alpha channel for the corners outside the rounded rectangle.
            Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader maps source pixels to the same coordinates, so the rounded rectangle
            // below copies the image only inside its outline.
            BitmapShader shader
                    = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            // Anti-aliasing smooths the curved edges instead of leaving stepped pixels.
            paint.setAntiAlias(true);

            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // The rectangle spans the whole source, so only the four corners are left unpainted.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return bitmap;
        }

        /**
         * Glide mixes these bytes into the disk cache key of transformed results, so images
         * rounded with different radii are stored as separate entries.
         */
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
           messageDigest. update(PACKAGE_NAME_BYTES);
           // ByteBuffer is big-endian by default, so the same radius always contributes the same
           // four bytes.
           messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
        }


    }
}
