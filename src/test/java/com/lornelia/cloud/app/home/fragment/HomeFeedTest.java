package com.lornelia.cloud.app.home.fragment;

import static org.junit.Assert.assertTrue;

import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab, the shell's first page: it loads its modules from the backend and lists their games. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test(timeout = 60000)
    public void homeTabListsTheModulesGamesFromTheBackend() throws Exception {
        HomePageActivityNew home = HomeScreens.start();
        HomeTabFragmentNew feed = (HomeTabFragmentNew) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeTabFragmentNew).findFirst().get();
        assertTrue(HomeScreens.waitFor(() -> feed.getView() != null && HomeScreens.text(feed.getView(), "Star Racer") != null));
    }
}
