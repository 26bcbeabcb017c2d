/*
 * Shows and loads images through Glide behind the IDLImageLoader interface. Each method builds one
 * request from the view's or the given context and sets options such as a transparent placeholder,
 * no fade animation or a fixed size. It then either places the result in the ImageView or, in
 * loadAsBitmap, hands a Bitmap to the callback. Listeners forward success and failure to the
 * optional IDLImageCallback and mostly return false, so Glide still delivers the image to its
 * target. Exceptions thrown while building a request are caught and dropped.
 */
package com.lornelia.cloud.util.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.loader.IDLImageLoader;

public class GlideImageLoader implements IDLImageLoader {
    @SuppressLint("ResourceType")
    @Override
    public void displayGifOnce(@NonNull ImageView imageView, int resId) {
        // skipMemoryCache makes each call decode the GIF rather than reuse a drawable from the
        // memory cache, so the loop count set below lands on a fresh drawable.
        Glide.with(imageView.getContext())
                .asGif()
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                )
                .load(resId)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The instanceof check is false only for a null resource, so a missing
                        // drawable passes through without a call.
                        if (resource instanceof GifDrawable){
                            // A loop count of 1 plays the animation once instead of repeating it.
                            resource.setLoopCount(1);
                        }
                        // Returning false lets Glide go on to set the drawable into the ImageView.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void displayImage(@NonNull ImageView imageView, @NonNull String url) {
        try {
            // dontAnimate drops the fade-in, and the transparent placeholder replaces whatever the
            // view showed while the new image loads.
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions().dontAnimate().placeholder(android.R.color.transparent))
                    .into(imageView);
        } catch (Exception e) {
            //加载失败 可以选择展示预设好的一张图片
        }
    }

    @Override
    public void loadAsBitmap(@NonNull Context context, @NonNull String url, int width, int height, IDLImageCallback listener) {
        try {
            // A width or height of zero or below means no size override, so 200 x 0 takes this
            // branch. The bitmap then loads into a SimpleTarget built without dimensions, which
            // asks Glide for the original size.
            if (width <= 0 || height <=0){
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onFail(e);
                                }
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (listener != null) {
                                    // The callback gets the model's text, here the URL, or an
                                    // empty string when the model is null.
                                    listener.onSuccess(model == null ? "" : model.toString(), resource);
                                }
                                return true;
                            }

                        })
                        .into(new SimpleTarget<Bitmap>() {
                            // The request listener consumes the resource, so success is reported
                            // only once, from the listener, and this target is never called.
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            }
                        });
            } else {
                // With both dimensions positive, override fixes the decoded size and submit starts
                // the request without any view. The result reaches the caller through the
                // listener.
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(new RequestOptions()
                                .override(width, height)
                        )
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onSuccess(model == null ? "" : model.toString(), resource);
                                }
                                // Returning false lets Glide also complete the target that submit
                                // created.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onFail(e);
                                }
                                return false;
                            }
                        })
                        .submit(width, height);
            }
        } catch (Exception e) {
            //加载失败 可以选择展示预设好的一张图片
        }
    }

    @Override
    public void displayImage(@NonNull ImageView imageView, @NonNull String url, int width, int height) {
        try {
            // override makes Glide decode and scale to width by height pixels instead of using the
            // view's measured size.
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .override(width, height)
                            .placeholder(android.R.color.transparent))
                    .into(imageView);
        } catch (Exception e) {
            //加载失败 可以选择展示预设好的一张图片
        }
    }

    @Override
    public void displayImage(@NonNull ImageView imageView, @NonNull String url, IDLImageCallback listener) {
        try {
            // Success is reported through the no-argument onSuccess, unlike loadAsBitmap, so the
            // callback learns the image loaded but does not receive it. Returning false keeps
            // Glide setting the drawable into the view.
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(android.R.color.transparent))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onFail(e);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            //加载失败 可以选择展示预设好的一张图片
        }
    }

    @Override
    public void displayImage(@NonNull ImageView imageView, @NonNull String url, int width, int height, IDLImageCallback listener) {
        try {
            // Same callback flow as the three-argument overload above, with the image scaled to
            // width by height pixels.
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .override(width, height)
                            .placeholder(android.R.color.transparent))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onFail(e);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            //加载失败 可以选择展示预设好的一张图片
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void displayImage(@NonNull ImageView imageView, int resId) {
        try {
            // dontTransform stops Glide from applying the crop or fit it would otherwise derive
            // from the ImageView's scale type, so the resource is drawn as decoded.
            Glide.with(imageView.getContext())
                    .load(resId)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .dontTransform()
                            .placeholder(android.R.color.transparent))
                    .into(imageView);
        } catch (Exception e) {
            //加载失败 可以选择展示预设好的一张图片
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void displayImage(@NonNull ImageView imageView, int resId, int width, int height) {
        try {
            // Unlike the overload above, this one keeps Glide's default transformation and adds a
            // fixed width by height size.
            Glide.with(imageView.getContext())
                    .load(resId)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .override(width, height)
                            .placeholder(android.R.color.transparent))
                    .into(imageView);
        } catch (Exception e) {
            //加载失败 可以选择展示预设好的一张图片
        }
    }
}
