/*
 * Robolectric tests of the stream screen's quit paths and its partner setting menu, run against
 * the shared in-process backend. Each test makes an account, holds a machine for it through
 * StreamTestMachines, opens the stream activity, then opens the control panel and idles the main
 * looper so the menu is laid out before Finger taps it. Answers from the platform arrive
 * asynchronously, so the waits poll the looper in 50 ms steps, at most 100 of them. Whether the
 * session is still in backend.sessions afterwards tells if the machine was freed or kept.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.RunningApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.gamestream.core.ui.gameview.GameView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.LogoutMenuView;
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.Backend;

/** Logging out from the in-session menu frees the machine and quits back to the app. */
@RunWith(RobolectricTestRunner.class)
public class StreamQuitTest {

    @Test(timeout = 60000)
    public void logoutFromTheMenuFreesTheMachineAndTellsTheApp() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000131");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-quit-1", 43));

        ((GameView) stream.findViewById(R.id.gameView)).openControlPanel();
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel tab the test takes the menu's last child as the logout page, so the
        // cast below fails if that tab adds nothing.
        Finger.tap(stream.findViewById(R.id.btn_cancel));
        FloatMenuLayout menu = stream.findViewById(R.id.float_ball_menu);
        LogoutMenuView logout = (LogoutMenuView) menu.getChildAt(menu.getChildCount() - 1);
        TextView tip = logout.findViewById(R.id.text);
        // the platform's quit tip (the free time left) asks to confirm
        for (int i = 0; i < 100 && !tip.getText().toString().contains("minutes"); i++) {
            // About 5 s at most; the loop ends quietly, so a tip that never arrives shows up as a
            // failure at the finish check, not here.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Finger.tap(logout.findViewById(R.id.right));
        // Confirming runs the quit asynchronously, so the finish is polled under the same bound as
        // the tip.
        for (int i = 0; i < 100 && !stream.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(stream.isFinishing());
        assertFalse(backend.sessions.containsKey(me.uname));
        // Robolectric records every broadcast the application sent, so the quit broadcast can be
        // picked out by its action.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent quit = sent.stream().filter(it -> "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION".equals(it.getAction()))
                .findFirst().orElse(null);
        // If no broadcast has that action, quit is null and this line throws, which also fails the
        // test.
        assertEquals("com.lornelia.cloud.receiver.AppBroadCastReceiver", quit.getComponent().getClassName());
    }

    /** With no free time left the platform's quit tip is empty: log out in the menu goes on at once and frees the machine. */
    @Test(timeout = 60000)
    public void logoutWithNoFreeTimeLeftFreesTheMachine() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000133");
        // Zero free time leaves the quit tip empty, and the logout then goes on without a confirm
        // tap.
        me.freeSeconds = 0;
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-quit-2", 44));

        ((GameView) stream.findViewById(R.id.gameView)).openControlPanel();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(stream.findViewById(R.id.btn_cancel));
        // No confirm is tapped here, so the finish alone shows the logout went on by itself.
        RunningApp.await(stream::isFinishing);

        assertTrue(stream.isFinishing());
        assertFalse(backend.sessions.containsKey(me.uname));
    }

    /** The motion sensitivity set on the partner setting menu's bar is where the bar stands when the menu opens again. */
    @Test(timeout = 60000)
    public void settingMenuShowsTheSensitivitySetOnItsBar() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000134");
        Intent start = StreamTestMachines.launchIntent(StreamTestMachines.hold(backend, me.uname, "key-feel-1", 48));
        // The preferences are set before buildActivity, because setup() runs onCreate, and the
        // partner menu and motion mode are only picked up from them there.
        SPController.getInstance().setBooleanValue("key_is_zswk", true);
        SPController.getInstance().setIntValue("key_gyroscope_mode", 2); // motion control on, as an earlier session left it
        GameStreamActivity stream = Robolectric.buildActivity(GameStreamActivity.class, start).setup().get();
        GameView game = stream.findViewById(R.id.gameView);
        DLSettingLayout menu = stream.findViewById(R.id.float_ball_menu_zswk);
        game.openControlPanel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // over the game keyboard the menu opens 300 ms later
        Finger.tap(menu.findViewById(R.id.ly_open_setting));
        SeekBar bar = menu.findViewById(R.id.seekbar_feel);
        float y = bar.getHeight() / 2f;
        // The drag runs from the middle to 70% of the bar's width, so the progress read next
        // differs from the middle value the bar may have held.
        Finger.drag(bar, true, bar.getWidth() / 2f, y, bar.getWidth() * 0.6f, y, bar.getWidth() * 0.7f, y);
        int set = bar.getProgress();

        // Closing and reopening the menu checks that the value is kept across openings, not just
        // shown while the bar is still being touched.
        game.closeSettingMenu();
        game.openControlPanel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        backend.sessions.remove(me.uname);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(set, bar.getProgress());
    }

    /** The partner setting menu: back home closes the screen and keeps the machine; log out quits the session and frees it. */
    @Test(timeout = 60000)
    public void settingMenuBackHomeKeepsTheMachineAndLogOutFreesIt() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000132");
        SPController.getInstance().setBooleanValue("key_is_zswk", true);
        GStreamApp app = StreamTestMachines.hold(backend, me.uname, "key-home-1", 47);
        GameStreamActivity stream = StreamTestMachines.open(app);
        // Back home must finish the screen while the session stays in the backend.
        Finger.tap(openSettingMenu(stream).findViewById(R.id.ly_back_home));
        assertTrue(stream.isFinishing());
        assertTrue(backend.sessions.containsKey(me.uname));

        // The same app object is reused, since the machine is still held after back home.
        stream = StreamTestMachines.open(app);
        Finger.tap(openSettingMenu(stream).findViewById(R.id.ly_logout));
        // The log out row opens a dialog rather than a menu page, so the test takes the latest
        // dialog Robolectric saw.
        Dialog quit = ShadowDialog.getLatestDialog();
        TextView tip = quit.findViewById(R.id.stream_prompt_content);
        for (int i = 0; i < 100 && !tip.getText().toString().contains("minutes"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Finger.tap(quit.findViewById(R.id.stream_prompt_confirm));
        for (int i = 0; i < 100 && !stream.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(stream.isFinishing());
        assertFalse(backend.sessions.containsKey(me.uname));
    }

    /**
     * Opens the control panel and fails at once unless the partner setting menu is the one shown,
     * so later taps never hit a hidden view.
     */
    private static DLSettingLayout openSettingMenu(GameStreamActivity stream) {
        ((GameView) stream.findViewById(R.id.gameView)).openControlPanel();
        shadowOf(Looper.getMainLooper()).idle();
        DLSettingLayout menu = stream.findViewById(R.id.float_ball_menu_zswk);
        assertEquals(View.VISIBLE, menu.getVisibility());
        return menu;
    }
}
