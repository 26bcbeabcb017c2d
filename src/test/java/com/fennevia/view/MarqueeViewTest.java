/*
 * Robolectric test that a MarqueeView starts flipping when given two notices and stops when the
 * same view then gets one. Each notice is a GameAccountContract built from a text and null.
 */
package com.fennevia.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.contract.GameAccountContract;

@RunWith(RobolectricTestRunner.class)
public class MarqueeViewTest {

    /** Several notices flip; one notice shown afterwards on the same view stays still. */
    @Test
    public void aSingleNoticeAfterSeveralStopsFlipping() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeView marquee = new MarqueeView(activity, Robolectric.buildAttributeSet().build());
        // The view is attached to a live activity so it is laid out and can run its posted work.
        activity.setContentView(marquee);
        marquee.showNotices(new ArrayList<>(Arrays.asList(new GameAccountContract("first", null), new GameAccountContract("second", null))));
        // Runs the tasks queued on the main looper, so isFlipping is read after showNotices has
        // taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(marquee.isFlipping());

        marquee.showNotices(new ArrayList<>(Arrays.asList(new GameAccountContract("only", null))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(marquee.isFlipping());
    }
}
