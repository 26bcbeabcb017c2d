/*
 * Opens the expansion mall as a signed-in user and checks its list against the games the backend
 * holds.
 */
package com.lornelia.cloud.app.expandmall;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Expansion mall: the goods on sale at the backend are listed, one row each with its name. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensExpandMallTest {

    @Test(timeout = 60000)
    public void listsTheExpansionsOnSale() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000310");
        Application app = RuntimeEnvironment.getApplication();
        RunningApp.saveUser(me.uname, me.token); // as the login stores it

        // as the settings screen opens it
        ExpandMallActivity screen = Robolectric.buildActivity(ExpandMallActivity.class, new Intent(app, ExpandMallActivity.class)).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_expand);
        // visible() above gives the list a window to lay out in. The wait needs both an adapter
        // and a laid-out child, because rows exist only after layout.
        RunningApp.await(() -> list.getAdapter() != null && list.getChildCount() != 0);

        // There is one row per backend game plus the footer, so three games would give an adapter
        // count of four.
        assertEquals("an expansion per game, and the no-more footer", backend.games.size() + 1, list.getAdapter().getItemCount());
        // The first row's name is the first game's game_name followed by " Mod".
        assertEquals(backend.games.get(0).get("game_name") + " Mod",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_expand_name)).getText().toString());
    }
}
