/*
 * Sets up a signed-in user whose backend profile already holds a Steam id and primes the app's
 * Steam account data through the helper. It then opens the Steam account screen and unbinds
 * through its confirm dialog. Order matters: the agreement flag is written before app.onCreate so
 * its init stages run, and the stored user and token exist before the fetch. The fetch must finish
 * before the screen is built.
 */
package com.lornelia.cloud.app.home.gamelib.steamaccount;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SteamAccountInfo;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.SteamAccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Steam binding: the bound account is shown by name; unbinding on confirm drops it at the backend and the screen offers the login again. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensSteamTest {

    /**
     * Polls up to 250 rounds, idling the main looper and sleeping 20 ms in each, so it waits about
     * 5 s at most. It returns quietly on timeout, which leaves the following asserts to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test(timeout = 60000)
    public void showsTheBoundAccountAndUnbindsIt() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000309");
        // The binding is written straight into the backend profile, so the screen has an account
        // to show without going through a login.
        me.profile.put("steam_id", "76561190001");
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putAppPreference("already_agree_use_app", Boolean.TRUE);
        app.onCreate(); // a signed-in user agreed to the privacy terms earlier: the app runs its init stages
        SpUtils.putString("UserPhoneNum", me.mobile);
        SpUtils.putString("UserToken", backend.issueToken(me));
        com.lornelia.cloud.data.io.user.DLUserInfo user = new com.lornelia.cloud.data.io.user.DLUserInfo();
        user.setUserName(me.uname);
        user.setToken(me.token);
        user.setWssToken(me.token);
        com.lornelia.cloud.data.io.user.DLUserManager.getInstance().saveUserInfo(user); // as the login stores it
        SteamAccountInfo[] fetched = new SteamAccountInfo[1];
        SteamAccountHelper.fetchSteamAccountInfo(new SteamAccountHelper.ResultCallback<SteamAccountInfo>() { // as a finished bind does
            @Override public void success(SteamAccountInfo data) { fetched[0] = data; }
            @Override public void error(int code, String message) { }
        });
        // The error callback is empty, so a failed fetch shows up only as this wait running out
        // and the screen asserts failing.
        await(() -> fetched[0] != null);

        // as the game library opens it
        SteamAccountActivity screen = Robolectric.buildActivity(SteamAccountActivity.class, new Intent(app, SteamAccountActivity.class)).setup().get();
        TextView button = screen.findViewById(R.id.steam_account_tv_btn);
        assertEquals("steam 76561190001", ((TextView) screen.findViewById(R.id.steam_account_tv_name)).getText().toString());
        Finger.tap(button);
        // The first tap opens a confirmation dialog; only its right button carries out the unbind.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_rightBtn));
        await(() -> "登录".contentEquals(button.getText()));

        assertNull("the backend dropped the binding", me.profile.get("steam_id"));
        assertEquals("登录", button.getText().toString());
    }
}
