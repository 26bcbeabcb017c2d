package com.lornelia.cloud.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.resource.bitmap.e0_2;
import com.bumptech.glide.load.resource.bitmap.l_2;
import com.lornelia.cloud.R;
import com.luck.picture.lib.engine.f_2;
import com.luck.picture.lib.utils.a_2;

/**
 * 基于 Glide 的图片加载引擎（单例）
 */
public class GlideImageEngine implements f_2 {

    /**
     * The holder class is loaded only on the first call, so the single instance is created lazily,
     * and class initialisation makes that thread-safe without locking.
     */
    public static GlideImageEngine getInstance() {
        return GlideImageEngine.SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    private GlideImageEngine() {

    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void b(Context context, String url, ImageView imageView) {
        // Every entry point returns silently, loading nothing, when a_2.a(context) is false, so
        // callers get no error for an unusable context.
        if (!a_2.a(context)) return;
        c_2.D(context).load(url).i1(imageView);
    }

    /**
     * 加载 200x200 的缩略图，带占位图
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void e(Context context, String url, ImageView imageView) {
        if (!a_2.a(context)) return;
        c_2.D(context)
                .load(url)
                .v0(200, 200)
                .l()
                .w0(R.drawable.ps_image_placeholder)
                .i1(imageView);

    }

    /**
     * 加载 180x180 的圆角缩略图，带占位图
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void d(Context context, String url, ImageView imageView) {
        if (!a_2.a(context)) return;
        // Same target as e() but with its own size and transforms; the two thumbnail paths share
        // only the placeholder drawable.
        c_2.D(context)
                .l()
                .load(url)
                .v0(180, 180)
                .F0(0.5f)
                .O0(new l_2(), new e0_2(8))
                .w0(R.drawable.ps_image_placeholder)
                .i1(imageView);
    }

    @Override
    public void f(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!a_2.a(context)) return;
        // maxWidth and maxHeight are passed to v0 unchanged, with no range check.
        c_2.D(context)
                .load(url)
                .v0(maxWidth, maxHeight)
                .i1(imageView);
    }

    @Override
    public void c(Context context) {
        // The same guard as the loaders; nothing is called on c_2 when the check fails.
        if (!a_2.a(context)){
            return;
        }
        c_2.D(context).K();
    }
    @Override
    public void a(Context context) {
        if (!a_2.a(context)){
            return;
        }
        c_2.D(context).I();
    }
}
