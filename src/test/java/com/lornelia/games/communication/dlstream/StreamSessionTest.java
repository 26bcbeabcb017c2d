package com.lornelia.games.communication.dlstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.games.communication.dlstream.av.audio.AudioRenderer;
import com.lornelia.games.communication.dlstream.av.video.VideoDecoderRenderer;
import com.lornelia.gamestream.core.binding.helper.InputHelper;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.event.SendMouseEvent;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

/**
 * NvConnection runs the control-channel handshake (conn → initStateSync →
 * resolutionListGet → resolutionConfirm) with the backend stand-in, then starts the native
 * transport, which reports the connection started.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamSessionTest {

    // The control channel's clientId is an int in the app (RtspConnection.clientId, setClientId(int));
    // the backend stand-in (stubs/backend/Sockets, issue 7) answers "c<n>", which Gson cannot read
    // as an int, so the handshake stops after conn. Passes once Sockets sends a number.
    @Test
    public void handshakeOnTheControlChannelStartsTheNativeStream() throws Exception {
        Backend backend = Backend.shared();
        Backend.Session held = new Backend.Session();
        held.uname = "streamer";
        held.sessionKey = "key-stream-1";
        backend.sessions.put(held.uname, held);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo.obtainAppInfo(activity.getApplicationContext());
        GStreamApp app = new GStreamApp();
        app.setHost("127.0.0.1");
        app.setSessionKey(held.sessionKey);
        app.setControlPort(backend.wsPort());
        StreamConfiguration config = new StreamConfiguration.Builder()
                .setResolution(1280, 720).setRefreshRate(60).setBitrate(8000).build();

        Events events = new Events();
        NvConnection connection = new NvConnection(activity, app, held.sessionKey, events, config);
        connection.start(new NoAudio(), new NoVideo());
        for (int i = 0; i < 200 && !events.log.contains("started"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        connection.stop(false);
        backend.sessions.remove(held.uname);

        assertTrue(events.log.toString(), events.log.contains("started"));
        // every stage of the handshake reached the screen, in order
        List<String> stages = events.stages;
        assertTrue(stages.toString(), stages.indexOf(activity.getString(com.lornelia.gamestream.core.R.string.dl_connection))
                < stages.indexOf(activity.getString(com.lornelia.gamestream.core.R.string.dl_connection_rtsp_complete)));
        assertTrue(stages.toString(), stages.contains(activity.getString(com.lornelia.gamestream.core.R.string.dl_connection_rtsp_resolution_confirm)));
        assertEquals(held.sessionKey, connection.getContext().sessionId);
    }

    /** A tap on the stream picture reaches the connection as a mouse move and a left-button press. */
    @Test
    public void aTapOnTheStreamViewMovesAndPressesTheRemoteMouse() {
        ConstantData.DL_CONTENT_WIDTH = 1920;
        ConstantData.DL_CONTENT_HEIGHT = 1080;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo.obtainAppInfo(activity.getApplicationContext());
        GStreamApp app = new GStreamApp();
        app.setHost("127.0.0.1");
        StreamConfiguration config = new StreamConfiguration.Builder().setResolution(1280, 720).build();
        NvConnection connection = new NvConnection(activity, app, "key", new Events(), config);
        StreamView view = new StreamView(activity);
        InputHelper input = new InputHelper(activity, app, connection, null, view, null, null, null, null);
        input.initInput();
        view.setInputHelper(input);
        MouseEvents mouse = new MouseEvents();
        EventBus.getDefault().register(mouse);

        long t = SystemClock.uptimeMillis();
        view.handleTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0), true);
        view.handleTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EventBus.getDefault().unregister(mouse);

        // 3 = the pointer moved to the tap, 1 = the left button went down
        assertEquals(List.of(3, 1), mouse.types.subList(0, 2));
    }

    public static class MouseEvents {
        final List<Integer> types = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onMouse(SendMouseEvent event) {
            types.add(event.getType());
        }
    }

    private static class Events implements NvConnectionListener {
        final List<String> log = new CopyOnWriteArrayList<>();
        final List<String> stages = new CopyOnWriteArrayList<>();

        @Override public void onStage(String stage, int stageNum, int costTime) { stages.add(stage); }
        @Override public void stageFailed(String stage, int errorCode) { log.add("failed " + errorCode); }
        @Override public void connectionStarted() { log.add("started"); }
        @Override public void connectionTerminated(int reason) { log.add("terminated " + reason); }
        @Override public void reconnect() { log.add("reconnect"); }
        @Override public void setClientId(int clientId) { }
        @Override public void displayMessage(String message) { }
        @Override public void notifyMessage(int type, int value) { }
        @Override public void notifyMouseCursor(byte[] data, int len, int cursorId, int cursorIcon, int netWorkHint) { }
        @Override public void notifyNetworkDelay(int delay) { }
        @Override public void notifyPacketLossRate(float lossRate) { }
        @Override public void notifyRealFps(int fps) { }
        @Override public void requestIdr() { }
        @Override public void multiPTask(String message) { }
    }

    private static class NoAudio implements AudioRenderer {
        @Override public int setup(int audioConfiguration) { return 0; }
        @Override public void start() { }
        @Override public void playDecodeAudio(short[] pcmData) { }
        @Override public void stop() { }
        @Override public void cleanup() { }
    }

    private static class NoVideo extends VideoDecoderRenderer {
        @Override public int setup(int width, int height, int redrawRate, int format) { return 0; }
        @Override public void start() { }
        @Override public void stop() { }
        @Override public int submitDecodeUnit(byte[] data, int length, int codecOptions, int frameNumber, long bufID) { return 0; }
        @Override public int submitDecodeUnitImmediately(byte[] data, int length, int codecOptions, int frameNumber, long bufID, int buf) { return 0; }
        @Override public void cleanup() { }
        @Override public int getCapabilities() { return 0; }
        @Override public int BufferCheck() { return 0; }
        @Override public void RenderFrame() { }
        @Override public void ReleaseFrame() { }
    }
}
