package com.lornelia.cloud.app.home.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my-games tab of a logged-in user offers the remote-computer page: it logs this device in to the account. */
@RunWith(RobolectricTestRunner.class)
public class HomeRemoteComputerTest {

    @Test(timeout = 60000)
    public void remoteComputerPageLogsThisDeviceIn() throws Exception {
        HomeScreens.login("13800000078");

        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "My games") != null));
        HomeScreens.tap(bar, "My games");
        View[] page = new View[1];
        assertTrue(HomeScreens.waitFor(() -> (page[0] = home.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof RemoteComputerFragment && f.getView() != null)
                .map(f -> f.getView()).findFirst().orElse(null)) != null
                && HomeScreens.text(page[0], home.getString(R.string.main_remote_ready)) != null));
        page[0].findViewById(R.id.main_remote_login).performClick();
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(page[0], home.getString(R.string.main_remote_logged_in)) != null));
    }
}
