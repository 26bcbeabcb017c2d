package app.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lornelia.magicmirror.network.NetworkManager;

import app.analytics.store.AnalyticsStore;
import app.device.PreferenceStore;

import org.json.JSONArray;

/**
 * Runs uploads of the stored events on one background thread: read a batch (which marks it),
 * send it, and on success delete the sent rows and note the time. A failed batch stays stored and
 * goes with the next upload.
 */
public class UploadScheduler {

    private static UploadScheduler instance;

    private final Context context;
    private final Handler handler;
    private final Runnable uploadTask = this::uploadNow;

    private UploadScheduler(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("dl-analysis-upload");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized UploadScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new UploadScheduler(context);
        }
        return instance;
    }

    /** Runs an upload after the delay (ms), replacing one already waiting. */
    public void schedule(long delay) {
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, Math.max(0L, delay));
    }

    private void uploadNow() {
        if (!PreferenceStore.getBoolean(context, "isCollection", true)) {
            return;
        }
        AnalyticsStore store = AnalyticsStore.getInstance(context);
        JSONArray records = store.loadRecords();
        if (records == null || records.length() == 0) {
            return;
        }
        if (NetworkManager.getInstance(context).upload(records)) {
            store.removeInvalid();
            PreferenceStore.putLong(context, "uploadTime", System.currentTimeMillis());
            if (store.count() > 0) {
                schedule(0);
            }
        }
    }
}
