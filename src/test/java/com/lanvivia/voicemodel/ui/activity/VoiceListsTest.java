package com.lanvivia.voicemodel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.widget.BannerViewPager;
import com.lornelia.cloud.Finger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The voice module's own login screen, the room list it opens and the voice tab's banners. */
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

    /**
     * Runs the main looper task by task, for at most 30 s, the clock a millisecond on per step (a shown loading dialog
     * animates without end, so the looper never idles and idling to a delayed task never ends).
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) Thread.sleep(20); else looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** The next screen the activity starts of that class (its other starts, e.g. the permission prompt, are passed over). */
    private Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        assertTrue(screen.getSimpleName() + " opens", found[0] != null);
        return found[0];
    }

    /** Fills in the module's login screen and presses its login button. */
    private LoginActivity logIn(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().resume().visible().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(me.mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        Finger.tap(login.findViewById(R.id.btn_login));
        return login;
    }

    /** Logs in on the module's login screen. */
    private LoginActivity logIn() throws Exception {
        LoginActivity login = logIn("secret21");
        await(() -> !SPUtils.getToken().isEmpty());
        assertEquals("the login's token is the module's", me.token, SPUtils.getToken());
        return login;
    }

    @Test
    public void aWrongPasswordShowsTheRefusal() throws Exception {
        logIn("wrong21");
        await(() -> ShadowToast.showedToast("wrong user or password"));
        assertTrue("the server's refusal shows", ShadowToast.showedToast("wrong user or password"));
        assertEquals("", SPUtils.getToken());
    }

    @Test
    public void aLoginWithoutAPasswordLeavesNoLoadingShown() throws Exception {
        logIn("");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask(); // a shown loading animates without end
        assertTrue("no loading blocks the screen", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aRoomListReplyWithoutAListShowsTheEmptyList() throws Exception {
        VoiceRoomActivity screen = Robolectric.buildActivity(VoiceRoomActivity.class, started(logIn(), VoiceRoomActivity.class)).setup().get();
        await(() -> VoiceRoomListFragment.mRoomBuildBean.getGameId() == 43);
        VoiceRoomListFragment rooms = (VoiceRoomListFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VoiceRoomListFragment).findFirst().get();
        rooms.repRoomList(JsonUtil.fromJson("{\"total\":0}", ChatroomInfos.class)); // a server's reply for a game without rooms
        assertEquals(View.GONE, screen.findViewById(R.id.rc_voice_room).getVisibility());
    }

    @Test
    public void bannersSetAgainWithFewerShowTheNewOnes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerViewPager pager = new BannerViewPager(host);
        host.setContentView(pager);
        List<View> banners = new ArrayList<>();
        for (int i = 0; i < 4; i++) { // the banner views as the voice tab makes them, with their size
            banners.add(new View(host));
            banners.get(i).setLayoutParams(new ViewGroup.MarginLayoutParams(336, 84));
        }
        pager.setBanners(banners.subList(0, 3), null);
        shadowOf(Looper.getMainLooper()).idle(); // laid out: the pages are attached
        View one = banners.get(3);
        pager.setBanners(List.of(one), null); // the next refresh brings a single banner
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getChildCount());
        assertSame(one, pager.getChildAt(0));
    }

    /** Two rooms of game 43 on the server; logs in and opens the room list the login leads to. */
    private ActivityController<VoiceRoomActivity> openRoomList() throws Exception {
        for (int id : new int[]{9101, 9102}) {
            Backend.Account owner = backend.account("137000" + id);
            backend.rooms.put(id, Backend.m("id", id, "uid", owner.uname, "room_name", "room of " + owner.nickname, "game_id", "43",
                    "users", new ArrayList<>()));
        }
        VoiceRoomListFragment.mRoomBuildBean.setGameId(0); // not yet switched: an earlier screen's game stays in the shared field
        return Robolectric.buildActivity(VoiceRoomActivity.class, started(logIn(), VoiceRoomActivity.class)).setup();
    }

    /** The user pulls the list down (once the screen has switched to its game and its first refresh is over); the names of the two rows it then shows. */
    private List<String> roomsShown(VoiceRoomActivity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rc_voice_room);
        RefreshLayout refresh = screen.findViewById(R.id.smart_refresh);
        await(() -> VoiceRoomListFragment.mRoomBuildBean.getGameId() == 43 && refresh.autoRefresh());
        List<String> shown = new ArrayList<>();
        await(() -> { // the rows the list shows
            shown.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_room_name);
                if (name != null) shown.add(name.getText().toString());
            }
            return shown.size() == 2;
        });
        shown.sort(null);
        return shown;
    }

    @Test
    public void theRoomListShowsTheGamesRooms() throws Exception {
        assertEquals(List.of("room of player9101", "room of player9102"), roomsShown(openRoomList().get()));
    }

    @Test
    public void theRoomListLeftAtOnceDoesNotCrashWhenItsGameSwitchComesDue() throws Exception {
        openRoomList().pause().stop().destroy(); // the user leaves the list before it has switched to its game
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the switch comes due: nothing throws
    }

    /** The user sits in another room, as entering it records. */
    private void inAnotherRoom() {
        ChatroomInfos.ChatRoomInfo current = new ChatroomInfos.ChatRoomInfo();
        current.setRoomId(9100);
        ImKit.getInstance().setRoomInfo(current);
    }

    /** Confirms the switch the tapped room asked for, leaves the screen at once, and checks that no room opens once the switch's second is over. */
    private void confirmSwitchAndLeave(ActivityController<? extends Activity> screen) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick(); // no looper task runs before the user goes back
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Intent next; (next = shadowOf(screen.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals("no room opens", new ComponentName(screen.get(), VoiceActivity.class), next.getComponent());
        }
    }

    @Test
    public void aRoomSwitchConfirmedAsTheUserLeavesTheListOpensNoRoom() throws Exception {
        inAnotherRoom();
        ActivityController<VoiceRoomActivity> screen = openRoomList();
        roomsShown(screen.get());
        Finger.tap(((RecyclerView) screen.get().findViewById(R.id.rc_voice_room)).getChildAt(0));
        confirmSwitchAndLeave(screen);
    }

    @Test
    public void aRoomSwitchConfirmedAsTheUserLeavesTheVoiceTabOpensNoRoom() throws Exception {
        inAnotherRoom();
        Backend.Account owner = backend.account("1370009103");
        backend.rooms.put(9103, Backend.m("id", 9103, "uid", owner.uname, "room_name", "room of " + owner.nickname, "game_id", "2",
                "users", new ArrayList<>()));
        logIn();
        ActivityController<VoiceRoom1Activity> screen = Robolectric.buildActivity(VoiceRoom1Activity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_recommend);
        View[] row = new View[1];
        await(() -> { // the recommended room's row
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_room_info);
                if (name != null && "room of player9103".contentEquals(name.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        Finger.tap(row[0]);
        confirmSwitchAndLeave(screen);
    }
}
