/*
 * Checks what ActivityManager2 reports as screens pass through their lifecycle, using
 * Robolectric's ActivityController to move them step by step. The first test registers an
 * AppStateListener and expects foreground on the first screen's setup and background once that
 * only screen stops, in that order. The second attaches an ActivityCallback to each of two
 * screens, destroys only the second, and expects only the second's listener to hear it.
 */
package com.lornelia.cloud.components.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import callback.ActivityCallback;
import callback.AppStateListener;

/**
 * What ActivityManager2 tells: the first screen shown brings the app to the foreground, the last one stopped sends it
 * to the background; a screen's listeners hear of its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreAppStateTest {

    @Test
    public void openingAndLeavingTheAppIsToldAsForegroundThenBackground() {
        List<String> told = new ArrayList<>();
        ActivityManager2.INSTANCE.registerCallback(this, new AppStateListener() {
            @Override
            public void onForeground() {
                told.add("foreground");
            }

            @Override
            public void onBackground() {
                told.add("background");
            }
        });

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // setup runs create, start and resume, so foreground is told there; stopping the only
        // screen leaves none visible, which is what brings background.
        screen.pause().stop();

        assertEquals(List.of("foreground", "background"), told);
    }

    @Test
    public void aScreenClosedIsToldWhateverOtherScreensListenedBefore() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<FragmentActivity> second = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Activity> destroyed = new ArrayList<>();
        // This listener overrides nothing; it is there to show that a listener added earlier for
        // another screen does not block the later one.
        ActivityManager2.INSTANCE.addListener(new ActivityCallback(first.get()) {
        });
        ActivityManager2.INSTANCE.addListener(new ActivityCallback(second.get()) {
            @Override
            public void onActivityDestroyed(Activity activity, Activity topActivity) {
                destroyed.add(activity);
            }
        });

        second.pause().stop().destroy();

        // One entry holding the second activity means onActivityDestroyed fired once, for the
        // screen that was destroyed.
        assertEquals(List.of(second.get()), destroyed);
    }
}
