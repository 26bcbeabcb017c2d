/*
 * Writes a given Bitmap as a PNG into a DLPicture folder under the public DCIM directory on a
 * background thread, then asks the media scanner to index it. Failures before the scan call
 * SaveCallback directly from doInBackground. A completed save is reported only when
 * onScanCompleted receives a non-empty path and a Uri from the scanner. The Context is weakly
 * held, and if it has been collected no file is written.
 */
package com.lornelia.gamestream.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * 获取到屏幕截图的图片{@link Bitmap}后异步保存到本地
 */
public class SavePictureTask extends AsyncTask<String, Void, Boolean> implements MediaScannerConnection.OnScanCompletedListener {

    private SaveCallback callback;
    private WeakReference<Context> contextRef;
    private Bitmap bitmap;

    public interface SaveCallback{
         void onSaveResult(boolean result, String imagePath, Uri mediaUriString);
    }

    public SavePictureTask(Context context, Bitmap bitmap, SaveCallback callback) {
        contextRef = new WeakReference<>(context);
        this.bitmap = bitmap;
        this.callback = callback;
    }
    @Override
    protected Boolean doInBackground(String... strings) {
        // Created on first use; a failed mkdirs is only logged, and the later write then throws
        // into the catch.
        File mPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLPicture");
        if (!mPictures.exists()) {
            boolean isSuc =  mPictures.mkdirs();
            GSLog.info("isSuc: " + isSuc);
        }
        String imagePath = strings[0];
        Context context = contextRef.get();
        File fileImage = null;
        if(context != null){
            fileImage = new File(mPictures, "DLPicture_" + CommonUtils.getDate() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(fileImage.getAbsolutePath());
                // Quality 100 is passed, but PNG is lossless and Bitmap.compress ignores the
                // quality for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                if(callback != null){
                    callback.onSaveResult(false, null, null);
                }
                return false;
            }
        }

        // A null file here means the Context was collected, since a write error has already
        // returned above.
        if(fileImage == null){
            if(callback != null){
                callback.onSaveResult(false, null, null);
            }
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{fileImage.toString()}, null, this);
        return true;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if(callback != null){
            if(TextUtils.isEmpty(path) || uri == null){
                callback.onSaveResult(false, null, null);
            }else{
                callback.onSaveResult(true, path, uri);
            }

        }

    }
}
