/*
 * Opens WebViewActivity on a help page as a signed-in account, then calls its charge method as the
 * page's script would, with amount "30" and "1". After one second of main-looper time, the newest
 * popup window must show the amount. Tapping Pay must close it and, with no WeChat installed,
 * leave the install-WeChat toast.
 */
package com.lornelia.cloud.wiget.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsPopupsTest {

    /** In-app page's charge (the page's JS call): the pay popup's "Pay" closes it and starts the payment, WeChat Pay
     * being chosen; with no WeChat on the phone the payment stops at asking to install it. */
    @Test(timeout = 60000)
    public void payPopupPayButtonStartsThePayment() throws Exception {
        RunningApp.signIn(backend.Backend.shared(), "13700000402");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivity(from, "Recharge", backend.Backend.shared().baseUrl() + "h5/help");
        // The activity is built from the intent that startActivity recorded, so the page gets the
        // title and URL passed above.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        web.charge("30", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The application shadow's latest popup window is the one shown most recently anywhere in
        // the app, which here is the pay popup.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("30", ((android.widget.TextView) pay.getContentView().findViewById(R.id.payPop_money_tv)).getText().toString());
        Finger.tap(pay.getContentView().findViewById(R.id.payPop_payBtn));
        assertFalse(pay.isShowing());
        // Unlike the share tests, this test installs no WeChat package, so the payment ends at the
        // toast asking to install it.
        assertEquals(web.getString(R.string.install_wechat), ShadowToast.getTextOfLatestToast());
    }
}
