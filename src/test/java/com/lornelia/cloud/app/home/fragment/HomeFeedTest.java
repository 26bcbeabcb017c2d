package com.lornelia.cloud.app.home.fragment;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.util.FangkuaiAuthManager;
import com.lornelia.cloud.util.RxBus;

import event.RefreshEvent3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab, the shell's first page: it loads its modules from the backend and lists their games. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test(timeout = 60000)
    public void homeTabListsTheModulesGamesFromTheBackend() throws Exception {
        openFeed();
    }

    @Test(timeout = 60000)
    public void aModuleGameWithLiveRoomsShowsItsLiveCount() throws Exception {
        HomeTabFragmentNew feed = openFeed();
        FangkuaiAuthManager.getInstance().getGameLiveBean().getGameRoomNum().put("PRODUCT1001", "3");
        RxBus.getInstance().publish(new RefreshEvent3()); // the home tab asks for the live state again (as after a check-in)
        assertTrue("Star Racer shows its live rooms", HomeScreens.waitFor(() -> {
            TextView live = HomeScreens.text(feed.getView(), "3 live");
            return live != null && live.isShown();
        }));
    }

    /** Opens the home shell and waits until its home tab lists the module's games. */
    private static HomeTabFragmentNew openFeed() throws Exception {
        HomePageActivityNew home = HomeScreens.start();
        HomeTabFragmentNew feed = (HomeTabFragmentNew) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeTabFragmentNew).findFirst().get();
        assertTrue(HomeScreens.waitFor(() -> feed.getView() != null && HomeScreens.text(feed.getView(), "Star Racer") != null));
        return feed;
    }
}
