package com.lornelia.gamestream.core.ui.gamestream;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import backend.Backend;

/** The stream tests' start: a machine the backend stand-in holds, opened the way the app opens it. */
public final class StreamTestMachines {

    /** Holds a machine for the account of that user name, for the catalogue's Castle Siege: every port is the stand-in's socket port,
     * as its server_info hands out. The account is signed in, since the app opens a stream only after a login: the screens behind
     * the stream ask the backend with the token the login keeps. */
    public static GStreamApp hold(Backend backend, String uname, String sessionKey, int cid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("wss_token", backend.issueToken(backend.account(uname))).commit();
        Backend.Session held = new Backend.Session();
        held.uname = uname;
        held.sessionKey = sessionKey;
        held.cid = cid;
        held.productCode = "PRODUCT1002";
        backend.sessions.put(uname, held);
        GStreamApp app = new GStreamApp();
        app.setHost("127.0.0.1");
        app.setSessionKey(sessionKey);
        app.setCid("" + cid);
        app.setcType("1");
        app.setUserName(uname);
        app.setTourists("0");
        app.setControlPort(backend.wsPort());
        app.setVideoPort(backend.wsPort());
        app.setAudioPort(backend.wsPort());
        app.setTestNetDelayPort(backend.wsPort());
        app.setProductCode(held.productCode);
        return app;
    }

    /** The intent launchGameStream starts from the screen before, in an app that has started. */
    public static Intent launchIntent(GStreamApp app) {
        // consent was given at an earlier start: this start runs the App's init stages
        Application application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE).edit().putBoolean("already_agree_use_app", true).commit();
        application.onCreate();
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        GameStreamActivity.launchGameStream(before, app);
        return shadowOf(before).getNextStartedActivity();
    }

    /** The stream screen, created and shown. */
    public static GameStreamActivity open(GStreamApp app) {
        return Robolectric.buildActivity(GameStreamActivity.class, launchIntent(app)).setup().get();
    }

    /** The stream view's surface comes up (the session connects); waits until the connecting screen is gone. */
    public static View connect(GameStreamActivity stream) throws InterruptedException {
        View loading = stream.findViewById(R.id.frame_start_connect_loading);
        SurfaceView surface = stream.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1280, 720);
        }
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return loading;
    }

    private StreamTestMachines() {
    }
}
