/*
 * Exercises ScreenShotShareDialog two ways. The first test writes a small PNG into the cache
 * folder and marks WeChat as installed. It builds the dialog on that path and polls until the
 * picture loads, then taps the WeChat entry and waits for the backend account to record share task
 * "2". The second test lets ScreenShotMonitor, started with the app, see files in the external
 * Screenshots folder. A screenshot noticed as the activity goes to the background must show
 * nothing; a later one, after the activity resumes, must bring up the dialog.
 */
package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.components.ScreenShotMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screenshot share (ScreenShotMonitor shows it on the current activity when a screenshot is taken):
 * the dialog shows the captured picture and the app's QR code; WeChat takes the picture with the channel's QR code,
 * and the backend records the share task.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsScreenShotShareTest {

    @Test
    public void shareDialogShowsTheScreenshotAndQrCode() throws Exception {
        backend.Backend.Account me = com.lornelia.cloud.RunningApp.signIn(backend.Backend.shared(), "13700000330");
        com.lornelia.cloud.RunningApp.saveUser(me.uname, me.token);
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        // Installing a package under WeChat's package name in Robolectric's package manager makes
        // an installed-check on that name pass.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_1.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 40 by 80 ARGB bitmap gives a real, decodable PNG file. PNG is lossless, so the
            // quality value 100 has no effect.
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ScreenShotShareDialog dialog = new ScreenShotShareDialog(activity, shot.getPath());
        dialog.show();
        ImageView picture = dialog.findViewById(R.id.iv_picture);
        // The picture loads asynchronously, so the loop drains the main looper for up to three
        // seconds until the ImageView has a drawable.
        long deadline = System.currentTimeMillis() + 3000;
        while (picture.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The cast expects the loaded picture to be set as a BitmapDrawable; any other drawable
        // type fails with a ClassCastException rather than an assertion message.
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());
        assertTrue(dialog.isShowing());

        com.lornelia.cloud.Finger.tap(dialog.findViewById(R.id.ll_weixin));
        // await polls until the account's share tasks hold "2". The assert below repeats the check
        // with a readable message in case the wait ended without it.
        com.lornelia.cloud.RunningApp.await(() -> me.shareTasks.contains("2"));
        assertTrue("the share task reached the backend", me.shareTasks.contains("2"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aScreenshotTakenAsTheAppLeavesLeavesTheNextOneItsShareDialog() throws Exception {
        File shots = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        shots.mkdirs(); // as on a phone that has taken screenshots before
        com.lornelia.cloud.RunningApp.start();
        // The storage permission is granted after start so that any storage permission check on
        // the screenshot path passes.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // The loop does not drain the looper; it only waits until something is posted to the main
        // looper. That means the monitor has reacted to the file, and the pause below then lands
        // before that work runs.
        writePng(new File(shots, "Screenshot_1.png"));
        long deadline = System.currentTimeMillis() + 3000;
        while (ShadowLooper.shadowMainLooper().isIdle() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        // Pausing and stopping before the queued work runs pins the case where the screenshot's
        // work arrives while the activity is away.
        screen.pause().stop(); // the user leaves the app before the dialog is up
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns null only if no dialog at all was shown during this test.
        assertNull("nothing is shown while the app is away", ShadowDialog.getLatestDialog());
        screen.start().resume();

        // A wait of 1100 ms puts the second screenshot more than a second after the first and
        // after the resume.
        Thread.sleep(1100);
        writePng(new File(shots, "Screenshot_2.png"));
        deadline = System.currentTimeMillis() + 3000;
        while (!(ShadowDialog.getLatestDialog() instanceof ScreenShotShareDialog) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the second screenshot offers sharing", ShadowDialog.getLatestDialog() instanceof ScreenShotShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Each call writes a fresh 40 by 80 PNG, which gives the monitor a real image file to notice.
     */
    private static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
