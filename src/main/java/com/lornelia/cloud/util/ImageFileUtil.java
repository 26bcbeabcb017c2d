package com.lornelia.cloud.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lornelia.base.components.AppInfo;

/** Where an image is on disk: a file path stays as it is, a content URI is looked up in the media store. */
public class ImageFileUtil {

    public static String getImagePath(String path) {
        if (path == null || !path.startsWith("content://")) {
            return path;
        }
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        try (Cursor cursor = AppInfo.getContext().getContentResolver()
                .query(Uri.parse(path), projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
