package com.lornelia.cloud.app.serviceinfo.serviceinfonew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lornelia.cloud.R;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.dlbaselib.util.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The game's detail page: Start goes through ConnectionHelper to the backend stand-in, which
 * hands the logged-in user a machine (or a place in the queue).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainDetailTest {

    @Test
    public void startOnTheDetailPageGetsAMachineFromTheBackend() throws Exception {
        backend.Backend server = backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE).edit().putBoolean("already_agree_use_app", true).commit();
        app.onCreate();
        backend.Backend.Account account = server.account("13800000002");
        account.password = CryptoUtils.encode("secret1");
        LoginMode.loginByPassword(app, "13800000002", CryptoUtils.encode("secret1"), (status, msg) -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        NewServiceInfoActivity.start(app, (String) server.games.get(0).get("product_code"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        detail.findViewById(R.id.fl_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(server.sessions.containsKey(account.uname) || server.queue.contains(account.uname));
    }
}
