/*
 * Hands image saving to background tasks on the shared GameStreamExecutor. processImage passes a
 * captured Image straight to a SaveScreenshotTask. loadAndSaveBitmap first loads the URL as a
 * Bitmap through DLImageLoader, and only then starts a SavePictureTask with that bitmap, giving
 * the URL as the task parameter.
 */
package com.lornelia.gamestream.core.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.task.SavePictureTask;
import com.lornelia.gamestream.core.task.SaveScreenshotTask;
import com.lornelia.gamestream.core.utils.GameStreamExecutor;

public class ImageTaskUtils {

    //截图
    public static void processImage(final Context context, Image image, final SaveScreenshotTask.ScreenshotCallback callback) {
        new SaveScreenshotTask(context, callback)
                .executeOnExecutor(GameStreamExecutor.getInstance().getExecutor(), image);
    }

    //加载图片
    public static void loadAndSaveBitmap(final Context context, final String url, final SavePictureTask.SaveCallback callback) {
        DLImageLoader.getInstance().loadAsBitmap(context, url, 0, 0, new IDLImageCallback() {
            @Override
            public void onSuccess(String path, Bitmap bitmap) {
                SavePictureTask savePictureTask = new SavePictureTask(context, bitmap, callback);
                savePictureTask.executeOnExecutor(GameStreamExecutor.getInstance().getExecutor(), url);
            }

            @Override
            public void onFail(Throwable throwable) {
                // A load failure is reported through the same save callback as an unsuccessful
                // result with null values; with a null callback the failure is dropped.
                if (callback != null) {
                    callback.onSaveResult(false, null, null);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
