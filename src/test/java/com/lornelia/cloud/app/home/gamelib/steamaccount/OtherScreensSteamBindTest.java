/*
 * Signs a user in, opens the Steam account screen and follows its login button to the web page it
 * starts. Instead of loading Steam, the test hands the web view's client the return URL on the
 * realm, as if Steam had redirected there, and the client must intercept it. After that, the
 * backend profile and the account screen must both show the bound id.
 */
package com.lornelia.cloud.app.home.gamelib.steamaccount;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.SteamAccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Steam binding: Login opens Steam's page; the page's return to the realm binds the Steam id it names, and the screen shows the account. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensSteamBindTest {

    @Test(timeout = 60000)
    public void theSteamLoginsReturnBindsTheAccount() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000310");
        RunningApp.saveUser(me.uname, me.token);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        SteamAccountActivity screen = Robolectric.buildActivity(SteamAccountActivity.class, new Intent(app, SteamAccountActivity.class)).setup().get();
        Finger.tap(screen.findViewById(R.id.steam_account_tv_btn)); // 登录
        // A one-element array lets the lambda store the started intent, since locals captured by a
        // lambda must be effectively final.
        Intent[] page = new Intent[1];
        RunningApp.await(() -> (page[0] = shadowOf(screen).getNextStartedActivity()) != null);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page[0]).setup().get();
        WebView view = (WebView) ((FrameLayout) web.findViewById(R.id.fl_webview)).getChildAt(0);
        // Percent-encoded claimed id; its last path segment is the id the asserts below expect to
        // be bound.
        String claimed = "https%3A%2F%2Fsteamcommunity.com%2Fopenid%2Fid%2F76561190002";
        assertTrue("the return page is caught, not loaded", shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://" + SteamAccountHelper.REALM + "/signin/?openid.mode=id_res&openid.claimed_id=" + claimed)); // Steam sends the user back

        TextView name = screen.findViewById(R.id.steam_account_tv_name);
        // Binding completes asynchronously, so the name label is awaited before the profile and
        // the label are asserted.
        RunningApp.await(() -> "steam 76561190002".contentEquals(name.getText()));
        assertEquals("76561190002", me.profile.get("steam_id"));
        assertEquals("steam 76561190002", name.getText().toString());
    }
}
