/*
 * Runs a voice chat room as a bound Android service: an activity binds, gets a VoiceBinder and
 * calls attachView, which registers this service as the chatroom SDK's room and IM callback and
 * joins the room built from the extras passed to onStartCommand. SDK callbacks then update a
 * nine-entry seat list and a few counters, and push changes to a static contractView. Seat actions
 * from the UI go through the binder or doSeatOperation to ZegoChatroom.shared(). onStartCommand
 * must run before attachView, because joinRoom reads the owner, room id and audio settings it
 * stores. close, stopService and the binder's exitRoom all end in leaveSeatAndRelease, which
 * cancels the foreground notification and releases the shared SDK.
 */
package com.lanvivia.voicemodel.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseService;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.presenter.VoiceServicePresenter;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.ui.activity.BaseVoiceActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.ZegoMusicPlayUtils;
import com.lanvivia.voicemodel.widget.dialog.SeatOperationDialog;
import com.zego.chatroom.ZegoChatroom;
import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.callback.ZegoChatroomIMCallback;
import com.zego.chatroom.callback.ZegoSeatUpdateCallback;
import com.zego.chatroom.config.ZegoChatroomLiveConfig;
import com.zego.chatroom.entity.ZegoChatroomMessage;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.room.ZegoUserLiveQuality;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VoiceService extends BaseService<VoiceServicePresenter>
    implements ZegoChatroomCallback, ZegoChatroomIMCallback, ServiceConnection {
  /**
   * Id of the notification currently posted; 0 means none, and initNotification and
   * releaseChatroom rely on that value to decide whether to cancel first.
   */
  private int notificationId = 0;
  /**
   * Nine local seat entries whose index i mirrors SDK seat i; null after leaveSeatAndRelease or
   * when onStartCommand sees a different room id, and rebuilt by initSeats.
   */
  private ArrayList<ChatroomSeatInfo> seats;
  private PowerManager.WakeLock wakeLock;// 电源管理
  private long startTime;// 上麦计时开始时间
  private boolean destroyed = false;// 服务是否已销毁

  private String productCode;// 房间productCode，上报使用
  /**
   * Static, so the running state is shared by every instance; set by startTiming, cleared when the
   * current user leaves or is kicked off a seat.
   */
  private static boolean timingStarted;// 当前是否计时开始
  private int flag = 153;
  private VoiceBinder binder = new VoiceBinder();
  private List<ZegoChatroomUser> users = new ArrayList<>();// 房间内其他成员的信息
  private ZegoChatroomUser owner;// 房主信息
  private ChatroomInfos.ChatRoomInfo roomInfo;// 房间信息，上报使用
  private String roomName;// 房间名
  private String channelId;// 通知id
  private String channelName;// 通知名
  private int roomId;// 房间id
  /**
   * Starts at 1 and is overwritten by onOnlineCountUpdate.
   */
  private int onlineCount = 1;// 房间在线人数
  /**
   * Starts at 1, counting the owner; raised in onUserTakeSeat and onUserPickUp, lowered in
   * onUserLeaveSeat, and left unchanged by a seat change.
   */
  private int seatUserCount = 1;// 房间内上麦用户人数
  private int bitrate;// 比特率
  private int audioChannelCount;// 声道数
  private int latencyMode;// 延时模式
  private NotificationManager notificationManager;

  @Override public void onAVEngineStop() {

  }

  public class VoiceBinder extends Binder {
    /**
     * Passes the action straight on; seatId is used as the SDK index with no offset, unlike
     * requestTakeSeat and takeSeat.
     */
    public void seatOperation(int seatId, int message, ChatroomSeatInfo seat) {
      doSeatOperation(seatId, message, seat);
    }

    public List<ZegoChatroomUser> getUsers() {
      return users;
    }

    public int getSeatUserCount() {
      return seatUserCount;
    }

    /**
     * Reads the SDK's current mute state and flips it, so it returns true when the microphone is
     * now muted.
     */
    public boolean toggleMic() {
      boolean mute = !ZegoChatroom.shared().isMuteMic();
      ZegoChatroom.shared().muteMic(mute);
      ToastUtil.show(mute ? "麦克风已关闭" : "麦克风已开启");
      return mute;
    }

    public void attachView(VoiceContract.View view) {
      // A defaultMode of -1 makes attaching shut the service down instead: it stops itself, resets
      // the mode to 1, quits the IM room and never stores the view.
      if (BaseVoiceActivity.defaultMode == -1) {
        VoiceService.this.stopSelf();
        BaseVoiceActivity.defaultMode = 1;
        ImKit.getInstance().quitRoom();
        return;
      }
      contractView = view;
      try {
        if (contractView != null) {
          contractView.showProgress();
          // Callbacks are registered before joining so no room event from the join is missed.
          registerCallbacks();
          joinRoom();
          LogUtil.e("恢复状态" + JsonUtil.toJson(seats));
          // When the same room is reopened, onStartCommand kept the old seat list, so the view is
          // refilled from it instead of waiting for the next seat update.
          if (seats != null && !seats.isEmpty()) {
            contractView.setNewData(seats);
          }
        }
      } catch (Exception e) {
        // Any failure during setup closes the room screen, stops the service and reinitialises the
        // voice and IM layers so the next attempt starts from a fresh state.
        e.printStackTrace();
        ToastUtil.show("房间初始化失败，请重试");
        ActivityMgr.INST.finishActivity(VoiceActivity.class);
        stopSelf();
        ImKit.getInstance().quitRoom();
        // 重新初始化
        App.voiceInit();
        App.rongInit();
      }
    }

    public void requestTakeSeat(int index) {
      PermissionKit.checkVoicePermission();
      // The UI index is zero-based over guest seats while SDK seat 0 holds the owner (see
      // buildSeatUsers), so index 2 asks for SDK seat 3.
      ZegoChatroom.shared().takeSeatAtIndex(index + 1, resultCode -> {
        if (resultCode.isSuccess()) {
          // Timing and the lay-up count change only on success; unlike takeSeat, no toast is shown
          // either way.
          startTiming();
          VoiceActivity.recordLayUpCount();
        }
      });
    }

    public void takeSeat(int index) {
      ZegoChatroom.shared().takeSeatAtIndex(index + 1, resultCode -> {
        if (resultCode.isSuccess()) {
          ToastUtil.show("上麦成功");
          startTiming();
          VoiceActivity.recordLayUpCount();
        } else {
          ToastUtil.show("上麦失败");
        }
      });
    }

    public void muteSeat(int seat, boolean isMute) {
      // seat is passed straight to the SDK as its index, without the +1 offset used when taking a
      // seat.
      ZegoChatroom.shared().muteSeat(isMute, seat, code -> {
        if (code.isSuccess()) {
          ToastUtil.show(isMute ? "麦克风已关闭" : "麦克风已开启");
        }
      });
    }

    public void exitRoom() {
      leaveSeatAndRelease();
    }
  }

  @Override public void close() {
    LogUtil.e("voice ---->close()");
    leaveSeatAndRelease();
  }

  /**
   * Every bind gets the same VoiceBinder instance, whose methods read this service's fields
   * directly.
   */
  @Nullable @Override public IBinder onBind(Intent intent) {
    return binder;
  }

  @SuppressLint("InvalidWakeLockTag") @Override public void onCreate() {
    super.onCreate();
    // Wake lock tag; on Android 6.0 and later, devices whose manufacturer string is exactly
    // "Huawei" use a different tag.
    String processTag = "com.my_app:LOCK";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
      if ("Huawei".equals(Build.MANUFACTURER)) {// 华为手机
        processTag = "LocationManagerService";
      }
    }
    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, processTag);
    // Acquired with no timeout, so the CPU stays awake until onDestroy releases it.
    wakeLock.acquire();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Once set, leaveSeatAndRelease returns at once, so a late close or stopService does not touch
    // the released SDK again.
    destroyed = true;
    wakeLock.release();
  }

  @Override public void onAutoReconnectStop(int reason) {

  }

  @Override public void onLiveExtraInfoUpdate(ZegoChatroomUser zegoChatroomUser, String extraInfo) {
  }

  @Override public void onLiveQualityUpdate(ZegoChatroomUser zegoChatroomUser, ZegoUserLiveQuality zegoUserLiveQuality) {
    // Stores only the audio delay, and only for a user found on an occupied seat; the view is not
    // refreshed here.
    setUserDelay(zegoChatroomUser, zegoUserLiveQuality.mAudioDelay);
  }

  @Override public void onLiveStatusUpdate(ZegoChatroomUser zegoChatroomUser, int liveStatus) {
    setLiveStatus(zegoChatroomUser, liveStatus);
  }

  @Override public void onLoginEventOccur(int event, int seq, ResultCode resultCode) {
    // The view is told only about a successful login event, and only while one is attached.
    if (resultCode.isSuccess() && contractView != null){
      contractView.selfJoinSuccess();
    }
  }

  @Override public void onOnlineCountUpdate(int count) {
    LogUtil.e("------>onOnlineCountUpdate:" + count);
    onlineCount = count;
  }

  @Override public void onRecvRoomMessage(ZegoChatroomMessage[] zegoChatroomMessages) {
  }

  @Override public void onSeatClose(ZegoChatroomUser zegoChatroomUser, boolean isClose, int seatId) {
  }

  @Override public void onSeatMute(ZegoChatroomUser zegoChatroomUser, boolean isMute, int seatId) {
  }

  @Override public void onSeatsUpdate(List<ZegoChatroomSeat> ls) {
    // Updates that arrive before initSeats or after release are dropped.
    if (seats == null)
      return;
    LogUtil.e("上麦人员：" + JsonUtil.toJson(ls));
    LogUtil.e(JsonUtil.toJson(owner));
    // Copies SDK seat i into local entry i by position, so the SDK list is expected to be no
    // longer than the nine local entries.
    for (int i = 0; i < ls.size(); i++) {
      ChatroomSeatInfo us = seats.get(i);
      ZegoChatroomSeat seat = ls.get(i);
      // The owner's occupied seat keeps its local user and per-user values; only the mute flag is
      // copied across.
      if (seat.mStatus == 1 && owner.equals(us.mUser)) {
        us.isMute = seat.isMute;
        continue;
      }
      us.mStatus = seat.mStatus;
      us.mUser = seat.mZegoUser;
      // An empty seat gets a placeholder user with empty id and name, so entries always have a
      // non-null mUser after an update.
      if (us.mUser == null) {
        // 空麦位也保留一个空用户
        us.mUser = new ZegoChatroomUser();
        us.mUser.userID = "";
        us.mUser.userName = "";
      }
      us.isMute = seat.isMute;
      // Sound level, delay and live status are reset to 0 on every other seat, since the occupant
      // may have changed; later quality and sound callbacks fill them again.
      us.mSoundLevel = 0;
      us.mDelay = 0;
      us.mLiveStatus = 0;
    }
    if (contractView != null) {
      contractView.setNewData(seats);
    }
    LogUtil.d(JsonUtil.toJson(seats));
  }

  @Override public void onSoundLevelUpdate(ZegoChatroomUser zegoChatroomUser, float soundLevel) {
    setSoundLevel(zegoChatroomUser, soundLevel);
  }

  @Override public void onUserJoin(ZegoChatroomUser[] users) {
  }

  @Override public void onUserKickOut(ZegoChatroomUser fromUser, ZegoChatroomUser toUser, int fromIndex) {
    LogUtil.e("被踢出：" + JsonUtil.toJson(toUser));
    try {
      // Only a kick of the current user stops timing and reports the time spent on the seat; the
      // try block absorbs a null user or id.
      if (toUser.userID.equals(ZegoDataCenter.ZEGO_USER.userID)) {
        timingStarted = false;
        reportRoomDetailUp();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onUserLeave(ZegoChatroomUser[] users) {
    // The null check guards only the view call; the loop below then asks the SDK to kick out each
    // leaving user, ignoring the result.
    if (contractView != null && users != null) {
      contractView.onUserLeave(users);
    }
    for (ZegoChatroomUser user : users) {
      ZegoChatroom.shared().kickOut(user, new ZegoSeatUpdateCallback() {
        @Override public void onCompletion(ResultCode resultCode) {
        }
      });
    }
  }
  @Override public void onUserLeaveSeat(ZegoChatroomUser zegoChatroomUser, int fromIndex) {
    // 是否有在麦上的用户退出
    if (contractView != null) {
      // The count drops once for each local entry holding this user, and only while a view is
      // attached; for example a count of 2 becomes 1 when one guest leaves.
      if (seats != null) {
        for (ChatroomSeatInfo seat : seats) {
          if (seat.mUser != null) {
            if (seat.mUser.equals(zegoChatroomUser)) {
              contractView.addData(new VoiceTalkTextBean("已下麦", zegoChatroomUser));
              seatUserCount--;
            }
          }
        }
      }
    }
    try {
      // 房间定时上报功能
      if (zegoChatroomUser.userID.equals(ZegoDataCenter.ZEGO_USER.userID)) {
        timingStarted = false;
        reportRoomDetailUp();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent is possible with START_REDELIVER_INTENT before any intent was delivered; then
    // all stored room data is left as it was.
    if (intent != null) {
      // 记录房主信息
      owner = new ZegoChatroomUser();
      owner.userID = intent.getStringExtra("owner_id");
      owner.userName = intent.getStringExtra("owner_name");
      LogUtil.e(JsonUtil.toJson(owner));
      roomInfo = new ChatroomInfos.ChatRoomInfo();
      int oldRoomId = roomId;
      // Switching rooms drops the old seat list so initSeats builds a fresh one; for example
      // roomId 5 followed by an intent for room 7 clears seats, while a first start with roomId 0
      // or a repeat of room 5 keeps them.
      if (oldRoomId != 0 && (oldRoomId != intent.getIntExtra("room_id", 0))) {
        if (seats != null) {
          LogUtil.d("ligen", "clear seat info -- ");
          seats = null;
        }
      }
      roomId = intent.getIntExtra("room_id", 0);
      roomName = intent.getStringExtra("room_name");
      roomInfo.setGameName(intent.getStringExtra("game_name"));
      roomInfo.setRoomLogo(intent.getStringExtra("owner_icon"));
      roomInfo.setRoomId(roomId);
      roomInfo.setRoomName(roomName);
      roomInfo.getOwner().setUid(owner.userID); // 房主id
      roomInfo.getOwner().setRealName(owner.userName); // 房主名字
      // Audio settings fall back to 64000 bitrate, one channel and latency mode 4 when the extras
      // are absent; joinRoom passes them to the SDK config.
      bitrate = intent.getIntExtra("audio_bitrate", 64000);
      audioChannelCount = intent.getIntExtra("audio_channel_count", 1);
      latencyMode = intent.getIntExtra("latency_mode", 4);
      productCode = intent.getStringExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE);
      // 初始化麦位
      initSeats();

      initNotification();
    }
    // Asks the system to redeliver the last intent if the process is killed, so the room can be
    // rebuilt from the same extras.
    return START_REDELIVER_INTENT;
  }

  @Override public void onUserChangeSeat(ZegoChatroomUser zegoChatroomUser, int fromIndex, int toIndex) {
    try {
      // After the current user moves seats, the destination seat is unmuted; a null user or id
      // only prints the exception.
      if (zegoChatroomUser.userID.equals(ZegoDataCenter.ZEGO_USER.userID)) {
        ZegoChatroom.shared().muteSeat(false, toIndex, new ZegoSeatUpdateCallback() {
          @Override public void onCompletion(ResultCode resultCode) {
            if (resultCode.isSuccess()) {
              LogUtil.e("---->换麦操作，resultCode：" + resultCode.getCode());
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (contractView != null) {
      contractView.addData(new VoiceTalkTextBean("已上麦", zegoChatroomUser, 1001));
    }
  }

  @Override public void onUserPickUp(ZegoChatroomUser fromUser, ZegoChatroomUser toUser, int index) {
    if (contractView != null) {
      contractView.addData(new VoiceTalkTextBean("已上麦", toUser, 1001));
    }
    // Counted for any picked-up user, with or without an attached view.
    seatUserCount++;
  }

  @Override public void onUserTakeSeat(ZegoChatroomUser zegoChatroomUser, int index) {
    try {
      // When the current user takes a seat, that seat is unmuted so their audio goes out.
      if (zegoChatroomUser.userID.equals(ZegoDataCenter.ZEGO_USER.userID)) {
        ZegoChatroom.shared().muteSeat(false, index, new ZegoSeatUpdateCallback() {
          @Override public void onCompletion(ResultCode resultCode) {
            if (resultCode.isSuccess()) {
              LogUtil.e("---->上麦操作，resultCode：" + resultCode.getCode());
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (contractView != null) {
      contractView.addData(new VoiceTalkTextBean("已上麦", zegoChatroomUser, 1001));
    }
    seatUserCount++;
  }

  @Override public boolean stopService(Intent name) {
    // Releases the room before the framework stops the service.
    leaveSeatAndRelease();
    return super.stopService(name);
  }

  @Override public void onServiceConnected(ComponentName name, IBinder service) {

  }

  @Override public void onServiceDisconnected(ComponentName name) {

  }

  private void registerCallbacks() {
    // Speaker and mic are both unmuted on every attach, so toggleMic starts from the unmuted
    // state.
    ZegoChatroom.shared().muteSpeaker(false);
    ZegoChatroom.shared().muteMic(false);
    ZegoChatroom.shared().setReconnectTimeoutSec(0);
    ZegoChatroom.shared().setEnableUserStateUpdate(true);
    // Removing before adding keeps this service registered once even when attachView runs again
    // for a new view.
    ZegoChatroom.shared().removeZegoChatroomCallback(this);
    ZegoChatroom.shared().addZegoChatroomCallback(this);
    ZegoChatroom.shared().removeIMCallback(this);
    ZegoChatroom.shared().addIMCallback(this);
    ZegoChatroom.shared().addCMDCallback(null);
  }

  // 判断是否是房主
  private boolean isOwner() {
    return owner.equals(ZegoDataCenter.ZEGO_USER);
  }

  private void joinRoom() {
    // 进入房间
    ZegoChatroomLiveConfig config = new ZegoChatroomLiveConfig();
    config.setBitrate(bitrate);
    config.setAudioChannelCount(audioChannelCount);
    config.setLatencyMode(latencyMode);
    // The local name shadows the seats field; this is the SDK seat list built from the owner, not
    // the local seat entries.
    List<ZegoChatroomSeat> seats = buildSeatUsers();
    LogUtil.e("创建默认房主上麦：" + "roomID:" + roomId + "__roomName:" + roomName + "_-" + JsonUtil.toJson(seats));
    ZegoChatroom.shared().joinChatroom("" + roomId, roomName, seats, config);
    try {
      // Sets the SDK ZLog class's static boolean enable to false through reflection after joining;
      // null is the target because the field is static, and either lookup failure is only printed.
      Field field = ZLog.class.getDeclaredField("enable");
      field.setAccessible(true);
      field.setBoolean(null, false);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  // 房间定时上报功能
  private void reportRoomDetailUp() {
    // Clearing the flag here as well lets the next successful take of a seat restart timing.
    timingStarted = false;
    OnLayUtils.onLayRoomDetailUp(startTime, productCode, roomInfo.getRoomId());
  }

  // 初始化9麦坑位
  private void initSeats() {
    // Existing entries are kept, which is what lets a reopened room restore its seats.
    if (seats == null) {
      seats = new ArrayList<>(9);
      for (int i = 0; i < 9; i++) {
        seats.add(ChatroomSeatInfo.emptySeat());
      }
    }
  }

  // 上麦开始计时
  private void startTiming() {
    // The start time is taken only on the first take of a seat, so changing seats or taking
    // another seat later keeps the original start.
    if (!timingStarted) {
      startTime = System.currentTimeMillis();
      timingStarted = true;
    }
  }

  private List<ZegoChatroomSeat> buildSeatUsers() {
    List<ZegoChatroomSeat> seats = new ArrayList<>(9);
    // The owner always occupies seat 0 and seats 1 to 8 start empty, which is why the binder adds
    // 1 to guest seat indexes.
    ZegoChatroomSeat ownerSeat = ZegoChatroomSeat.seatForUser(owner);
    LogUtil.e("ownerSeat:" + JsonUtil.toJson(ownerSeat));
    seats.add(ownerSeat);
    for (int i = 1; i < 9; i++) {
      seats.add(ZegoChatroomSeat.emptySeat());
    }
    return seats;
  }

  // 关流
  private void leaveSeatAndRelease() {
    if (destroyed) return;
    // Must run before the seat list is cleared below, because findSeatInfo searches that list.
    boolean isCurrentUserOnSeat = findSeatInfo(ZegoDataCenter.ZEGO_USER) != null;
    // 当前用户是否在麦上
    if (isCurrentUserOnSeat) {
      // leaveSeat is asynchronous; releaseChatroom runs in its callback whether or not the leave
      // succeeded, so the SDK is released in both cases.
      ZegoChatroom.shared().leaveSeat(resultCode -> {
        if (!resultCode.isSuccess()) {
          ToastUtil.show("下麦失败");
        } else {
          ZegoChatroom.shared().getMusicPlayer().stop();
        }
        // A successful leave also stops the music player before the release.
        releaseChatroom();
      });
    } else {
      releaseChatroom();
    }
    LogUtil.e("清空麦位信息---->mSeats:" + JsonUtil.toJson(seats));
    // The list is cleared right away, even while the asynchronous leave is pending; onSeatsUpdate
    // ignores later updates because seats is null.
    if (seats != null) {
      seats.clear();
      seats = null;
    }
  }

  private void releaseChatroom() {
    ZegoMusicPlayUtils.INSTANCE().release();
    // Only when initNotification ran is there a notification to cancel; resetting the id to 0
    // makes the next initNotification start without cancelling.
    if (notificationManager != null) {
      notificationManager.cancel(notificationId);
      notificationId = 0;
      stopForeground(true);
    }
    // Voice effects are reset before leaving so the next room starts from default settings.
    ZegoChatroom.shared().setVoiceChangeValue(0);
    ZegoChatroom.shared().setVirtualStereoAngle(90);
    ZegoChatroom.shared().setAudioReverbConfig(null);
    ZegoChatroom.shared().setEnableLoopback(false);
    ZegoChatroom.shared().leaveRoom();
    // 释放时应该移除监听
    ZegoChatroom.shared().removeZegoChatroomCallback(this);
    ZegoChatroom.shared().removeIMCallback(this);
    ZegoChatroom.shared().removeCMDCallback(null);
    // The shared instance is released last, after its callbacks are removed.
    ZegoChatroom.releaseShared();
  }

  private void initNotification() {
    // channelId and channelName are only logged; the channel registered here and the builder in
    // showNotification both use the literal id "CHANNEL_ID", so those two strings must stay in
    // step.
    channelId = roomInfo.getRoomId() + "";
    channelName = roomInfo.getRoomName();
    LogUtil.e("CHANNEL_ID:" + channelId +",CHANNEL_NAME:" + channelName);
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 【获取系统的通知管理器】
    // 在Android 8.0以上需要设置channel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel mChannel = new NotificationChannel("CHANNEL_ID", "CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(mChannel);
      }
    }
    // With no notification posted, the room logo is loaded asynchronously and the notification
    // appears only once the bitmap arrives; if loading fails it is only logged and the service
    // does not enter the foreground.
    if (notificationId == 0) {
      notificationId = 12581;
      com.bumptech.glide.Glide.with(this).asBitmap().load(roomInfo.getRoomLogo()).into(new SimpleTarget<Bitmap>() {
        @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
          super.onLoadFailed(errorDrawable);
          LogUtil.e("---->onLoadFailed()");
        }

        @Override public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
          showNotification(resource);
        }
      });
    } else {
      // An existing notification is cancelled and the id reset to 0, so the recursive call takes
      // the first branch exactly once.
      notificationManager.cancel(notificationId);
      stopForeground(true);
      notificationId = 0;
      initNotification();
    }
  }

  /**
   * Static yet assigns contractView, so that field is static in BaseService and shared by every
   * service instance.
   */
  public static void setView(VoiceContract.View view) {
    contractView = view;
  }

  private void setUserDelay(ZegoChatroomUser zegoChatroomUser, int delay) {
    ChatroomSeatInfo seat = findSeatInfo(zegoChatroomUser);
    if (seat != null) {
      seat.mDelay = delay;
    }
  }

  private void showNotification(@NonNull Bitmap resource) {
    // Carries the same extras onStartCommand reads, so tapping the notification reopens
    // VoiceActivity for this room.
    Intent it = new Intent(this, VoiceActivity.class);
    it.putExtra("owner_id", roomInfo.getOwner().getUid());
    it.putExtra("owner_name", roomInfo.getOwner().getRealName());
    it.putExtra("room_name", roomName);
    it.putExtra("room_id", roomId);
    it.putExtra("owner_icon", roomInfo.getRoomLogo());
    it.putExtra("game_name", roomInfo.getGameName());
    it.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, productCode);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing pending intent for VoiceActivity
    // and replaces its extras with the current room's.
    PendingIntent pIntent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
    LogUtil.e("---->onResourceReady()");
    final Notification notification = new NotificationCompat.Builder(this, "CHANNEL_ID").setContentText("正在后台播放...").setSmallIcon(com.lanvivia.voicemodel.R.mipmap.room_icon_chair).setContentIntent(pIntent).build();
    notificationManager.notify(notificationId, notification);
    // Posts the notification and moves the service to the foreground with the same id, so
    // releaseChatroom's cancel and stopForeground remove both.
    startForeground(notificationId, notification);
  }

  private void setSoundLevel(ZegoChatroomUser zegoChatroomUser, float soundLevel) {
    if (seats == null || seats.isEmpty()) {
      return;
    }
    ChatroomSeatInfo userSeat = findSeatInfo(zegoChatroomUser);
    if (userSeat != null) {
      userSeat.mSoundLevel = soundLevel;
      // Only a level above 1 asks the view to animate, passing the entry's position in seats; the
      // level itself is stored either way.
      if (soundLevel > 1) {
        if (contractView != null) {
          contractView.returnSound(seats.indexOf(userSeat));
        }
      }
    }
  }

  private void setLiveStatus(ZegoChatroomUser user, int liveStatus) {
    ChatroomSeatInfo seat = findSeatInfo(user);
    if (seat != null) {
      seat.mLiveStatus = liveStatus;
    }
  }

  /**
   * Matches only entries whose mStatus is 1, using the user's equals; any exception, such as a
   * null seat list, is swallowed and treated as not found.
   */
  private ChatroomSeatInfo findSeatInfo(ZegoChatroomUser user) {
    try {
      for (ChatroomSeatInfo seat : seats) {
        if (seat.mStatus == 1) {
          if (seat.mUser.equals(user)) {
            return seat;
          }
        }
      }
    } catch (Exception e) {
    }
    return null;
  }

  public void doSeatOperation(int seatId, int message, ChatroomSeatInfo seat) {
    // Each SDK action is asynchronous and shows a toast only on failure; ACTION_PICK_UP makes no
    // SDK call and only opens the invite dialog for seatId.
    switch (message) {
      case SeatOperationDialog.ACTION_TAKE_SEAT:
        ZegoChatroom.shared().takeSeatAtIndex(seatId, resultCode -> {
          if (!resultCode.isSuccess()) {
            ToastUtil.show("操作失败！");
          } else {
            startTiming();
            VoiceActivity.recordLayUpCount();
          }
        });
        break;
      case SeatOperationDialog.ACTION_CHANGE_SEAT:
        ZegoChatroom.shared().changeSeatTo(seatId, resultCode -> {
          if (!resultCode.isSuccess()) {
            ToastUtil.show("操作失败！");
          }
        });
        break;
      case SeatOperationDialog.ACTION_LEAVE_SEAT:
        ZegoChatroom.shared().leaveSeat(resultCode -> {
          if (!resultCode.isSuccess()) {
            ToastUtil.show("操作失败！");
          } else {
            ZegoChatroom.shared().getMusicPlayer().stop();
          }
        });
        break;
      case SeatOperationDialog.ACTION_PICK_UP:
        if (contractView != null) {
          contractView.showInviteDialog(seatId);
        }
        break;
      case SeatOperationDialog.ACTION_KICK_OUT:
        ZegoChatroom.shared().kickOut(seat.mUser, resultCode -> {
          if (!resultCode.isSuccess()) {
            ToastUtil.show("操作失败！");
          }
        });
        break;
      case SeatOperationDialog.ACTION_MUTE_SEAT:
        // Requests the opposite of the seat's current local mute flag, so seat must be non-null
        // for this case, as it must for kick-out and close.
        ZegoChatroom.shared().muteSeat(!seat.isMute, seatId, resultCode -> {
          if (!resultCode.isSuccess()) {
            ToastUtil.show("操作失败！");
          }
        });
        break;
      case SeatOperationDialog.ACTION_CLOSE_SEAT:
        // Toggles by local status: mStatus 2 requests closeSeat(false), any other status requests
        // closeSeat(true).
        boolean closed = seat.mStatus == 2;
        ZegoChatroom.shared().closeSeat(!closed, seatId, resultCode -> {
          if (!resultCode.isSuccess()) {
            ToastUtil.show("操作失败！");
          }
        });
        break;
      case SeatOperationDialog.ACTION_EXTRA:
        // 批量闭麦操作
        ZegoChatroom.shared().runSeatOperationGroup(() -> {
          // 将除房主外的麦位闭麦
          for (int i = 1; i < 9; i++) {
            ZegoChatroom.shared().muteSeat(true, i, null);
          }
        }, resultCode -> {
          if (!resultCode.isSuccess()) {
            ToastUtil.show("操作失败！");
          }
        });
        break;
      default:
        break;
    }
  }
}
