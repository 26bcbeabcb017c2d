package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gameviewlocal.GameViewLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The app's launch call opens the stream screen, which connects to the held machine. */
@RunWith(RobolectricTestRunner.class)
public class StreamLaunchTest {

    @Test(timeout = 60000)
    public void launchOpensTheStreamScreenAndItConnects() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000169");
        GStreamApp app = StreamTestMachines.hold(backend, me.uname, "key-launch-1", 41);
        Intent intent = StreamTestMachines.launchIntent(app);
        assertNotNull(intent);
        assertEquals(GameStreamActivity.class.getName(), intent.getComponent().getClassName());
        // a device starts only a screen the manifest declares; the stream screen asks for landscape
        ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("GameStreamActivity is declared", declared);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, declared.activityInfo.screenOrientation);
        // the game's page the session returns to (its rating dialog is sized for portrait) is declared portrait
        NewServiceInfoActivity.start(RuntimeEnvironment.getApplication(), "PRODUCT1002");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo pageDeclared = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(page, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pageDeclared.activityInfo.screenOrientation);

        GameStreamActivity stream = Robolectric.buildActivity(GameStreamActivity.class, intent).setup().get();
        View loading = stream.findViewById(R.id.frame_start_connect_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        StreamTestMachines.connect(stream);
        backend.sessions.remove(me.uname);
        // the control channel's handshake ran to connectionStarted: the connecting screen is gone
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** A local stream screen that the system restores after the app's process died (the static mode flag is back to false) opens as a local stream again. */
    @Test(timeout = 60000)
    public void aLocalStreamScreenRestoredInANewProcessStaysLocal() throws Exception {
        GStreamAppLocal app = new GStreamAppLocal();
        app.setHost("127.0.0.1");
        app.setSessionKey("key-local-1");
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        GameStreamActivity.launchLocalGameStream(before, app);
        Intent intent = shadowOf(before).getNextStartedActivity();
        GameStreamActivity.isLocalMode = false; // a new process starts with the field's first value
        GameStreamActivity stream = Robolectric.buildActivity(GameStreamActivity.class, intent).setup(new Bundle()).get();
        assertTrue(stream.findViewById(R.id.gameView) instanceof GameViewLocal);
    }
}
