/*
 * Feeds registration ids straight into the two push receivers and checks the app's cached push
 * bean. It also removes a stored push message by id and old position after a newer message has
 * been added in front, and checks that the right one is dropped.
 */
package com.lornelia.cloud.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lornelia.cloud.bean.PushMessage;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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
        // The manifest must register the receiver for the RECEIVE action within this package; the
        // loop ORs over all matches, so any single matching entry is enough.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName()), 0)) {
            registered |= VivoPushMessageReceiverImpl.class.getName().equals(r.activityInfo.name);
        }
        assertTrue("the vivo push service finds the receiver", registered);
        new VivoPushMessageReceiverImpl().onReceiveRegId(app, "vivo-reg-1");
        assertEquals("vivo-reg-1", AppCacheUtil.getPushBean().getPushId());
    }

    @Test(timeout = 60000)
    public void deletingAPushMessageRemovesThatMessageAfterANewerOneArrived() {
        PushMessage first = new PushMessage("First", "first push", "2026-12-01 10:00:00", "no");
        first.setmId(1);
        AppCache.addPushMessage(first); // listed at position 0
        PushMessage second = new PushMessage("Second", "second push", "2026-12-01 11:00:00", "no");
        second.setmId(2);
        AppCache.addPushMessage(second); // a newer push goes before it
        // Position 0 is stale here, since the newer message now sits there. The asserts require id
        // 1 to go and id 2 to stay, so the id, not the position, decides which message is removed.
        AppCache.removePushMessage("1", 0); // the first message, with the position it was listed at
        List<PushMessage> left = AppCache.getPushMessages();
        assertEquals(1, left.size());
        assertEquals("the newer message stays", 2, left.get(0).getmId());
    }
}
