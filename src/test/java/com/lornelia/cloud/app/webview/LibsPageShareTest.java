package com.lornelia.cloud.app.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.dialog.ShareGameThemeDialog;
import com.lornelia.cloud.wiget.dialog.ShareSuccessDialog;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A page of the in-app browser invites friends (the bridge's inviteShare, no picture): the theme share sheet opens,
 * "WeChat" hands the page with the app icon as thumbnail to the share SDK, and a shared invite shows the success hint.
 */
@RunWith(RobolectricTestRunner.class)
public class LibsPageShareTest {

    @Test(timeout = 60000)
    public void inviteShareWithoutPictureSharesAndShowsTheHint() throws Exception {
        String page = backend.Backend.shared().baseUrl() + "h5/help";
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE).edit().putBoolean("already_agree_use_app", true).commit();
        app.onCreate();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ShareAction.result = ShareAction.Result.SUCCESS; // WeChat reports the share done
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivity(from, "Invite", page);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        web.inviteShare("Play with me", "Star Racer in the cloud", "https://example.test/invite?u=1"); // as the page's script calls it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareGameThemeDialog && sheet.isShowing());
        Finger.tap(sheet.findViewById(R.id.ll_weixin));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sheet.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareSuccessDialog);
    }
}
