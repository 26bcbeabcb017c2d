package com.lornelia.cloud.app.home.newhomepage;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home popups: a member's home page fetches the mine page's popup ads and shows them in a popup when the mine tab opens. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {

    @Test(timeout = 60000)
    public void mineTabShowsTheAdPopup() throws Exception {
        HomeScreens.login("13800000079");
        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Me") != null));
        HomeScreens.tap(bar, "Me");
        assertTrue(HomeScreens.waitFor(() -> {
            Dialog popup = ShadowDialog.getLatestDialog();
            return popup != null && popup.isShowing() && popup.findViewById(R.id.viewPager) != null;
        }));
    }
}
