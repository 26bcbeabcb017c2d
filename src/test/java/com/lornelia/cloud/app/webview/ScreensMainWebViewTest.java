package com.lornelia.cloud.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The in-app browser: opened with a title and a page of the backend stand-in, it shows the title
 * in its title bar, loads the page in its web view with the "dalong" JS bridge, and the bridge's
 * newPage opens the next page in another browser screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainWebViewTest {

    @Test(timeout = 60000)
    public void opensTheBackendPageWithTitleAndBridge() throws Exception {
        String page = backend.Backend.shared().baseUrl() + "h5/help";
        android.app.Application app = RunningApp.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivity(from, "Help", page);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Help", web.getmTitleBar().getCenterTextView().getText().toString());
        WebView view = (WebView) ((FrameLayout) web.findViewById(R.id.fl_webview)).getChildAt(0);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertSame(web, shadowOf(view).getJavascriptInterface("dalong"));

        web.newPage("Rules", backend.Backend.shared().baseUrl() + "h5/rules");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.Backend.shared().baseUrl() + "h5/rules", next.getStringExtra(WebViewActivity.URL_KEY));
    }
}
