/*
 * Opens the home shell, taps the Events tab and waits until a web view fragment's container holds
 * a WebView whose last loaded URL is the backend's events page.
 */
package com.lornelia.cloud.app.home.newhomepage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.webview.WebViewFragment;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web tab of the backend's tab list (click_type 2), opened from the shell's bottom bar, loads its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebTabTest {

    @Test(timeout = 60000)
    public void webTabLoadsItsPage() throws Exception {
        HomePageActivityNew home = HomeScreens.start();
        // The expected URL is the backend's base URL plus the tab's path, so it follows whatever
        // base URL the shared backend reports.
        String url = backend.Backend.shared().baseUrl() + "h5/tab/events";
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Events") != null));
        HomeScreens.tap(bar, "Events");
        // The WebView is taken as the container's first child, so the check relies on the fragment
        // putting it at index 0.
        assertTrue(HomeScreens.waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebViewFragment && f.getView() != null)
                .map(f -> ((ViewGroup) f.getView().findViewById(R.id.main_webview_container)).getChildAt(0))
                .anyMatch(v -> v instanceof WebView && url.equals(shadowOf((WebView) v).getLastLoadedUrl()))));
    }
}
