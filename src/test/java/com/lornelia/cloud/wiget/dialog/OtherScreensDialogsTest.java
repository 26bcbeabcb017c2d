package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensDialogsTest {

    /** A new user's coupon, pushed while a game's page shows: its picture pops up; a tap on it closes it and tells the hint. */
    @Test(timeout = 60000)
    public void aPushedNewUserCouponPopsUpAndTellsItsHint() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13800000311");
        RunningApp.saveUser(me.uname, me.token);
        CloudSocketManager.getInstance().connect2(); // the push socket, as the home page opens it
        RunningApp.await(() -> WebSocketClientWrapper.getInstance().isConnected());
        Application app = RuntimeEnvironment.getApplication();
        NewServiceInfoActivity.start(app, (String) backend.games.get(0).get("product_code"));
        Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page has loaded

        assertTrue(backend.push(me.uname, "newUserCoupon", Backend.m("hintMsg", "A coupon is in your wallet", "layerPic", backend.baseUrl() + "img/coupon.png")));
        AdImageDialog[] coupon = new AdImageDialog[1];
        RunningApp.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AdImageDialog && (coupon[0] = (AdImageDialog) d).isShowing()));
        Finger.tap(coupon[0].getAdImage());
        assertFalse(coupon[0].isShowing());
        assertEquals("A coupon is in your wallet", ShadowToast.getTextOfLatestToast());
    }
}
