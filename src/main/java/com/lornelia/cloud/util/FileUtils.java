/*
 * Local file helpers: copying one file into another through a shared stream copier, creating
 * directories on demand, resolving the app cache directory, turning a File into a content Uri
 * through a FileProvider, and choosing a timestamped JPEG path in an app-named folder under the
 * shared Pictures directory. createImageFile builds the name and getPicturesFile makes the folder.
 * Neither creates the image file itself.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.lornelia.cloud.core.common.ApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    private static final String APP_DIR_NAME = "CloudPC";

    /**
     * Both streams are opened in try-with-resources, so each is closed even when the copy throws;
     * f2 is created or truncated by FileOutputStream.
     */
    public static void copyFile(File f1, File f2) throws IOException {
        try (InputStream in = new FileInputStream(f1);
             OutputStream out = new FileOutputStream(f2)) {
            ApiClient.copyStream(in, out);
        }
    }

    /**
     * Returns false for a null or empty path or when mkdirs fails, and true when the path already
     * exists, even if it is a plain file rather than a directory.
     */
    public static boolean createDirIfAbsent(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            return folder.mkdirs();
        }
        return true;
    }

    @Nullable
    public static String getCacheDirPath(@NonNull Context context) {
        File cacheDir = context.getApplicationContext()
                .getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String dir = cacheDir.getAbsolutePath() + "";
        try {
            // The boolean result is not checked, so only a thrown exception makes this method
            // return null.
            createDirIfAbsent(dir);
        } catch (Exception e) {
            return null;
        }
        return dir;
    }
    //得到文件的uri

    public static Uri getFileUri(File file, Context context) {
        return FileProvider.getUriForFile(
                context,
                "com.lanvivia.cloudming.fileProvider", file);
    }

    //创建文件
    public static File createImageFile() {
        // Gives names of the form IMG_yyyyMMdd_HHmmssSSS.jpg with ASCII digits because of
        // Locale.US; two calls within the same millisecond produce the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US)
                .format(new Date());

        String imageFileName = "IMG_" + timeStamp + ".jpg";
        return getPicturesFile(imageFileName);
    }

    public static File getPicturesFile(String imageFileName) {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_DIR_NAME);
        // The mkdirs result is not checked, so the returned File may point into a folder that does
        // not exist.
        storageDir.mkdirs();
        return new File(storageDir, imageFileName);
    }

}
