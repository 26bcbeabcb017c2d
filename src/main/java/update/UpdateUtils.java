package update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.appupdate.UpdateAppBean;

import java.io.File;

/**
 * DownloadService's helpers: where an update's APK is kept, the key its MD5 is stored under, the
 * app icon for the notification, and handing the APK to the system installer.
 */
public class UpdateUtils {

    /** The manifest's FileProvider, through which the installer reads the APK. */
    private static final String FILE_PROVIDER = "com.lanvivia.cloudming.fileProvider";

    /** The APK of the update in the app's cache folder, named as the last part of its url. */
    public static File getApkFile(UpdateAppBean updateBean) {
        String url = updateBean.getApkFileUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new File(AppInfo.getContext().getCacheDir(), TextUtils.isEmpty(name) ? "update.apk" : name);
    }

    /** The preference key of the MD5 of a finished download of the update. */
    public static String getApkMd5Key(UpdateAppBean updateBean) {
        return "apk_md5_" + getApkFile(updateBean).getName();
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The app is in the foreground, so the installer can be opened at once (else the notification offers it). */
    public static boolean canInstallDirectly(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Opens the system installer on the APK. */
    public static Intent getInstallIntent(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, FILE_PROVIDER, apkFile) : Uri.fromFile(apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void installApp(Context context, File apkFile) {
        context.startActivity(getInstallIntent(context, apkFile));
    }
}
