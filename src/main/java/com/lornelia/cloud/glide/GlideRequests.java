package com.lornelia.cloud.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request manager whose builders are GlideRequest. The casts in l, m, n, o, r, s and the load
 * overloads hold only while the superclass creates its builders through k.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * GlideOptions instances pass through unchanged. Any other RequestOptions is passed to i on a
     * fresh GlideOptions, and the result of that call is stored instead of the caller's object.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void O(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Plain request options are wrapped so the app's own option type is always used
        if (requestOptions instanceof GlideOptions) {
            super.O(requestOptions);
        } else {
            super.O(new GlideOptions().i(requestOptions));
        }
    }

    @NonNull
    @Override
    public GlideRequests i(RequestListener<Object> requestListener) {
        return (GlideRequests) super.i(requestListener);
    }

    /**
     * Synchronized on this manager, as M is, so the two never run at once on one instance.
     */
    @Override
    @NonNull
    public synchronized GlideRequests j(@NonNull com.bumptech.glide.request.RequestOptions toAdd) {
        return (GlideRequests) super.j(toAdd);
    }

    @CheckResult
    @Override
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> k(@NonNull Class<ResourceType> resourceClass) {
        // Builds the concrete GlideRequest directly rather than calling super, passing the base
        // class fields a and b.
        return new GlideRequest<ResourceType>(a, this, resourceClass, b);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Bitmap> l() {
        return (GlideRequest<Bitmap>) super.l();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> m() {
        return (GlideRequest<Drawable>) super.m();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<File> n() {
        return (GlideRequest<File>) super.n();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<GifDrawable> o() {
        return (GlideRequest<GifDrawable>) super.o();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<File> r(@Nullable Object model) {
        return (GlideRequest<File>) super.r(model);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<File> s() {
        return (GlideRequest<File>) super.s();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> f(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.f(bitmap);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> e(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.e(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> b(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.b(uri);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> d(@Nullable File file) {
        return (GlideRequest<Drawable>) super.d(file);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> h(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.h(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> g(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.g(model);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<Drawable> a(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.a(url);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> c(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.c(model);
    }

    /**
     * Takes the same lock as j.
     */
    @NonNull
    @Override
    public synchronized GlideRequests M(@NonNull com.bumptech.glide.request.RequestOptions toSet) {
        return (GlideRequests) super.M(toSet);
    }
}
