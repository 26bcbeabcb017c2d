package com.lornelia.cloud.app.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Phone replacement appeal: the account screen's phone item opens the replacement choice, whose no-code option opens the appeal page. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensReplacePhoneTest {

    @Test(timeout = 60000)
    public void theNoCodeOptionOpensTheAppeal() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000311");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", 0).edit().putString("wss_token", me.token).commit(); // the business-centre token the login keeps

        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class, new Intent(app, AccountSafeActivity.class)).setup().get();
        safe.findViewById(R.id.ll_phone_number).performClick();
        Intent open = shadowOf(safe).getNextStartedActivity();
        assertNotNull("the replacement choice opens", open);
        ReplacePhoneActivity replace = Robolectric.buildActivity(ReplacePhoneActivity.class, open).setup().get();
        RunningApp.await(50, 20, () -> false); // the replacement record loads
        replace.findViewById(R.id.fl_no_verification_code).performClick();
        Intent appeal = shadowOf(replace).getNextStartedActivity();
        assertNotNull("no appeal pending: the appeal page opens", appeal);
        assertEquals(WebViewActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals(com.lornelia.cloud.net.api.ApiUrls.getApiBaseUrl() + "accountAppeal", appeal.getStringExtra(WebViewActivity.URL_KEY));
    }
}
