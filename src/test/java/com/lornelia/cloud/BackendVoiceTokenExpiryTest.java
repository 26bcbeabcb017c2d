package com.lornelia.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvivia.voicemodel.utils.SPUtils;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.UserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * A stored login the backend no longer knows (expired): the signed-in start hands it to the voice module, whose profile call is refused
 * with HTTP 401 and the app logs out (App.handleTokenExpired): the stored token goes, in the voice module too, with a member's
 * authority, and the quick login opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendVoiceTokenExpiryTest {

    @Test(timeout = 60000)
    public void anExpiredTokenLogsOut() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000401");
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putAppPreference("already_agree_use_app", Boolean.TRUE);
        SpUtils.putString("UserPhoneNum", me.mobile);
        SpUtils.putString("UserToken", "t-expired");
        DLUserManager.getInstance().refreshToken("t-expired");
        app.onCreate(); // a signed-in user agreed to the privacy terms earlier: the app runs its init stages
        assertEquals("the host handed the voice module its login", "t-expired", SPUtils.getToken());
        CacheCleaner.putString("IsHaveAuthority_Key", "1"); // a member, as the mine tab keeps its page info
        assertTrue("the member's authority is read", UserState.isHaveAuthority());
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }

        assertNotNull("the login opens", next);
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SpUtils.getString("UserToken", ""));
        assertEquals("the voice module dropped the login too", "", SPUtils.getToken());
        assertFalse("no authority is left from the member", UserState.isHaveAuthority());
    }
}
