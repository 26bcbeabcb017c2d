package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lornelia.cloud.R;

import appcontext.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensDialogsTest {

    /** Daily check-in: the rules dialog shows the rule text it was given and closes on its button. */
    @Test
    public void checkInRulesDialogShowsRulesAndCloses() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DailyCheckRuleDialog dialog = new DailyCheckRuleDialog(activity, "Check in 7 days in a row for a bonus");
        dialog.show();
        ShadowLooper.idleMainLooper();

        TextView rule = dialog.findViewById(R.id.tv_rule);
        assertEquals("Check in 7 days in a row for a bonus", rule.getText().toString());
        dialog.findViewById(R.id.btn_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /** Loading spinner used by the screens: shows its hint, or none for a plain show(). */
    @Test
    public void loadingDialogShowsHint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.showWithHint("Loading the server list");
        TextView hint = (TextView) dialog.findView(R.id.dialog_loading_hint);
        assertTrue(dialog.isShowing());
        assertEquals("Loading the server list", hint.getText().toString());
    }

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
        dialog.getAdImage().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
        assertEquals(0, clicks[1]);
        assertFalse(dialog.isShowing());
    }
}
