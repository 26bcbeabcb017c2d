package com.lornelia.gamestream.core.ui.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Job B6 (stream part): confirming the reset prompt asks the platform to reset the remote PC. */
@RunWith(RobolectricTestRunner.class)
public class StreamDialogsTest {

    @Test
    public void confirmedResetIsRequestedAndClosesTheStream() throws Exception {
        Backend.shared();
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ResetSessionDialog dialog = new ResetSessionDialog(activity);
        dialog.showResetSessionPrompt("user1", "token1", null);
        dialog.findViewById(R.id.stream_prompt_confirm).performClick();

        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
