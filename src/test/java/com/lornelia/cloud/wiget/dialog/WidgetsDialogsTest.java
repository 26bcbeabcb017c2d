package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsDialogsTest {

    /** Recharge: a payment that ends unpaid tells the user so. */
    @Test
    public void unpaidRechargeShowsThePayFailedToast() {
        // What the Application's start does (DalongApplication.onCreate) for the toasts.
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayResultDialog.showToast(activity, false);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Web page's card offer: "no" tells the page (which then goes back) and closes the offer. */
    @Test
    public void kingCardOfferRefusalReachesThePageAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] answers = new int[2];
        KingCardDialog dialog = new KingCardDialog(activity, "example.test");
        dialog.show();
        dialog.setListener(new KingCardDialog.KingCardListener() {
            @Override
            public void onNo() {
                answers[0]++;
            }

            @Override
            public void onYes() {
                answers[1]++;
            }
        });
        Finger.tap(dialog.findViewById(R.id.btn_no));
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers[0]);
        assertEquals(0, answers[1]);
        assertFalse(dialog.isShowing());
    }
}
