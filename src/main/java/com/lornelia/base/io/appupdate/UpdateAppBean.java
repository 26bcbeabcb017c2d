package com.lornelia.base.io.appupdate;

/**
 * The update DownloadService fetches: where the APK is and the name the notification shows.
 */
public class UpdateAppBean {

    private String apkFileUrl;
    private String fileName;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
