/*
 * Sets up the Fresco image pipeline with its own size-capped disk cache, and downloads one image
 * to a PNG file whose path is kept in shared preferences under STARTER_IMAGE_PATH_KEY. init must
 * run before saveImageFromUrl, because it initializes Fresco, whose pipeline the download uses,
 * and it fills starterPath from the app cache directory. A download decodes the image through the
 * pipeline and saves the bitmap with saveBitmap inside the result callback. It then records or
 * clears the stored path. The loader is a lazily created singleton reached through getInstance.
 */
package com.lornelia.cloud.components.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lornelia.base.db.SPController;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.common.ScreenMetrics;
import com.lornelia.cloud.util.FileUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FrescoLoader {

    /**
     * Disk cache limits in bytes. ByteConstants.MB is 1024 * 1024, so 100 MB is 104,857,600, well
     * within int range. Fresco drops to the 60 MB cap when the device reports low free space and
     * to the 20 MB cap when it reports very low free space.
     */
    private static final int MAX_CACHE_SIZE = 100 * ByteConstants.MB;
    private static final int LOW_SPACE_CACHE_SIZE = 60 * ByteConstants.MB;
    private static final int LOW_DISK_CACHE_SIZE = 20 * ByteConstants.MB;

    private static final String CACHE_DIR_NAME = "ImagePipeLine";

    /**
     * Set only after Fresco.initialize returns, so a second init call logs and returns instead of
     * initializing Fresco again.
     */
    private boolean initialized;

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization guarantees it is built only once.
     */
    private static class InstanceHolder {
        private static final FrescoLoader INSTANCE = new FrescoLoader();
    }

    public static FrescoLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 启动页的图片的保存位置
     */
    public String starterPath;
    /**
     * 启动页的图片的保存名字
     */
    public static final String STARTER_IMAGE_NAME = "starter.png";
    /**
     * SP保存启动页图片的路径的key
     */
    public static final String STARTER_IMAGE_PATH_KEY = "KEY_STARTER_IMAGE_PATH";

    private static final String TAG = "FrescoLoader";

    /**
     * Writes bm as a full-quality PNG to filePath/fileName and returns the file's path. It creates
     * the directory tree if needed and replaces any earlier file. An empty filePath or an
     * IOException returns "" instead, which the caller treats as failure.
     */
    private String saveBitmap(Bitmap bm, String filePath, String fileName) {

        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        File f = new File(filePath);
        if (!f.exists()) {
            f.mkdirs();
        }

        File targetImageFile;
        try {
            targetImageFile = new File(filePath, fileName);
            if (targetImageFile.exists()) {
                targetImageFile.delete();
            }
            // try-with-resources closes the stream even when compress or flush throws; the
            // IOException then reaches the outer catch.
            try (FileOutputStream out = new FileOutputStream(targetImageFile.getAbsolutePath())) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
        } catch (IOException e) {
            return "";
        }
        return targetImageFile.toString();
    }

    public void init(Context context) {
        if (initialized) {
            GSLog.info("FrescoLoader hasInit");
            return;
        }
        long startTime = System.currentTimeMillis();
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true);
        // 单独的缓存目录
        String storageRoot = FileUtils.getCacheDirPath(context);
        GSLog.info(TAG + " init");
        // An empty cache root throws before Fresco is initialized, so initialized stays false.
        if (TextUtils.isEmpty(storageRoot)) {
            throw new IllegalStateException("the cache dir is null");
        }
        // For a cache root "/c" this yields "/c/starter/", with a trailing separator.
        starterPath = storageRoot + File.separator + "starter" + File.separator;
        GSLog.info(TAG + " --mStrStarterPath--> " + starterPath);
        if (!TextUtils.isEmpty(storageRoot)) {
            // The main disk cache lives in storageRoot/ImagePipeLine.
            DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(new File(storageRoot))
                    .setBaseDirectoryName(CACHE_DIR_NAME)
                    .setMaxCacheSize(MAX_CACHE_SIZE)
                    .setMaxCacheSizeOnLowDiskSpace(LOW_SPACE_CACHE_SIZE)
                    .setMaxCacheSizeOnVeryLowDiskSpace(LOW_DISK_CACHE_SIZE)
                    .build();
            configBuilder.setMainDiskCacheConfig(diskCacheConfig);
        }
        Fresco.initialize(context, configBuilder.build());
        initialized = true;
        GSLog.info(TAG + " init consume " + (System.currentTimeMillis() - startTime));
    }

    public void saveImageFromUrl(String url, final String filePath, final String fileName) {
        // Decoding is downsampled to the screen size, so the saved PNG is roughly at most screen
        // resolution rather than the full source size.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(
                        new ResizeOptions(ScreenMetrics.getInstance().screenWidth, ScreenMetrics.getInstance().screenHeight))
                .setProgressiveRenderingEnabled(true)//支持图片从模糊到清晰加载
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, DalongApplication.getInstance());

        // CallerThreadExecutor runs these callbacks on whatever thread delivers the result. The
        // bitmap is only valid inside onNewResultImpl, so it has to be saved synchronously here.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null bitmap or a failed write leaves the stored path unchanged; only
                // onFailureImpl clears it.
                if (bitmap != null) {
                    String path = saveBitmap(bitmap, filePath, fileName);
                    if (!TextUtils.isEmpty(path)) {
                        SPController.getInstance().setStringValue(STARTER_IMAGE_PATH_KEY, path);
                        GSLog.info(TAG + " -------saveImageFromDataSource---success---> " + path);
                    } else {
                        GSLog.info(TAG + " -------saveImageFromDataSource---failed---> 1");
                    }
                } else {
                    GSLog.info(TAG + " -------saveImageFromDataSource---failed---> 2");
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // After a failed fetch, readers of the key get "" instead of the path saved by an
                // earlier download.
                SPController.getInstance().setStringValue(STARTER_IMAGE_PATH_KEY, "");
                GSLog.info(TAG + " -------saveImageFromDataSource---failed---> 3");
            }
        }, CallerThreadExecutor.getInstance());
    }
}
