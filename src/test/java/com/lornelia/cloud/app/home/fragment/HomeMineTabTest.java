package com.lornelia.cloud.app.home.fragment;

import static org.junit.Assert.assertTrue;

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

/** The mine tab, opened from the shell's bottom bar by a logged-in user: it shows the profile the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeMineTabTest {

    @Test(timeout = 60000)
    public void mineTabShowsTheLoggedInProfile() throws Exception {
        Backend server = Backend.shared();
        Backend.Account me = server.account("13800000077");
        me.bean = 42;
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
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Me") != null));
        HomeScreens.text(bar, "Me").performClick();
        MineTabNewFragment mine = (MineTabNewFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineTabNewFragment).findFirst().get();
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(mine.getView(), me.nickname) != null
                && HomeScreens.text(mine.getView(), "42") != null));
    }
}
