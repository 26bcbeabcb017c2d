package com.lornelia.cloud.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lornelia.cloud.util.AppCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the push services' ids reach the login. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensPushTest {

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
