package com.lornelia.cloud.util;

import com.lornelia.cloud.bean.AppInfo;

/**
 * The update dialogs' name for {@link AppDownloader}: the package is downloaded to
 * {@link AppDownloader#getApkPath(String)}; the listener gets -3 when done and -1 on failure.
 */
public class ApkDownloadHelper {

    private static final ApkDownloadHelper instance = new ApkDownloadHelper();

    public interface DownloadListener {
        void onDownloadUpdate(AppInfo app, int progress, byte downloadStatus);
    }

    public static ApkDownloadHelper getInstance() {
        return instance;
    }

    public static ApkDownloadHelper getDownloader() {
        return instance;
    }

    public int download(AppInfo info, DownloadListener listener) {
        return AppDownloader.getInstance().startDownload(info, listener::onDownloadUpdate);
    }

    public static String getApkPath(String url) {
        return AppDownloader.getApkPath(url);
    }

    public static String getApkFilePath(String url) {
        return AppDownloader.getApkPath(url);
    }

    /** Deletes the (partly) downloaded package of url. */
    public static void removeDownload(String url) {
        AppDownloader.deleteApk(url);
    }

    public static void cancelDownload(String url) {
        AppDownloader.deleteApk(url);
    }

    /** Empties the download folder of earlier packages. */
    public static boolean prepareDownloadDir(String directoryPath) {
        return AppDownloader.clearDirectory(directoryPath);
    }
}
