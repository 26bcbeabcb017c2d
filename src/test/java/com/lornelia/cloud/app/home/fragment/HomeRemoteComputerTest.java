package com.lornelia.cloud.app.home.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my-games tab of a logged-in user offers the remote-computer page: it logs this device in to the account. */
@RunWith(RobolectricTestRunner.class)
public class HomeRemoteComputerTest {

    @Test(timeout = 60000)
    public void remoteComputerPageLogsThisDeviceIn() throws Exception {
        Backend server = Backend.shared();
        Backend.Account me = server.account("13800000078");
        // what a login saves (mode.LoginMode)
        DLUserInfo user = new DLUserInfo();
        user.setUserName(me.uname);
        user.setToken(server.issueToken(me));
        user.setWssToken(me.token);
        DLUserManager.getInstance().saveUserInfo(user);
        CloudDataStore.putPreference(RuntimeEnvironment.getApplication(), "User_Name_Key", me.uname);
        CloudDataStore.putPreference(RuntimeEnvironment.getApplication(), "UserToken", me.token);
        UserState.setUserType("member");

        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "My games") != null));
        HomeScreens.text(bar, "My games").performClick();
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
