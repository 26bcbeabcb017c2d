package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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
}
