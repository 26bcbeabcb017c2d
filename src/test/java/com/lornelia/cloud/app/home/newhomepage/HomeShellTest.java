package com.lornelia.cloud.app.home.newhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.push.UriSchemeProcessActivity;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home shell: started as the splash starts it, it shows the bottom tabs the backend serves and a tab click switches the page;
 * a dalong://launch link is routed through it to the page its path names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test(timeout = 60000)
    public void showsTheBackendsBottomTabsAndSwitchesPageOnTabClick() throws Exception {
        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Events") != null)); // the backend's web tab
        // Five tabs are expected from the backend's menu, with Home first and Games second; the
        // pager index follows tab order, so tapping Games moves the pager from 0 to 1.
        assertEquals(5, bar.getTabSize());
        assertTrue(HomeScreens.text(bar.getTab(0), "Home") != null && HomeScreens.text(bar.getTab(1), "Games") != null);

        ViewPager pager = home.findViewById(R.id.homeact_viewPager);
        assertEquals(0, pager.getCurrentItem());
        HomeScreens.tap(bar, "Games");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(bar.getTab(1).isSelected());
    }

    @Test(timeout = 60000)
    public void theAdapterHandsOutThePageOnScreen() throws Exception {
        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Events") != null));
        HomeScreens.tap(bar, "Games");
        ViewPager pager = home.findViewById(R.id.homeact_viewPager);
        // the page the shell passes permission results to is the one the pager shows
        assertTrue(((HomeViewPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).isAdded());
    }

    @Test(timeout = 60000)
    public void aLinkToATabTakenOffTheMenuOpensNoOtherTabsPage() throws Exception {
        backend.Backend server = backend.Backend.shared();
        BottomBar before = HomeScreens.start().findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(before, "My games") != null)); // the third tab, as the menu had it
        // The backend menu is changed after the first shell has read it, and a second shell is
        // started to pick up the four-tab menu. The finally block puts the tab back because the
        // backend is shared with other tests.
        server.tabsOff.add("tab_my_game_lib");
        try {
            HomePageActivityNew home = HomeScreens.start();
            BottomBar bar = home.findViewById(R.id.bottom_bar_home);
            assertTrue(HomeScreens.waitFor(() -> bar.getTabSize() == 4 && HomeScreens.text(bar, "Events") != null));

            // the link reaches the running home page (it is single-task)
            Robolectric.buildActivity(UriSchemeProcessActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("dalong://launch?path=tab_my_game_lib"))).setup();
            // The intent the link activity started is taken from the application's queue and
            // delivered to the already running shell, as a single-task activity receives it.
            home.onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            HomeScreens.slideIn(bar);
            ViewPager pager = home.findViewById(R.id.homeact_viewPager);
            // With my-games removed, the Me tab holds the third place; a link to the missing tab
            // must leave the pager on page 0, not open whatever now sits at the old index.
            assertEquals("not the Me page now in the third place", 0, pager.getCurrentItem());
            assertTrue(bar.getTab(0).isSelected());
        } finally {
            server.tabsOff.remove("tab_my_game_lib");
        }
    }

    @Test(timeout = 60000)
    public void aLaunchLinkWithAGamePathOpensThatGamesPage() throws Exception {
        HomeScreens.start();
        Robolectric.buildActivity(UriSchemeProcessActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("dalong://launch?path=serviceInfo&productCode=PRODUCT1002"))).setup();
        // The link first routes to the home page; only when a home page is built with that intent
        // does it start the game page carrying the product code.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePageActivityNew.class.getName(), home.getComponent().getClassName());

        Robolectric.buildActivity(HomePageActivityNew.class, home).setup();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewServiceInfoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("PRODUCT1002", game.getStringExtra(NewServiceInfoActivity.productCodeKey));
    }
}
