/*
 * Opens the home shell, taps its Games tab and waits until a game tab fragment attached to the
 * activity shows "1. Star Racer", the rank entry for the backend's first game.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import static org.junit.Assert.assertTrue;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game tab, opened from the shell's bottom bar: its first page, the rank, lists the backend's games hottest first. */
@RunWith(RobolectricTestRunner.class)
public class HomeGameTabTest {

    @Test(timeout = 60000)
    public void gameTabListsTheBackendsGames() throws Exception {
        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Games") != null));
        HomeScreens.tap(bar, "Games");
        // The fragment is searched in the activity's own fragment manager and must already have a
        // view, since a page not yet created has none to search.
        assertTrue(HomeScreens.waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameTabFragmentNew && f.getView() != null)
                .anyMatch(f -> HomeScreens.text(f.getView(), "1. Star Racer") != null)));
    }
}
