package com.lornelia.cloud.app.timedshutdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Timed shutdown: choosing "45 minutes" saves that idle time for the account's machines at the backend. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTimedShutdownTest {

    @Test(timeout = 60000)
    public void choosingARowSavesTheIdleTime() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000307");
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

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TimedShutDownAcitivty.launch(from); // as the settings screen opens it
        TimedShutDownAcitivty screen = Robolectric.buildActivity(TimedShutDownAcitivty.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.view_recycler);
        for (int i = 0; i < 100 && rows.getChildCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        rows.getChildAt(2).performClick();
        for (int i = 0; i < 250 && me.serverTimeout != 45; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("the backend keeps 45 minutes", 45, me.serverTimeout);
    }
}
