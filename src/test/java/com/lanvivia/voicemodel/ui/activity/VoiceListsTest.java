package com.lanvivia.voicemodel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.widget.dialog.AllGameDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The voice module's lists, from its own login screen: the room list of a game, the friends list, and creating a room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceListsTest {
    private Backend backend;
    private Backend.Account me;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        me = backend.account("13700000021");
        me.password = "secret21";
        App.init(RuntimeEnvironment.getApplication(), "test");
    }

    /** Runs the main looper task by task, for at most 10 s (a shown loading dialog animates without end, so it never idles). */
    private void await(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) Thread.sleep(20); else looper.runOneTask();
        }
    }

    /** Logs in on the module's login screen. */
    private LoginActivity logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().resume().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(me.mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret21");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> !SPUtils.getToken().isEmpty() && shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("the login's token is the module's", me.token, SPUtils.getToken());
        return login;
    }

    @Test
    public void theRoomListShowsTheGamesRooms() throws Exception {
        for (int id : new int[]{9101, 9102}) {
            Backend.Account owner = backend.account("137000" + id);
            backend.rooms.put(id, Backend.m("id", id, "uid", owner.uname, "room_name", "room of " + owner.nickname, "game_id", "43",
                    "users", new ArrayList<>()));
        }
        Intent next = shadowOf(logIn()).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), next.getComponent().getClassName());
        VoiceRoomActivity screen = Robolectric.buildActivity(VoiceRoomActivity.class, next).create().start().resume().get();
        RecyclerView list = screen.findViewById(R.id.rc_voice_room);
        await(() -> VoiceRoomListFragment.mRoomBuildBean.getGameId() == 43); // the screen switches to its game
        ((RefreshLayout) screen.findViewById(R.id.smart_refresh)).autoRefresh(); // the user pulls the list down
        await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);

        VoiceRoomsTest.layOut(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_room_name);
            if (name != null) shown.add(name.getText().toString());
        }
        shown.sort(null);
        assertEquals(List.of("room of player9101", "room of player9102"), shown);
    }

    @Test
    public void theFriendsListShowsTheFollowedUser() throws Exception {
        Backend.Account star = backend.account("13700000024");
        backend.follows.computeIfAbsent(me.uname, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(star.uname);
        LoginActivity login = logIn();
        shadowOf(login).getNextStartedActivity(); // the room list
        login.findViewById(R.id.btn_friend).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        FollowFriendActivity screen = Robolectric.buildActivity(FollowFriendActivity.class, next).create().start().resume().get();
        RecyclerView follows = screen.findViewById(R.id.rc_follow);
        await(() -> follows.getAdapter() != null && !((BaseQuickAdapter<?, ?>) follows.getAdapter()).getData().isEmpty());

        VoiceRoomsTest.layOut(follows);
        assertEquals(star.nickname, ((TextView) follows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aRoomIsCreatedForTheGamePicked() throws Exception {
        logIn();
        SPUtils.put("DEFAULT_COVER", backend.baseUrl() + "img/cover.png"); // the cover the user chose on an earlier build
        // as the voice tab's create button opens it
        Activity screen = Robolectric.buildActivity(BuildRoomActivity.class, new Intent().putExtra("build_type", 4)).create().start().resume().get();
        screen.findViewById(R.id.rl_all_game).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AllGameDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView games = ShadowDialog.getLatestDialog().findViewById(R.id.rc_game_list);
        assertEquals("the picker lists the games", backend.games.size(), ((BaseQuickAdapter<?, ?>) games.getAdapter()).getData().size());
        VoiceRoomsTest.layOut(games);
        games.findViewHolderForAdapterPosition(1).itemView.performClick();

        screen.findViewById(R.id.btn_build_room).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(room.toString(), VoiceActivity.class.getName(), String.valueOf(room.getComponent()).replaceAll(".*/|}", ""));
        assertTrue("the server holds the room", backend.rooms.containsKey(room.getIntExtra("room_id", 0)));
        assertEquals("2", String.valueOf(backend.rooms.get(room.getIntExtra("room_id", 0)).get("game_id")));
    }
}
