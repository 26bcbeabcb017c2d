package com.lornelia.gamestream.core.widget.menufloatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.games.communication.jni.ReceivedInput;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.gamestream.core.ui.gameview.GameView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.BroadcastView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FunctionView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GameRecoveryView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GyroscopeModeView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GyroscopeSensitivityView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MouseSpeedMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PackTimeMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PictureQualityView2;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PointModeMenuView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** A tap on the float ball opens the in-session menu; its tabs and rows open their pages and reach the machine. */
@RunWith(RobolectricTestRunner.class)
public class StreamMenuTest {

    @Test(timeout = 60000)
    public void floatBallOpensTheMenuAndATabShowsItsPage() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000160");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-menu-1", 42));
        StreamTestMachines.connect(stream);

        FloatMenuLayout menu = stream.findViewById(R.id.float_ball_menu);
        assertEquals(View.GONE, menu.getVisibility());
        Finger.tap(stream.findViewById(R.id.network_float_ball));

        assertEquals(View.VISIBLE, menu.getVisibility());
        assertNotNull(find(menu, FunctionView.class));
        Finger.tap(stream.findViewById(R.id.btn_frame));
        View page = find(menu, PictureQualityView2.class);
        backend.sessions.remove(me.uname);
        assertNotNull(page);
        assertTrue(page.getVisibility() == View.VISIBLE && find(menu, FunctionView.class) == null);
    }

    /** The pages that crashed on open (operation, game recovery, motion assist and sensitivity, point mode, broadcast, pack time) open; pack time shows the session's offer. */
    @Test(timeout = 60000)
    public void theMenuPagesOpen() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000161");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-pages-1", 45));
        FloatMenuLayout menu = openMenu(stream);

        Finger.tap(stream.findViewById(R.id.btn_operation));
        assertNotNull(find(menu, MouseSpeedMenuView.class));
        Finger.tap(stream.findViewById(R.id.btn_function));
        Finger.tap(stream.findViewById(R.id.game_recovery));
        assertNotNull(find(menu, GameRecoveryView.class));
        Finger.tap(stream.findViewById(R.id.btn_function));
        Finger.tap(stream.findViewById(R.id.bodyfeel_assist));
        assertNotNull(find(menu, GyroscopeModeView.class));
        Finger.tap(stream.findViewById(R.id.btn_function));
        Finger.tap(stream.findViewById(R.id.bodyfeel_sensitive));
        assertNotNull(find(menu, GyroscopeSensitivityView.class));
        Finger.tap(stream.findViewById(R.id.btn_homePage));
        ((RecyclerView) stream.findViewById(R.id.items)).scrollToPosition(3); // the list scrolls to its fourth item, point mode
        Finger.tap(text(menu, stream.getString(R.string.dl_menu_point_mode)));
        assertNotNull(find(menu, PointModeMenuView.class));
        Finger.tap(stream.findViewById(R.id.btn_broadcast));
        assertNotNull(find(menu, BroadcastView.class));
        Finger.tap(stream.findViewById(R.id.btn_packTime));
        TextView offer = find(menu, PackTimeMenuView.class).findViewById(R.id.text);
        RunningApp.await(() -> offer.getText().toString().contains("Night pack"));
        backend.sessions.remove(me.uname);
        assertTrue(offer.getText().toString(), offer.getText().toString().contains("Night pack for Castle Siege"));
    }

    /** A quality picked on the frame tab is sent to the machine on the control channel. */
    @Test(timeout = 60000)
    public void aQualityChangeReachesTheMachine() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000162");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-quality-1", 46));
        StreamTestMachines.connect(stream);
        openMenu(stream);
        Finger.tap(stream.findViewById(R.id.btn_frame));
        Finger.tap(stream.findViewById(R.id.picturequality_selection));
        Finger.tap(stream.findViewById(R.id.quality_0));
        Backend.Session held = backend.sessions.get(me.uname);
        RunningApp.await(() -> held.bitrate != 0);
        backend.sessions.remove(me.uname);
        assertEquals(2000 * 1000, held.bitrate);
    }

    /** Game recovery's Confirm asks the platform to repair the machine and closes the menu. */
    @Test(timeout = 60000)
    public void gameRecoveryRepairsTheMachine() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000163");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-repair-1", 49));
        StreamTestMachines.connect(stream);
        FloatMenuLayout menu = openMenu(stream);
        Finger.tap(stream.findViewById(R.id.game_recovery));
        Finger.tap(find(menu, GameRecoveryView.class).findViewById(R.id.right));
        Backend.Session held = backend.sessions.get(me.uname);
        RunningApp.await(() -> held.repairs > 0);
        backend.sessions.remove(me.uname);
        assertEquals(1, held.repairs);
        assertEquals(View.GONE, menu.getVisibility());
    }

    /** Copy on the shortcut tab reaches the machine as Ctrl+C held in one keyboard report, then released. */
    @Test(timeout = 60000)
    public void aShortcutKeyReachesTheMachineAsPressThenRelease() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000164");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-shortcut-1", 50));
        StreamTestMachines.connect(stream);
        openMenu(stream);
        Finger.tap(stream.findViewById(R.id.btn_shortcutkey));
        Finger.tap(stream.findViewById(R.id.copying));
        int[] seen = new int[2]; // [0]: the report with Ctrl and C held, [1]: a later one without C
        RunningApp.await(() -> {
            byte[][] reports = ReceivedInput.receivedInput(); // the machine keeps the last 1024 that change something
            seen[0] = seen[1] = 0;
            for (int i = 1; i < reports.length; i++) {
                byte[] p = reports[i];
                // the keyboard report: 0x08, modifiers, 0, then up to six keys held
                if (p.length != 9 || p[0] != 0x08) continue;
                boolean c = false, ctrl = p[1] != 0;
                for (int k = 3; k < 9; k++) {
                    c |= p[k] == 'C';
                    ctrl |= p[k] == 0x11 || p[k] == (byte) 0xA2;
                }
                if (seen[0] == 0 && c && ctrl) seen[0] = i;
                else if (seen[0] != 0 && !c) seen[1] = i;
            }
            return seen[1] != 0;
        });
        backend.sessions.remove(me.uname);
        assertTrue("Ctrl+C held", seen[0] != 0);
        assertTrue("then released", seen[1] > seen[0]);
    }

    /** Copy link on the share page puts the link of the app's start-up share data on the clipboard. */
    @Test(timeout = 60000)
    public void copyLinkPutsTheShareLinkOnTheClipboard() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = HomeScreens.login("13900000151");
        HomeScreens.start();
        RunningApp.await(() -> ConfigFromApp.SHARE_DATA != null);
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-share-1", 51));
        openMenu(stream);
        Finger.tap(stream.findViewById(R.id.share));
        Finger.tap(stream.findViewById(R.id.copy_link));
        backend.sessions.remove(me.uname);
        ClipboardManager clipboard = (ClipboardManager) stream.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend.baseUrl() + "share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Copy link while the app has no share data copies nothing, so no toast says the link was copied. */
    @Test(timeout = 60000)
    public void copyLinkWithoutShareDataSaysNothingWasCopied() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000159");
        ConfigFromApp.SHARE_DATA = null; // the app's start-up config did not arrive
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-share-2", 59));
        StreamTestMachines.connect(stream);
        openMenu(stream);
        Finger.tap(stream.findViewById(R.id.share));
        Finger.tap(stream.findViewById(R.id.copy_link));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        backend.sessions.remove(me.uname);
        assertNull(text(stream.findViewById(android.R.id.content), stream.getString(R.string.dl_copy_link_success)));
    }

    /** A refused repair (the machine was released on the server) ends the connection: the reconnect view shows. */
    @Test(timeout = 60000)
    public void aRefusedRepairEndsTheConnection() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000165");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-refused-1", 52));
        StreamTestMachines.connect(stream);
        FloatMenuLayout menu = openMenu(stream);
        Finger.tap(stream.findViewById(R.id.game_recovery));
        backend.sessions.remove(me.uname);
        Finger.tap(find(menu, GameRecoveryView.class).findViewById(R.id.right));
        View reconnecting = stream.findViewById(R.id.reconnect_view);
        RunningApp.await(() -> reconnecting.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reconnecting.getVisibility());
    }

    /** Switch window on the shortcut tab reaches the machine as Alt and Tab in one keyboard report; the next row lets Alt go. */
    @Test(timeout = 60000)
    public void switchWindowReachesTheMachineAsAltTab() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000166");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-switch-1", 53));
        StreamTestMachines.connect(stream);
        openMenu(stream);
        Finger.tap(stream.findViewById(R.id.btn_shortcutkey));
        Finger.tap(stream.findViewById(R.id.window_switch));
        RunningApp.await(() -> held().contains(List.of(0x12, 0x09)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Tab is let go after its hold
        Finger.tap(stream.findViewById(R.id.select_all));
        RunningApp.await(() -> inOrder(List.of(0x12, 0x09), List.of(0x11, 'A' + 0)));
        backend.sessions.remove(me.uname);
        assertTrue("Alt+Tab held, then Ctrl+A without Alt", inOrder(List.of(0x12, 0x09), List.of(0x11, 'A' + 0)));
    }

    /** In landscape the home page's text keyboard lies over the game keyboard: a word typed on its keys reaches the machine. */
    @Test(timeout = 60000)
    @Config(qualifiers = "w640dp-h360dp-land")
    public void aWordTypedOnTheTextKeyboardReachesTheMachine() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000167");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-word-1", 54));
        StreamTestMachines.connect(stream);
        Finger.tap(stream.findViewById(R.id.network_float_ball));
        Finger.tap(stream.findViewById(R.id.btn_homePage));
        Finger.tap(text(stream.findViewById(R.id.float_ball_menu), stream.getString(R.string.dl_menu_text_keyboard)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the keyboard slides in
        KeyboardView keys = stream.findViewById(R.id.word_keyboard).findViewById(R.id.dl_word_custom_keyboard);
        press(keys, "g", 'G');
        press(keys, "o", 'O');
        backend.sessions.remove(me.uname);
        assertTrue("G, then O", inOrder(List.of('G' + 0), List.of('O' + 0)));
    }

    /** In landscape the menu's tab column reaches Leave: pressing it closes the stream screen and the machine stays held. */
    @Test(timeout = 60000)
    @Config(qualifiers = "w640dp-h360dp-land")
    public void leaveInLandscapeGoesHomeKeepingTheMachine() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000168");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-leave-1", 55));
        StreamTestMachines.connect(stream);
        Finger.tap(stream.findViewById(R.id.network_float_ball));
        Finger.tap(stream.findViewById(R.id.btn_leave));
        boolean held = backend.sessions.remove(me.uname) != null;
        assertTrue("the stream screen closes", stream.isFinishing());
        assertTrue("the machine stays held", held);
    }

    /** Right-handed, the tab column moves to the right edge: a page then opened from it stands clear of the column. */
    @Test(timeout = 60000)
    public void rightHandedAPageStandsClearOfTheTabs() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000180");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-hand-1", 56));
        FloatMenuLayout menu = openMenu(stream);
        Finger.tap(stream.findViewById(R.id.btn_right_change));
        Finger.tap(stream.findViewById(R.id.btn_frame));
        backend.sessions.remove(me.uname);
        View tabs = menu.getChildAt(0);
        View page = find(menu, PictureQualityView2.class);
        assertTrue("tabs " + tabs.getLeft() + ".." + tabs.getRight() + ", page " + page.getLeft() + ".." + page.getRight(),
                page.getRight() <= tabs.getLeft() || page.getLeft() >= tabs.getRight());
    }

    /** The keys each keyboard report (0x08, modifiers, 0, then up to six keys) holds, one entry per change. */
    private static List<List<Integer>> held() {
        List<List<Integer>> seen = new ArrayList<>();
        for (byte[] p : ReceivedInput.receivedInput()) {
            if (p.length != 9 || p[0] != 0x08) continue;
            List<Integer> keys = new ArrayList<>();
            for (int k = 3; k < 9 && p[k] != 0; k++) keys.add((int) p[k]);
            if (!keys.isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(keys))) seen.add(keys);
        }
        return seen;
    }

    /** Whether the machine got a report holding first, and later one holding then (the sessions of earlier tests report too). */
    private static boolean inOrder(List<Integer> first, List<Integer> then) {
        List<List<Integer>> seen = held();
        int at = seen.indexOf(first);
        return at >= 0 && seen.subList(at, seen.size()).contains(then);
    }

    /** A finger on the keyboard's key with the label, through the window, held until a keyboard report (every 30 ms) holds its code. */
    private static void press(KeyboardView keyboard, String label, int code) throws InterruptedException {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (!label.contentEquals(String.valueOf(key.label))) continue;
            int[] at = new int[2];
            keyboard.getLocationInWindow(at);
            View root = keyboard.getRootView();
            float x = at[0] + keyboard.getPaddingLeft() + key.x + key.width / 2f, y = at[1] + keyboard.getPaddingTop() + key.y + key.height / 2f;
            assertTrue(label + " lies inside the window", keyboard.isShown() && x < root.getWidth() && y < root.getHeight());
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            RunningApp.await(() -> held().contains(List.of(code)));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        throw new AssertionError("no key " + label);
    }

    private static FloatMenuLayout openMenu(GameStreamActivity stream) {
        ((GameView) stream.findViewById(R.id.gameView)).openControlPanel();
        shadowOf(Looper.getMainLooper()).idle();
        return stream.findViewById(R.id.float_ball_menu);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(FloatMenuLayout menu, Class<T> type) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (type.isInstance(menu.getChildAt(i))) return (T) menu.getChildAt(i);
        }
        return null;
    }

    /** The shown TextView under view with the text, or null. */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
