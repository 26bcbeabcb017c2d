package com.lornelia.cloud.wiget.dialog.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.lornelia.base.components.AppInfo;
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
 * In-app payment: in the become-VIP offer the user picks Alipay and "activate now"; PayManagerNew
 * creates the order on the backend, and the payment ends unpaid (no balance is added).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsPaymentTest {

    @Test(timeout = 60000)
    public void activateNowCreatesAnOrderThatStaysUnpaid() throws Exception {
        backend.Backend b = backend.Backend.shared();
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        backend.Backend.Account account = b.account("13800000203");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("wss_token", b.issueToken(account)).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new DLInteractiveAppImp().showRechargeDialog(activity, 4);
        Dialog dialog = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (!(dialog instanceof ToBeVipRechargeDialog) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        dialog.findViewById(R.id.llt_ali_pay).performClick();
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.tv_activate_now).performClick();

        Map<String, Object> order = null;
        deadline = System.currentTimeMillis() + 5000;
        while (order == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            order = b.orders.values().stream().filter(o -> account.uname.equals(o.get("uname"))).findFirst().orElse(null);
        }
        assertNotNull(order);
        assertEquals(0, order.get("pay_status"));
        assertTrue(!dialog.isShowing());
        assertEquals(0, account.bean);
    }
}
