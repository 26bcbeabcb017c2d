/*
 * Signs a fresh account into the shared backend, stores it as the login would, then opens the
 * detail page of a game that takes reservations. It waits for the game's name before reading the
 * order button, taps the reserve area and checks the success dialog's text. It then waits for the
 * button's label to change and for the reservation count to read one.
 */
package com.lornelia.cloud.app.serviceinfo.serviceinfonew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.dialog.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Backend;

/** Reserving a game that is not out yet on its detail page: the backend takes the reservation, the page says it succeeded
 * and, reloaded, shows the game reserved (no more offer to reserve) with the reservation counted. */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainReserveTest {

    @Test(timeout = 60000)
    public void reservingShowsTheSuccessDialogAndThePageReserved() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13800000012");
        RunningApp.saveUser(me.uname, me.token);
        Application app = RunningApp.start();
        Map<String, Object> game = backend.games.get(5); // the catalogue's game that takes reservations
        NewServiceInfoActivity.start(app, (String) game.get("product_code"));
        // NewServiceInfoActivity.start only queues an intent on the application, so the page is
        // built here from that next started intent and receives the product code as a real launch
        // would.
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_game_name);
        // The name arrives with the game's details, so the order button's label is read only once
        // the page has loaded them.
        RunningApp.await(() -> game.get("game_name").equals(name.getText().toString()));
        TextView order = detail.findViewById(R.id.tv_order);
        assertEquals("立即预约", order.getText().toString());

        Finger.tap(detail.findViewById(R.id.fl_order)); // 立即预约
        RunningApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(AlertDialog.class, done.getClass());
        assertEquals(app.getString(R.string.home_ordered_sucess), ((TextView) done.findViewById(R.id.tv_reminder)).getText().toString());

        // The label changes only after the page reloads the game, so it is awaited rather than
        // read as soon as the dialog shows.
        RunningApp.await(() -> "预约成功".equals(order.getText().toString()));
        assertEquals("the reloaded page shows the game reserved", "预约成功", order.getText().toString());
        assertEquals("(已预约1人)", ((TextView) detail.findViewById(R.id.tv_has_order_num)).getText().toString());
    }
}
