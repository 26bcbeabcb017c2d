package com.lornelia.cloud.wiget.dialog.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.components.InteractiveGame.DLInteractiveAppImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Recharge prompt: the game's "time is up" tip (type 4) reaches RechargeManager through the app's
 * DLInteractiveAppImp (App.initThirdStage registers it); a user who is no member is offered to
 * become one, and nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsRechargePromptTest {

    @Test(timeout = 60000)
    public void nonMemberIsOfferedToBecomeVip() throws Exception {
        backend.Backend b = backend.Backend.shared();
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        backend.Backend.Account account = b.account("13800000202");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("wss_token", b.issueToken(account)).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new DLInteractiveAppImp().showRechargeDialog(activity, 4);
        long deadline = System.currentTimeMillis() + 5000;
        Dialog dialog = null;
        while (!(dialog instanceof ToBeVipRechargeDialog) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(String.valueOf(dialog), dialog instanceof ToBeVipRechargeDialog && dialog.isShowing());
        assertEquals(0, account.bean);
    }
}
