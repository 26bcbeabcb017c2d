/*
 * Seeds an account's beans, coupons and free seconds on the backend and writes the signed-in state
 * into preferences by hand. It then opens the wallet as the mine tab does and checks the three
 * values and the help link. The test waits for the bean count before checking the other values.
 */
package com.lornelia.cloud.app.home.activity;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Wallet: opened from the mine tab, it shows the account's beans, coupons and play time the backend holds; its help opens the asset description. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensWalletTest {

    /**
     * Alternates draining the main looper with 20 ms sleeps for up to 250 rounds, about five
     * seconds. When time runs out it returns without failing and leaves the assertions after it to
     * report.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test(timeout = 60000)
    public void showsTheBalanceAndOpensTheHelp() throws Exception {
        Backend backend = Backend.shared();
        // account() is used here, not signIn: the balances are set on the record directly, and the
        // sign-in state is written to preferences below.
        Backend.Account me = backend.account("13700000306");
        me.bean = 25;
        me.coupon = 3;
        // This is 90 minutes as 5400 seconds, which the wallet shows as 01 时 30 分, with hours and
        // minutes zero-padded to two digits.
        me.freeSeconds = 90 * 60;
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putAppPreference("already_agree_use_app", Boolean.TRUE);
        app.onCreate(); // a signed-in user agreed to the privacy terms earlier: the app runs its init stages
        SpUtils.putString("UserPhoneNum", me.mobile);
        // The same issued token is stored as both the user token and the business-centre token.
        String token = backend.issueToken(me);
        SpUtils.putString("UserToken", token);
        app.getSharedPreferences("user", 0).edit().putString("wss_token", token).commit(); // the business-centre token the login keeps

        // A bare Activity serves as the caller, so launch has a context whose started Intent can
        // be read back.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WalletActivity.launch(host); // as the mine tab opens it
        Intent open = shadowOf(host).getNextStartedActivity();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, open).setup().get();
        TextView beans = wallet.findViewById(R.id.tv_cloud_bean_num);
        await(() -> "25".equals(beans.getText().toString()));
        assertEquals("the balance shows", "25", beans.getText().toString());
        assertEquals("the coupons show", "3", ((com.lornelia.cloud.wiget.view.SimpleItemView) wallet.findViewById(R.id.siv_coupon)).getTipText().getText().toString());
        assertEquals("the play time shows", "01 时 30 分", ((TextView) wallet.findViewById(R.id.tv_duration_time)).getText().toString());

        // The right-hand text of the title bar is the help entry.
        Finger.tap(wallet.getmTitleBar().getmTvRight());
        Intent help = shadowOf(wallet).getNextStartedActivity();
        assertNotNull("the asset description opens", help);
        assertNotNull(Robolectric.buildActivity(AssetDescriptionActivity.class, help).setup().get().findViewById(android.R.id.content));
    }
}
