package com.lornelia.cloud.app.home;

import com.lornelia.cloud.Finger;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBarTab;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the home shell as a returning user reaches it with the Intent the splash builds, the backend stand-in answering, and waits for its replies. */
public final class HomeScreens {

    private HomeScreens() {
    }

    public static HomePageActivityNew start() throws Exception {
        backend.Backend.shared();
        // a returning user: the privacy consent was given, so the Application runs its init stages at start
        RuntimeEnvironment.getApplication().getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE)
                .edit().putBoolean("already_agree_use_app", true).commit();
        RuntimeEnvironment.getApplication().onCreate();
        HomePageActivityNew.launch(RuntimeEnvironment.getApplication(), true, HomeViewPagerAdapter.homeTabIndex);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HomePageActivityNew.class, intent).setup().get();
    }

    /** Logs a member in as a login leaves it (mode.LoginMode saves the user, its name and token). */
    public static backend.Backend.Account login(String mobile) throws Exception {
        backend.Backend server = backend.Backend.shared();
        backend.Backend.Account me = server.account(mobile);
        DLUserInfo user = new DLUserInfo();
        user.setUserName(me.uname);
        user.setToken(server.issueToken(me));
        user.setWssToken(me.token);
        DLUserManager.getInstance().saveUserInfo(user);
        CloudDataStore.putPreference(RuntimeEnvironment.getApplication(), "User_Name_Key", me.uname);
        CloudDataStore.putPreference(RuntimeEnvironment.getApplication(), "UserToken", me.token);
        UserState.setUserType("member");
        return me;
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads) or 10 s pass. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Taps the bottom bar's tab titled title (the tab, not its title, takes the click), once a passing message
     * (a snackbar) over the bar has gone, as a user waits for it; then lets the tab's page slide in. */
    public static void tap(BottomBar bar, String title) throws InterruptedException {
        waitFor(() -> snackbar(bar.getRootView()) == null);
        View tab = text(bar, title);
        while (!(tab instanceof BottomBarTab)) {
            tab = (View) tab.getParent();
        }
        Finger.tap(tab);
        slideIn(bar);
    }

    /** Lets a page that a tap brought slide in over the next frames (a pager scrolls as the screen draws it). */
    public static void slideIn(View onScreen) {
        View screen = onScreen.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(frame);
        }
    }

    private static View snackbar(View view) {
        if (view.isShown() && view.getClass().getName().contains("Snackbar")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = snackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView under view whose text is the given one, or null. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
