package com.lornelia.cloud.util.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Core2UtilTest.KeptProcess.class)
public class Core2UtilTest {

    /** Crash screen, opened as the app's crash handler opens it: Restart closes it and the crashed process, and starts the
     * splash screen in a new task. */
    @Test
    public void restartOnTheCrashScreenStartsTheAppAnew() {
        CrashIntentHelper.CrashInfo info = new CrashIntentHelper.CrashInfo("main", 1L,
                "java.lang.IllegalStateException: boom\n\tat Foo.bar(Foo.java:1)");
        Intent intent = CrashIntentHelper.buildErrorIntent(RuntimeEnvironment.getApplication(), SplashActivity.class, info);
        DefaultErrorActivity activity = Robolectric.buildActivity(DefaultErrorActivity.class, intent).setup().get();

        Finger.tap(activity.findViewById(R.id.tv_restart_app));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertTrue("the crashed process ends", KeptProcess.killed);
    }

    /** The end of the process (killProcess, then System.exit) would end the test's JVM: it is noted instead. */
    @Implements(value = CrashIntentHelper.class, isInAndroidSdk = false)
    public static class KeptProcess {
        static boolean killed;

        @Implementation
        protected static void killCurrentProcess() {
            killed = true;
        }
    }
}
