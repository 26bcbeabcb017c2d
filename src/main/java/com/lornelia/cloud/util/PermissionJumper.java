/*
 * Sends the user from the app to a screen where its permissions can be changed. It picks a
 * manufacturer-specific settings or security activity by Build.MANUFACTURER, and falls back to the
 * system app details page when a target cannot be started. Every jump starts from the application
 * instance with FLAG_ACTIVITY_NEW_TASK, not from an Activity. requestPermissions ties this
 * together: it asks for runtime permissions through RxPermissions and, when they are refused
 * without a rationale, shows a hint whose action calls jumpPermissionPage. The hint dialogs are
 * gated by boolean flags in CloudDataStore, keyed by HintType keys and set to true just before
 * each dialog is shown.
 */
package com.lornelia.cloud.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.PermissionHintDialog;

import app.log.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lornelia.cloud.callback.ActionCallback;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * @desc 权限页面跳转
 */
public class PermissionJumper {
    private static final String TAG = "PermissionPageManager";

    /**
     * Each constant pairs a preference key with its dialog text. showHintDialog and
     * showPhonePermissionHint use the key as an "already shown" flag. The text is looked up
     * through ResourceUtil once, when the enum constants are created on first use of HintType, and
     * is then kept in the final field.
     */
    public enum HintType {
        HINT_TYPE_STORAGE_UPDATE("hint_type_storage_update",
                ResourceUtil.getStringRes(R.string.dialog_storage_permission_hint)),
        HINT_TYPE_STORAGE_ALBUM("hint_type_storage_album",
                ResourceUtil.getStringRes(R.string.dialog_album_storage_permission_hint)),
        HINT_TYPE_READ_PHONE_LOGIN("hint_type_read_phone_login",
                ResourceUtil.getStringRes(R.string.dialog_phone_permission_hint));

        private final String key;
        private final String hint;

        HintType(String key, String hint) {
            this.key = key;
            this.hint = hint;
        }

        public String getHint() {
            return hint;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Opens the launcher activity of the given package. If the package is not installed,
     * getPackageInfo throws NameNotFoundException and packageInfo stays null. Control then tries
     * the hard-coded permission-manager activities first, and reaches the app details page only if
     * starting those throws.
     */
    private static void launchApp(String packageName) {
        //检查是否有对应应用
        PackageInfo packageInfo = null;
        try {
            packageInfo = DalongApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            //没有对应应用则直接根据操作系统跳到权限管理页面  兼容vivo Y85,Y85A,vivo Y53L
            try {
                Intent intent = new Intent();
                String mModel = android.os.Build.MODEL;
                // The model string picks the target. A model containing the first pattern but not
                // the second, or containing the third, gets the tabbed activity with a tabId
                // extra. Any other model gets the detail activity with its action. A successful
                // start returns at once.
                if ((mModel.contains("Y85") && !mModel.contains("Y85A")) || mModel.contains("vivo Y53L")) {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                    intent.putExtra("packagename", DalongApplication.getInstance().getPackageName());
                    intent.putExtra("tabId", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DalongApplication.getInstance().startActivity(intent);
                } else {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                    intent.setAction("secure.intent.action.softPermissionDetail");
                    intent.putExtra("packagename", DalongApplication.getInstance().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DalongApplication.getInstance().startActivity(intent);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached with a null packageInfo only when the package is missing and the activity start
        // above threw, so the app details page is the last resort.
        if (packageInfo == null) {
            jumpAppSettings();
            return;
        }
        //有对应应用 遍历应用MainActivity
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        // Restricting the MAIN/LAUNCHER query to the package returns only that package's launcher
        // entries; the loop below only logs them.
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveinfoList = DalongApplication.getInstance().getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        for (int i = 0; i < resolveinfoList.size(); i++) {
            Logger.logMessage(resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
        }

        // Takes the first entry, or null when the list is empty. An empty result and a failed
        // start both end on the app details page.
        ResolveInfo resolveinfo = resolveinfoList.iterator().hasNext() ? resolveinfoList.iterator().next() : null;
        if (resolveinfo != null) {
            String activityPackage = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = new ComponentName(activityPackage, className);
            intent.setComponent(componentName);
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DalongApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                jumpAppSettings();
                e.printStackTrace();
            }
        } else {
            jumpAppSettings();
        }
    }


    /**
     * Runs the shell command getprop for one system property and returns the first line of its
     * output. It returns null on IOException, and also when the command prints nothing, because
     * readLine yields null at end of stream. jumpXiaomi treats null like any unknown value.
     */
    private static String readMiuiVersionName() {
        BufferedReader reader = null;
        Process process = null;
        try {
            String propName = "ro.miui.ui.version.name";
            process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String prop;
            try {
                prop = reader.readLine();
            } finally {
                // The reader is closed here and again in the finally block; a second close of a
                // BufferedReader has no further effect.
                reader.close();
            }
            return prop;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (null != process) {
                // The finally block destroys the child process whether reading succeeded or
                // failed, so the getprop process does not outlive the call.
                process.destroy();
            }
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 跳转至酷派防护管家
     */
    private static void jumpYulongSecurity() {
        String securityApp = "com.yulong.android.security:remote";
        // Delegates to launchApp, so an absent package takes launchApp's model-based activity path
        // before the app details page.
        launchApp(securityApp);
    }

    /**
     * 跳转至华为手机管家
     */
    private static void jumpHuawei() {
        try {
            Intent intent = new Intent(DalongApplication.getInstance().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The explicit component targets the activity directly. Any exception from starting
            // it, such as ActivityNotFoundException, ends on the app details page.
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com" +
                    ".huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DalongApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppSettings();
        }
    }


    /**
     * 跳转至系统应用管理界面
     */
    public static void jumpAppSettings() {
        // Opens the system details page for this app, the fallback used by every other jump in
        // this class.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this app's package name selects which app's details page is
        // shown.
        Uri uri = Uri.fromParts("package", DalongApplication.getInstance().getPackageName(), null);
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            DalongApplication.getInstance().startActivity(intent);
        } catch (Exception e1) {
            // A failure here is only printed, with no further fallback, so the user stays on the
            // current screen.
            e1.printStackTrace();
        }
    }


    /** Opens this app's notification settings (the app details page where the system has none). */
    public static void openNotificationSettings() {
        // ACTION_APP_NOTIFICATION_SETTINGS is only tried from API 26 (O); older systems go
        // straight to the details page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            jumpAppSettings();
            return;
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE selects this app's page within the notification settings.
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, DalongApplication.getInstance().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            DalongApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            jumpAppSettings();
        }
    }


    /**
     * 跳转至LG原生守护中心
     */
    private static void jumpLg() {
        try {
            Intent intent = new Intent(DalongApplication.getInstance().getPackageName());
            // Targets a settings activity by explicit class name. If the class is absent, the
            // start throws and falls back to the app details page.
            ComponentName cn = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(cn);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DalongApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppSettings();
        }
    }

    /**
     * 跳转至魅族原生安全中心
     */
    private static void jumpMeizu() {
        try {
            // Uses an implicit action with this app's package name passed as an extra. Only
            // ActivityNotFoundException triggers the fallback here.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", DalongApplication.getInstance().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DalongApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e2) {
            e2.printStackTrace();
            jumpAppSettings();
        }
    }


    /**
     * 跳转至OPPO原生安全中心
     */
    private static void jumpOppo() {
        String securityApp = "com.coloros.safecenter";
        launchApp(securityApp);
    }

    /**
     * 三星机型跳转至系统应用管理界面
     */
    private static void jumpSamsung() {
        jumpAppSettings();
    }

    /**
     * 跳转至索尼原生安全中心
     */
    private static void jumpSony() {
        try {
            Intent intent = new Intent(DalongApplication.getInstance().getPackageName());
            ComponentName cn = new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(cn);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DalongApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppSettings();
        }
    }

    /**
     * 跳转至vivo原生安全中心
     */
    private static void jumpVivo() {
        String securityApp = "com.bairenkeji.icaller";
        // Goes through launchApp, so if this package is absent the model-based activity path there
        // is tried first.
        launchApp(securityApp);
    }


    /**
     * 跳转至小米原生守护中心
     */
    private static void jumpXiaomi() {
        // The version string chooses the editor. "V6" or "V7" selects
        // AppPermissionsEditorActivity, and "V8" through "V11" select PermissionsEditorActivity.
        // Anything else, including null, opens the app details page; for example, "V12" falls to
        // the else branch.
        String rom = readMiuiVersionName();
        Intent intent = new Intent();
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", DalongApplication.getInstance().getPackageName());
        } else if ("V8".equals(rom) || "V9".equals(rom) || "V10".equals(rom) || "V11".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", DalongApplication.getInstance().getPackageName());
        } else {
            jumpAppSettings();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DalongApplication.getInstance().startActivity(intent);
    }

    /**
     * 检测通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // Below API 19 (KitKat) it reports false without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // NotificationManagerCompat answers for the app as a whole, not for a single notification
        // channel.
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public static void jumpPermissionPage() {
        // Build.MANUFACTURER is compared with exact, case-sensitive case labels. A value that
        // differs only in letter case, or any manufacturer not listed, goes to the default app
        // details page.
        String name = Build.MANUFACTURER;
        Logger.logMessage("jumpPermissionPage --- name : " + name);
        switch (name) {
            case "HUAWEI":
                jumpHuawei();
                break;
            case "samsung":
                jumpSamsung();
                break;
            case "Meizu":
                jumpMeizu();
                break;
            case "vivo":
                jumpVivo();
                break;
            case "Sony":
                jumpSony();
                break;
            case "OPPO":
                jumpOppo();
                break;
            case "LG":
                jumpLg();
                break;
            case "Xiaomi":
                jumpXiaomi();
                break;
            case "Coolpad":
                jumpYulongSecurity();
                break;
            default:
                jumpAppSettings();
                break;
        }
    }


    public static Disposable requestPermissions(Activity activity, String message,
                                                ActionCallback callback, String... permissions) {
        // RxPermissions is bound to the given activity. The returned Disposable belongs to the
        // caller, who disposes it, for example when the activity ends.
        RxPermissions rxPermissions = new RxPermissions(activity);
        // request emits one boolean, which is true only if every requested permission is granted.
        return rxPermissions.request(permissions)
                .flatMap(aBoolean -> {
                    // When granted, callback.onAction runs inside flatMap and true is passed on,
                    // so no dialog appears.
                    if (aBoolean) {
                        callback.onAction();
                        return Observable.just(true);
                    }
                    // When refused, the value passed on comes from the rationale check: true
                    // leaves things as they are, and false leads to the hint below.
                    return rxPermissions.shouldShowRequestPermissionRationale(activity, permissions);
                })
                .subscribe(aBoolean -> {
                    // Only a false value shows the hint with the given message; its action opens
                    // the manufacturer settings page through jumpPermissionPage.
                    if (!aBoolean) {
                        DialogUtils.showHint(activity, message, () -> {
                            PermissionJumper.jumpPermissionPage();
                        });
                    }
                });
    }

    /**
     * 弹框提示用户需要读取手机信息权限
     */
    public static void showPhonePermissionHint(Context context,
                                               PermissionHintDialog.OnHintBtnClickListener listener) {
        // Proceeds only when AppUtils.hasDeniedPermission reports true for the phone-state and
        // external-storage permissions; otherwise no dialog is shown and no flag changes.
        if (!AppUtils.hasDeniedPermission(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        // The READ_PHONE_LOGIN key records whether this dialog was already shown, and reads as
        // false when unset.
        boolean show = CloudDataStore.readAppPreference(HintType.HINT_TYPE_READ_PHONE_LOGIN.getKey(),
                false);
        if (show) {
            return;
        }
        // The flag is written before the dialog is shown, so a later call returns at the check
        // above whether or not the user answered.
        CloudDataStore.putAppPreference(HintType.HINT_TYPE_READ_PHONE_LOGIN.getKey(), true);
        PermissionHintDialog dialog = new PermissionHintDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }


    /**
     * 显示权限提示框
     */
    public static boolean showHintDialog(Context context, HintType hintType,
                                         HintDialog.ButtonClickListener listener) {
        // A true value means this hint's dialog was already shown, so the method returns false and
        // shows nothing.
        boolean needShowed = CloudDataStore.readAppPreference(hintType.getKey(), false);
        if (needShowed) {
            return false;
        }
        // Set before display, so for a given HintType a second call returns false. The return
        // value tells the caller whether a dialog was opened.
        CloudDataStore.putAppPreference(hintType.getKey(), true);
        HintDialog dialog = new HintDialog(context);
        // The buttons read cancel and allow. The content is the hint text resolved when the enum
        // constants were created.
        dialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel),
                ResourceUtil.getStringRes(R.string.allow));
        dialog.setContent(hintType.getHint());
        dialog.setButtonClickListener(listener);
        dialog.show();
        return true;
    }

    /** {@link #showHintDialog(Context, HintType, HintDialog.ButtonClickListener)} for a result listener. */
    public static boolean showHintDialog(Context context, HintType hintType,
                                         HintDialog.OnResultListener listener) {
        // The cast turns the method reference into a ButtonClickListener, so overload resolution
        // picks the other showHintDialog instead of calling this one again.
        return showHintDialog(context, hintType, (HintDialog.ButtonClickListener) listener::onResult);
    }
}
