/*
 * Calls DLInteractiveAppImp.showRechargeDialog with tip type 4 for a fresh, verified account that
 * is not a member. It polls until a ToBeVipRechargeDialog is the latest dialog. showOffer fills
 * the b and account fields, which the second test reads to find the order the backend stored for
 * that user. That test picks Alipay and taps activate now. It expects one unpaid order, a closed
 * dialog and a bean balance still at zero.
 */
package com.lornelia.cloud.wiget.dialog.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.components.InteractiveGame.DLInteractiveAppImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * Recharge prompt and in-app payment: the game's "time is up" tip (type 4) reaches RechargeManager
 * through the app's DLInteractiveAppImp (App.initThirdStage registers it).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsRechargePromptTest {

    /**
     * Set by showOffer, so each test must call it before reading these fields.
     */
    private backend.Backend b;
    private backend.Backend.Account account;

    /** A user who is no member is offered to become one. */
    private Dialog showOffer(String mobile) throws Exception {
        b = backend.Backend.shared();
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        // A different mobile number per test keeps each account, and its orders, apart in the
        // shared backend.
        account = b.account(mobile);
        account.verified = true; // not a test of the real-name check: the account has passed it
        // commit() stores the token synchronously, before the recharge flow makes its first
        // request.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("wss_token", b.issueToken(account)).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new DLInteractiveAppImp().showRechargeDialog(activity, 4);
        long deadline = System.currentTimeMillis() + 5000;
        Dialog dialog = null;
        // The loop ends when the offer appears or after five seconds. On timeout it returns
        // whatever dialog was shown last, possibly null, and the callers then check it.
        while (!(dialog instanceof ToBeVipRechargeDialog) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    @Test(timeout = 60000)
    public void nonMemberIsOfferedToBecomeVip() throws Exception {
        Dialog dialog = showOffer("13800000202");
        // The message prints the dialog that came instead, or "null", when the check fails.
        assertTrue(String.valueOf(dialog), dialog instanceof ToBeVipRechargeDialog && dialog.isShowing());
    }

    /** Alipay, then "activate now": PayManagerNew creates the order, and the payment ends unpaid. */
    @Test(timeout = 60000)
    public void activateNowCreatesAnOrderThatStaysUnpaid() throws Exception {
        Dialog dialog = showOffer("13800000203");
        Finger.tap(dialog.findViewById(R.id.llt_ali_pay));
        ShadowLooper.idleMainLooper();
        Finger.tap(dialog.findViewById(R.id.tv_activate_now));

        Map<String, Object> order = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (order == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // Orders are matched by uname because the shared backend may hold orders from other
            // accounts; if several match, findFirst takes one of them.
            order = b.orders.values().stream().filter(o -> account.uname.equals(o.get("uname"))).findFirst().orElse(null);
        }
        assertNotNull(order);
        // The literal 0 is boxed to Integer, so this passes only if the stored pay_status is an
        // Integer 0, not a Long.
        assertEquals(0, order.get("pay_status"));
        assertFalse(dialog.isShowing());
        assertEquals(0, account.bean);
    }
}
