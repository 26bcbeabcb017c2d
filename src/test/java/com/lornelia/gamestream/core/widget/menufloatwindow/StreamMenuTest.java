package com.lornelia.gamestream.core.widget.menufloatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.gamestream.core.ui.gameview.GameView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.BroadcastView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FpsView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FunctionView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GameRecoveryView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MouseSpeedMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PackTimeMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PictureQualityView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

/** Job B1 (stream part): a tap on the float ball opens the in-session menu; its tabs show their pages. */
@RunWith(RobolectricTestRunner.class)
public class StreamMenuTest {

    @Test(timeout = 60000)
    public void floatBallOpensTheMenuAndATabShowsItsPage() throws Exception {
        Backend backend = Backend.shared();
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, "menu-user", "key-menu-1", 42));

        FloatMenuLayout menu = stream.findViewById(R.id.float_ball_menu);
        assertEquals(View.GONE, menu.getVisibility());
        View ball = stream.findViewById(R.id.network_float_ball);
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(View.VISIBLE, menu.getVisibility());
        assertNotNull(find(menu, FunctionView.class));
        stream.findViewById(R.id.btn_frame).performClick();
        View page = find(menu, PictureQualityView2.class);
        assertNotNull(page);
        assertTrue(page.getVisibility() == View.VISIBLE && find(menu, FunctionView.class) == null);
    }

    /** The pages that crashed on open (operation, FPS, game recovery, broadcast, pack time) open, and the pack-time page shows the offer. */
    @Test(timeout = 60000)
    public void theMenuPagesOpen() throws Exception {
        Backend backend = Backend.shared();
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, "pages-user", "key-pages-1", 45));
        ((GameView) stream.findViewById(R.id.gameView)).openControlPanel();
        shadowOf(Looper.getMainLooper()).idle();
        FloatMenuLayout menu = stream.findViewById(R.id.float_ball_menu);

        stream.findViewById(R.id.btn_operation).performClick();
        assertNotNull(find(menu, MouseSpeedMenuView.class));
        stream.findViewById(R.id.btn_frame).performClick();
        stream.findViewById(R.id.picturequality_fps).performClick();
        assertNotNull(find(menu, FpsView.class));
        stream.findViewById(R.id.btn_function).performClick();
        stream.findViewById(R.id.game_recovery).performClick();
        assertNotNull(find(menu, GameRecoveryView.class));
        stream.findViewById(R.id.btn_broadcast).performClick();
        assertNotNull(find(menu, BroadcastView.class));
        stream.findViewById(R.id.btn_packTime).performClick();
        View buy = find(menu, PackTimeMenuView.class).findViewById(R.id.right);
        for (int i = 0; i < 100 && buy.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        backend.sessions.remove("pages-user");
        assertEquals(View.VISIBLE, buy.getVisibility());
    }

    /** A quality picked on the frame tab is sent to the machine on the control channel. */
    @Test(timeout = 60000)
    public void aQualityChangeReachesTheMachine() throws Exception {
        Backend backend = Backend.shared();
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, "quality-user", "key-quality-1", 46));
        StreamTestMachines.connect(stream);
        ((GameView) stream.findViewById(R.id.gameView)).openControlPanel();
        shadowOf(Looper.getMainLooper()).idle();
        stream.findViewById(R.id.btn_frame).performClick();
        stream.findViewById(R.id.picturequality_selection).performClick();
        stream.findViewById(R.id.quality_0).performClick();
        Backend.Session held = backend.sessions.get("quality-user");
        for (int i = 0; i < 100 && held.bitrate == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        backend.sessions.remove("quality-user");
        assertEquals(2000 * 1000, held.bitrate);
    }

    private static View find(FloatMenuLayout menu, Class<?> type) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (type.isInstance(menu.getChildAt(i))) return menu.getChildAt(i);
        }
        return null;
    }
}
