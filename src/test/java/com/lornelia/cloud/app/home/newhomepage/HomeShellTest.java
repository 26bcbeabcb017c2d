package com.lornelia.cloud.app.home.newhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home shell: started as the splash starts it, it shows the bottom tabs the backend serves and a tab click switches the page. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test(timeout = 60000)
    public void showsTheBackendsBottomTabsAndSwitchesPageOnTabClick() throws Exception {
        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Me") != null));
        assertEquals(3, bar.getTabSize());
        assertTrue(HomeScreens.text(bar.getTab(0), "Home") != null && HomeScreens.text(bar.getTab(1), "Games") != null);

        ViewPager pager = home.findViewById(R.id.homeact_viewPager);
        assertEquals(0, pager.getCurrentItem());
        bar.getTab(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(bar.getTab(1).isSelected());
    }
}
