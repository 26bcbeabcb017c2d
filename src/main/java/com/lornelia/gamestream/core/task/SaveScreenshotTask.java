/*
 * Converts a captured android.media.Image into a Bitmap, saves it as a PNG under DCIM/DLPicture
 * and asks the media scanner to index it, all from doInBackground. The callback's onStart fires
 * from onPreExecute. A failure calls onSaveResult directly from the worker, while a successful
 * write is reported by onScanCompleted with the scanned path, Uri and the screenshot. The bitmap
 * field carries the screenshot to that scanner callback and is set again in onPostExecute.
 */
package com.lornelia.gamestream.core.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

@TargetApi(19)
public class SaveScreenshotTask extends AsyncTask<Image,Void,Bitmap> implements MediaScannerConnection.OnScanCompletedListener {

    private ScreenshotCallback callback;
    private WeakReference<Context> contextRef;
    private volatile Bitmap bitmap;

    public interface ScreenshotCallback {

        void onStart();

        void onSaveResult(boolean result, String imagePath, Uri mediaUriString,Bitmap bitmap);

    }

    public SaveScreenshotTask(Context context, ScreenshotCallback callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Image... params) {
        // The bitmap field is still null here, since it is set only once the file is written.
        if (params == null || params.length < 1 || params[0] == null) {
            if (callback != null) {
                callback.onSaveResult(false, null,null,bitmap);
            }
            return null;
        }

        File mPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLPicture");
        // mkdirs returns false when the folder already exists, so a logged false alone does not
        // mean failure.
        boolean isMkDirs = mPictures.mkdirs();
        GSLog.info("SaveScreenCutTask isMkDirs: " + isMkDirs);
        Image image = params[0];
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        //每个像素的间距
        int pixelStride = planes[0].getPixelStride();
        //总的间距
        int rowStride = planes[0].getRowStride();
        // Bytes of padding at the end of each row. Example: width 1080, pixelStride 4 and
        // rowStride 4352 give 4352 - 4320 = 32 bytes. The padded bitmap below is then 1080 + 32/4
        // = 1088 pixels wide, and copyPixelsFromBuffer fills it row for row.
        int rowPadding = rowStride - pixelStride * width;
        //创建一个Bitmap
        Bitmap paddedBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);

        //写入数据
        paddedBitmap.copyPixelsFromBuffer(buffer);
        // 去掉每行末尾的填充像素
        Bitmap screenshot = Bitmap.createBitmap(paddedBitmap, 0, 0, width, height);

        // The image is closed as soon as its pixels are copied; its buffer is not read after this.
        image.close();
        File fileImage = null;
        if (screenshot != null) {
            try {
                fileImage = new File(mPictures, "DLPicture_" + CommonUtils.getDate() + ".png");
                // An existing file of the same name is kept and overwritten by the stream below.
                if (!fileImage.exists()) {
                    boolean isCreateNewFile = fileImage.createNewFile();
                    GSLog.info("SaveScreenCutTask isCreateNewFile: " + isCreateNewFile);
                }
                // try-with-resources closes the stream even if compress or flush throws.
                try (FileOutputStream out = new FileOutputStream(fileImage)) {
                    //保存bitmap
                    screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } catch (IOException e) {
                if(null != callback){
                    callback.onSaveResult(false, null,null, bitmap);
                }
                return null;
            }
        }

        // A collected Context means no scan, so failure is reported even though the file was
        // written.
        Context context = contextRef.get();
        if (context != null && fileImage != null) {
            bitmap = screenshot;
            MediaScannerConnection.scanFile(context, new String[]{fileImage.toString()}, null, this);
        } else {
            if(callback != null){
                callback.onSaveResult(false, null,null, bitmap);
            }
        }
        // The bitmap field is set before the scan starts, so the scan callback passes this bitmap.
        return screenshot;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if(uri == null || TextUtils.isEmpty(path)){
            if(callback != null){
                callback.onSaveResult(false,path,uri,bitmap);
            }
        }else{
            if(callback != null){
                callback.onSaveResult(true,path,uri, bitmap);
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Assigned on the main thread after doInBackground returns; the value is null only for
        // missing input or a write error.
        this.bitmap = bitmap;
    }
}
