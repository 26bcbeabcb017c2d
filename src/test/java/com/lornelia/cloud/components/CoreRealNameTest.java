package com.lornelia.cloud.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The real-name and minors check before a game starts (a class of its own: the start's helpers are singletons). */
@RunWith(RobolectricTestRunner.class)
public class CoreRealNameTest {

    /** An account that has not passed the real-name check is asked for it (the app's own prompt) before it gets a machine. */
    @Test
    public void anUnverifiedAccountIsAskedForItsRealName() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000103");
        CoreStartGameTest.connect(backend, me);

        RunningApp.await(() -> ShadowDialog.getLatestDialog() instanceof RealNameRewardDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RealNameRewardDialog && prompt.isShowing());
        assertEquals("实名认证", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        assertNull(backend.sessions.get(me.uname));
    }
}
