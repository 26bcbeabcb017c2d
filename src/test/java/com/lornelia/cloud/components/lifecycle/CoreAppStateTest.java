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

import callback.AppStateListener;

/**
 * The app's state as ActivityManager2 tells it: the first screen shown brings the app to the foreground, the last one
 * stopped sends it to the background.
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
        screen.pause().stop();

        assertEquals(List.of("foreground", "background"), told);
    }
}
