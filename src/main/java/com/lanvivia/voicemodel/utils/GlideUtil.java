/*
 * Wraps Glide for the app through loadImage overloads, cache-file lookups and WebP loads. The
 * loadImage overloads apply a placeholder, a transformation and an optional size before loading
 * into a view or submitting without one. The WebP loads circle-crop the result. getWebPPlayTime
 * reaches into a WebP drawable's private decoder by reflection, sums the per-frame delays and
 * stores the decoder and its methods in a GiftQueueData, so GiftQueue can later step frames on a
 * cached drawable. Requests sent with submit() are not bound to a view by Glide; any view update
 * comes from a listener.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.glide.GlideRequestFactory;
import com.lanvivia.voicemodel.model.GiftQueueData;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

public class GlideUtil {
  public static final int TYPE_CENTER_CROP = 10001;
  public static final int TYPE_FIX_CENTER = 10002;
  public static final int TYPE_CENTER_INSIDE = 10003;
  /**
   * The default image serves both as placeholder and as error image; ERROR is the same resource.
   */
  private static final int PLACEHOLDER = R.mipmap.room_img_default_head;
  private static final int ERROR = PLACEHOLDER;

  /**
   * Blocks on Glide's download future until the file is in the disk cache, so it has to run off
   * the main thread; returns null when the download fails or is interrupted.
   */
  public static File getCacheFile(Context context, Object url) {
    try {
      File file = Glide.with(context).download(url).submit().get();
      if (file != null && file.exists()) {
        return file;
      }
    } catch (ExecutionException | InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Same lookup, giving the absolute path, or null when no file was obtained.
   */
  public static String getCacheFilePath(Context context, Object url) {
    File file = getCacheFile(context, url);
    if (file != null && file.exists()) {
      return file.getAbsolutePath();
    }
    return null;
  }

  /**
   * 获取webpdrawable 的播放时间。以及初始化 data
   */
  public static int getWebPPlayTime(Drawable drawable, GiftQueueData data) { //播放时间获取并初始化data
    // The cast throws ClassCastException, which is not caught, unless the drawable is a
    // WebpDrawable. The reflection walks state, then frameLoader, then webpDecoder. A missing
    // field, class or method, or a failing invoke, makes it return 0 and skip setDelay.
    WebpDrawable webpDrawable = (WebpDrawable) drawable;
    int time = 0;
    try {
      //获取WebpState
      Field field = WebpDrawable.class.getDeclaredField("state");
      field.setAccessible(true);
      Object state = field.get(webpDrawable);
      //获取WebpState的frameLoader
      field = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpDrawable$WebpState").getDeclaredField("frameLoader");
      field.setAccessible(true);
      Object frameLoader = field.get(state);
      //获取frameLoader的webpDecoder
      field = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpFrameLoader").getDeclaredField("webpDecoder");
      field.setAccessible(true);
      Object decoder = field.get(frameLoader);
      //获取webpDecoder的延时函数
      Method method = decoder.getClass().getDeclaredMethod("getDelay", int.class);
      Method getFrame = decoder.getClass().getDeclaredMethod("getCurrentFrameIndex");
      Method advance = decoder.getClass().getDeclaredMethod("advance");
      Method reset = decoder.getClass().getDeclaredMethod("resetFrameIndex");

      // These handles are what GiftQueue.addGift invokes on a cached entry to step the decoder and
      // read its frame index.
      data.getFrame = getFrame;
      data.webDecode = decoder;
      data.advance = advance;
      data.reset = reset;

      method.setAccessible(true);
      // Example: three frames with delays 40, 40 and 60 ms give time 140, which is both stored
      // with setDelay and returned; zero frames give 0.
      int count = webpDrawable.getFrameCount();
      int delay;
      for (int i = 0; i < count; i++) {
        //要获取每一帧的时间，疯狂调用就可以了
        delay = (int) method.invoke(decoder, i);
        time += delay;
        if (i == count - 1) { //最后一帧
          LogUtil.d1("ligen", "--最后一帧" + delay);
          data.setLastDelay(200);
        }
      }
      data.setDelay(time);
      return time;
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * These overloads forward to the private loader with the default placeholder, no transformation
   * and size 0 unless the caller supplies them.
   */
  public static void loadImage(Context context, Object url, ImageView into) {
    loadImage(context, url, into, PLACEHOLDER, null, 0, null);
  }

  public static void loadImage(Context context, Object url, ImageView into, int placeh) {
    loadImage(context, url, into, placeh, null, 0, null);
  }

  public static void loadImage(Context context, Object url, ImageView into, Transformation transformation) {
    loadImage(context, url, into, PLACEHOLDER, transformation, 0, null);
  }

  public static void loadImage(Context context, Object url, ImageView into, Transformation transformation, int size) {
    loadImage(context, url, into, PLACEHOLDER, transformation, size, null);
  }

  public static void loadImage(Context context, Object url, ImageView into, Transformation transformation, int size, RequestListener listener) {
    loadImage(context, url, into, PLACEHOLDER, transformation, size, listener);
  }

  public static void loadImage(Context context, Object url, ImageView into, RequestListener listener) {
    loadImage(context, url, into, PLACEHOLDER, null, 0, listener);
  }

  /**
   * placeholder 0 means no placeholder or error image. size 0 means no override; any other value
   * requests a square, e.g. 120 gives 120 by 120 pixels. Every load caches both source and
   * transformed data on disk.
   */
  private static void loadImage(Context context, Object url,
                               ImageView into, int placeholder,
                               Transformation transformationType,
                               int size, RequestListener listener) {

    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    if (placeholder != 0) {
      options.placeholder(placeholder);
      options.error(placeholder);
    }
    if (transformationType != null) {
      options.transform(transformationType);
    }
    if (size != 0) {
      options.override(size);
    }
    RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options);
    if (listener != null) {
      request.listener(listener);
    }
    request.into(into);
  }

  /**
   * width and height are in dp and converted with ScreenUtil.dp2px; if either is 0 the original
   * size is kept.
   */
  public static void loadImage(Context context, Object url, ImageView into
      , Transformation transformation, int width, int height) {

    RequestOptions options = new RequestOptions()
        .placeholder(PLACEHOLDER)
        .error(PLACEHOLDER)
        .diskCacheStrategy(DiskCacheStrategy.ALL);
    if (transformation != null) {
      options.transform(transformation);
    }
    if (width != 0 && height != 0) {
      float dpWidth = ScreenUtil.dp2px(width);
      float dpHeight = ScreenUtil.dp2px(height);
      options.override((int) dpWidth, (int) dpHeight);
    }
    Glide.with(context).load(url).apply(options).into(into);
  }


  /**
   * Same as the previous overload, but with a caller-chosen placeholder and error resource.
   */
  public static void loadImage(Context context, Object url, ImageView into
      , Transformation transformation, int width, int height, @DrawableRes int placehoder) {

    RequestOptions options = new RequestOptions()
        .placeholder(placehoder)
        .error(placehoder)
        .diskCacheStrategy(DiskCacheStrategy.ALL);
    if (transformation != null) {
      options.transform(transformation);
    }
    if (width != 0 && height != 0) {
      options.override(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
    }
    Glide.with(context).load(url).apply(options).into(into);
  }

  /**
   * Loads without a view: submit() starts the request and the result reaches only the listener. It
   * is loaded at the dp-converted size, or at the original size when either dimension is 0.
   */
  public static void loadImage(Context context, Object url
      , Transformation transformation, int width, int height, RequestListener listener) {

    RequestOptions options = new RequestOptions()
        .placeholder(PLACEHOLDER)
        .error(PLACEHOLDER)
        .diskCacheStrategy(DiskCacheStrategy.ALL);
    if (transformation != null) {
      options.transform(transformation);
    }
    if (width != 0 && height != 0) {
      float dpWidth = ScreenUtil.dp2px(width);
      float dpHeight = ScreenUtil.dp2px(height);
      options.override((int) dpWidth, (int) dpHeight);
    }

    RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).apply(options).listener(listener);
    if (width != 0 && height != 0) {
      requestBuilder.submit(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
    } else {
      requestBuilder.submit();
    }
  }


  /**
   * Updates imageView from the listener instead of into(): on success the drawable is set over
   * successRes as background, and on failure errorRes is shown, both centered. size 0 skips both
   * the override and the sized submit.
   */
  public static void loadImageWthRes(Context context, Object url,
                                     ImageView imageView,
                                     Transformation transformation,
                                     int size, @DrawableRes int successRes, @DrawableRes int errorRes) {
    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    if (transformation != null) {
      options.transform(transformation);
    }
    if (size != 0) {
      options.override(size);
    }
    RequestBuilder<Drawable> request = Glide.with(context)
        .load(url)
        .apply(options)
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(errorRes);
            // Returning false lets Glide carry on with its normal handling after the view has been
            // updated here.
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundResource(successRes);
            imageView.setImageDrawable(resource);

            return false;
          }
        });
    if (size != 0) {
      request.submit(ScreenUtil.dp2px(size), ScreenUtil.dp2px(size));
    } else {
      request.submit();
    }
  }

  /**
   * 加载礼物，有监听
   */
  public static void prepareGift(Object url, Context context, RequestListener<Drawable> listener
      , boolean reload, int w, int h) {
    // Circle-crops the gift and submits it without a view, so only the listener receives the
    // drawable. reload true skips the memory cache, and w and h are in dp.
    CircleCrop transformation = new CircleCrop();
    RequestBuilder builder = GlideRequestFactory.with(context)
        .load(url)
        .skipMemoryCache(reload)
        .override(ScreenUtil.dp2px(w), ScreenUtil.dp2px(h))
        .transform(transformation)
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return listener.onLoadFailed(e, model, target, isFirstResource);
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
          }
        });
    // With w 0 the request is submitted at its original size.
    if (w == 0) {
      builder.submit();
    } else {
      builder.submit(ScreenUtil.dp2px(w), ScreenUtil.dp2px(h));
    }
  }

  /**
   * Loads with size -1, through the memory cache, and with a listener that handles neither
   * callback.
   */
  public static void loadWebp(Object url, ImageView into) {
    loadWebp(url, into, -1);
  }

  public static void loadWebp(Object url, ImageView into, int size) {
    loadWebp(url, into, size, new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
      }
    }, false);
  }

  /**
   * Uses the most recently tracked activity as the Glide context instead of the view's, and loads
   * into the view; the wrapper listener forwards both callbacks unchanged.
   */
  public static void loadWebp(Object url, ImageView into, int size, RequestListener<Drawable> listener, boolean reload) {
    CircleCrop transformation = new CircleCrop();
    GlideRequestFactory.with(ActivityMgr.INST.getLastActivity())
        .load(url)
        .skipMemoryCache(reload)
        .override(size)
        .transform(transformation)
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return listener.onLoadFailed(e, model, target, isFirstResource);
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
          }
        })
        .into(into);
  }

  /**
   * Used by GiftQueue.loadWeb. It only submits, so into supplies just the context, and the
   * listener must set the drawable.
   */
  public static void loadWebp(Object url, ImageView into, RequestListener<Drawable> listener, boolean reload, int w, int h) {
    CircleCrop transformation = new CircleCrop();
    Context context = into.getContext();
    // a destroyed activity cannot start a load, fall back to the latest one
    if (context instanceof Activity) {
      // isDestroyed exists only from API 17, so on older versions the view's context is used as it
      // is.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        boolean destroyed = ((Activity) context).isDestroyed();
        if (destroyed) {
          context = ActivityMgr.INST.getLastActivity();
        }
      }
    }

    GlideRequestFactory.with(context)
        .load(url)
        .skipMemoryCache(reload)
        .transform(transformation)
        .transform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return listener.onLoadFailed(e, model, target, isFirstResource);
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
          }
        })
        .submit();
  }
}
