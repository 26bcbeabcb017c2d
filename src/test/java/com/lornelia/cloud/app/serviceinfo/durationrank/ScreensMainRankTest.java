/*
 * Checks the play-time rank path. The test records 7200 of play for one account on the fifth
 * catalogue game in backend.played. It starts the app with the use agreement already stored, opens
 * the game's detail page and waits for the rank section label. It then taps the label's parent
 * row, checks that the next intent targets ServiceDurationRankActivity, and checks that the
 * first-place name there is the player's nickname.
 */
package com.lornelia.cloud.app.serviceinfo.durationrank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Play-time rank: a game players played here shows the rank section on its detail page, which opens the players' ranking. */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainRankTest {

    @Test(timeout = 60000)
    public void rankSectionOpensThePlayersRanking() throws Exception {
        backend.Backend server = backend.Backend.shared();
        String product = (String) server.games.get(4).get("product_code");
        backend.Backend.Account player = server.account("13800000029");
        // Keys are "uname/product". Given the note of two hours, 7200 counts seconds (2 × 3600).
        server.played.put(player.uname + "/" + product, 7200L); // two hours played on the game

        Application app = RuntimeEnvironment.getApplication();
        // commit writes before returning, so the flag is already stored when onCreate runs next.
        app.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE).edit().putBoolean("already_agree_use_app", true).commit();
        app.onCreate();
        NewServiceInfoActivity.start(app, product);
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        String section = app.getString(R.string.main_service_rank);
        View[] row = new View[1];
        waitFor(() -> (row[0] = find(detail.getWindow().getDecorView(), section)) != null);
        // The label is only the matched TextView, so the tap goes to its parent row.
        Finger.tap((View) row[0].getParent());

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServiceDurationRankActivity.class.getName(), next.getComponent().getClassName());
        ServiceDurationRankActivity rank = Robolectric.buildActivity(ServiceDurationRankActivity.class, next).setup().get();
        // Read right after setup with no wait, so the first-place name must already be filled in
        // once setup returns.
        assertEquals(player.nickname, ((TextView) rank.findViewById(R.id.tv_first_name)).getText().toString());
    }

    /**
     * Depth-first, and returns the first TextView whose whole text equals the string, visible or
     * not. Returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Idles the main looper while the requests run on their threads, until the condition holds (or 20 s pass). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 passes of a 100 ms sleep plus a 100 ms looper idle. On timeout it returns
        // quietly and leaves the failure to the assertions.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
