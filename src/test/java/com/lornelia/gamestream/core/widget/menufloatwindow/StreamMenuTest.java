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
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FunctionView;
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

    private static View find(FloatMenuLayout menu, Class<?> type) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (type.isInstance(menu.getChildAt(i))) return menu.getChildAt(i);
        }
        return null;
    }
}
