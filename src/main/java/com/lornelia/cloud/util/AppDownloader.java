/*
 * Downloads APK files through the FileDownloader library and passes their state to one listener.
 * Static helpers map a download URL to a file name inside App.getDownloadDir(), so the same URL
 * always gives the same path for checking, verifying and deleting the file. The single instance
 * starts tasks, records each task id under the AppInfo id, and receives the library's callbacks
 * itself. Those callbacks turn each state into a status byte for the listener and drop finished or
 * failed tasks from the map. init sets up the library and must run before any download starts.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lornelia.cloud.App;
import com.lornelia.cloud.bean.AppInfo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import com.lornelia.cloud.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppDownloader extends FileDownloadListener {

    /**
     * Maps the AppInfo id given at start to its library task id. pause, isRunning and
     * getTaskStatus look keys up here, and completed and error remove the entry by its task id.
     */
    private Map<String, Integer> taskIdMap = new HashMap<>();
    private static AppDownloader instance;

    private AppDownloader() {

    }

    public static void init(Context context) {
        FileDownloader.setup(context);
    }

    /**
     * Created on first call; the listener and the task map live on this one object.
     */
    public static AppDownloader getInstance() {
        if (instance == null) {
            instance = new AppDownloader();
        }
        return instance;
    }

    /**
     *  判断apk已下载
     */
    public static boolean isApkDownloaded(String downloadUrl) {
        if (downloadUrl == null || downloadUrl.equals("")) {
            return false;
        }
        String path = getApkPath(downloadUrl);
        return new File(path).exists();
    }

    /**
     * 删除apk
     */
    public static void deleteApk(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        String path = getApkPath(url);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes only the direct entries of the directory and ignores each delete result. It
     * therefore returns true once the listing succeeds, even if an entry such as a non-empty
     * subdirectory remains. Returns false for null, a missing path, a plain file, or a listing
     * that fails.
     */
    public static boolean clearDirectory(String directoryPath) {
        if (directoryPath == null){
            return false;
        }
        File file = new File(directoryPath);
        if (!file.exists()) {
            LogUtil.warn("download", "删除文件失败:" + directoryPath+"");
            return false;
        } else {
            if (!file.isDirectory()) {
                LogUtil.warn("download", directoryPath+"非文件夹路径");
                return false;
            }
        }
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        return true;
    }

    /**
     * 根据下载路径获取apk存放路径
     */
    public static String getApkPath(String url) {
        if (url == null || "".equals(url)){
            return "";
        }
        // The name is the text after the last slash, so "a/b/app.apk" gives "app.apk". A URL with
        // no slash is used whole, because lastIndexOf gives -1 and substring starts at 0. A URL
        // ending in a slash falls back to "name.apk".
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "name.apk";
        }
        return App.getDownloadDir() + fileName;
    }

    /**
     * 暂停
     */
    public boolean pause(String packgingCode) {
        // Returns false when no task was recorded for this key; true only means a pause was
        // requested.
        if (taskIdMap.containsKey(packgingCode)) {
            FileDownloader.getImpl().pause(taskIdMap.get(packgingCode));
            return true;
        }
        return false;
    }

    /**
     * One listener serves all tasks, and startDownload with a listener replaces it.
     */
    private DownloadListener2 progressListener;

    public void setListener(DownloadListener2 listener) {
        this.progressListener = listener;
    }

    public interface DownloadListener2 {
        void onStatusChanged(com.lornelia.cloud.bean.AppInfo appInfo, int progress, byte type);
    }

    public int startDownload(AppInfo info) {
        return startDownload(info, progressListener);
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }

    /**
     * Last percentage computed by pending or progress for any task. paused, completed and error
     * all report this shared value.
     */
    private int progress;

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. When both counts are 0 the float
        // division gives NaN, which casts to 0.
        progress = (int) (((float) soFarBytes / (float) totalBytes) * 100);
        if (progressListener != null) {
            progressListener.onStatusChanged((com.lornelia.cloud.bean.AppInfo)task.getTag(), progress, (byte) 3);
        }
    }

    public int startDownload(AppInfo info, DownloadListener2 listener) {
        // Returns -1 when info or its package name is missing, 0 when external storage is not
        // mounted, and otherwise the library's task id.
        if (info == null || info.getPackage_name() == null) {
            return -1;
        }
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //表示sd卡不存在
            return 0;
        }
        LogUtil.info("download", "downloadUrl:" + info.getUrl());
        // The AppInfo is set as the task tag so that each callback can hand it back to the
        // listener.
        int taskId = FileDownloader.getImpl().create(info.getUrl()).setPath(getApkPath(info.getUrl())).setTag(info).setListener(this).start();
        // Keeps the first task id recorded for this id; a later start for the same id does not
        // overwrite it.
        if (!taskIdMap.containsKey(info.getId())) {
            taskIdMap.put(info.getId(), taskId);
        }
        // Assigned after start, so this listener replaces the one used for all tasks.
        progressListener = listener;
        return taskId;
    }

    /**
     * 是否正在下载
     */
    public boolean isRunning(String packgingCode) {
        if (taskIdMap.containsKey(packgingCode)) {
            // Reads the status of the stored task id from the library; isIng is true for the
            // library's in-progress states.
            return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(taskIdMap.get(packgingCode), null));
        }
        return false;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Reports status 1 with the progress known before the transfer begins.
        progress = (int) (((float) soFarBytes / (float) totalBytes) * 100);
        if (progressListener != null) {
            progressListener.onStatusChanged((com.lornelia.cloud.bean.AppInfo)task.getTag(), progress, (byte) 1);
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (progressListener != null) {
            progressListener.onStatusChanged((com.lornelia.cloud.bean.AppInfo)task.getTag(), progress, (byte) -2);

        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (progressListener != null) {
            progressListener.onStatusChanged((com.lornelia.cloud.bean.AppInfo)task.getTag(), progress, (byte) -3);
        }
        // Removes the map entry whose value equals this task id, so its key no longer reports a
        // status.
        taskIdMap.values().remove(task.getId());
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        if (progressListener != null) {
            progressListener.onStatusChanged((com.lornelia.cloud.bean.AppInfo)task.getTag(), progress, (byte) -1);
        }
        taskIdMap.values().remove(task.getId());
        String errorMsg = "" + e.getMessage();
    }

    /**
     * 获取下载任务当前状态<br/>
     *
     * @return 下载任务状态
     */
    public int getTaskStatus(String packgingCode) {
        // Returns -1 when no task id is stored, which includes after completed or error removed
        // it.
        return taskIdMap.containsKey(packgingCode)? FileDownloader.getImpl().getStatus(taskIdMap.get(packgingCode), null) : -1;
    }


    /**
     * 判断APK安装包是否有效
     *
     * @param url 下载的apk路径
     */
    public static boolean isApkValid(Context context, String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        String path = getApkPath(url);
        File file = new File(path);
        if (file.exists()) {
            // The APK counts as valid only when the file exists and verifyApk returns "0".
            String result = AppChannelUtil.verifyApk(context, file.getAbsolutePath());
            if ("0".equals(result)) {
                return true;
            }
        }

        return false;
    }
}
