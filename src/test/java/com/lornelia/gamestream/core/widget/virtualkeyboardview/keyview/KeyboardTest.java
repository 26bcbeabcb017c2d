package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ComboKey;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combo.ComboManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs of the on-screen keyboards (part "keyboard" of the stream). */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /** Catches the line list the editor hands to the key move-layouts (a sticky bus event). */
    public static class LineSubscriber {
        List<?> lines;

        @Subscribe(sticky = true)
        public void onLines(ArrayList<?> lines) {
            this.lines = lines;
        }
    }

    /** Layout editor: guide lines of a key layout are shown in the line root and handed on. */
    @Test
    public void guideLinesAreShownAndHandedToTheKeys() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout lineRoot = new RelativeLayout(activity);
        KeyboardLineManager manager = new KeyboardLineManager(activity, 1920, 1080, lineRoot);

        manager.addLine(new LineConfig(0, 500, 0, 1920));
        manager.addLine(new LineConfig(300, 0, 1, 1080));

        assertEquals(1, manager.getHorizontalCount());
        assertEquals(1, manager.getVerticalCount());
        KeyboardLineView horizontal = null;
        for (int i = 0; i < lineRoot.getChildCount(); i++) {
            if (lineRoot.getChildAt(i) instanceof KeyboardLineView && horizontal == null) {
                horizontal = (KeyboardLineView) lineRoot.getChildAt(i);
            }
        }
        assertTrue(horizontal != null);
        assertEquals(500, horizontal.getLineConfig().getLineTop());

        LineSubscriber keys = new LineSubscriber();
        EventBus.getDefault().register(keys);
        try {
            assertEquals(2, keys.lines.size());
            assertSame(horizontal, keys.lines.get(0));
        } finally {
            EventBus.getDefault().unregister(keys);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /** What the session's presenter would hand to its InputHelper. */
    static class RecordingListener implements KeyEventListener {
        final List<String> events = new ArrayList<>();

        @Override public void sendKey(byte keyCode, boolean pressed) { }
        @Override public void repeatKey(byte keyCode) { }
        @Override public void sendKeyCode(int keyCode, boolean pressed) { }
        @Override public void sendMouseKey(String keyName, boolean pressed) { }
        @Override public void switchKeyboard(KeyConfig keyConfig) { }
        @Override public void onConfigKeyboard() { }
        @Override public void onKeyEvent(int keyCode, boolean pressed) { }
        @Override public void onCrossKeyEvent(String keyName, boolean pressed) { }
        @Override public void onRockerMove(double distance, float angle, int radius) { }
        @Override public void onRockerTouch(boolean touched, float x, float y) { }

        @Override
        public void onKeyEvent(String key, int keyCode, boolean pressed, int type) {
            events.add(keyCode + (pressed ? " down" : " up") + " type " + type);
        }
    }

    /** Combo key: pressing it sends each step's key down and up, in order, to the session. */
    @Test
    public void comboKeySendsItsStepsInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo.obtainAppInfo(activity.getApplicationContext());
        KeyCodeUtil.init(activity);
        String a = activity.getString(R.string.dl_keylabel_A);
        String b = activity.getString(R.string.dl_keylabel_B);
        RecordingListener session = new RecordingListener();
        ComboManager.INSTANCE.register(session);

        ComboManager.INSTANCE.startCombo(Arrays.asList(new ComboKey(a, 50L, 100L), new ComboKey(b, 50L, 0L)), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        int codeA = Integer.parseInt(KeyCodeUtil.getKeyCode(a));
        int codeB = Integer.parseInt(KeyCodeUtil.getKeyCode(b));
        assertEquals(Arrays.asList(codeA + " down type 1", codeA + " up type 1", codeB + " down type 1", codeB + " up type 1"),
                session.events);
    }

    /** Gamepad rocker: dragging the knob to the right reports the right direction, release resets it. */
    @Test
    public void rockerDraggedRightReportsRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CRockerView rocker = new CRockerView(activity);
        rocker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rocker.layout(0, 0, 400, 400);
        final List<String> events = new ArrayList<>();
        rocker.setRockerMode(CRockerView.RockerDirection2.DIRECTION_4, CRockerView.RockerShakeMode.SHAKER_DIRECTION_KEY_MODE,
                new CRockerView.KeyEventListener() {
                    @Override
                    public void onDirectionChanged(CRockerView.RockerDirection newDirection, CRockerView.RockerDirection direction,
                                                   CRockerView.RockerShakeMode shakerMode) {
                        events.add("changed " + newDirection);
                    }

                    @Override
                    public void onDirectionReset(CRockerView.RockerDirection direction, CRockerView.RockerShakeMode shakerMode) {
                        events.add("reset " + direction);
                    }
                });

        long t = SystemClock.uptimeMillis();
        rocker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        rocker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 390, 215, 0));
        rocker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 390, 215, 0));

        assertEquals(Arrays.asList("changed DIRECTION_RIGHT", "reset DIRECTION_RIGHT"), events);
    }
}
