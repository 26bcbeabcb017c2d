package com.lornelia.cloud.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Typed builder that narrows every inherited fluent call to this class, so chains keep returning
 * GlideRequest instead of the base RequestBuilder. Each cast below holds only while the superclass
 * returns this object or one of the same runtime class.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copies state from an existing builder under a new transcode type; b1 uses this to derive its
     * File-typed request.
     */
    GlideRequest(
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Fresh builder bound to one manager and context.
     */
    GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> G0(boolean keepOnScroll) {
        return (GlideRequest<TranscodeType>) super.G0(keepOnScroll);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> H0(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.H0(theme);
    }

    /**
     * Carries no range annotation, unlike F0.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> A1(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.A1(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> B1(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.B1(thumbnailRequest);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> S0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.S0(requestListener);
    }

    @SafeVarargs
    @CheckResult
    @Override
    @NonNull
    public final GlideRequest<TranscodeType> C1(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.C1(thumbnailRequests);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> i(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.i(requestOptions);
    }

    /**
     * Must not be negative; lint checks this, nothing here checks it at runtime.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> I0(@IntRange(from = 0) int sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.I0(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> l() {
        return (GlideRequest<TranscodeType>) super.l();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> J0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.J0(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> m() {
        return (GlideRequest<TranscodeType>) super.m();
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> GlideRequest<TranscodeType> M0(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.M0(resourceClass, transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> n() {
        return (GlideRequest<TranscodeType>) super.n();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> O0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.O0(transformations);
    }

    /**
     * Object.clone keeps the runtime class, so the cast to GlideRequest holds.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @SuppressWarnings({"unchecked", "varargs"})
    @CheckResult
    @Override
    @Deprecated
    @NonNull
    public GlideRequest<TranscodeType> P0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.P0(transformations);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> p(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.p(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> D1(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.D1(transitionOptions);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> q() {
        return (GlideRequest<TranscodeType>) super.q();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> Q0(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.Q0(isRequired);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> r(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.r(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> R0(boolean shouldUse) {
        return (GlideRequest<TranscodeType>) super.R0(shouldUse);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> s() {
        return (GlideRequest<TranscodeType>) super.s();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> t() {
        return (GlideRequest<TranscodeType>) super.t();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> u(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.u(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> v(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.v(format);
    }

    /**
     * Range 0 to 100 inclusive is checked only by lint; out-of-range values are not rejected here.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> w(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequest<TranscodeType>) super.w(value);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> x(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.x(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> y(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.y(drawable);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> a1(@Nullable RequestBuilder<TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.a1(transitionOptions);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> z(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.z(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> A(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.A(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> B() {
        return (GlideRequest<TranscodeType>) super.B();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> C(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequest<TranscodeType>) super.C(decodeFormat);
    }

    /**
     * Negative values are flagged only by lint, not at runtime.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> D(@IntRange(from = 0) long value) {
        return (GlideRequest<TranscodeType>) super.D(value);
    }

    /**
     * Returns a new File-typed builder built from this one, with U0 applied to that copy; this
     * builder is not changed by the call.
     */
    @Override
    @CheckResult
    @NonNull
    protected GlideRequest<File> b1() {
        // Must stay a GlideRequest so the narrowed return type of this override holds.
        return new GlideRequest<>(File.class, this).i(U0);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> k1(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.k1(requestListener);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> f(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.f(bitmap);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> e(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.e(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> b(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.b(uri);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> d(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.d(file);
    }

    /**
     * Nullable Integer accepting either a drawable or a raw resource id.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> h(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.h(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> g(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.g(model);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> a(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.a(url);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> c(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.c(model);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> l0(boolean skip) {
        return (GlideRequest<TranscodeType>) super.l0(skip);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> m0() {
        return (GlideRequest<TranscodeType>) super.m0();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> n0() {
        return (GlideRequest<TranscodeType>) super.n0();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> o0() {
        return (GlideRequest<TranscodeType>) super.o0();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> p0() {
        return (GlideRequest<TranscodeType>) super.p0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> r0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.r0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> t0(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.t0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> u0(int width) {
        return (GlideRequest<TranscodeType>) super.u0(width);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> v0(int width, int height) {
        return (GlideRequest<TranscodeType>) super.v0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> w0(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.w0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> x0(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.x0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> y0(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.y0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> D0(
            @NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.D0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> E0(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideRequest<TranscodeType>) super.E0(key);
    }

    /**
     * Range 0 to 1 inclusive, for example 0.5f; the bound is a lint check only.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> F0(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.F0(sizeMultiplier);
    }
}
