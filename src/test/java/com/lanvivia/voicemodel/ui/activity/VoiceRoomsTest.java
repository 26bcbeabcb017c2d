/*
 * Robolectric tests run the voice room screen, its two bound services, IM messages, the shared
 * loading dialog, the gift records and the room builder against the in-process backend. signIn
 * registers room 9001 with an empty user list, does the host's part (module init, token, chatroom
 * identity), then creates VoiceService and RongService and registers their binders so the screens'
 * bind calls reach those instances. await pumps the main looper one task at a time and hands any
 * VoiceService start the screen requests to the service created in signIn. Tests then read
 * server-side state through roomUsers, adapter data, toasts and shown dialogs; leaveRoom closes
 * whatever screen enterRoom left open.
 */
package com.lanvivia.voicemodel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.service.RongService;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.widget.dialog.AllGameDialog;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.app.home.HomeScreens;
import com.zego.chatroom.ZegoChatroom;
import com.zego.chatroom.entity.ZegoChatroomUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** The voice rooms: joining a room, its seats and the mic, through the voice module's own screen and services; the gift records. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomsTest {
    /**
     * Fetched anew in each signIn, but state the tests leave in it, such as joined IM rooms, can
     * outlast a case, which is why some cases quit the IM room first.
     */
    private Backend backend;
    private Backend.Account me;
    private Backend.Account owner;
    private Application app;
    /**
     * Created once per test; await routes every started VoiceService intent to this instance so
     * binding and start commands reach the same object.
     */
    private ServiceController<VoiceService> voice;
    private final int roomId = 9001;
    /**
     * Set only by enterRoom, so it stays null for tests that never enter a room, which leaveRoom
     * checks before closing it.
     */
    private ActivityController<VoiceActivity> room;

    /** Runs the main looper task by task; a service the screen starts gets its start command first, as Android delivers it. */
    private void await(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // at most 30 s: a shown loading dialog animates without end, so the looper never idles
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // getNextStartedService consumes each recorded start, so a start is delivered at most
            // once even though this runs on every iteration.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && VoiceService.class.getName().equals(started.getComponent().getClassName())) {
                // The start command gets flags 0 and start id 1 for every start delivered here.
                voice.withIntent(started).startCommand(0, 1);
            }
            // Running a single task per iteration lets done be rechecked after each one; the 20 ms
            // sleep while idle gives work on other threads time to post its result back.
            if (looper.isIdle()) Thread.sleep(20); else looper.runOneTask();
        }
    }

    /** Waits until the gift records are drawn (none here) and their own loading is gone. */
    private void awaitRecordsShown(GiftActivity gifts) throws InterruptedException {
        // Both must hold at once: a records loading dialog still showing would be counted by the
        // loading tests that check shown dialogs right after.
        await(() -> gifts.findViewById(R.id.rc_gift).getVisibility() == View.GONE
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Before
    public void signIn() throws Exception {
        backend = Backend.shared();
        owner = backend.account("13700000001");
        me = backend.account("13700000002");
        // The users value is a mutable list because roomUsers hands it out and tests add and
        // remove entries in place; game_id is a string as the server sends it.
        backend.rooms.put(roomId, Backend.m("id", roomId, "roomId", roomId, "uid", owner.uname, "room_name", "room of owner",
                "game_id", "43", "owner", Backend.m("uid", owner.uname, "nickname", owner.nickname), "users", new ArrayList<>()));
        // the host's part for a signed-in user: the module's init, its token and the user /api/base/my names
        app = RuntimeEnvironment.getApplication();
        App.init(app, "test");
        // A token the backend issued for me, so the module's requests act as that account without
        // passing the login screen.
        SPUtils.setToken(backend.issueToken(me));
        // The chatroom identity is my uname, the same id the server-side user list holds, so both
        // sides name the user alike.
        ZegoDataCenter.ZEGO_USER.userID = me.uname;
        ZegoDataCenter.ZEGO_USER.userName = me.nickname;
        // the services the room screen binds
        voice = Robolectric.buildService(VoiceService.class).create();
        // Any bind to VoiceService now yields the binder of the instance created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VoiceService.class),
                new ComponentName(app, VoiceService.class), voice.get().onBind(null));
        // The room id extra is given to the service's own intent so the created RongService knows
        // its room before onBind is called.
        Intent rongIntent = new Intent(app, RongService.class).putExtra(ZegoDataCenter.EXTRA_RONG_ROOM_ID, roomId);
        RongService rong = Robolectric.buildService(RongService.class, rongIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(rongIntent,
                new ComponentName(app, RongService.class), rong.onBind(rongIntent));
    }

    /** The room screen closes, as when the user leaves it (its gift panel goes with it). */
    @After
    public void leaveRoom() {
        // Robolectric needs the lifecycle stepped in order, so the screen is paused and stopped
        // before it is destroyed.
        if (room != null) room.pause().stop().destroy();
    }

    /** The room's user list on the server. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> roomUsers() {
        // The backend's own list, not a copy fetched over the network, so joins and leaves the
        // server records show here at once.
        return (List<Map<String, Object>>) backend.rooms.get(roomId).get("users");
    }

    /** Enters the room with the other user already in it, once the audience counts both. */
    private VoiceActivity enterRoomWith(Backend.Account other) throws Exception {
        // Added before entering so the room's first user fetch already returns both users and the
        // audience text reads 2.
        roomUsers().add(Backend.m("uid", other.uname));
        VoiceActivity screen = enterRoom();
        TextView audience = screen.findViewById(R.id.tv_audience_num);
        await(() -> "2人在围观".equals(audience.getText().toString()));
        return screen;
    }

    /** Enters the room the way RoomUtil.enterRoom does and waits for its seats. */
    private VoiceActivity enterRoom() throws Exception {
        Intent intent = new Intent(app, VoiceActivity.class)
                .putExtra("owner_id", owner.uname).putExtra("owner_name", owner.nickname)
                .putExtra("room_name", "room of owner").putExtra("room_id", roomId);
        room = Robolectric.buildActivity(VoiceActivity.class, intent).create().start().resume();
        VoiceActivity screen = room.get();
        BaseQuickAdapter<?, ?> seats = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rc_voice_view)).getAdapter();
        // The seat adapter stays empty until the join completes, so a non-empty list marks a
        // finished join.
        await(() -> !seats.getData().isEmpty());
        assertEquals("the guest seats show", 8, seats.getData().size());
        room.visible(); // shown once the join's loading is over
        return screen;
    }

    @Test
    public void joiningARoomReportsTheJoinTakesASeatAndTogglesTheMic() throws Exception {
        VoiceActivity screen = enterRoom();
        List<Map<String, Object>> users = roomUsers();
        // Checked without waiting: by the time the seats show, the join report must already be in
        // the backend's list.
        assertTrue("the join is reported to the server", users.stream().anyMatch(u -> me.uname.equals(u.get("uid"))));

        View join = screen.findViewById(R.id.tv_join_voice);
        View mic = screen.findViewById(R.id.iv_join_voice);
        Finger.tap(join);
        // A taken seat swaps the join text for the mic icon, so the icon turning visible marks the
        // seat as taken.
        await(() -> mic.getVisibility() == View.VISIBLE);
        assertEquals("上麦成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, join.getVisibility());

        Finger.tap(mic);
        // The second tap on the mic toggles it off, and the screen reports that with this toast
        // text.
        await(() -> "麦克风已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("麦克风已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageSentInTheRoomIsCheckedByTheServerAndShowsInTheChat() throws Exception {
        VoiceActivity screen = enterRoom();
        BaseQuickAdapter<?, ?> chat = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rc_talk_data_view)).getAdapter();
        // The chat adapter holds items of several kinds, so only Message items with text content
        // are compared.
        BooleanSupplier shown = () -> chat.getData().stream().anyMatch(o -> o instanceof Message
                && ((Message) o).getContent() instanceof TextMessage && "hello room".equals(((TextMessage) ((Message) o).getContent()).getContent()));

        ((EditText) screen.findViewById(R.id.et_comment)).setText("hello room");
        Finger.tap(screen.findViewById(R.id.tv_send_msg));
        await(shown);
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void aSeatTappedAndTakenShowsTheUserOnIt() throws Exception {
        // Set before entering so the user info the server returns names this picture, which the
        // seat must then show.
        me.avatar = backend.baseUrl() + "img/me.png";
        VoiceActivity screen = enterRoom();
        RecyclerView seats = screen.findViewById(R.id.rc_voice_view);
        @SuppressWarnings("unchecked") List<ChatroomSeatInfo> seatData = ((BaseQuickAdapter<ChatroomSeatInfo, ?>) seats.getAdapter()).getData();

        // Seat at adapter position 2, the third seat; its view holder exists because the list is
        // already laid out, and tapping it opens the seat dialog.
        Finger.tap(seats.findViewHolderForAdapterPosition(2).itemView);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_seat));
        // Waits on the adapter data, then reads child 2, which holds position 2 because the list
        // shows from its first item.
        await(() -> me.avatar.equals(seatData.get(2).icon));
        assertEquals(me.nickname, ((TextView) seats.getChildAt(2).findViewById(R.id.tv_item_voice_man)).getText().toString());
        assertEquals("the seat shows the user's picture the server names", me.avatar, seatData.get(2).icon);
    }

    @Test
    public void aUserWhoLeftUnnoticedAndComesBackIsCountedAgain() throws Exception {
        Backend.Account other = backend.account("13700000003");
        VoiceActivity screen = enterRoomWith(other);
        TextView audience = screen.findViewById(R.id.tv_audience_num);
        assertEquals("2人在围观", audience.getText().toString());

        // the other user leaves without a notice reaching the room; the user then opens the room's user list
        roomUsers().removeIf(u -> other.uname.equals(u.get("uid")));
        screen.showRoomUsers(false, 0);
        await(() -> "1人在围观".equals(audience.getText().toString()));
        assertEquals("1人在围观", audience.getText().toString());

        // the other user comes back: the IM delivers the member-enter notice
        CustomMessage enter = new CustomMessage(2);
        enter.setUserInfo(new UserInfo(other.uname, other.nickname, null));
        // Posted on the bus as an incoming chatroom message whose target id is the room id as a
        // string.
        RxBus.getDefault().post(Message.obtain(String.valueOf(roomId), Conversation.ConversationType.CHATROOM, enter));
        await(() -> "2人在围观".equals(audience.getText().toString()));
        assertEquals("the user who came back counts as online", "2人在围观", audience.getText().toString());
    }

    @Test
    public void aUserLeavingWhoseIdHoldsAnOnlineUsersIdLeavesThatUserCounted() throws Exception {
        Backend.Account other = backend.account("13700000003");
        VoiceActivity screen = enterRoomWith(other);
        TextView audience = screen.findViewById(R.id.tv_audience_num);

        ZegoChatroomUser gone = new ZegoChatroomUser();
        // The other user's id with a 0 appended, so it starts with a present user's id; a match by
        // prefix or substring would wrongly drop that user and show 1.
        gone.userID = other.uname + "0";
        // Called directly and synchronously, so the count can be asserted right away without
        // awaiting.
        screen.onUserLeave(new ZegoChatroomUser[]{gone});
        assertEquals("the other user is still online", "2人在围观", audience.getText().toString());
    }

    @Test
    public void aDisconnectOutlastingTheTimeoutAfterAReconnectLeavesTheRoom() throws Exception {
        // The IM kit is a singleton and keeps the room an earlier case joined; quitting makes
        // enterRoom join afresh and register its listener.
        ImKit.getInstance().quitRoom(); // the IM room of an earlier case is left, so the room is joined anew
        enterRoom();
        List<Map<String, Object>> users = roomUsers();
        // statusListener is a static field, read by reflection with a null receiver, to drive
        // connection changes by hand.
        Field field = RongIMClient.class.getDeclaredField("statusListener");
        field.setAccessible(true);
        RongIMClient.ConnectionStatusListener status = (RongIMClient.ConnectionStatusListener) field.get(null);
        // The disconnect must be timed from the second drop: the CONNECTED in between ends the
        // first one, so only the long drop exceeds the timeout.
        status.onChanged(ConnectionStatus.NETWORK_UNAVAILABLE); // a short drop, then the IM is back
        status.onChanged(ConnectionStatus.CONNECTED);
        status.onChanged(ConnectionStatus.NETWORK_UNAVAILABLE); // a long drop
        // The clock moves one second past the timeout; the CONNECTING report that follows is the
        // change on which the elapsed time is checked.
        ShadowSystemClock.advanceBy(Duration.ofMillis(RongService.DISCONNECT_TIMEOUT_MS + 1000));
        status.onChanged(ConnectionStatus.CONNECTING);
        // Leaving the room shows as my uid disappearing from the server's user list.
        await(() -> users.stream().noneMatch(u -> me.uname.equals(u.get("uid"))));
        assertTrue("the room is left", users.stream().noneMatch(u -> me.uname.equals(u.get("uid"))));
    }

    @Test
    public void aRoomJoinedAgainAfterAFailedJoinTakesItsMessages() throws Exception {
        ImKit im = ImKit.getInstance();
        im.quitRoom(); // the IM room of an earlier case is left
        // Cleared again after the idle, so only the first join sees the error and the retry goes
        // through.
        RongIMClient.joinError = RongIMClient.ErrorCode.UNKNOWN; // the first join fails
        im.joinRoom(roomId);
        // Idling lets the failed join's callback run before the retry starts.
        shadowOf(Looper.getMainLooper()).idle();
        RongIMClient.joinError = null;
        im.joinRoom(roomId); // the retry
        boolean[] sent = new boolean[1];
        // The listener records the success flag of the send's callback; it stays false if no
        // callback arrives.
        im.addMessageListener((success, message) -> sent[0] = success);
        im.sendMessage("after the retry");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the message reaches the room", sent[0]);
    }

    @Test
    public void aRoomServiceThatHasEndedNoLongerActsOnTheLeaveMessage() throws Exception {
        // Created and destroyed before the post, so anything it subscribed to on create must
        // already be released by destroy.
        RongService ended = Robolectric.buildService(RongService.class, new Intent(app, RongService.class)).create().destroy().get();
        // the room list's move to another room tells the services to close
        RxBus.getDefault().post(Message.obtain(String.valueOf(roomId), Conversation.ConversationType.CHATROOM, new CustomMessage(3)));
        shadowOf(Looper.getMainLooper()).idle();
        // A service still acting on the leave message would stop its foreground state, which this
        // shadow flag records.
        assertFalse("the ended service is not told", shadowOf(ended).isForegroundStopped());
    }

    @Test
    public void aLoadingShownTwiceAtOnceGoesAtTheStop() throws Exception {
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).create().start().resume().visible().get();
        awaitRecordsShown(gifts);
        gifts.showProgress();
        gifts.showProgress();
        gifts.stopProgress();
        // Each showProgress and stopProgress call posts one task, so three runs process the two
        // shows and then the stop, in call order.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).runOneTask(); // the two starts and the stop
        assertTrue("no loading dialog stays", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aLoadingShownAgainAsTheLastOneStopsStaysShown() throws Exception {
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).create().start().resume().visible().get();
        awaitRecordsShown(gifts);
        gifts.showProgress();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // The stop comes after the show that is already displayed, and a new show follows at once,
        // so the later show must win.
        gifts.stopProgress(); // one load ends as the next one starts
        gifts.showProgress();
        // A hundred runs cover the spinner's frames posted for now as well as the pending stop and
        // show tasks.
        for (int i = 0; i < 100; i++) shadowOf(Looper.getMainLooper()).runOneTask(); // the spinner's frames due now, and the stop
        assertTrue("the loading shows", ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void aLoadingShownOnAScreenOpenedOverAnotherTakesTheOtherOnesPlace() throws Exception {
        ActivityController<GiftActivity> first = Robolectric.buildActivity(GiftActivity.class).create().start().resume().visible();
        awaitRecordsShown(first.get());
        first.get().showProgress();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // Paused before the second screen opens, as Android pauses the screen beneath a new one.
        first.pause();
        // a second screen opens over it and shows its own loading for its records, then stops it
        GiftActivity second = Robolectric.buildActivity(GiftActivity.class).create().start().resume().get();
        awaitRecordsShown(second);
        // The first screen's dialog must not stay showing either: the second screen's loading
        // replaces it, so its stop clears every loading.
        assertTrue("no loading dialog stays", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aLoadingShownAsTheScreenBelowClosesDoesNotStay() throws Exception {
        ActivityController<GiftActivity> below = Robolectric.buildActivity(GiftActivity.class).create().start().resume().visible();
        awaitRecordsShown(below.get());
        below.pause();
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).create().start().resume().get();
        awaitRecordsShown(gifts);
        gifts.showProgress();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // The screen below is destroyed while this screen's loading is shown; the stop that
        // follows must still dismiss it.
        below.stop().destroy(); // the screen below closes, as the room builder does once the room opens
        gifts.stopProgress();
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue("no loading dialog stays", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aGiftWithoutCrystalsIsRefused() throws Exception {
        VoiceActivity screen = enterRoom();
        Finger.tap(screen.findViewById(R.id.iv_gift));
        // The crystal balance view only exists once the gift panel has inflated, hence the null
        // check; a balance of 0 and a drawn recipient row mean it is ready to send.
        await(() -> screen.findViewById(R.id.tv_money) != null && "水晶：0".equals(((TextView) screen.findViewById(R.id.tv_money)).getText().toString())
                && ((RecyclerView) screen.findViewById(R.id.rv_gift_user)).getChildCount() > 0);
        assertTrue("a recipient row is drawn", ((RecyclerView) screen.findViewById(R.id.rv_gift_user)).getChildCount() > 0);

        // Sending with 0 crystals: the server refuses and the screen shows its message as a toast.
        Finger.tap(screen.findViewById(R.id.tv_send));
        await(() -> "not enough crystals".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("not enough crystals", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGiftRecordsWithNoGiftSaySo() throws Exception {
        // as the module's login screen's gift button opens it
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).create().start().resume().visible().get();
        await(() -> gifts.findViewById(R.id.rc_gift).getVisibility() == View.GONE);
        // Looks up the view whose text is the empty-records string; inWindow then checks that it
        // is actually visible in the window.
        TextView none = HomeScreens.text(gifts.getWindow().getDecorView(), gifts.getString(R.string.voice_no_gift));
        assertTrue("the empty records say there are no gifts", none != null && Finger.inWindow(none));
    }

    @Test
    public void aRoomIsCreatedForTheGamePicked() throws Exception {
        // A stored default cover lets the room be built without picking a cover first.
        SPUtils.put("DEFAULT_COVER", backend.baseUrl() + "img/cover.png"); // the cover the user chose on an earlier build
        // as the voice tab's create button opens it
        Activity screen = Robolectric.buildActivity(BuildRoomActivity.class, new Intent().putExtra("build_type", 4)).create().start().resume().visible().get();
        Finger.tap(screen.findViewById(R.id.rl_all_game));
        await(() -> ShadowDialog.getLatestDialog() instanceof AllGameDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView games = ShadowDialog.getLatestDialog().findViewById(R.id.rc_game_list);
        // The picker lists exactly the games the backend holds, with none added or dropped.
        assertEquals("the picker lists the games", backend.games.size(), ((BaseQuickAdapter<?, ?>) games.getAdapter()).getData().size());
        await(() -> games.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second game listed; the room built below must carry game_id 2, so the
        // backend's second game has id 2.
        Finger.tap(games.findViewHolderForAdapterPosition(1).itemView);

        Finger.tap(screen.findViewById(R.id.btn_build_room));
        Intent[] room = new Intent[1];
        // Each check consumes one recorded start, so starts of other screens are skipped until the
        // room screen appears.
        await(() -> (room[0] = shadowOf(screen).getNextStartedActivity()) != null && room[0].getComponent() != null
                && VoiceActivity.class.getName().equals(room[0].getComponent().getClassName()));
        // The room id comes from the start intent, defaulting to 0 when absent, and in that case
        // the server holds no such room.
        assertTrue("the server holds the room", backend.rooms.containsKey(room[0].getIntExtra("room_id", 0)));
        assertEquals("2", String.valueOf(backend.rooms.get(room[0].getIntExtra("room_id", 0)).get("game_id")));
    }
}
