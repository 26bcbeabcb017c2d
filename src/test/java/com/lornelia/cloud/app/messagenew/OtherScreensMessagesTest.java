package com.lornelia.cloud.app.messagenew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Message centre: the screen lists the messages the backend holds for the user (the welcome notice of a new account). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensMessagesTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheUsersMessages() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000305");
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putAppPreference("already_agree_use_app", Boolean.TRUE);
        app.onCreate(); // a signed-in user agreed to the privacy terms earlier: the app runs its init stages
        SpUtils.putString("UserPhoneNum", me.mobile);
        SpUtils.putString("UserToken", backend.issueToken(me));
        com.lornelia.cloud.data.io.user.DLUserInfo user = new com.lornelia.cloud.data.io.user.DLUserInfo();
        user.setUserName(me.mobile);
        user.setToken(me.token);
        user.setWssToken(me.token);
        com.lornelia.cloud.data.io.user.DLUserManager.getInstance().saveUserInfo(user); // as the login stores it

        // as the mine tab opens it
        MessageActivityNew screen = Robolectric.buildActivity(MessageActivityNew.class, new Intent(app, MessageActivityNew.class)).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        for (int i = 0; i < 250 && !shows(root, "Welcome, " + me.nickname); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the welcome message is listed " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), shows(root, "Welcome, " + me.nickname));
    }
}
