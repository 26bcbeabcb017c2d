/*
 * Signs in and builds the account screen directly. The test taps the cancellation item and expects
 * a WebViewActivity intent whose URL_KEY extra is the API base URL followed by "accountCancel".
 */
package com.lornelia.cloud.app.accountbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.net.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Account cancellation: the account screen's cancellation item opens the cancellation page (the app's flow is a web page). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensCancellationTest {

    @Test(timeout = 60000)
    public void theCancellationItemOpensTheCancellationPage() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000312");
        Application app = RuntimeEnvironment.getApplication();

        // The screen is built directly here, not reached through the settings.
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class, new Intent(app, AccountSafeActivity.class)).setup().get();
        Finger.tap(safe.findViewById(R.id.siv_cancellation_account));
        Intent page = shadowOf(safe).getNextStartedActivity();
        assertNotNull("the cancellation page opens", page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is the base URL with "accountCancel" appended directly, with nothing
        // inserted between.
        assertEquals(ApiUrls.getApiBaseUrl() + "accountCancel", page.getStringExtra(WebViewActivity.URL_KEY));
    }
}
