/*
 * Opens WebViewActivity on the king card page from a bare activity and taps the title bar's close
 * icon. It expects a KingCardDialog to show; its no button must close both the dialog and the
 * page. closeButton finds the icon by a depth-first search for a shown ImageButton whose drawable
 * Robolectric recorded as made from ic_back_close.
 */
package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsDialogsTest {

    /** The king card's web page: its close asks whether to leave the offer; "no" closes the question and the page. */
    @Test(timeout = 60000)
    public void closingTheKingCardPageAsksAndNoLeavesIt() throws Exception {
        RunningApp.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivity(from, "King card", backend.Backend.shared().baseUrl() + "h5/unicom/card/userInfo/fill");
        // Robolectric only records the intent that startActivity built, so the page is created
        // from that recorded intent by hand.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // One second of main-looper time lets the page's posted and delayed setup run before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Finger.tap(closeButton(web.getmTitleBar()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof KingCardDialog && offer.isShowing());
        Finger.tap(offer.findViewById(R.id.btn_no));
        assertFalse(offer.isShowing());
        assertTrue(web.isFinishing());
    }

    /** The title bar's button that shows the close icon. */
    private static View closeButton(View view) {
        // isShown skips buttons that are hidden themselves or inside a hidden parent. The resource
        // check works because Robolectric remembers which resource each drawable was created from.
        if (view instanceof ImageButton && view.isShown()
                && shadowOf(((ImageButton) view).getDrawable()).getCreatedFromResId() == R.mipmap.ic_back_close) {
            return view;
        }
        // For a leaf view the loop condition fails at once and the method falls through to null.
        // Among children, the first match in child order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = closeButton(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
