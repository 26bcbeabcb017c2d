// Stand-in for PictureSelector v3 (com.luck.picture.lib, not served by Maven Central): a selected media file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private long id;
    private String path;
    private String realPath;
    private String compressPath;
    private String cutPath;
    private String mimeType;

    public static LocalMedia generateLocalMedia(String path, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.path = path;
        media.realPath = path;
        media.mimeType = mimeType;
        return media;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    /** The cut file if any, else the compressed one, else the file itself. */
    public String getAvailablePath() {
        return cutPath != null ? cutPath : compressPath != null ? compressPath : path;
    }

    public String getMimeType() {
        return mimeType;
    }
}
