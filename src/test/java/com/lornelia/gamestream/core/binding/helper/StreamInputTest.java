/*
 * Sends input through a connected stream screen and checks what reaches the machine by reading the
 * packets ReceivedInput reports, picking out keyboard, mouse and controller packets by their
 * length and first byte. The network tests hold a machine for their own account, session key and
 * cid through StreamTestMachines, then open and connect it. They poll in bounded loops while
 * idling the main looper, and remove the account's session from the shared backend before
 * asserting. firstKeyShown is also used by StreamComboTest: it stores a keyboard, names it in the
 * game account and waits for its first key to be shown. The gyroscope and drag tests need no
 * stream: they drive SensorMouseController and TouchGestureDetector directly.
 */
package com.lornelia.gamestream.core.binding.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.evvovia.gamestream.core.widget.streamview.TouchGestureDetector;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.RunningApp;
import com.lornelia.games.communication.jni.ReceivedInput;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/** Tilting the phone moves the remote mouse; a hardware key reaches the machine. */
@RunWith(RobolectricTestRunner.class)
public class StreamInputTest {

    /** A held A key on a hardware keyboard reaches the machine in the keyboard report as its virtual key, 65. */
    @Test(timeout = 60000)
    public void aHardwareKeyReachesTheMachineAsItsVirtualKey() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000171");
        // Each test uses its own account, session key and cid, so the sessions it puts in the
        // process-wide backend do not collide with another test's.
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-type-1", 46));
        StreamTestMachines.connect(stream);

        // Only the down event is sent before polling, so the key stays held and keyboard reports
        // carrying it can keep arriving until the up event releases it.
        stream.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        byte key = 0;
        // Up to 100 passes about 30 ms apart, stopping once a report with a non-zero first key
        // slot has been seen; on a pass, key takes the value from the last such report in the
        // list.
        for (int i = 0; i < 100 && key == 0; i++) {
            Thread.sleep(30);
            for (byte[] packet : ReceivedInput.receivedInput()) {
                // the keyboard report: 0x08, modifiers, 0, then up to six keys held
                if (packet.length == 9 && packet[0] == 0x08 && packet[3] != 0) key = packet[3];
            }
        }
        // The key is released before the session is removed, so the machine side ends with no key
        // held.
        stream.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        backend.sessions.remove(me.uname);

        assertEquals(65, key);
    }

    /** A mouse's secondary button clicked on the picture reaches the machine as the right button (3). */
    @Test(timeout = 60000)
    public void aMouseRightClickReachesTheMachineAsTheRightButton() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000172");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-click-1", 47));
        StreamTestMachines.connect(stream);
        // The events go to the decor view, so they travel down the window's whole view tree as a
        // device's events would.
        View root = stream.getWindow().getDecorView();
        // mouse() marks both events with a mouse source and tool type; the down carries the
        // secondary button and the up carries no buttons (0), which marks the release.
        root.dispatchTouchEvent(mouse(MotionEvent.ACTION_DOWN, MotionEvent.BUTTON_SECONDARY, root));
        root.dispatchTouchEvent(mouse(MotionEvent.ACTION_UP, 0, root));
        byte button = 0;
        // This loop moves only the main looper's clock, 50 ms a pass, with no real sleep; button
        // takes the button byte of the last press packet read on that pass.
        for (int i = 0; i < 100 && button == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (byte[] packet : ReceivedInput.receivedInput()) {
                // the mouse packet: 0x06, 0x07 for a press, then the button
                if (packet.length == 13 && packet[0] == 0x06 && packet[1] == 0x07) button = packet[2];
            }
        }
        backend.sessions.remove(me.uname);
        assertEquals(3, button);
    }

    /** The A key of the gamepad keyboard the game account names, tapped, reaches the machine as the pad's A button (4096) in a
     * controller packet, then as no button held. */
    @Test(timeout = 60000)
    public void aGamepadKeyboardsKeyReachesTheMachineAsAPadButton() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000148");
        // The stored keyboard gets keyboard_type 3 here, where the other callers of firstKeyShown
        // pass 0; the tap happens only once that key is shown.
        Finger.tap(firstKeyShown(backend, me, 9148, 3, "Pad",
                "[{\"keyName\":\"A\",\"keyStyle\":0,\"keyMode\":5,\"keyLeft\":600,\"keyTop\":300,\"keyWidth\":60,\"keyHeight\":60}]",
                "key-pad-button-1", 48));
        // The packets are read once, right after the tap returns, with no polling loop.
        List<Integer> buttons = new ArrayList<>();
        for (byte[] packet : ReceivedInput.receivedInput()) {
            // 0x03, device, the buttons (little-endian), two triggers, then the sticks
            if (packet.length == 15 && packet[0] == 0x03) buttons.add((packet[2] & 0xFF) | (packet[3] & 0xFF) << 8);
        }
        backend.sessions.remove(me.uname);

        // Only the last two controller packets are compared, so any earlier ones do not matter;
        // Math.max keeps the start at 0 when fewer than two arrived, and a single packet gives a
        // one-entry list that fails the check.
        assertEquals(List.of(4096, 0), buttons.subList(Math.max(0, buttons.size() - 2), buttons.size()));
    }

    /** A fire key grouping A and B, tapped as a finger does, leaves no key held on the machine: the last keyboard report
     * holds none. */
    @Test(timeout = 60000)
    public void aTappedFireGroupLeavesNoKeyHeld() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000149");
        Finger.tap(firstKeyShown(backend, me, 9149, 0, "Fire pad",
                "[{\"keyName\":\"A@B\",\"keyGroupName\":\"A@B\",\"keyStyle\":4,\"keyMode\":5,\"keyLeft\":600,\"keyTop\":300,\"keyWidth\":60,\"keyHeight\":60}]",
                "key-fire-group-1", 50));
        List<byte[]> reports = new ArrayList<>();
        // 20 passes of 50 ms of main-looper time plus a 30 ms real sleep: about 1 s of test clock
        // and at least 0.6 s of real time for the key's press and release reports to be sent.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        // Every keyboard report is kept in arrival order, so the last element is the newest one.
        for (byte[] packet : ReceivedInput.receivedInput()) {
            // the keyboard report: 0x08, modifiers, 0, then up to six keys held
            if (packet.length == 9 && packet[0] == 0x08) reports.add(packet);
        }
        backend.sessions.remove(me.uname);

        // Only the first key slot of the newest report is checked; if no keyboard report arrived
        // at all, get(-1) throws and the test fails.
        assertEquals(0, reports.get(reports.size() - 1)[3]);
    }

    /** The user's own keyboard of these keys, named in the game account, on a held machine's connected stream: its first
     * key once shown. */
    static CustomKeyViewNew firstKeyShown(Backend backend, Backend.Account me, int keyId, int keyboardType, String name,
            String keyInfo, String machine, int port) throws Exception {
        // The row carries the caller's key id, keyboard type, name and key JSON; its 1280 by 720
        // size is the same size connect later reports for the surface.
        backend.keyboards.add(Backend.m("key_id", keyId, "username", me.uname, "realname", "me", "use_num", 0, "keyboard_type",
                keyboardType, "authorname", "me", "cate_name", "", "width", 1280, "height", 720, "key_name", name, "line_info", "",
                "is_share", 0, "key_info", keyInfo,
                "zan", new ArrayList<String>(), "cai", new ArrayList<String>(), "collectors", new ArrayList<String>()));
        // hold signs the user in and records the session; the game account is then set on the app
        // before open, which builds the launch intent from that app.
        GStreamApp app = StreamTestMachines.hold(backend, me.uname, machine, port);
        GameAccountInfo account = new GameAccountInfo();
        account.setKeyboard(String.valueOf(keyId));
        app.setGameAccountInfo(account);
        GameStreamActivity stream = StreamTestMachines.open(app);
        StreamTestMachines.connect(stream);
        List<CustomKeyViewNew> keys = new ArrayList<>();
        // The list is cleared on every pass so a repeated walk does not add the same views twice;
        // isShown is true only when the key and all its ancestors are visible and attached to a
        // window.
        RunningApp.await(() -> {
            keys.clear();
            collect(stream.findViewById(R.id.custom_game_keyboard), keys);
            return !keys.isEmpty() && keys.get(0).isShown();
        });
        // The first key in depth-first child order is returned.
        return keys.get(0);
    }

    /**
     * Depth-first walk that adds each CustomKeyViewNew it meets without looking inside it, in
     * child order.
     */
    private static void collect(View view, List<CustomKeyViewNew> into) {
        if (view instanceof CustomKeyViewNew) {
            into.add((CustomKeyViewNew) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** A mouse event at the middle of the window, with the buttons held. */
    private static MotionEvent mouse(int action, int buttons, View root) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = root.getWidth() / 2f;
        at.y = root.getHeight() / 2f;
        // The same uptime is used as both down time and event time, since each event is built on
        // its own.
        long t = SystemClock.uptimeMillis();
        // Arguments after the coordinates: meta state 0, the button state, x and y precision 1,
        // device id 0, edge flags 0, the mouse source, then flags 0.
        return MotionEvent.obtain(t, t, action, 1, new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{at},
                0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    /**
     * This test has no timeout because it opens no stream and touches no network.
     */
    @Test
    public void gyroscopeTurnsIntoMouseMovesOnlyInGyroscopeMode() {
        // The content size is static and shared; fixing it at 1920 by 1080 gives the 16:9 ratio
        // the expected move depends on.
        ConstantData.DL_CONTENT_WIDTH = 1920;
        ConstantData.DL_CONTENT_HEIGHT = 1080;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager offers a gyroscope only after one is added; without this,
        // getDefaultSensor below would find none.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));

        List<float[]> moves = new ArrayList<>();
        SensorMouseController controller = SensorMouseController.getInstance();
        // Each recorded move keeps the listener's two arguments in the order they are passed.
        controller.setMoveListener((y, x) -> moves.add(new float[]{y, x}));
        controller.register(activity);

        Sensor gyroscope = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // The mode is changed before each event, so the same reading is tried first with the
        // sensor mouse off, then in gyroscope mode.
        controller.setMode(1); // sensor mouse off
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0.5f, 0.25f, 0f}).build());
        assertEquals(0, moves.size());

        controller.setMode(2); // gyroscope
        controller.setSensitivity(6);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0.5f, 0.25f, 0f}).build());
        // The controller is a singleton, so it is unregistered before the asserts to stop the
        // listener outliving this test.
        controller.unregister(activity);

        assertEquals(1, moves.size());
        // x scaled by sensitivity 6 × 2 × the 16:9 content ratio, y by 6 × 2 and flipped
        assertEquals(10f, moves.get(0)[0], 0f);
        // Worked: 0.25, the event's second value, times 6 times 2 is 3, and the flip makes it -3.
        assertEquals(-3f, moves.get(0)[1], 0f);
    }

    /** A drag of 1 px sideways and 25 px down scrolls; once the finger is lifted the scrolling stops. */
    @Test(timeout = 60000)
    public void aDragOnePixelSidewaysStopsScrollingOnceLifted() throws Exception {
        AtomicInteger scrolls = new AtomicInteger();
        // No context is given; only onScroll does anything in this listener, counting scroll
        // callbacks.
        TouchGestureDetector detector = new TouchGestureDetector(null, new TouchGestureDetector.OnGestureListener() {
            public boolean onDown(MotionEvent event) { return true; }
            public boolean onPointerUp(MotionEvent event) { return true; }
            public boolean onScroll(MotionEvent event) { scrolls.incrementAndGet(); return true; }
            public void onLongPress(MotionEvent event) { }
            public void onLongPressEnd(MotionEvent event) { }
            public boolean onUp(MotionEvent event) { return true; }
            public void onStateChange(int state, float x, float y) { }
        });
        long t = SystemClock.uptimeMillis();
        // Down at (100, 100), a move 10 ms later to (101, 125), which is 1 px across and 25 px
        // down, then the up at that same point.
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 101, 125, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 101, 125, 0));
        // Idling the main looper runs what the up scheduled, and the real sleep gives any
        // scrolling on other threads time to show in the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        Thread.sleep(300);
        // The count is snapshotted, then checked against the count after a second 300 ms wait; any
        // scroll in that window would make them differ.
        int seen = scrolls.get();
        Thread.sleep(300);

        assertEquals(seen, scrolls.get());
    }
}
