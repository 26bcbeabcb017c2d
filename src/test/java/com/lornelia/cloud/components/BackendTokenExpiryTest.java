package com.lornelia.cloud.components;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.util.ApiClient;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.UserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import response.ApiResponse2;

/**
 * A stored login the backend no longer knows (expired): the account call is refused with the gateway's login-expired
 * code, the app's subscriber asks to log in again, and its button clears the session (a member's authority with it)
 * and opens the quick login.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTokenExpiryTest {

    @Test(timeout = 60000)
    public void anExpiredTokenLogsOut() throws Exception {
        Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putAppPreference("already_agree_use_app", Boolean.TRUE);
        app.onCreate(); // a signed-in user agreed to the privacy terms earlier: the app runs its init stages
        SpUtils.putString("UserToken", "t-expired");
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("wss_token", "t-expired").commit();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        ApiClient.getService().getMinePageInfo("1").compose(RxUtils.ioToMain()).compose(RxUtils.<MineInfoBean>transformResponse())
                .subscribe(new CommonSubscriber<ApiResponse2<MineInfoBean>>() {
                    @Override
                    public void onNext(ApiResponse2<MineInfoBean> response) {
                    }
                });
        Dialog dialog = null;
        for (int i = 0; i < 250 && (dialog == null || dialog.findViewById(R.id.dialog_onebtn_ok) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the app asks to log in again", dialog);
        CacheCleaner.putString("IsHaveAuthority_Key", "1"); // a member, as the mine tab keeps its page info
        assertTrue("the member's authority is read", UserState.isHaveAuthority());
        Finger.tap(dialog.findViewById(R.id.dialog_onebtn_ok));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", SpUtils.getString("UserToken", ""));
        assertEquals("", DLUserManager.getInstance().getUserToken());
        assertFalse("no authority is left from the member", UserState.isHaveAuthority());
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the login opens", next);
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
