/*
 * Drives FollowFriendActivity against the shared Backend test server. Each test seeds a follow
 * relation, signs in as one account through its token, taps a row's button on screen and waits
 * until the backend's follows map shows the change. The map is keyed by the follower's uname, and
 * each value is the set of unames that account follows. Each test uses its own pair of accounts,
 * so relations left in the shared backend by the other test do not affect it.
 */
package com.lanvivia.voicemodel.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ConcurrentHashMap;

import backend.Backend;

/** My friends: following a fan back, and unfollowing from the follow list. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFollowTest {

    @Test(timeout = 60000)
    public void followingAFanBackFollowsIt() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000011"), fan = backend.account("13700000012");
        backend.follows.computeIfAbsent(fan.uname, k -> ConcurrentHashMap.newKeySet()).add(me.uname);
        Application app = RuntimeEnvironment.getApplication();
        // App is initialised with the test application before the token is stored and the screen
        // is built.
        App.init(app, "test");
        SPUtils.setToken(backend.issueToken(me)); // the app's sign-in: the host hands the module the login

        // Type 1 opens the fans page, whose list is rc_fans.
        FollowFriendActivity screen = Robolectric.buildActivity(FollowFriendActivity.class,
                new Intent(app, FollowFriendActivity.class).putExtra("type", 1)).setup().visible().get();
        RecyclerView fans = screen.findViewById(R.id.rc_fans);
        // Waits until the list has an adapter with items and at least one row laid out, since the
        // fans arrive from the backend and not at once.
        RunningApp.await(() -> fans.getAdapter() != null && fans.getAdapter().getItemCount() > 0 && fans.getChildCount() > 0);
        Finger.tap(fans.getChildAt(0).findViewById(R.id.rl_btn));

        // The tap must add the fan to my set; await returns once the backend shows it, and the
        // test timeout ends the run if it never does.
        RunningApp.await(() -> backend.follows.get(me.uname) != null && backend.follows.get(me.uname).contains(fan.uname));
        assertTrue(backend.follows.get(me.uname).contains(fan.uname));
    }

    @Test(timeout = 60000)
    public void unfollowingFromTheFollowListDropsTheFollow() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000013"), star = backend.account("13700000014");
        backend.follows.computeIfAbsent(me.uname, k -> ConcurrentHashMap.newKeySet()).add(star.uname);
        Application app = RuntimeEnvironment.getApplication();
        App.init(app, "test");
        SPUtils.setToken(backend.issueToken(me));

        FollowFriendActivity screen = Robolectric.buildActivity(FollowFriendActivity.class,
                new Intent(app, FollowFriendActivity.class).putExtra("type", 0)).setup().visible().get();
        RecyclerView follows = screen.findViewById(R.id.rc_follow);
        RunningApp.await(() -> follows.getAdapter() != null && follows.getAdapter().getItemCount() > 0 && follows.getChildCount() > 0);
        Finger.tap(follows.getChildAt(0).findViewById(R.id.ll_fun));
        // The row's ll_fun button opens a dialog, and its tv_un_follow item confirms the unfollow.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_un_follow));

        // My set exists from the seeding, so get does not return null here.
        RunningApp.await(() -> !backend.follows.get(me.uname).contains(star.uname));
        assertFalse(backend.follows.get(me.uname).contains(star.uname));
    }
}
