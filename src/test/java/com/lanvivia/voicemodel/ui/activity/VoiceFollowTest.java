package com.lanvivia.voicemodel.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ConcurrentHashMap;

import backend.Backend;

/** My friends, fans tab: a user who follows me is listed, and following it back makes it one I follow. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFollowTest {

    @Test(timeout = 60000)
    public void followingAFanBackFollowsIt() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000011"), fan = backend.account("13700000012");
        backend.follows.computeIfAbsent(fan.uname, k -> ConcurrentHashMap.newKeySet()).add(me.uname);
        Application app = RuntimeEnvironment.getApplication();
        App.init(app, "test");
        RunningApp.saveUser(me.uname, backend.issueToken(me)); // the app's sign-in: the host hands the module the login

        FollowFriendActivity screen = Robolectric.buildActivity(FollowFriendActivity.class,
                new Intent(app, FollowFriendActivity.class).putExtra("type", 1)).setup().visible().get();
        RecyclerView fans = screen.findViewById(R.id.rc_fans);
        RunningApp.await(() -> fans.getAdapter() != null && fans.getAdapter().getItemCount() > 0 && fans.getChildCount() > 0);
        fans.getChildAt(0).findViewById(R.id.rl_btn).performClick();

        RunningApp.await(() -> backend.follows.get(me.uname) != null && backend.follows.get(me.uname).contains(fan.uname));
        assertTrue(backend.follows.get(me.uname).contains(fan.uname));
    }
}
