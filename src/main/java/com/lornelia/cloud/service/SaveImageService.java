package com.lornelia.cloud.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.PathUtils;
import com.lornelia.cloud.core.common.Toaster;
import com.lornelia.cloud.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * IntentService, so intents are handled one at a time on a worker thread, and the service stops
 * when the queue is empty.
 */
public class SaveImageService extends IntentService {


    /**
     * Prefixing with the class name keeps these extras from clashing with others in the intent.
     */
    private static final String KEY_PREFIX = SaveImageService.class.getName() + '.';
    private static final String EXTRA_URI = KEY_PREFIX + "uri";
    private static final String EXTRA_FILE = KEY_PREFIX + "file";
    /**
     * Created in onCreate on the main thread, so toasts posted from the worker run on the main
     * thread.
     */
    private Handler handler;

    public SaveImageService() {
        super(SaveImageService.class.getSimpleName());
    }

    private void showToast(final int message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toaster.show(getString(message), SaveImageService.this);
            }
        });
    }

    /**
     * 保存图片到相册，能识别出图片类型时按类型替换扩展名
     *
     * @param uri    图片地址，用于取文件名
     * @param source 图片文件
     */
    private void saveImage(Uri uri, File source) {
        try {
            // A null uri throws here and ends in the failure toast.
            String name = uri.getLastPathSegment();
            if (TextUtils.isEmpty(name)) {
                name = source.getName();
            }

            String mimeType = null;
            try (InputStream stream = new FileInputStream(source)) {
                // An IOException leaves mimeType null, so the original name is kept.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);
                mimeType = options.outMimeType;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(mimeType)) {
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                name = PathUtils.replaceExtension(name, ext);
            }

            File target = FileUtils.getPicturesFile(name);
            FileUtils.copyFile(source, target);
            // Scanned so the copied file shows up in the gallery.
            MediaScannerConnection.scanFile(this, new String[]{target.getPath()}, null, null);
            showToast(R.string.gallery_save_successful);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.gallery_save_failed);
        }
    }

    public static void start(Uri uri, File source, Context context) {
        final Intent saveImage = new Intent(context, SaveImageService.class)
                .putExtra(EXTRA_URI, uri)
                .putExtra(EXTRA_FILE, source);
        context.startService(saveImage);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final Uri uri = intent.getParcelableExtra(EXTRA_URI);
        final File source = (File) intent.getSerializableExtra(EXTRA_FILE);
        saveImage(uri, source);
    }
}
