package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Slider captcha (the bind-phone and change-password screens' "get code"): a number that was
 * already sent a code must pass the slider; sliding it to the end closes the check as passed.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsCaptchaTest {

    @Test(timeout = 60000)
    public void repeatedCodeRequestAsksForTheSliderAndSlidingPasses() throws Exception {
        backend.Backend b = backend.Backend.shared();
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        b.smsCodes.put("13800000301", "00000"); // a code was sent to this number before
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationDialog dialog = new VerificationDialog(activity);
        List<Boolean> results = new ArrayList<>();
        dialog.setListener((passed, msg) -> results.add(passed));

        dialog.requestImageCode("13800000301");
        long deadline = System.currentTimeMillis() + 5000;
        while (!dialog.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());

        // a tap one thumb short of the track's right end, with no slide, doesn't pass
        View slider = dialog.findView(R.id.dialog_sliding_lock_view);
        int w = slider.getWidth(), y = slider.getHeight() / 2;
        Finger.drag(slider, true, w - 2 * y, y);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(results.isEmpty());

        // the thumb, at the track's left end, slid to the right end
        Finger.drag(slider, true, y, y, w, y);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(List.of(true), results);
        assertFalse(dialog.isShowing());
    }
}
