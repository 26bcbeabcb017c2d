package com.lornelia.cloud.app.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.mode.Api;
import com.lornelia.cloud.mode.ApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Login by SMS code: the number asks the backend stand-in for a code, the code it "texted" is
 * typed in and sent with Finish, and the backend issues the session token.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainLoginTest {

    @Test(timeout = 60000)
    public void smsCodeLoginGetsASessionFromTheBackend() throws Exception {
        backend.Backend server = backend.Backend.shared();
        QuickLoginActivity login = openQuickLogin();

        String mobile = "13800000001";
        ((EditText) login.findViewById(R.id.et_frag_verification_code_input_phone_number)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.login_argeement_cb)).setChecked(true);
        Finger.tap(login.findViewById(R.id.tv_frag_verification_code_send_verification_code));
        waitFor(() -> login.findViewById(R.id.et_input_real) != null);

        String code = server.smsCodes.get(mobile);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.et_input_real)).setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(login.findViewById(R.id.tv_frag_verification_code_finish));
        waitFor(() -> server.account(mobile).token != null);

        assertTrue(server.tokens.containsKey(server.account(mobile).token));
    }

    @Test(timeout = 60000)
    public void passwordLoginGetsASessionFromTheBackend() throws Exception {
        backend.Backend server = backend.Backend.shared();
        backend.Backend.Account account = server.account("13800000003");
        account.password = "secret1";
        QuickLoginActivity login = openQuickLogin();

        logInWithPassword(login, account.mobile, "secret1");
        waitFor(() -> account.token != null);

        assertTrue(server.tokens.containsKey(account.token));
    }

    @Test(timeout = 60000)
    public void passwordLoginEndsItsLoadingWhenTheServerAnswersAnError() throws Exception {
        backend.Backend server = backend.Backend.shared();
        backend.Backend.Account account = server.account("13800000004");
        account.password = "secret1";
        QuickLoginActivity login = openQuickLogin();
        // the account's second login step is answered HTTP 404 (a path the server does not have)
        Field zkApi = ApiFactory.class.getDeclaredField("zkApi");
        zkApi.setAccessible(true);
        zkApi.set(null, new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl(server.baseUrl() + "gone/").build().create(Api.class));
        try {
            logInWithPassword(login, account.mobile, "secret1");
            View loading = login.findViewById(R.id.frame_password_login_loading);
            waitFor(() -> account.token != null && loading.getVisibility() != View.VISIBLE);

            assertEquals(View.GONE, loading.getVisibility());
        } finally {
            zkApi.set(null, null);
        }
    }

    /** Starts the app and opens the quick login from another screen, as the app's own start does. */
    private static QuickLoginActivity openQuickLogin() {
        RunningApp.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QuickLoginActivity.start(from, QuickLoginActivity.TYPE_QUICK_LOGIN);
        return Robolectric.buildActivity(QuickLoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Opens the password form, types the mobile and password, accepts the agreement and taps Login. */
    private static void logInWithPassword(QuickLoginActivity login, String mobile, String password) throws InterruptedException {
        Finger.tap(login.findViewById(R.id.ll_password_login));
        waitFor(() -> login.findViewById(R.id.et_input_password) != null);
        ((EditText) login.findViewById(R.id.et_input_phone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_input_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_argeement_cb)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Finger.tap(login.findViewById(R.id.tv_fragment_password_login));
    }

    /** Idles the main looper while the requests run on their threads, until the condition holds (or 20 s pass). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
