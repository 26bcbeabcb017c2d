package com.lornelia.cloud.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.util.AppCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links and push: a dalong://launch link opens the home page with its query as extras; the push services' ids reach the login. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensPushTest {

    @Test(timeout = 60000)
    public void deepLinkOpensTheHomePageWithItsQuery() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dalong://launch?is_show_game_lib=true&title=Weekend"));
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(UriSchemeProcessActivity.class.getName(), handler.activityInfo.name);

        UriSchemeProcessActivity screen = Robolectric.buildActivity(UriSchemeProcessActivity.class,
                link.setClassName(app, handler.activityInfo.name)).create().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePageActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue("the boolean query became a boolean extra", next.getBooleanExtra("is_show_game_lib", false));
        assertEquals("Weekend", next.getStringExtra("title"));
        assertTrue(screen.isFinishing());
    }

    @Test(timeout = 60000)
    public void oppoRegistrationIdIsKeptForTheLogin() {
        new OppoPushReceiver().onRegister(0, "oppo-reg-1"); // as the OPPO push service answers the registration
        assertEquals("oppo-reg-1", AppCacheUtil.getPushBean().getPushId()); // what LoginMode.submitPushId sends
        assertEquals("oppo", AppCacheUtil.getPushBean().getDevice());
    }

    @Test(timeout = 60000)
    public void vivoRegistrationIdIsKeptForTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        boolean registered = false;
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName()), 0)) {
            registered |= VivoPushMessageReceiverImpl.class.getName().equals(r.activityInfo.name);
        }
        assertTrue("the vivo push service finds the receiver", registered);
        new VivoPushMessageReceiverImpl().onReceiveRegId(app, "vivo-reg-1");
        assertEquals("vivo-reg-1", AppCacheUtil.getPushBean().getPushId());
    }
}
