/*
 * Drives the home shell to its my-games tab and checks that the game library page lists a game the
 * backend serves. The check walks two levels of fragments because the library page is found in a
 * page's child fragment manager, not in the activity's own.
 */
package com.lornelia.cloud.app.home.gamelib;

import static org.junit.Assert.assertTrue;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my-games tab the backend's tab list names, opened from the shell's bottom bar: its game library page lists games to play. */
@RunWith(RobolectricTestRunner.class)
public class HomeGameLibTest {

    @Test(timeout = 60000)
    public void myGamesTabShowsTheGameLibrary() throws Exception {
        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        // Tab labels arrive from the backend asynchronously, so the test waits for the label
        // before tapping; a tap sooner would find no tab to press.
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "My games") != null));
        HomeScreens.tap(bar, "My games");
        assertTrue(HomeScreens.waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof GameLibFragment && f.getView() != null)
                .anyMatch(f -> HomeScreens.text(f.getView(), "Star Racer") != null)));
    }
}
