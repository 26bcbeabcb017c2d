package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import backend.Backend;

/** Job A1/A3 (stream part): the app's launch call opens the stream screen, which connects to the held machine. */
@RunWith(RobolectricTestRunner.class)
public class StreamLaunchTest {

    @Test(timeout = 60000)
    public void launchOpensTheStreamScreenAndItConnects() throws Exception {
        Backend backend = Backend.shared();
        Backend.Session held = new Backend.Session();
        held.uname = "launcher";
        held.sessionKey = "key-launch-1";
        held.cid = 41;
        backend.sessions.put(held.uname, held);
        // consent was given at an earlier start: this start runs the App's init stages
        Application application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE).edit().putBoolean("already_agree_use_app", true).commit();
        application.onCreate();

        // the machine as the stand-in hands it out (server_info: realip, session_key, every port the socket port)
        GStreamApp app = new GStreamApp();
        app.setHost("127.0.0.1");
        app.setSessionKey(held.sessionKey);
        app.setCid("" + held.cid);
        app.setcType("1");
        app.setUserName(held.uname);
        app.setTourists("0");
        app.setControlPort(backend.wsPort());
        app.setVideoPort(backend.wsPort());
        app.setAudioPort(backend.wsPort());
        app.setTestNetDelayPort(backend.wsPort());
        app.setProductCode("P1");

        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        GameStreamActivity.launchGameStream(before, app);
        Intent intent = shadowOf(before).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GameStreamActivity.class.getName(), intent.getComponent().getClassName());

        GameStreamActivity stream = Robolectric.buildActivity(GameStreamActivity.class, intent).setup().get();
        View loading = stream.findViewById(R.id.frame_start_connect_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        SurfaceView surface = stream.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1280, 720);
        }
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        backend.sessions.remove(held.uname);
        // the control channel's handshake ran to connectionStarted: the connecting screen is gone
        assertEquals(View.GONE, loading.getVisibility());
    }
}
