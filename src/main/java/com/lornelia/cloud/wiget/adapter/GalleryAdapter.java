/*
 * Shows a swipeable gallery of image URIs, one page per URI, each page loading its image in three
 * asynchronous stages. createView inflates a page and tags it with a ViewHolder, and loadImage
 * then has Glide download the URI to a local File while a progress bar fills. When the file
 * arrives it is cached in pageFiles under its position and the listener is told. loadImageInfo
 * then decodes the file's ImageInfo, and showImage uses that to pick between a subsampling view
 * and a PhotoView. A failure at any stage goes to showError, which swaps the progress bar for the
 * error text.
 */
package com.lornelia.cloud.wiget.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.ImageLoader;
import com.lornelia.cloud.core.common.ProgressHelper;
import com.lornelia.cloud.core.common.ViewUtils;
import com.lornelia.cloud.glide.GlideApp;
import com.lornelia.cloud.glide.GlideOptionKeys;
import com.lornelia.cloud.glide.ProgressListener;
import com.lornelia.cloud.wiget.view.SaveStateSubsamplingScaleIamgeView;
import com.lornelia.gamestream.core.utils.GSLog;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.List;

import imageinfo.ImageInfo;

/**
 * Gallery Adapter
 */
public class GalleryAdapter extends ViewStatePagerAdapter {

    /**
     * Receives taps from either image view and the page-loaded event; every call site checks it
     * for null, so it may be omitted.
     */
    private final GalleryListener listener;

    /**
     * Downloaded files keyed by page position. Entries are written on each successful download and
     * are not removed by destroyView, so getFile still finds a file after its page is destroyed.
     */
    private final SparseArrayCompat<File> pageFiles = new SparseArrayCompat<>();

    /**
     * Backing list read by getCount and by loadImage through position; a null list yields zero
     * pages.
     */
    private final List<Uri> uris;

    public GalleryAdapter(List<Uri> data, GalleryListener listener) {
        this.uris = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup viewGroup, final int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // once loading has started.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_gallery, viewGroup, false);

        final ViewHolder holder = new ViewHolder();
        holder.photoView = view.findViewById(R.id.pv_image);
        holder.errorView = view.findViewById(R.id.tv_error);
        holder.imageView = view.findViewById(R.id.large_image);
        holder.progressBar = view.findViewById(R.id.progress);

        // The holder is stored as the tag so destroyView can reach the same widgets later.
        view.setTag(holder);

        holder.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (listener != null) {
                    listener.onTap();
                }
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTap();
                }
            }
        });

        // Loading starts here, and each step after it runs in a Glide or view callback that
        // reaches the page only through this holder.
        loadImage(position, holder);

        viewGroup.addView(view);
        return view;
    }

    private void loadImage(final int position, final ViewHolder holder) {
        ViewUtils.show(holder.progressBar);

        // Progress listener option
        RequestOptions options = new RequestOptions().autoClone()
                .set(Option.memory(GlideOptionKeys.class.getName()), new ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long totalBytes, boolean isDone) {
                        // update progress
                        float ratio = (float) bytesRead / totalBytes;
                        GSLog.info("-onProgress-> " + ratio);
                        // Scales the fraction to the bar's range; for example 512 of 1024 bytes
                        // with a max of 100 gives round(100 × 0.5) = 50.
                        int mProgress = Math.round(holder.progressBar.getMax() * ratio);
                        ProgressHelper.setProgress(holder.progressBar, mProgress, true);
                    }
                });

        // Cache raw image
        GlideApp.with(holder.progressBar.getContext())
                .asFile()
                .load(uris.get(position))
                .apply(options)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        showError(e, R.string.gallery_network_error, holder);
                        // Returning false lets Glide go on to the target's own failure handling
                        // after the error view has been shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets the resource reach the SimpleTarget below, which
                        // does the real work.
                        return false;
                    }
                })
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        pageFiles.put(position, resource);
                        if (listener != null) {
                            listener.onPageLoaded(position);
                        }
                        // The byte count is finished, but decoding and display still take time, so
                        // the bar switches to an indeterminate spinner until showImage or
                        // showError replaces it.
                        holder.progressBar.setIndeterminate(true);
                        loadImageInfo(resource, holder);
                    }
                });
    }

    /**
     * Second stage: decodes the cached file into an ImageInfo and hands it to showImage together
     * with the same file.
     */
    private void loadImageInfo(final File file, final ViewHolder holder) {
        // Decode the image info, then display the image
        GlideApp.with(holder.progressBar.getContext())
                .as(ImageInfo.class)
                .load(file)
                .listener(new RequestListener<ImageInfo>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<ImageInfo> target, boolean isFirstResource) {
                        showError(e, R.string.gallery_load_error, holder);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(ImageInfo resource, Object model, Target<ImageInfo> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<ImageInfo>() {
                    @Override
                    public void onResourceReady(@NonNull ImageInfo resource, @Nullable Transition<? super ImageInfo> transition) {
                        showImage(file, resource, holder);
                    }
                });

    }

    private void showImage(File file, ImageInfo info, final ViewHolder holder) {
        // Large, oddly shaped images go to the subsampling view; everything else, GIFs included,
        // goes to the PhotoView through ImageLoader.
        if (shouldUseLargeImageView(info)) {
            holder.imageView.setDoubleTapZoomDuration(300);
            holder.imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
            ViewUtils.setVisible(holder.imageView, true);
            // Starts transparent so nothing half-drawn shows; the progress bar stays in front
            // until onReady swaps the two views.
            holder.imageView.setAlpha(0f);
            holder.imageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onReady() {
                    int vw = holder.imageView.getWidth() - holder.imageView.getPaddingLeft() - holder.imageView.getPaddingRight();
                    int vh = holder.imageView.getHeight() - holder.imageView.getPaddingTop() - holder.imageView.getPaddingBottom();
                    int orientation = holder.imageView.getAppliedOrientation();
                    boolean rotated = orientation == SubsamplingScaleImageView.ORIENTATION_90 || orientation == SubsamplingScaleImageView.ORIENTATION_270;
                    // Picks the larger of the width and height fill factors, with source sides
                    // swapped at 90° or 270°. For example, a 1080×1920 view and an unrotated
                    // 1000×8000 image give max(1.08, 0.24) = 1.08, so a double tap fills the
                    // width.
                    float scale = Math.max(vw / (float) (rotated ? holder.imageView.getSHeight() : holder.imageView.getSWidth()),
                            vh / (float) (rotated ? holder.imageView.getSWidth() : holder.imageView.getSHeight()));
                    holder.imageView.setDoubleTapZoomScale(scale);

                    ViewUtils.switchViews(holder.progressBar, holder.imageView);
                }

                @Override
                public void onImageLoadError(Exception e) {
                    e.printStackTrace();
                    showError(e, R.string.gallery_load_error, holder);
                }
            });
            // Hands the cached file over as a URI source; onReady or onImageLoadError above then
            // finishes this page.
            holder.imageView.setImageRestoringSavedState(ImageSource.uri(Uri.fromFile(file)));
        } else {
            ViewUtils.setVisible(holder.photoView, true);
            ImageLoader.load(holder.photoView, file, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    showError(e, R.string.gallery_load_error, holder);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The progress bar is hidden only once the drawable is ready, so it stays in
                    // view while the file decodes.
                    ViewUtils.hide(holder.progressBar);
                    ViewUtils.setVisible(holder.photoView, true);
                    return false;
                }
            });
        }
    }

    /**
     * Returns true only for a non-GIF image with known positive size, a side over 2048 px and a
     * width-to-height ratio below 0.5 or above 2. For example, 4000×1000 gives ratio 4, so true,
     * while 3000×3000 gives ratio 1, so false.
     */
    private boolean shouldUseLargeImageView(ImageInfo info) {
        GSLog.info("-shouldUseLargeImageView--> mimeType = " + info.mimeType + " ,width = " + info.width
        + " ,height = " + info.height);
        // GIF can't use subsampling view
        if (TextUtils.equals(info.mimeType, "image/gif")) {
            return false;
        }
        // Unable to read image size
        if (info.width <= 0 || info.height <= 0) {
            return false;
        }
        // The image is not very large
        if (info.width <= 2048 && info.height <= 2048) {
            return false;
        }
        // The aspect ratio of the image is abnormal
        float ratio = (float) info.width / info.height;
        if (ratio < 0.5 || ratio > 2) {
            return true;
        }
        return false;
    }

    private void showError(@Nullable Exception e, int errorMsgId, ViewHolder holder) {
        if (e == null) {
            // Glide may report a failure without an exception; a placeholder keeps the stack trace
            // below from failing on null.
            e = new NullPointerException();
        }
        e.printStackTrace();

        holder.errorView.setText(errorMsgId);
        ViewUtils.switchViews(holder.progressBar, holder.errorView);
    }

    @NonNull
    @Override
    protected void destroyView(@NonNull ViewGroup viewGroup, int i, @NonNull View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Only the PhotoView's Glide request is cleared here; the subsampling view is not touched.
        GlideApp.with(holder.photoView).clear(holder.photoView);
        viewGroup.removeView(view);
    }

    @Override
    public int getCount() {
        return uris == null ? 0 : uris.size();
    }

    /**
     * Returns the downloaded file for a page, or null if that position has not finished
     * downloading.
     */
    public File getFile(int pos) {
        return pageFiles.get(pos);
    }

    /**
     * Per-page widgets, filled once in createView and read by every loading callback for that
     * page.
     */
    static class ViewHolder {
        public PhotoView photoView;
        public SaveStateSubsamplingScaleIamgeView imageView;
        public TextView errorView;
        ProgressBar progressBar;
    }

    /**
     * Callbacks to the gallery's host: onTap for a tap on either image view, onPageLoaded once a
     * page's file has been downloaded.
     */
    public interface GalleryListener {

        void onTap();

        void onPageLoaded(int pos);
    }
}
