// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central). No audio engine or server: one local room
// whose seats this user takes, leaves, changes, mutes and closes; every change reaches the callbacks
// (onSeatsUpdate and the seat event) and the operation's callback on the main thread.
package com.zego.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zego.chatroom.callback.ZegoChatroomCMDCallback;
import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.callback.ZegoChatroomIMCallback;
import com.zego.chatroom.callback.ZegoSeatUpdateCallback;
import com.zego.chatroom.config.ZegoChatroomLiveConfig;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.musicplay.ZegoMusicPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In this stub setupContext only keeps the user and returns true, ignoring the context, app ID and
 * app signature that the Zego SDK uses to start its engine. The reverb, loopback, voice change,
 * stereo angle, reconnect timeout, user state and log switches have empty bodies here. muteMic and
 * muteSpeaker only store flags, and the CMD callbacks are dropped.
 */
public class ZegoChatroom {
    public static final int LOGIN_EVENT_LOGIN_SUCCESS = 1;
    private static final ResultCode FAILED = new ResultCode(-1, "seat operation refused");
    private static ZegoChatroom shared;
    private static ZegoChatroomUser user;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ZegoChatroomCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<ZegoChatroomIMCallback> imCallbacks = new CopyOnWriteArrayList<>();
    private final List<ZegoChatroomSeat> seats = new ArrayList<>();
    private final ZegoMusicPlayer musicPlayer = new ZegoMusicPlayer();
    private String roomId;
    private boolean muteMic;
    private boolean muteSpeaker;

    public static synchronized ZegoChatroom shared() {
        if (shared == null) {
            shared = new ZegoChatroom();
        }
        return shared;
    }

    public static synchronized void releaseShared() {
        shared = null;
    }

    public static boolean setupContext(Context context, ZegoChatroomUser self, long appId, byte[] appSign) {
        user = self;
        return true;
    }

    public static void setUseTestEnv(boolean useTestEnv) {
    }

    public static void setLogVerbose(boolean verbose) {
    }

    public void addZegoChatroomCallback(ZegoChatroomCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeZegoChatroomCallback(ZegoChatroomCallback callback) {
        callbacks.remove(callback);
    }

    public void addIMCallback(ZegoChatroomIMCallback callback) {
        if (callback != null && !imCallbacks.contains(callback)) {
            imCallbacks.add(callback);
        }
    }

    public void removeIMCallback(ZegoChatroomIMCallback callback) {
        imCallbacks.remove(callback);
    }

    public void addCMDCallback(ZegoChatroomCMDCallback callback) {
    }

    public void removeCMDCallback(ZegoChatroomCMDCallback callback) {
    }

    public void joinChatroom(String roomId, String roomName, List<ZegoChatroomSeat> initialSeats, ZegoChatroomLiveConfig config) {
        this.roomId = roomId;
        seats.clear();
        if (initialSeats != null) {
            seats.addAll(initialSeats);
        }
        main.post(() -> {
            for (ZegoChatroomCallback c : callbacks) {
                c.onLoginEventOccur(LOGIN_EVENT_LOGIN_SUCCESS, 0, ResultCode.SUCCESS);
            }
            for (ZegoChatroomIMCallback c : imCallbacks) {
                c.onOnlineCountUpdate(1);
            }
            seatsChanged();
        });
    }

    public void leaveRoom() {
        roomId = null;
        seats.clear();
        musicPlayer.stop();
    }

    private int seatOf(ZegoChatroomUser u) {
        for (int i = 0; i < seats.size(); i++) {
            ZegoChatroomSeat s = seats.get(i);
            if (s.mStatus == ZegoChatroomSeat.Used && s.mZegoUser != null && s.mZegoUser.equals(u)) {
                return i;
            }
        }
        return -1;
    }

    private boolean free(int index) {
        return index >= 0 && index < seats.size() && seats.get(index).mStatus == ZegoChatroomSeat.Empty;
    }

    private void seatsChanged() {
        List<ZegoChatroomSeat> copy = new ArrayList<>(seats);
        for (ZegoChatroomCallback c : callbacks) {
            c.onSeatsUpdate(copy);
        }
    }

    private void done(ZegoSeatUpdateCallback callback, boolean ok, Runnable event) {
        main.post(() -> {
            if (ok) {
                event.run();
                seatsChanged();
            }
            if (callback != null) {
                callback.onCompletion(ok ? ResultCode.SUCCESS : FAILED);
            }
        });
    }

    public void takeSeatAtIndex(int index, ZegoSeatUpdateCallback callback) {
        boolean ok = roomId != null && seatOf(user) < 0 && free(index);
        if (ok) {
            seats.set(index, ZegoChatroomSeat.seatForUser(user));
        }
        done(callback, ok, () -> {
            for (ZegoChatroomCallback c : callbacks) {
                c.onUserTakeSeat(user, index);
            }
        });
    }

    public void leaveSeat(ZegoSeatUpdateCallback callback) {
        int from = seatOf(user);
        if (from >= 0) {
            seats.set(from, ZegoChatroomSeat.emptySeat());
        }
        done(callback, from >= 0, () -> {
            for (ZegoChatroomCallback c : callbacks) {
                c.onUserLeaveSeat(user, from);
            }
        });
    }

    public void changeSeatTo(int index, ZegoSeatUpdateCallback callback) {
        int from = seatOf(user);
        boolean ok = from >= 0 && free(index);
        if (ok) {
            ZegoChatroomSeat seat = seats.get(from);
            seats.set(from, ZegoChatroomSeat.emptySeat());
            seats.set(index, seat);
        }
        done(callback, ok, () -> {
            for (ZegoChatroomCallback c : callbacks) {
                c.onUserChangeSeat(user, from, index);
            }
        });
    }

    public void kickOut(ZegoChatroomUser target, ZegoSeatUpdateCallback callback) {
        int from = seatOf(target);
        if (from >= 0) {
            seats.set(from, ZegoChatroomSeat.emptySeat());
        }
        done(callback, from >= 0, () -> {
            for (ZegoChatroomCallback c : callbacks) {
                c.onUserKickOut(user, target, from);
            }
        });
    }

    public void muteSeat(boolean isMute, int index, ZegoSeatUpdateCallback callback) {
        boolean ok = index >= 0 && index < seats.size();
        if (ok) {
            seats.get(index).isMute = isMute;
        }
        done(callback, ok, () -> {
            for (ZegoChatroomCallback c : callbacks) {
                c.onSeatMute(user, isMute, index);
            }
        });
    }

    public void closeSeat(boolean isClose, int index, ZegoSeatUpdateCallback callback) {
        boolean ok = index >= 0 && index < seats.size()
                && (isClose ? seats.get(index).mStatus == ZegoChatroomSeat.Empty : seats.get(index).mStatus == ZegoChatroomSeat.Closed);
        if (ok) {
            seats.set(index, isClose ? ZegoChatroomSeat.closedSeat() : ZegoChatroomSeat.emptySeat());
        }
        done(callback, ok, () -> {
            for (ZegoChatroomCallback c : callbacks) {
                c.onSeatClose(user, isClose, index);
            }
        });
    }

    /** Runs the operations as one group; the callback answers once for the group. */
    public void runSeatOperationGroup(Runnable operations, ZegoSeatUpdateCallback callback) {
        operations.run();
        main.post(() -> {
            if (callback != null) {
                callback.onCompletion(ResultCode.SUCCESS);
            }
        });
    }

    public ZegoMusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    public void muteMic(boolean mute) {
        muteMic = mute;
    }

    public boolean isMuteMic() {
        return muteMic;
    }

    public void muteSpeaker(boolean mute) {
        muteSpeaker = mute;
    }

    public void setAudioReverbConfig(Object config) {
    }

    public void setEnableLoopback(boolean enable) {
    }

    public void setEnableUserStateUpdate(boolean enable) {
    }

    public void setReconnectTimeoutSec(int sec) {
    }

    public void setVirtualStereoAngle(int angle) {
    }

    public void setVoiceChangeValue(float value) {
    }
}
