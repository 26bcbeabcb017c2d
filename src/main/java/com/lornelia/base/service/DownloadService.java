/*
 * Downloads an app-update APK inside a bound Android service and reports progress through a
 * caller-supplied callback and a notification. A client binds, gets the service from
 * DownloadBinder and calls startDownload. That method installs at once when a file already on disk
 * matches the stored MD5; otherwise it starts the service and enqueues an OkHttp request. The
 * OkHttp thread writes the body to the APK file and posts messages coded by what to a main-looper
 * Handler, which drives the callback and notification and stores the finished file's MD5. Every
 * notification here uses id 0, and finishService and onDestroy both clear the static running flag.
 */
package com.lornelia.base.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import update.UpdateUtils;

import com.lornelia.base.db.SPController;
import com.lornelia.base.io.appupdate.UpdateAppBean;
import com.lornelia.base.util.FileMd5Util;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 说明:下载
 */
public class DownloadService extends Service {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Last percentage sent to the handler, used to skip duplicate progress messages; it lives on
     * the instance and is only reassigned inside the read loop.
     */
    private float lastProgress = 0;
    private UpdateAppBean updateBean;

    /**
     * Set true by startDownload and set false by finishService and onDestroy; being public and
     * static, it can be read without a service reference.
     */
    public static boolean mIsRunning;

    /**
     * One binder per service instance; bound clients use it to reach this instance and call
     * startDownload directly.
     */
    private DownloadBinder binder = new DownloadBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }



    /**
     * startDownload's startService call lands here, and it builds notificationBuilder, which the
     * progress and completion cases rely on. A null intent skips the notification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            showStartNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Used by every terminal path: error, completion, the early install and the error
     * notification.
     */
    private void finishService() {
        mIsRunning = false;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            notificationManager.cancel(0);
            notificationManager = null;
        }
        mIsRunning = false;
        super.onDestroy();
    }

    /**
     * Runs on both the main thread and the OkHttp thread. When no builder exists yet it only stops
     * the service. Otherwise it reuses the current builder so id 0 is replaced with the message
     * and can be dismissed by tapping.
     */
    private void showErrorNotification(String message) {
        if(notificationBuilder != null){
            notificationBuilder.setContentTitle("").setContentText(message);
            Notification notification = notificationBuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
        }
        finishService();
    }

    /**
     * Channel "1001" is created on Android O and later, where a builder notification needs a
     * channel; creating an existing channel again does not duplicate it. The first notification is
     * ongoing with no progress bar until the first progress message.
     */
    private void showStartNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String channel_id = "1001";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channel_id, getString(R.string.dl_app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder = new NotificationCompat.Builder(this, channel_id);
        notificationBuilder.setContentTitle(getApplicationContext().getResources().getString(R.string.dl_download_start));
        notificationBuilder.setContentText(getApplicationContext().getResources().getString(R.string.dl_download_connecting_server));
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.mipmap.dl_ic_download);
        notificationBuilder.setLargeIcon(UpdateUtils.toBitmap(UpdateUtils.getAppIcon(getApplicationContext())));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Shared between the OkHttp thread and the main-thread handler; each later use checks it for
     * null.
     */
    private AppUpdateDownloadCallback callback;
    public void startDownload(UpdateAppBean updateBean, AppUpdateDownloadCallback callback) {
        mIsRunning = true;
        this.callback = callback;
        this.updateBean = updateBean;
        // An empty URL reports the error to the callback and the notification and returns before
        // any network call.
        if (TextUtils.isEmpty(updateBean.getApkFileUrl())) {
            if (this.callback != null) {
                this.callback.onError(getApplicationContext().getResources().getString(R.string.dl_download_address_error));
            }
            showErrorNotification(getApplicationContext().getResources().getString(R.string.dl_download_address_error));
            return;
        }
        //如果已有校验一致的apk包，则直接安装不再下载
        File apkFile = UpdateUtils.getApkFile(updateBean);

        // An empty digest means there is no usable file. The stored MD5 defaults to "", so a bean
        // whose MD5 was never saved cannot match a non-empty digest and falls through to a fresh
        // download.
        if (!TextUtils.isEmpty(FileMd5Util.getFileMd5(apkFile))) {
            if(FileMd5Util.getFileMd5(apkFile).equals(SPController.getInstance().getString(UpdateUtils.getApkMd5Key(updateBean),""))){
                UpdateUtils.installApp(getApplicationContext(), apkFile);
                if (this.callback != null) {
                    this.callback.onCompleted(apkFile);
                }

                finishService();
                return;
            }
        }
        // Promotes the bound service to a started one so it keeps running while the download
        // lasts; if the system refuses with IllegalStateException, the download is abandoned after
        // logging.
        try {
            startService(new Intent(this, DownloadService.class));
        } catch (IllegalStateException e) {
            GSLog.warning("DownloadService IllegalStateException e : " + e.getMessage());
            return;
        }
        // Message 0 makes the callback's onStart run on the main thread before the request is
        // queued.
        handler.sendEmptyMessage(0);
        Request request = new Request.Builder().url(updateBean.getApkFileUrl()).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status or a missing body is reported as message 1 with the generic
                // download error text.
                if (!response.isSuccessful() || response.body() == null) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = getApplicationContext().getResources().getString(R.string.dl_download_error);
                    handler.sendMessage(message);
                    return;
                }
                byte[] buffer = new byte[1024];
                int len = 0;
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    long sum = 0L;
                    // Total length comes from the response headers and is the divisor for every
                    // percentage below.
                    long total = response.body().contentLength();
                    File apkFile = UpdateUtils.getApkFile(updateBean);
                    // Any earlier file at the same path is deleted and recreated, so the stream
                    // writes from an empty file.
                    if (apkFile.exists()) {
                        apkFile.delete();
                        apkFile.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(apkFile);
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        sum += len;
                        // For example, with total 2048, the first 1024-byte read gives
                        // 1024/2048*100 = 50 and the second gives 100.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // Only a changed percentage is posted, so a large file sends at most one
                        // message per percent instead of one per 1024-byte read.
                        if (lastProgress != progress) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = total;
                            message.arg1 = progress;
                            handler.sendMessage(message);
                        }
                        lastProgress = progress;
                    }
                    fileOutputStream.flush();
                    // Message 3 carries the finished file to the main thread for the MD5 save and
                    // install.
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = apkFile.getAbsoluteFile();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorNotification(getApplicationContext().getResources().getString(R.string.dl_download_error));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (DownloadService.this.callback != null) {
                                DownloadService.this.callback.onError(getApplicationContext().getResources().getString(R.string.dl_download_error));
                            }
                        }
                    });
                } finally {
                    // Both streams are closed even after a failure; an error while closing shows
                    // the error notification again.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        showErrorNotification(getApplicationContext().getResources().getString(R.string.dl_download_error));
                    }
                }

            }
        });
    }

    /**
     * Bound to the main looper so callback methods and notification updates run on the UI thread.
     * Codes: 0 start, 1 error (obj text), 2 progress (arg1 percent, obj total bytes), 3 done (obj
     * file).
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String contentTitle = "";
            switch (msg.what) {
                case 0:
                    if (DownloadService.this.callback != null) {
                        DownloadService.this.callback.onStart();
                    }
                    break;
                case 1:
                    // Removes the start or progress notification before reporting the error and
                    // stopping.
                    notificationManager.cancel(0);
                    if (DownloadService.this.callback != null) {
                        DownloadService.this.callback.onError((String) msg.obj);
                    }
                    finishService();
                    break;
                case 2:
                    long total = (long) msg.obj;
                    int progress = msg.arg1;
                    if (DownloadService.this.callback != null) {
                        DownloadService.this.callback.onProgress(progress, total);
                    }

                    // The title includes the bean's file name when one is set, otherwise a generic
                    // downloading string.
                    if (updateBean != null && !TextUtils.isEmpty(updateBean.getFileName())) {
                        contentTitle = String.format(getApplicationContext().getResources().getString(R.string.dl_downloading_format), updateBean.getFileName());
                    }else{
                        contentTitle = getApplicationContext().getResources().getString(R.string.dl_downloading);
                    }

                    notificationBuilder.setContentTitle(contentTitle);
                    // The fixed locale keeps the percent text formatted the same on every device,
                    // e.g. progress 42 shows "42%".
                    notificationBuilder.setContentText(String.format(Locale.CHINESE, "%d%%", progress));
                    // Determinate bar on a 0 to 100 scale, matching the percentage computed in the
                    // read loop.
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    Notification notification = notificationBuilder.build();

                    notificationManager.notify(0, notification);
                    break;
                case 3:
                    File apkFile = (File) msg.obj;
                    if(apkFile!= null){
                        // Saves the digest under the same key startDownload compares against, so a
                        // later call for the same bean can install without downloading.
                        SPController.getInstance().setStringValue(UpdateUtils.getApkMd5Key(updateBean),FileMd5Util.getFileMd5(apkFile));
                    }
                    try {
                        // When direct install is not possible, the notification becomes a
                        // tap-to-install entry holding a PendingIntent for the install intent.
                        // setProgress(0, 0, false) removes the bar. Otherwise the installer is
                        // launched and the notification cleared.
                        if (!UpdateUtils.canInstallDirectly(getApplicationContext()) && notificationBuilder != null) {
                            Intent install = UpdateUtils.getInstallIntent(DownloadService.this, apkFile);
                            PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
                            notificationBuilder.setContentIntent(pendingIntent);
                            String cTitle = (updateBean != null && !TextUtils.isEmpty(updateBean.getFileName())) ? updateBean.getFileName() : getApplicationContext().getResources().getString(R.string.dl_download_completed_title_default);
                            notificationBuilder.setContentTitle(cTitle);
                            notificationBuilder.setContentText(getApplication().getResources().getString(R.string.dl_download_completed_install));
                            notificationBuilder.setProgress(0, 0, false);
                            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                            Notification installNotification = notificationBuilder.build();
                            installNotification.flags = Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, installNotification);
                        } else {
                            UpdateUtils.installApp(DownloadService.this, apkFile);
                            notificationManager.cancel(0);
                        }
                    } catch (Exception e) {
                        // The trailing "3" marks a failure during the completion step.
                        // showErrorNotification also stops the service, yet onCompleted below
                        // still runs.
                        showErrorNotification(getApplicationContext().getResources().getString(R.string.dl_download_error) + "3");
                    }
                    if (DownloadService.this.callback != null) {
                        DownloadService.this.callback.onCompleted(apkFile);
                    }
                    finishService();
                    break;
            }
        }
    };

    /**
     * onProgress receives a 0 to 100 percentage and the total byte length; the boolean from
     * onCompleted is not read by this class.
     */
    public interface AppUpdateDownloadCallback {
        void onStart();
        boolean onCompleted(File file);
        void onError(String error);
         void onProgress(float progress, long totalSize);
         void setMax(long totalSize);
    }

    /**
     * Runs when unbindService is called on this service object; it removes notification id 0 and
     * drops both notification references.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        notificationManager.cancel(0);
        notificationManager = null;
        notificationBuilder = null;
    }

    /**
     * Returns the running instance itself, so only clients in the same process can use it.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }
}
