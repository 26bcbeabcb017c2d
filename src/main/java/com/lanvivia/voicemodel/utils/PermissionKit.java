/*
 * Shows a floating icon through FlowService once the overlay permission is granted, and requests
 * and routes the record-audio permission. showOverlay saves the avatar in mOwnerIcon. On API 23+
 * without the overlay grant, it opens the system settings screen with request code 0, and
 * onActivityResult, given that code, finishes the activity and starts FlowService with the saved
 * avatar. When the service already runs, the icon change goes out as a FloatIconEvent on RxBus
 * instead. For audio, dispatchPermission turns each grant result into a call to
 * voicePermissionResult, which only logs.
 */
package com.lanvivia.voicemodel.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.event.FloatIconEvent;
import com.lanvivia.voicemodel.service.FlowService;

public class PermissionKit {

    /**
     * Avatar kept across the settings round-trip so onActivityResult can pass it on; it is null
     * until showOverlay first runs.
     */
    private static String mOwnerIcon;

    public static void closeOverLay() {
        // The hide event is posted only while the static running flag is set.
        if (!FlowService.isRunning) {
            return;
        }

        RxBus.getDefault().post(new FloatIconEvent(false, null));
    }

    public static void showOverlay(Activity activity, String avatar) {
        mOwnerIcon = avatar;

        // Before API 23 there is no runtime overlay check, so the else branch below goes straight
        // to starting or updating the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 0);
            } else {
                activity.finish();
                // The static flag is refreshed from the system's running services before choosing
                // between a fresh start and an event.
                FlowService.isRunning = SystemUtil.isServiceRunning(App.get(), "com.lanvivia.voicemodel.service.FlowService");
                LogUtil.d("voicedev", "show flow service exit--" + FlowService.isRunning);
                if (!FlowService.isRunning) {
                    Intent intent = new Intent(activity, FlowService.class);
                    intent.putExtra("float_icon", mOwnerIcon);
                    activity.startService(intent);
                } else {
                    RxBus.getDefault().post(new FloatIconEvent(true, avatar));
                }
            }
        } else {
            activity.finish();
            FlowService.isRunning = SystemUtil.isServiceRunning(App.get(), "com.lanvivia.voicemodel.service.FlowService");
            LogUtil.d("voicedev", "show flow service exit--" + FlowService.isRunning);
            if (!FlowService.isRunning) {
                Intent intent = new Intent(activity, FlowService.class);
                intent.putExtra("float_icon", mOwnerIcon);
                activity.startService(intent);
            } else {
                RxBus.getDefault().post(new FloatIconEvent(true, avatar));
            }
        }
    }


    /**
     * 检查录音权限
     */

    @TargetApi(Build.VERSION_CODES.M)
    public static void checkVoicePermission() {
        String permission_voice = Manifest.permission.RECORD_AUDIO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks through the activity ActivityMgr tracked last, and only when the permission is
            // not yet granted.
            if (ActivityMgr.INST.getLastActivity().checkSelfPermission(permission_voice) != PackageManager.PERMISSION_GRANTED) {
                // 1002 is the request code BaseActivity hands on to dispatchPermission.
                ActivityMgr.INST.getLastActivity().requestPermissions(new String[]{permission_voice}, 1002);
            }
        }
    }

    /**
     * 录音权限申请回调
     */
    public static void voicePermissionResult(boolean result, boolean neverAsk) {
        LogUtil.d("voicedev", "voice per: " + result + "--never - " + neverAsk);
    }

    public static void dispatchPermission(String permissions[], int[] grantResults) {
        // Pairs entries by index over grantResults, so permissions must be at least as long.
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            onPermissionResult(permission, grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Activity activity) {
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the permission is still not granted, only a fixed toast is shown and the
                // activity stays open.
                if (!Settings.canDrawOverlays(activity)) {
                    ToastUtil.show("\u8bf7\u6253\u5f00\u60ac\u6d6e\u6743\u9650\u540e\u64cd\u4f5c");
                } else {
                    activity.finish();
                    Intent intent = new Intent(activity, FlowService.class);
                    intent.putExtra("float_icon", mOwnerIcon);
                    activity.startService(intent);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void onPermissionResult(String permission, boolean result) {
        boolean neverAsk = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // shouldShowRequestPermissionRationale is false both after a grant and after a
            // permanent denial, so a granted permission also comes out with neverAsk true.
            neverAsk = !ActivityMgr.INST.getLastActivity().shouldShowRequestPermissionRationale(permission);
        }
        // Only RECORD_AUDIO is routed; any other permission is dropped here.
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                voicePermissionResult(result, neverAsk);
                break;
        }

    }

    public interface Result {

        void result(boolean result, boolean neverAsk);
    }
}
