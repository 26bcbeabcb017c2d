/*
 * Opens the stream screen with a keyboard that the backend stores and the game account names, then
 * checks what that keyboard shows and sends. open stores the row under the name "My pad", holds a
 * machine whose session key comes from the key id, and opens the screen; shownKeys and the generic
 * collect walk the view tree under the game keyboard. Results are read from view state, from
 * SendMouseEvent posts that MouseEvents records off EventBus, or from controller packets that
 * ReceivedInput reports. Each test clears every session in the shared backend before its asserts.
 */
package com.lornelia.gamestream.core.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.Finger;
import com.lornelia.games.communication.jni.ReceivedInput;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.event.SendMouseEvent;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.gamestream.core.widget.dialog.bean.StringPair;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.KeyboardTabAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.VKeyboardMulitAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardSaveDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

/** The game keyboard on the stream screen: the one the game account names, its stick, and the list of the user's keyboards. */
@RunWith(RobolectricTestRunner.class)
public class StreamKeyboardTest {

    /** The session opens with the keyboard the game account names: its key W shows on the stream. */
    @Test(timeout = 60000)
    public void theGamesKeyboardIsLoadedAndShown() throws Exception {
        Backend backend = Backend.shared();
        // The stored keyboard holds one key, W, at left 100 and top 50 with a 60 by 60 size.
        GameStreamActivity stream = open(backend, "13900000141", 9141, 45,
                "[{\"keyName\":\"W\",\"keyStyle\":0,\"keyMode\":1,\"keyLeft\":100,\"keyTop\":50,\"keyWidth\":60,\"keyHeight\":60}]");
        // No connect call is made here; the test waits only for the keyboard's keys to appear.
        List<CustomKeyViewNew> keys = shownKeys(stream);
        // This clears every session the shared backend holds, not just this account's.
        backend.sessions.clear();

        assertEquals(1, keys.size());
        assertEquals("W", keys.get(0).getKeyName());
        assertEquals(View.VISIBLE, stream.findViewById(R.id.custom_game_keyboard).getVisibility());
    }

    /** With the game's keyboard on the stream, a tap on the picture beside its keys reaches the machine as a click: the
     * editor's controls and the text keyboard's bar stay hidden. */
    @Test(timeout = 60000)
    public void aTapOnThePictureReachesTheMachine() throws Exception {
        Backend backend = Backend.shared();
        GameStreamActivity stream = open(backend, "13900000144", 9145, 49,
                "[{\"keyName\":\"W\",\"keyStyle\":0,\"keyMode\":1,\"keyLeft\":100,\"keyTop\":50,\"keyWidth\":60,\"keyHeight\":60}]");
        // Connecting and then waiting for the keys makes the tap land on a live session with the
        // keyboard already drawn.
        StreamTestMachines.connect(stream);
        shownKeys(stream);
        // The subscriber is registered only around the tap, so it records only the events this tap
        // causes.
        MouseEvents machine = new MouseEvents();
        EventBus.getDefault().register(machine);
        View root = stream.getWindow().getDecorView();
        // The point is the middle of the width and three quarters of the height, away from the
        // only key's stored position near the top left.
        float x = root.getWidth() / 2f, y = root.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point: a tap with no movement.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms of main-looper time lets any delayed tap handling run before the subscriber is
        // removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EventBus.getDefault().unregister(machine);
        backend.sessions.clear();

        // The message lists every type recorded, and the check passes if any of them is 1.
        assertTrue("mouse events " + machine.types, machine.types.contains(1));
        assertFalse(ShadowDialog.getLatestDialog() instanceof KeyboardSaveDialog);
        assertFalse(stream.findViewById(R.id.dl_custom_game_keyboard_save).isShown());
        assertFalse(stream.findViewById(R.id.dl_word_keyboard).isShown());
    }

    /** The keyboard's left stick pushed right reaches the machine as a controller packet. */
    @Test(timeout = 60000)
    public void thePadsStickSendsAControllerPacket() throws Exception {
        Backend backend = Backend.shared();
        // One stick key, 200 by 200, at left 100 and top 100; its keyMode is left out, unlike the
        // other keys.
        GameStreamActivity stream = open(backend, "13900000142", 9142, 47,
                "[{\"keyName\":\"LS\",\"keyStyle\":1,\"rockerType\":107,\"keyLeft\":100,\"keyTop\":100,\"keyWidth\":200,\"keyHeight\":200}]");
        StreamTestMachines.connect(stream);
        List<CRockerView> sticks = new ArrayList<>();
        // Polls until the stick has been laid out with a non-zero width, since the drag's points
        // are derived from its size; the list is rebuilt on each pass.
        for (int i = 0; i < 100 && (sticks.isEmpty() || sticks.get(0).getWidth() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            sticks.clear();
            collect(stream.findViewById(R.id.custom_game_keyboard), sticks, CRockerView.class);
        }
        CRockerView stick = sticks.get(0);
        int w = stick.getWidth(), h = stick.getHeight();
        // The drag runs from the centre to one pixel short of the right edge at the same height; w
        // - 1 keeps the end point inside the view.
        Finger.drag(stick, false, w / 2f, h / 2f, w - 1, h / 2f); // pushed right and held
        backend.sessions.clear();

        short leftX = 0;
        // leftX ends with the value from the last controller packet; left x is read from bytes 6
        // and 7, low byte first.
        for (byte[] packet : ReceivedInput.receivedInput()) {
            // 0x03, device, buttons, two triggers, then the sticks: left x, left y, right x, right y
            if (packet.length == 15 && packet[0] == 0x03) leftX = ByteBuffer.wrap(packet, 6, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        }
        // 30000 is close to 32767, the largest short, so only a push near full right passes.
        assertTrue("left stick x " + leftX, leftX > 30000);
    }

    /** The keyboard panel's "mine" tab, tapped, lists the keyboards the backend keeps for the user. */
    @Test(timeout = 60000)
    public void theKeyboardListShowsTheUsersKeyboards() throws Exception {
        Backend backend = Backend.shared();
        // The game account's keyboard has no keys; open stores it under the name "My pad".
        GameStreamActivity stream = open(backend, "13900000143", 9143, 48, "[]");
        // A second keyboard for the same user is stored after the screen opened, so the list
        // fetched after the tab tap can include it.
        backend.keyboards.add(Backend.m("key_id", 9144, "username", backend.account("13900000143").uname, "realname", "me", "use_num", 0,
                "keyboard_type", 0, "authorname", "me", "cate_name", "", "width", 1280, "height", 720, "key_name", "Racing pad",
                "line_info", "", "is_share", 0, "key_info", "[]", "zan", new ArrayList<String>(), "cai", new ArrayList<String>(),
                "collectors", new ArrayList<String>()));
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is asked for through an EventBus post; idling afterwards runs the main-looper
        // work the post leads to.
        EventBus.getDefault().post(new StringPair("gameKeyboard", ""));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup panel = stream.findViewById(R.id.custom_keyboard_main);
        List<TextView> texts = new ArrayList<>();
        collect(panel, texts, TextView.class);
        // The tab is found by its string resource, not a view id; every text view showing that
        // text is tapped.
        for (TextView tab : texts) {
            if (tab.getText().toString().equals(stream.getString(R.string.dl_virtual_keyboard_mine))) Finger.tap(tab);
        }
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < 100 && mine.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The pager, its fragment and the list adapter are looked up on every pass so each
            // pass sees the current adapter; the chain of casts assumes those exact adapter types.
            ViewPager pager = panel.findViewById(R.id.dl_keyboard_list_pager);
            VKeyboardMulitAdapter list = (VKeyboardMulitAdapter) ((RecyclerView) ((KeyboardTabAdapter) pager.getAdapter()).getKeyboardFragment()
                    .getView().findViewById(R.id.dl_virtual_keyboard_recycler)).getAdapter();
            // getBeans stays null until a list has loaded; the loop stops as soon as one pass
            // gathers any names.
            if (list.getBeans() != null) {
                for (IVKeyboardListBean bean : list.getBeans()) mine.add(((KeyboardInfo) bean).getKey_name());
            }
        }
        backend.sessions.clear();

        assertEquals(View.VISIBLE, panel.getVisibility());
        // Names are compared in the adapter's order: the keyboard stored by open, then the one
        // added afterwards.
        assertEquals(List.of("My pad", "Racing pad"), mine);
    }

    /** The mouse events the stream sends to the machine. */
    public static class MouseEvents {
        /**
         * A thread-safe list, since with EventBus's default mode the handler runs on whichever
         * thread posts the event, while the test thread reads the list.
         */
        final List<Integer> types = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onMouse(SendMouseEvent event) {
            types.add(event.getType());
        }
    }

    /** The stream screen of a machine held for the user, whose game account names the stored keyboard keyId. */
    private static GameStreamActivity open(Backend backend, String phone, int keyId, int cid, String keys) {
        Backend.Account me = backend.account(phone);
        // Every keyboard stored here is named "My pad", the name the list test expects first.
        backend.keyboards.add(Backend.m("key_id", keyId, "username", me.uname, "realname", "me", "use_num", 0, "keyboard_type", 0,
                "authorname", "me", "cate_name", "", "width", 1280, "height", 720, "key_name", "My pad", "line_info", "", "is_share", 0,
                "key_info", keys, "zan", new ArrayList<String>(), "cai", new ArrayList<String>(), "collectors", new ArrayList<String>()));
        // The session key is built from the key id, so each test's differs; the cid is chosen by
        // each caller.
        GStreamApp app = StreamTestMachines.hold(backend, me.uname, "key-pad-" + keyId, cid);
        GameAccountInfo account = new GameAccountInfo();
        // The game account names the keyboard by its id as text and is set before the screen
        // opens.
        account.setKeyboard("" + keyId);
        app.setGameAccountInfo(account);
        return StreamTestMachines.open(app);
    }

    /** The keys of the game's keyboard on the stream, once it has loaded them (at most 5 s). */
    private static List<CustomKeyViewNew> shownKeys(GameStreamActivity stream) throws InterruptedException {
        // Up to 100 passes of 50 ms; stops at the first pass that finds any key, or returns an
        // empty list after about 5 s.
        List<CustomKeyViewNew> keys = new ArrayList<>();
        for (int i = 0; i < 100 && keys.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            collect(stream.findViewById(R.id.custom_game_keyboard), keys, CustomKeyViewNew.class);
        }
        return keys;
    }

        /**
         * Adds each view that is an instance of the type, subclasses included, without looking
         * inside it; other view groups are walked depth-first in child order.
         */
        private static <T> void collect(View view, List<T> into, Class<T> type) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into, type);
        }
    }
}
