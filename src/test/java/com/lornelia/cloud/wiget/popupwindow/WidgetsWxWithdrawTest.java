/*
 * Shows WxBindPopup in its bound state over a FrameLayout set as an activity's content, with
 * nickname "Wei" and id "C1001". Each boolean answer passed to the put-forward listener is
 * recorded. The test checks that the nickname is visible, taps confirm and expects the popup
 * closed. It then polls up to five seconds for the answer, which must be a single false.
 */
package com.lornelia.cloud.wiget.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite reward withdraw (the web page's wxPutforward with a bound WeChat account): the popup shows
 * the account's nickname; confirming sends the cash order and the page hears the backend's answer (refused: no balance).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsWxWithdrawTest {

    @Test(timeout = 60000)
    public void boundAccountConfirmsTheWithdrawal() throws Exception {
        // Only creating the shared backend matters here; the return value is not kept because the
        // answer comes back through the listener.
        backend.Backend.shared();
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup is shown against this FrameLayout, which must first be attached to the
        // activity's window.
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        WxBindPopup popup = new WxBindPopup(activity);
        List<Boolean> answers = new ArrayList<>();
        popup.setPutforwardListener(answers::add);
        popup.setWxInfo("", "Wei", "C1001");
        // The state is set after the account info and before showPopup, so the popup opens already
        // showing the bound account.
        popup.setState(WxBindPopup.STATE_BIND);
        popup.showPopup(page);

        View content = popup.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.pop_wx_nickname).getVisibility());
        assertEquals("Wei", ((TextView) content.findViewById(R.id.pop_wx_nickname)).getText().toString());
        Finger.tap(content.findViewById(R.id.pop_wx_id_button));
        assertFalse(popup.isShowing());
        long deadline = System.currentTimeMillis() + 5000;
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // List equality requires exactly one answer and requires it to be false.
        assertEquals(List.of(false), answers);
    }
}
