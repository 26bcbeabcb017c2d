package com.lornelia.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.SpUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** The tests' start: the app a returning user starts, signed in with a token of the backend stand-in, and a wait on the main looper.
 * (Not named Test + the Application's name: Robolectric would take such a class for the Application.) */
public final class RunningApp {

    private RunningApp() {
    }

    /** Starts the app of a user who agreed to the privacy terms earlier: the app runs its init stages. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putAppPreference("already_agree_use_app", Boolean.TRUE);
        app.onCreate();
        return app;
    }

    /** Starts the app signed in as the backend's account of that phone: the phone and a token the backend issued, as the app keeps them.
     * The account has passed the real-name check (the tests of the check's prompt use an account of their own). */
    public static Backend.Account signIn(Backend backend, String phone) {
        Backend.Account me = backend.account(phone);
        me.verified = true;
        start();
        SpUtils.putString("UserPhoneNum", me.mobile);
        SpUtils.putString("UserToken", backend.issueToken(me));
        return me;
    }

    /** Keeps the user as the login stores it in the user manager. */
    public static void saveUser(String userName, String token) {
        DLUserInfo user = new DLUserInfo();
        user.setUserName(userName);
        user.setToken(token);
        user.setWssToken(token);
        DLUserManager.getInstance().saveUserInfo(user);
    }

    /** Idles the main looper until done holds (the backend answers on other threads), at most 250 times 20 ms apart. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(250, 20, done);
    }

    /** Idles the main looper until done holds, at most tries times, pauseMillis apart. */
    public static void await(int tries, long pauseMillis, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(pauseMillis);
        }
    }
}
