/*
 * Walks from the account screen's phone item into the replacement choice and checks where each of
 * its two options leads. Each test signs a number in to the shared backend and builds
 * AccountSafeActivity. It then taps the phone row and builds the next screen from the Intent that
 * tap queued, so every step needs the one before to have started something. The first test follows
 * the no-code option to a web page, and the second follows the code option to the phone change
 * screen.
 */
package com.lornelia.cloud.app.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.EditText;

import com.lornelia.cloud.Finger;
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
        Finger.tap(safe.findViewById(R.id.ll_phone_number));
        Intent open = shadowOf(safe).getNextStartedActivity();
        assertNotNull("the replacement choice opens", open);
        ReplacePhoneActivity replace = Robolectric.buildActivity(ReplacePhoneActivity.class, open).setup().get();
        // The condition is never true, so the call cannot end early and only lets time pass for
        // the bound its two numbers set before the option is tapped.
        RunningApp.await(50, 20, () -> false); // the replacement record loads
        Finger.tap(replace.findViewById(R.id.fl_no_verification_code));
        Intent appeal = shadowOf(replace).getNextStartedActivity();
        assertNotNull("no appeal pending: the appeal page opens", appeal);
        assertEquals(WebViewActivity.class.getName(), appeal.getComponent().getClassName());
        // The page's address is the API base URL with "accountAppeal" appended, handed over under
        // WebViewActivity.URL_KEY.
        assertEquals(com.lornelia.cloud.net.api.ApiUrls.getApiBaseUrl() + "accountAppeal", appeal.getStringExtra(WebViewActivity.URL_KEY));
    }

    @Test(timeout = 60000)
    public void theCodeOptionOpensThePhoneChangeForTheBoundPhone() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000323");
        Application app = RuntimeEnvironment.getApplication();

        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class, new Intent(app, AccountSafeActivity.class)).setup().get();
        // The wait lasts until the account screen shows the bound phone masked to its first three
        // and last three digits, so 13700000323 becomes 137****323; the number is therefore loaded
        // before the tap carries it on.
        RunningApp.await(() -> "137****323".equals(((TextView) safe.findViewById(R.id.tv_phone_number)).getText().toString()));
        Finger.tap(safe.findViewById(R.id.ll_phone_number));
        ReplacePhoneActivity replace = Robolectric.buildActivity(ReplacePhoneActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        Finger.tap(replace.findViewById(R.id.fl_verification_code));
        Intent open = shadowOf(replace).getNextStartedActivity();
        assertNotNull("the code option opens the phone change", open);
        BindPhoneNumActivity change = Robolectric.buildActivity(BindPhoneNumActivity.class, open).setup().get();

        // The phone change field holds the same masked form the account screen showed, so the
        // number passed through both Intents.
        assertEquals("it starts from the bound phone", "137****323", ((EditText) change.findViewById(R.id.bindPhoneAct_phoneNum)).getText().toString());
    }
}
