package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lornelia.cloud.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensDialogsTest {

    /** Popups: tapping the ad picture reports the ad click to its listener and closes the popup. */
    @Test
    public void adImagePopupReportsTheClickAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdImageDialog dialog = new AdImageDialog(activity);
        final int[] clicks = new int[2];
        dialog.setListener(new AdImageDialog.AdImageListener() {
            @Override
            public void onAdClick() {
                clicks[0]++;
            }

            @Override
            public void onCloseClick() {
                clicks[1]++;
            }
        });
        dialog.show();
        Finger.tap(dialog.getAdImage());
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
        assertEquals(0, clicks[1]);
        assertFalse(dialog.isShowing());
    }
}
