/*
 * Builds ShareDialog on a bare FragmentActivity and taps its entries. The first test marks WeChat
 * as installed and records each platform passed to the listener's onStart. It taps the WeChat
 * entry and polls the main looper until a start is heard, expecting exactly WEIXIN and a closed
 * sheet. The second test uses the longer constructor with a room link and a password. It taps the
 * secret entry and reads the room number from the dialog Robolectric saw shown last.
 */
package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Share sheet (the game detail page's share): with WeChat installed, "WeChat" hands the page, with the
 * game icon as thumbnail, to the share SDK for that platform and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsShareTest {

    @Test(timeout = 60000)
    public void weChatShareReachesTheShareSdkAndCloses() throws Exception {
        backend.Backend b = backend.Backend.shared();
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The thumbnail URL is served by the shared backend, so the icon load that the wait below
        // allows for can complete.
        ShareDialog dialog = new ShareDialog(activity, "", b.baseUrl() + "img/PRODUCT1001.png", "Star Racer", "Play it in the cloud", "https://example.test/game/1", "-1");
        // Only onStart is recorded, because the test needs to know which platform the share SDK
        // was started for and how often.
        List<SHARE_MEDIA> started = new ArrayList<>();
        dialog.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                started.add(media);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        Finger.tap(dialog.findViewById(R.id.ll_weixin));
        long deadline = System.currentTimeMillis() + 5000; // the game icon is loaded as the thumbnail first
        while (started.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // List equality checks both size and content, so a second start or a different platform
        // fails the test.
        assertEquals(List.of(SHARE_MEDIA.WEIXIN), started);
        assertFalse(dialog.isShowing());
    }

    @Test(timeout = 60000)
    public void secretPasswordShowsOnlyTheRoomNumber() {
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The link carries roomNumber=123 among other query parameters. The test expects only 123
        // to appear, not the rest of the query and not the password 8866.
        ShareDialog dialog = new ShareDialog(activity, "", "", "Room", "Join me", "https://example.test/room?roomNumber=123&from=app", "1", false, "8866", 0);
        dialog.show();
        ShadowLooper.idleMainLooper();

        Finger.tap(dialog.findViewById(R.id.ll_secret));
        ShadowLooper.idleMainLooper();
        // The latest dialog is the one opened by the secret tap, not the share sheet, because it
        // was shown after the sheet.
        TextView room = ShadowDialog.getLatestDialog().findViewById(R.id.tv_room_number);
        assertEquals("123", room.getText().toString());
    }
}
