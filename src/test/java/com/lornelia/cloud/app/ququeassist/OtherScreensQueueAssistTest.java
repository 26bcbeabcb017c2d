package com.lornelia.cloud.app.ququeassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Queue assist: tapping the switch turns queue assistance on at the backend and the switch shows it on. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensQueueAssistTest {

    @Test(timeout = 60000)
    public void switchTurnsQueueAssistOn() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000306");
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
        QueueAssistActivity.start(from, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        QueueAssistActivity screen = Robolectric.buildActivity(QueueAssistActivity.class, intent).setup().get();
        screen.findViewById(R.id.ll_auxiliary_queue).performClick();
        for (int i = 0; i < 250 && !screen.findViewById(R.id.iv_auxiliary_queue).isSelected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("the backend turned queue assistance on", 1, me.queueAssist);
        assertTrue("the switch shows it on", screen.findViewById(R.id.iv_auxiliary_queue).isSelected());
    }
}
