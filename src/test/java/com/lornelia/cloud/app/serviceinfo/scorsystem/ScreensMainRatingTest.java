/*
 * Checks settlement and rating after a session. StreamTestMachines.hold gives the account a held
 * stream session, the game is set on both sides, and the stream screen is opened. The game's
 * detail page is then built alongside it. Through the stream's control panel the test reaches the
 * logout menu view, waits for its tip and taps quit. It waits for a ServiceStatementDialog to
 * become the latest dialog and checks that it names the game. Finally it gives five stars,
 * submits, and waits for the backend order to gain a grade of 5.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.gamestream.core.ui.gameview.GameView;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.LogoutMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * After-session settlement and rating: quitting a session from the stream's menu brings the game's detail page the
 * settlement dialog of the session's order, and the stars given there reach the backend with that order.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainRatingTest {

    @Test(timeout = 60000)
    public void quittingASessionShowsItsSettlementAndTheRatingReachesTheBackend() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13800000027");
        Map<String, Object> game = backend.games.get(2);
        String product = (String) game.get("product_code");
        com.lornelia.base.communication.dlstream.http.GStreamApp held = StreamTestMachines.hold(backend, me.uname, "key-rate-1", 27);
        // The game is set on both the held key and the backend's session record, so both sides
        // name the same game. The dialog's name check below depends on this.
        held.setProductCode(product);
        backend.sessions.get(me.uname).productCode = product;
        GameStreamActivity stream = StreamTestMachines.open(held); // the app has started; the stream screen plays the game

        Application app = RuntimeEnvironment.getApplication();
        NewServiceInfoActivity.start(app, product); // the game's page the player started it from
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ((GameView) stream.findViewById(com.lornelia.gamestream.core.R.id.gameView)).openControlPanel();
        // Runs the work posted by opening the panel before its buttons are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(stream.findViewById(com.lornelia.gamestream.core.R.id.btn_cancel));
        FloatMenuLayout menu = stream.findViewById(com.lornelia.gamestream.core.R.id.float_ball_menu);
        // The logout view is taken as the float menu's last child, so this depends on the order in
        // which the menu adds its children.
        LogoutMenuView logout = (LogoutMenuView) menu.getChildAt(menu.getChildCount() - 1);
        TextView tip = logout.findViewById(com.lornelia.gamestream.core.R.id.text);
        // Waits until the tip has been filled in with a time before quitting.
        waitFor(() -> tip.getText().toString().contains("minutes"));
        Finger.tap(logout.findViewById(com.lornelia.gamestream.core.R.id.right)); // quit the session
        // getLatestDialog returns the most recently created dialog, so the poll ends when the
        // statement dialog is the newest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServiceStatementDialog);

        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("the settlement dialog shows", latest instanceof ServiceStatementDialog);
        ServiceStatementDialog statement = (ServiceStatementDialog) latest;
        // The order id comes from the dialog and is later used as the key into backend.orders.
        String order = statement.getMOrderId();
        // The dialog fills in the service name after it opens, so the test polls for it.
        waitFor(() -> game.get("game_name").equals(statement.mTvUsedService.getText().toString()));
        assertEquals("the session's game, from its order", game.get("game_name"), statement.mTvUsedService.getText().toString());

        CustomRatingBar stars = statement.mRbStars;
        // One pixel short of the full width lands inside the last star, which gives five.
        Finger.drag(stars, true, stars.getWidth() - 1, stars.getHeight() / 2f); // five stars
        Finger.tap(statement.findViewById(R.id.tv_submit));
        // The order must already exist in backend.orders, or this lookup has no map to read.
        waitFor(() -> backend.orders.get(order).containsKey("grade"));
        // 5 is boxed to an Integer, so the backend must store the grade as an Integer for equals
        // to hold.
        assertEquals(5, backend.orders.get(order).get("grade"));
    }

    /** Idles the main looper while the requests run on their threads, until the condition holds (or 20 s pass). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
