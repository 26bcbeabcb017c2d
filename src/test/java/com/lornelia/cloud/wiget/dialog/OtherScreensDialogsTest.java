package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.util.CloudSocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensDialogsTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A new user's coupon, pushed while a game's page shows: its picture pops up; a tap on it closes it and tells the hint. */
    @Test(timeout = 60000)
    public void aPushedNewUserCouponPopsUpAndTellsItsHint() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13800000311");
        RunningApp.saveUser(me.uname, me.token);
        CloudSocketManager.getInstance().connect(); // the push socket, as the home page opens it
        RunningApp.await(() -> WebSocketClientWrapper.getInstance().isConnected());
        Application app = RuntimeEnvironment.getApplication();
        NewServiceInfoActivity.start(app, (String) backend.games.get(0).get("product_code"));
        NewServiceInfoActivity page = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page has loaded

        assertTrue(backend.push(me.uname, "newUserCoupon", Backend.m("hintMsg", "A coupon is in your wallet", "layerPic", backend.baseUrl() + "img/coupon.png")));
        AdImageDialog[] coupon = new AdImageDialog[1];
        for (int i = 0; i < 100 && !ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AdImageDialog && (coupon[0] = (AdImageDialog) d).isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the socket hands a push on after a short hold
        }
        Finger.tap(coupon[0].getAdImage());
        assertFalse(coupon[0].isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // the hint shows in the app's own toast, on the page
        assertTrue(shows(page.findViewById(android.R.id.content), "A coupon is in your wallet"));
    }
}
