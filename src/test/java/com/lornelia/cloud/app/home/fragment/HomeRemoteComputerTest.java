/*
 * Logs a member in, starts the home shell and registers a computer under the same account through
 * the business-centre API. It then reaches the remote-computer page, logs this device in and taps
 * the computer until a game stream starts. openPage goes through the bottom bar, the my-games tab
 * strip and the nested fragments to return the page's view.
 */
package com.lornelia.cloud.app.home.fragment;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The my-games tab of a logged-in user offers the remote-computer page: it logs this device in to the account and streams one of its computers. */
@RunWith(RobolectricTestRunner.class)
public class HomeRemoteComputerTest {

    @Test(timeout = 60000)
    public void remoteComputerPageLogsThisDeviceInAndStreamsATappedComputer() throws Exception {
        HomeScreens.login("13800000078");

        HomePageActivityNew home = HomeScreens.start();
        Map<String, String> pc = new HashMap<>(); // the computer's own client logs it in under the account
        pc.put("device_code", "pc-78");
        pc.put("device_name", "Home PC");
        pc.put("platform", "2");
        // blockingFirst waits for the API's first reply, so the computer is registered before the
        // page lists the account's devices.
        IdcSelector.INSTANCE.getBusinessCenterApi().deviceLogin(pc).blockingFirst();
        View page = openPage(home);
        Finger.tap(page.findViewById(R.id.main_remote_login));
        // Both texts must show: the logged-in label and the registered computer's name.
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(page, home.getString(R.string.main_remote_logged_in)) != null
                && HomeScreens.text(page, "Home PC") != null));

        Finger.tap(HomeScreens.text(page, "Home PC")); // speed test, connect, connect info
        // Each getNextStartedActivity call takes the next queued Intent, so any Intents started
        // along the way are used up until one opens GameStreamActivity.
        assertTrue(HomeScreens.waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && GameStreamActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    private static View openPage(HomePageActivityNew home) throws Exception {
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "My games") != null));
        HomeScreens.tap(bar, "My games");
        // A one-element array lets the lambda below keep the tab it found.
        TabLayout.Tab[] remote = new TabLayout.Tab[1]; // the page's tab, titled as the remote computer
        assertTrue(HomeScreens.waitFor(() -> (remote[0] = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CloudComputerTabFragment && f.getView() != null)
                .map(f -> ((TabLayout) f.getView().findViewById(R.id.tab_layout)).getTabAt(0)).findFirst().orElse(null)) != null));
        // The strip's first tab must be the remote-computer one before it is tapped.
        assertTrue(home.getString(R.string.cloud_computer_tab_remote_computer).contentEquals(remote[0].getText()));
        Finger.tap(remote[0].getCustomView());
        HomeScreens.slideIn(bar);
        View[] page = new View[1];
        // RemoteComputerFragment sits in a child fragment manager of a shell fragment, so the
        // search goes one level down. It also waits for the ready text, so the page has finished
        // loading.
        assertTrue(HomeScreens.waitFor(() -> (page[0] = home.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof RemoteComputerFragment && f.getView() != null)
                .map(f -> f.getView()).findFirst().orElse(null)) != null
                && HomeScreens.text(page[0], home.getString(R.string.main_remote_ready)) != null));
        return page[0];
    }
}
