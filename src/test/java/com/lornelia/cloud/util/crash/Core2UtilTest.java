package com.lornelia.cloud.util.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Core2UtilTest {

    /** Crash screen: opened with a crash's details, it offers the restart and the details button. */
    @Test
    public void crashScreenOffersRestartAndDetails() {
        CrashIntentHelper.CrashInfo info = new CrashIntentHelper.CrashInfo("main", 1L,
                "java.lang.IllegalStateException: boom\n\tat Foo.bar(Foo.java:1)");
        Intent intent = CrashIntentHelper.buildErrorIntent(RuntimeEnvironment.getApplication(), Activity.class, info);
        DefaultErrorActivity activity = Robolectric.buildActivity(DefaultErrorActivity.class, intent).setup().get();

        TextView restart = activity.findViewById(R.id.tv_restart_app);
        assertEquals(activity.getString(R.string.dl_program_crash_occurred_restart_app), restart.getText().toString());
        assertTrue(restart.hasOnClickListeners());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_more_info).getVisibility());
    }
}
