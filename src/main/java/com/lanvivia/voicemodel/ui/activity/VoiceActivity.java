/*
 * Runs the voice chat room screen: it reads the room, owner and audio settings from the launch
 * intent, builds the seat grid and chat list, and then starts the voice and messaging services.
 * The owner skips the join request and goes straight to joinRoomSuccess. Any other user first
 * calls presenter.uploadJoinRoom and joins through joinRoomSuccess later. The bound VoiceService
 * and RongService binders call back through the VoiceContract.View methods, and chat and custom
 * messages come in over RxBus into handleMessage. Seat updates arrive as one list whose element 0
 * is the owner seat, copied into ownerSeat, while the rest are kept in seatList. Recharge runs
 * from onPayConfirmed through presenter.payOrder to a web payment page, then polls through
 * onResume and payOrderResult.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.MoneyRechargeModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoicePresenterImpl;
import com.lanvivia.voicemodel.service.RongService;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.ui.adapter.VoiceUserAdapter;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GiftManger;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.WebUtils;
import com.lanvivia.voicemodel.utils.ZegoMusicPlayUtils;
import com.lanvivia.voicemodel.widget.VoiceView;
import com.lanvivia.voicemodel.widget.dialog.FollowUserDialog;
import com.lanvivia.voicemodel.widget.dialog.InviteMicDialog;
import com.lanvivia.voicemodel.widget.dialog.MicUserInfoDialog;
import com.lanvivia.voicemodel.widget.dialog.MoneyDialog;
import com.lanvivia.voicemodel.widget.dialog.SeatOperationDialog;
import com.lanvivia.voicemodel.widget.dialog.VoiceRoomUserDialog;
import com.zego.chatroom.ZegoChatroom;
import com.zego.chatroom.entity.ZegoChatroomUser;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The activity acts as the presenter's view and also receives clicks and long presses on the seat
 * grid and chat list, seat dialog actions and payment confirmations.
 */
public class VoiceActivity extends BaseVoiceActivity<VoicePresenterImpl> implements VoiceContract.View,
        BaseQuickAdapter.OnItemClickListener, SeatOperationDialog.SeatOperationListener, MoneyDialog.PayConfirmListener
        , BaseQuickAdapter.OnItemLongClickListener {
    /**
     * Height of the visible window frame taken on the first layout pass that sees the soft
     * keyboard; 0 means no measurement has been taken yet.
     */
    int lastInputHeight;
    private VoiceUserAdapter userAdapter;
    private VoiceImTextAdapter talkAdapter;
    /**
     * Starts empty and is handed to talkAdapter as its first page; later messages go in through
     * talkAdapter.addData.
     */
    private ArrayList<Object> talkData;

    private SeatOperationDialog seatDialog;

    private ChatroomInfos.ChatRoomInfo chatRoomInfo;         //房间信息
    private GameBean gameBean;
    /**
     * Built from the launch intent, then overwritten by setOwer whenever seat 0 is reported as
     * occupied. isOwner compares its userID with the current user.
     */
    private ChatroomSeatInfo ownerSeat;
    private String ownerIcon;

    private VoiceService.VoiceBinder voiceService;
    private RongService.RongBinder rongService;

    private boolean pendingFlag = false;
    private HashMap extraMap = new HashMap<String, Object>();

    private int audioBitrate;
    private int audioChannelCount;
    private int latencyMode;
    private Intent launchIntent;
    /**
     * Makes sure joinRoom sends the join request at most once.
     */
    private boolean joinRequested = false;
    /**
     * Makes setupSoftInputListener register its layout listener only once, even though both
     * initData and the text-entry button call it.
     */
    private boolean initialized;
    private long enterTime;

    int viewExpandH = 0;
    /**
     * toggleMic sets this to 1 just before asking for a mute change. updateSeatState later turns
     * it into 0 or 2, depending on whether the current user's seat is muted.
     */
    private int micState = 0;
    /**
     * Changed by join and leave callbacks, then replaced by the server count in onlineCountChange
     * and clamped there at zero.
     */
    private int onlineCount = 0;
    /**
     * Every seat except the owner seat; seatList index i is seat index i + 1 in getMySeatIndex and
     * toggleMic.
     */
    private ArrayList<ChatroomSeatInfo> seatList;
    /**
     * Cached balances that showRecharge passes to MoneyDialog; yundou comes from setYundou and
     * crystal from crystalResult.
     */
    private int yundou;
    private int crystal;

    private OrderModel currentOrder;        //最近一次生成的订单
    /**
     * Counts the pending payment results in a row and is passed to presenter.loopPayOrder on each
     * poll. It goes back to 0 on success or timeout.
     */
    private int payRetryCount;
    /**
     * Set while the payment web page is open, so that onResume knows to poll the order once the
     * user comes back.
     */
    private boolean waitingPayResult = false;
    private MoneyRechargeModel rechargeModel;
    private PayOrderModel payOrderModel;
    private int maxInputBottom = 0;
    /**
     * The pending follow prompt posted on ivGift. It stays non-null while scheduled, which stops
     * autoFollow from posting a second one.
     */
    private Runnable autoFollowTask;
    private String productCode;
    /**
     * The two candidate backgrounds that loadBackground chooses between.
     */
    private int[] backgroundIds = {R.mipmap.bg_005, R.mipmap.bg_006};
    private int rechargeType;
    private int rechargeSource;

    /**
     * Saves the game id of the statically held room build bean and the product code for later
     * usage reporting.
     */
    public void recordLayGameId() {
        SPUtils.put("LayGameId", VoiceRoomListFragment.mRoomBuildBean.getGameId());
        SPUtils.put("LayProductCode", this.productCode);
    }

    public void recordLayRoomListId() {
        SPUtils.put("LayRoomListId", this.chatRoomInfo.getRoomId());
    }

    public void recordLayStartTime() {
        SPUtils.put("LayIsHasDate", true);
        SPUtils.put("LayStartTime", System.currentTimeMillis());
    }

    /**
     * Read-modify-write counter kept in SPUtils: it adds one to the stored value, starting from 0
     * when the key is absent.
     */
    public static void recordLayMessageCount() {
        SPUtils.put("LayMessageCount", (Integer) SPUtils.get("LayMessageCount", 0) + 1);
    }

    /**
     * Adds upTime to the running total stored under its key, so a stored 30 plus an upTime of 15
     * becomes 45.
     */
    public static void recordLayRoomDetailUpTime(int upTime) {
        SPUtils.put("LayRoomDetailUpTime", (Integer) SPUtils.get("LayRoomDetailUpTime", 0) + upTime);
    }

    /**
     * Needs ownerSeat.mUser to be set, so initData calls it only after checking that the owner
     * name is present.
     */
    private void recordLayOwnerId() {
        SPUtils.put("LayOwnerId", this.ownerSeat.mUser.userID);
    }

    public static void recordLayEndTime() {
        SPUtils.put("LayEndTime", System.currentTimeMillis());
    }

    public static void recordLayUpCount() {
        SPUtils.put("LayUpCount", (Integer) SPUtils.get("LayUpCount", 0) + 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice;
    }

    /**
     * Reads and records the launch parameters first, then builds the views and services. The join
     * or service start comes last, once every field it reads is set.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        showProgress();
        presenter.initYundou();
        requestCrystal();
        recordLayStartTime();
        Window vWin = this.getWindow();
        vWin.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When the activity is started from a URL, ActUtils.setIntentParamIfUrlLaunch prepares the
        // intent before any extras are read from it.
        this.launchIntent = getIntent();
        ActUtils.setIntentParamIfUrlLaunch(launchIntent, "voice");
        productCode = launchIntent.getStringExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE);
        recordLayGameId();
        chatRoomInfo = new ChatroomInfos.ChatRoomInfo();
        gameBean = new GameBean();
        gameBean.setName(launchIntent.getStringExtra("game_name"));
        gameBean.setPic_service_main(launchIntent.getStringExtra("game_icon"));
        // room_id may arrive as an int or as a numeric string, so getIntExtraOrParse handles both
        // and falls back to 0.
        chatRoomInfo.setRoomId(getIntExtraOrParse(launchIntent, "room_id", 0));
        recordLayRoomListId();
        chatRoomInfo.setRoomName(launchIntent.getStringExtra("room_name"));
        this.ownerIcon = launchIntent.getStringExtra("owner_icon");
        ownerSeat = new ChatroomSeatInfo();
        ownerSeat.icon = this.ownerIcon;
        this.ownerSeat.mUser.userID = launchIntent.getStringExtra("owner_id");
        this.ownerSeat.mUser.userName = launchIntent.getStringExtra("owner_name");
        // Without an owner name the method returns here, so the adapters, the service start and
        // the join below never run.
        if (TextUtils.isEmpty(this.ownerSeat.mUser.userName)) {
            LogUtil.d("ligen", " miss username");
            return;
        }
        recordLayOwnerId();
        chatRoomInfo.getOwner().setUid(ownerSeat.mUser.userID);
        chatRoomInfo.getOwner().setRealName(ownerSeat.mUser.userName);
        LogUtil.e(VoiceActivity.class.getName() + "__" + JsonUtil.toJson(chatRoomInfo));
        // Audio settings fall back to 64000, 1 and 4 when an extra is missing or cannot be parsed;
        // startVoiceService passes them on to the service unchanged.
        this.audioBitrate = getIntExtraOrParse(launchIntent, "audio_bitrate", 64000);
        this.audioChannelCount = getIntExtraOrParse(launchIntent, "audio_channel_count", 1);
        this.latencyMode = getIntExtraOrParse(launchIntent, "latency_mode", 4);
        this.updateMusicPlayVisibility();
        this.userAdapter = new VoiceUserAdapter();
        // The non-owner seats are laid out four to a row.
        rc_voice_view.setLayoutManager(new GridLayoutManager(this, 4));
        rc_voice_view.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(this);
        // Each time the seat adapter finishes loading, the current seats and the owner are pushed
        // to GiftManger so gifts can target them.
        userAdapter.setLoadedListener(() -> {
            LogUtil.e("---->setFinishCallback()" + JsonUtil.toJson(seatList) + "\n" + JsonUtil.toJson(ownerSeat));
            GiftManger.getInstance().giftUserChange(seatList, ownerSeat);
        });
        talkData = new ArrayList<>();
        talkAdapter = new VoiceImTextAdapter();
        rc_talk_data_view.setLayoutManager(new LinearLayoutManager(this));
        talkAdapter.bindToRecyclerView(rc_talk_data_view);
        talkAdapter.setFirstPageData(talkData, this);
        talkAdapter.setOnItemLongClickListener(this);
        tv_room_name.setText(chatRoomInfo.getRoomName());
        tv_room_ower_name.setText(ownerSeat.mUser.userName);
        GlideUtil.loadImage(activity, ownerIcon, iv_room_ower_icon, new CircleCrop());
        getNavigationBarHeight();
        tv_room_info.setText(gameBean.getName());
        // The notice is added before anything else, so it is the first row of the chat list.
        addNoticeMessage();
        setupSoftInputListener();
        initWindow();
        chatRoomInfo.setGameName(gameBean.getName());
        OnLayUtils.onLayPageView(chatRoomInfo.getGameName());
        LogUtil.d(JsonUtil.toJson(ownerSeat));
        LogUtil.d(JsonUtil.toJson(gameBean));
        LogUtil.d(JsonUtil.toJson(chatRoomInfo));
        LogUtil.d(productCode);
        // The user list row opens the audience dialog with no invite entry.
        bindClick(rlUserList, o -> {
            showRoomUsers(false, 0);
        });
        autoFollow();
        setImRoomInfo();
        presenter.loadGiftList();

        // The owner skips the server join request and starts the services at once; everyone else
        // waits for joinRoom to succeed.
        if (isOwner()) {
            joinRoomSuccess();
        } else {
            joinRoom();
        }


    }

    /**
     * Fetches the room's users and passes them to the presenter along with the owner id. It sends
     * an empty string when the owner user is not valid. Then it opens the user dialog.
     * withInviteItem and seatIndex are handed on to that dialog. A null result or a null list
     * shows nothing.
     */
    public void showRoomUsers(boolean withInviteItem, int seatIndex) {
        presenter.getVoiceRoomUsers(chatRoomInfo.getRoomId(), new CommonSubscriber<RespResult<VoiceRoomUsers>>() {
            @Override
            public void onNext(RespResult<VoiceRoomUsers> result) {
                VoiceRoomUsers voiceRoomUsers = result.get();
                if (voiceRoomUsers == null) return;
                List<UserBean> users = voiceRoomUsers.getList();
                if (users == null) return;
                String friendId = ZegoDataCenter.userIsValid(ownerSeat.mUser) ? ownerSeat.mUser.userID : "";
                presenter.setOnlineUsers(users, friendId);
                new VoiceRoomUserDialog(activity, withInviteItem, users, seatIndex).show();
            }
        });
    }

    /**
     * A string extra wins over an int extra. "128000" returns 128000, while "abc" returns
     * defaultValue. With no string extra, getIntExtra returns the int extra, or defaultValue when
     * that is absent too.
     */
    private int getIntExtraOrParse(Intent intent, String key, int defaultValue) {
        if (intent.getStringExtra(key) == null) {
            return intent.getIntExtra(key, defaultValue);
        } else {
            try {
                return Integer.parseInt(intent.getStringExtra(key));
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * Looks for the seat held by the current user. If found, it shows the mic button styled for
     * mute or unmute, updates micState and returns true. Otherwise it shows the join button and
     * returns false.
     */
    private boolean updateSeatState(ArrayList<ChatroomSeatInfo> seats) {
        for (ChatroomSeatInfo seat : seats) {
            if (seat.mStatus == 1 && ZegoDataCenter.ZEGO_USER.userID.equals(seat.mUser.userID)) {
                tv_join_voice.setVisibility(View.GONE);
                iv_join_voice.setVisibility(View.VISIBLE);
                if (seat.isMute) {
                    iv_join_voice.setBackgroundResource(R.drawable.solid_mute_r20);
                    iv_join_voice.setImageResource(R.mipmap.room_btn_voice_pre);
                } else {
                    iv_join_voice.setImageResource(R.mipmap.room_btn_voice_nor);
                    iv_join_voice.setBackgroundResource(R.drawable.solid_ff0000_r8);
                    ViewUtil.setAlpha(0.3f, iv_join_voice);
                }
                // A muted seat right after toggleMic, with micState at 1, resets micState to 0; a
                // muted seat otherwise gives 2.
                if (seat.isMute) {
                    if (micState != 1) {
                        micState = 2;
                    } else {
                        micState = 0;
                    }
                } else {
                    micState = 0;
                }
                return true;
            }
        }
        tv_join_voice.setVisibility(View.VISIBLE);
        iv_join_voice.setVisibility(View.GONE);
        return false;
    }

    /**
     * Listens to global layout changes of rl_root to show or hide the input panel fl_input as the
     * soft keyboard opens and closes.
     */
    private void setupSoftInputListener() {
        if (initialized) {
            return;
        }
        // Window inset and screen size setup run once, together with the listener registration.
        listenWindowInsets();
        initScreenSize();
        initialized = true;
        rl_root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // While the keyboard is closed, the input panel is scrolled back and hidden on every
            // layout pass.
            boolean showing = SystemUtil.isSoftShowing(activity, et_comment);
            if (!showing) {
                LogUtil.d1("ligen", "不显示输入法");
                if (fl_input.getVisibility() != View.GONE) {
                    fl_input.scrollTo(0, 0);
                    fl_input.setVisibility(View.GONE);
                }
                return;
            }
            //获取屏幕的高度
            Rect rect = new Rect();
            rl_root.getWindowVisibleDisplayFrame(rect);
            final int height = rect.height();
            // The first pass with the keyboard open only stores a baseline height and makes no
            // change.
            if (lastInputHeight == 0) {
                lastInputHeight = rect.height();
                return;
            }
            if (lastInputHeight == height) {
                LogUtil.d1("ligen", "height 相等 return");
                if (fl_input.getScrollY() != 0) {
                    fl_input.scrollTo(0, 0);
                }
                return;
            }
            // Height changes under 200 pixels are ignored, so small layout shifts do not move the
            // input panel.
            if (Math.abs(lastInputHeight - height) < 200) {
                LogUtil.d1("ligen", "大小不够");
                return;
            }
            LogUtil.d1("ligen", "显示输入法,屏幕高度 %d,rl_root底部 %d,矩阵信息%s", ScreenUtil.getScreenH(), rl_root.getBottom(), rect.toString());
            // Scrolls the panel up by the part of rl_root the keyboard covers: with a root bottom
            // of 2000 and a visible frame bottom of 1200, it scrolls by 800.
            int scrollTo = rl_root.getBottom() - rect.bottom;
            fl_input.scrollTo(0, scrollTo);
            if (!showing) {
                if (insetsHandled) {
                    if (isKeyboardVisible(rect)) {
                        if (rl_root.getPaddingBottom() != bottomInset) {
                            rl_root.setPadding(0, 0, 0, bottomInset);
                        }
                    } else if (rl_root.getPaddingBottom() != 0) {
                        rl_root.setPadding(0, 0, 0, 0);
                    }
                }
                LogUtil.d1("ligen", "显示输入法,屏幕高度 %d,rl_root底部 %d,矩阵信息%s", ScreenUtil.getScreenH(), rl_root.getBottom(), rect.toString());
                if (lastInputHeight == height) {
                    return;
                }
                // 判断键盘弹起/收起
                if (lastInputHeight - height > 200) {
                    // 弹起了键盘
                    fl_input.setVisibility(View.VISIBLE);
                    et_comment.requestFocus();
                    LogUtil.d1("ligen", "显示输入法 > 200,%d", lastInputHeight - height);
                    fl_input.scrollTo(0, lastInputHeight - height);
                    lastInputHeight = height;
                } else if (height - lastInputHeight > 200) {
                    // 收起了键盘
                    lastInputHeight = height;
                    fl_input.scrollTo(0, 0);
                    fl_input.setVisibility(View.GONE);
                    LogUtil.d1("ligen", "不显示输入法 < 200,%d", bottomInset);
                } else {
                    maxInputBottom = Math.max(maxInputBottom, rect.bottom);
                    int inputH = maxInputBottom - rect.bottom;
                    if (inputH > 500) {
                        fl_input.setVisibility(View.VISIBLE);
                        et_comment.requestFocus();
                        fl_input.scrollTo(0, inputH);
                        LogUtil.d1("ligen", "显示输入法 > 500,%d,输入法高度 = %d", bottomInset, inputH);
                    } else {
                        if (SystemUtil.isSoftShowing(this, et_comment)) {
                            if (fl_input.getVisibility() != View.VISIBLE) {
                                fl_input.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fl_input.scrollTo(0, 0);
                            fl_input.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The notice row uses a fixed display name with type value 1000, and its text is the notice
     * string resource.
     */
    private void addNoticeMessage() {
        ZegoChatroomUser chatroomUser = new ZegoChatroomUser();
        chatroomUser.userName = "房间公告";
        talkAdapter.addData(new VoiceTalkTextBean(getString(R.string.notice), chatroomUser, 1000));
    }

    /**
     * Uses half of the system navigation_bar_height dimension, or 30 dp when that half comes to 0.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int height = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android")) / 2;
        return height == 0 ? ScreenUtil.dp2px(30.0f) : height;
    }

    /**
     * Gives ImKit a separate room description holding the owner as a UserBean, the game name, the
     * product code and the room identity.
     */
    private void setImRoomInfo() {
        ChatroomInfos.ChatRoomInfo info = new ChatroomInfos.ChatRoomInfo();
        UserBean owner = new UserBean();
        owner.setUserName(ownerSeat.mUser.userName);
        owner.setRealName(ownerSeat.mUser.userName); // FlowService reopens the room with the owner's realName and avatar
        owner.setAvatar(ownerIcon);
        owner.setUid(ownerSeat.mUser.userID);
        info.setGameName(gameBean.getName());
        info.setProductCode(productCode);
        info.setOwner(owner);
        info.setRoomId(chatRoomInfo.getRoomId());
        info.setRoomName(chatRoomInfo.getRoomName());
        info.setRoomLogo(ownerIcon);
        ImKit.getInstance().setRoomInfo(info);
    }

    /**
     * Only the owner sees the music player entry.
     */
    private void updateMusicPlayVisibility() {
        if (isOwner()) {
            rl_music_play.setVisibility(View.VISIBLE);
        } else {
            rl_music_play.setVisibility(View.GONE);
        }
    }

    /**
     * When ImKit already reports the user in the room, selfJoinSuccess runs at once. The service
     * is still started and bound so that it gets the room parameters.
     */
    private void startVoiceService() {
        if (ImKit.getInstance().isInRoom()) {
            selfJoinSuccess();
        }
        // Every launch parameter is passed on, so the service has the same room, owner, audio and
        // game details as this screen.
        Intent intent = new Intent(VoiceActivity.this, VoiceService.class);
        intent.putExtra("room_id", chatRoomInfo.getRoomId());
        intent.putExtra("room_name", chatRoomInfo.getRoomName());
        intent.putExtra("owner_id", chatRoomInfo.getOwner().getUid());
        intent.putExtra("owner_name", chatRoomInfo.getOwner().getRealName());
        intent.putExtra("audio_bitrate", this.audioBitrate);
        intent.putExtra("audio_channel_count", this.audioChannelCount);
        intent.putExtra("latency_mode", this.latencyMode);

        intent.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, productCode);
        intent.putExtra("game_name", gameBean.getName());
        intent.putExtra("owner_icon", ownerIcon);
        // The service is started as well as bound, so it keeps running after this activity unbinds
        // in onDestroy.
        startService(intent);
        bindService(intent, voiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stores the messaging binder and registers this activity as its view; sendComment checks for
     * null before using it.
     */
    private ServiceConnection rongConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            rongService = (RongService.RongBinder) iBinder;
            rongService.bindView(VoiceActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Stores the voice binder and attaches this activity so seat and user callbacks come back
     * here. Most seat actions here need it to be connected first.
     */
    private ServiceConnection voiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            voiceService = (VoiceService.VoiceBinder) iBinder;
            voiceService.attachView(VoiceActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("---->Voice initViewAndData" + (savedInstanceState == null));
        handleRecreate(savedInstanceState);
    }

    // 被系统重建时重新初始化语音和融云并关闭页面
    private boolean handleRecreate(Bundle savedInstanceState) {
        // With saved state present, the activity was recreated by the system. It sets launchState
        // to -1, reinitialises both SDKs and closes at once, returning true.
        if (savedInstanceState != null) {
            BaseVoiceActivity.launchState = -1;
            App.voiceInit();
            App.rongInit();
            finish();
            return true;
        }
        // A fresh launch sets launchState to 1 and returns false.
        BaseVoiceActivity.launchState = 1;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionKit.onActivityResult(requestCode, resultCode, this);
    }

    /**
     * Appends a chat entry, either a Message or a VoiceTalkTextBean, to the chat list.
     */
    @Override
    public void addData(Object message) {
        talkAdapter.addData(message);
    }

    /**
     * One handler serves every bound view and branches on the view id. Most branches first report
     * a numbered tab event to OnLayUtils with the product code and room id.
     */
    @OnClick({R.id.iv_gift, R.id.tv_send_msg, R.id.tv_send_msg2,
            R.id.iv_text_enter, R.id.iv_more_fun, R.id.tv_join_voice,
            R.id.fl_input, R.id.iv_join_voice, R.id.tv_enter_game, R.id.rl_music_play,
            R.id.iv_recharge, R.id.owner_voice_view})
    public void clicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_gift) {
            OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 9);
            presenter.showGiftPanel(rl_root);
        } else if (id == R.id.tv_send_msg) {
            sendComment();
        } else if (id == R.id.tv_send_msg2) {
            sendComment();
        } else if (id == R.id.iv_text_enter) {
            fl_input.setVisibility(View.VISIBLE);
            et_comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
            setupSoftInputListener();
        } else if (id == R.id.iv_more_fun) {
            OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 5);
            showFunDialog();
        } else if (id == R.id.rl_user_list) {
        } else if (id == R.id.tv_join_voice) {
            OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 2);
            // The owner asks for seat index -1; any other user takes the first free entry in
            // seatList, and nothing happens when every seat is taken.
            if (ZegoDataCenter.ZEGO_USER.userID.equals(ownerSeat.mUser.userID)) {
                voiceService.requestTakeSeat(-1);
            } else if (seatList != null) {
                for (int i = 0; i < seatList.size(); i++) {
                    ChatroomSeatInfo seat = seatList.get(i);
                    if (seat.mStatus == 0) {
                        voiceService.takeSeat(i);
                        break;
                    }
                }
            }
        } else if (id == R.id.fl_input) {
            // Tapping the input overlay hides the keyboard and puts the panel back.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            fl_input.scrollTo(0, 0);
            fl_input.setVisibility(View.GONE);
        } else if (id == R.id.iv_join_voice) {
            OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 3);
            LogUtil.e("---->getMySeatIndex()" + getMySeatIndex());
            toggleMic(getMySeatIndex());
        } else if (id == R.id.tv_enter_game) {
            OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 4);
            LogUtil.e("---->mProductCode()" + productCode);
            // Entering the game needs both a non-empty product code and a registered
            // App.connectListener; without them the tap does nothing.
            if (!TextUtils.isEmpty(productCode) && App.connectListener != null) {
                App.connectListener.connect(this, productCode);
            }
        } else if (id == R.id.rl_music_play) {
            MusicPlayerActivity.start(this);
            OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 11);
        } else if (id == R.id.iv_recharge) {
            showRecharge(1);
        } else if (id == R.id.owner_voice_view) {
            showOwnerInfo();
        }
    }

    /**
     * Opens the info dialog for the owner seat, except when the owner user is not valid or is the
     * current user.
     */
    private void showOwnerInfo() {
        if (!ZegoDataCenter.userIsValid(ownerSeat.mUser)) {
            return;
        }
        if (isCurrentUser(ownerSeat.mUser.userID)) return;
        ownerSeat.icon = ownerIcon;
        MicUserInfoDialog micUserInfoDialog = new MicUserInfoDialog(activity, isOwner(), ownerSeat, presenter, 0);
        OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 14);
        // Leaving the seat restarts the follow check; a follow change cancels any pending follow
        // prompt.
        micUserInfoDialog.setListener(new MicUserInfoDialog.MicUserInfoListener() {
            @Override
            public void onLeaveSeat() {
                autoFollow();
            }

            @Override
            public void onFollowChanged() {
                if (autoFollowTask != null) {
                    OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 15);
                    ivGift.removeCallbacks(autoFollowTask);
                    autoFollowTask = null;
                }
            }
        });
        micUserInfoDialog.show();
    }

    /**
     * Asks the presenter for the relationship with the owner. If the current user does not follow
     * the owner and is not the owner, it posts a single follow prompt on ivGift.
     */
    private void autoFollow() {
        LogUtil.e("---->autoFollowTask()" + JsonUtil.toJson(ownerSeat));
        if (!ZegoDataCenter.userIsValid(ownerSeat.mUser)) {
            return;
        }
        presenter.getRelationship(ownerSeat.mUser.userID, new CommonObserver<DLApiResponse<UserBean>>() {
            @Override
            public void onNext(DLApiResponse<UserBean> userBeanDLApiResponse) {
                super.onNext(userBeanDLApiResponse);
                UserBean userBean = userBeanDLApiResponse.getTemp();
                LogUtil.e("---->开始倒计时()" + (userBean != null) + "__" + (userBean != null && !userBean.isAttentionStatus()) + "__" + !isOwner());
                if (userBean != null && !userBean.isAttentionStatus() && !isOwner()) {
                    // A prompt that is already pending is not posted again.
                    if (autoFollowTask == null) {
                        autoFollowTask = new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d1("ligen", "-- auto task enter");
                                //房主座位上没人
                                if (ownerSeat == null) {
                                    // When the task runs, it checks that the owner seat still has
                                    // a user id before asking again.
                                    return;
                                }
                                if (ownerSeat.mUser == null) {
                                    return;
                                }
                                if (TextUtils.isEmpty(ownerSeat.mUser.userID)) {
                                    return;
                                }
                                presenter.getRelationship(ownerSeat.mUser.userID, new CommonObserver<DLApiResponse<UserBean>>() {
                                    @Override
                                    public void onNext(DLApiResponse<UserBean> userBeanDLApiResponse) {
                                        super.onNext(userBeanDLApiResponse);
                                        UserBean userBean = userBeanDLApiResponse.getTemp();
                                        if (userBean == null) {
                                            return;
                                        }
                                        // The dialog opens only if the user still does not follow
                                        // the owner when the task runs; the relationship is asked
                                        // for again at that point.
                                        if (!userBean.isAttentionStatus()) {
                                            FollowUserDialog followUserDialog = new FollowUserDialog(activity,
                                                    ownerSeat.mUser.userName, ownerSeat.mUser.userID, ownerIcon, presenter);
                                            followUserDialog.setFollowListener(new MicUserInfoDialog.MicUserInfoListener() {
                                                @Override
                                                public void onLeaveSeat() {

                                                }

                                                @Override
                                                public void onFollowChanged() {
                                                    OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 13);
                                                }
                                            });
                                            followUserDialog.show();
                                            OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 12);
                                            // The task is cleared only after the dialog is shown,
                                            // so later autoFollow calls can post a new one.
                                            autoFollowTask = null;
                                        }
                                    }
                                });
                            }
                        };
                        // The delay is 60 * 3 * 1000 = 180000 ms, or three minutes.
                        ivGift.postDelayed(autoFollowTask, 60 * 3 * 1000);
                    }

                }
            }
        });
    }

    /**
     * Returns 0 when the current user holds the owner seat, i + 1 when they hold seatList[i]
     * (seatList[2] gives 3), and -1 when they hold no seat.
     */
    private int getMySeatIndex() {
        if (ownerSeat.mStatus == 1 && ownerSeat.mUser.userID.equals(ZegoDataCenter.ZEGO_USER.userID)) {
            return 0;
        }
        for (int i = 0; i < seatList.size(); i++) {
            ChatroomSeatInfo value = seatList.get(i);
            if (value.mStatus == 1 && value.mUser.userID.equals(ZegoDataCenter.ZEGO_USER.userID)) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Any exception, such as a null user id, is caught, and the method then returns false.
     */
    private boolean isOwner() {
        try {
            return ownerSeat.mUser.userID.equals(ZegoDataCenter.ZEGO_USER.userID);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the input text through the messaging binder and clears the field. Empty text shows a
     * toast and sends nothing. Without a bound binder the text is still cleared but never sent.
     */
    private void sendComment() {
        OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 1);
        String text = et_comment.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("请输入文字");
            return;
        }
        et_comment.setText("");
        if (rongService != null) {
            rongService.sendValidatedMessage(text);
        }
        fl_input.setVisibility(View.GONE);
    }

    /**
     * Records the exit, leaves both the voice room and the IM room, then shows progress for 500 ms
     * before finishing.
     */
    @Override
    public void exitRoom() {
        OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 7);
        recordLayEndTime();
        OnLayUtils.onLayRoomDetail();
        if (voiceService != null) {
            voiceService.exitRoom();
        }
        ImKit.getInstance().quitRoom();
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopProgress();
                VoiceActivity.this.finish();
            }
        }, 500);
    }

    /**
     * The result comes back through the presenter; joinRoomSuccess is also called directly for the
     * owner in initData.
     */
    private void joinRoom() {
        if (joinRequested) return;
        joinRequested = true;
        presenter.uploadJoinRoom(chatRoomInfo.getRoomId());
    }

    /**
     * Starts the voice service first, then binds the messaging service.
     */
    @Override
    public void joinRoomSuccess() {
        startVoiceService();
        bindRongService();
    }

    /**
     * Gives the presenter the current online users, with the owner id, then announces the member
     * entry through ImKit.
     */
    @Override
    public void selfJoinSuccess() {
        // 获取当前在线用户
        presenter.getVoiceRoomUsers(chatRoomInfo.getRoomId(), new CommonSubscriber<RespResult<VoiceRoomUsers>>() {
            @Override
            public void onNext(RespResult<VoiceRoomUsers> voiceRoomUsersRespResult) {
                VoiceRoomUsers voiceRoomUsers = voiceRoomUsersRespResult.get();
                if (voiceRoomUsers == null) return;
                List<UserBean> users = voiceRoomUsers.getList();
                if (users == null) return;
                presenter.setOnlineUsers(users, ownerSeat.mUser.userID);
            }
        });
        ImKit.getInstance().sendChatRoomMemberEnter();
    }

    /**
     * Binds only when App.IS_INIT_RONG is true. The RxBus message subscription is added to the
     * presenter's disposables, so its lifetime is tied to the presenter.
     */
    private void bindRongService() {
        if (App.IS_INIT_RONG) {
            Intent intent = new Intent(VoiceActivity.this, RongService.class);
            intent.putExtra(ZegoDataCenter.EXTRA_RONG_ROOM_ID, chatRoomInfo.getRoomId());
            bindService(intent, rongConnection, Context.BIND_AUTO_CREATE);
            presenter.addDisposable(RxBus.getDefault().toDefaultObservable(Message.class, message -> {
                handleMessage(message);
            }));
        }
    }

    /**
     * Text messages go straight to the chat list. For custom messages, the type picks the action,
     * and unknown types are ignored.
     */
    private void handleMessage(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            this.addData(message);
        } else if (content instanceof CustomMessage) {
            CustomMessage custom = (CustomMessage) content;
            switch (custom.getType()) {
                // obj holds the invitee's name and obj1 the seat index as a string. If either is
                // null, handling stops.
                case 1: {
                    String inviteeName = custom.getObj();
                    String seatIndexStr = custom.getObj1();
                    if (seatIndexStr == null || inviteeName == null) return;
                    // 判断要取的是不是自己的
                    int seatIndex = Integer.parseInt(seatIndexStr);
                    if (TextUtils.equals(ZegoDataCenter.ZEGO_USER.userName, inviteeName)) {
                        new InviteMicDialog(this, seatIndex).show();
                    }
                    break;
                }
                // The message is shown and its sender added to the joined users only when it
                // carries user info.
                case 2:
                    UserInfo userInfo = content.getUserInfo();
                    if (userInfo == null) {
                        break;
                    }
                    this.addData(message);
                    presenter.addJoinedUser(userInfo);
                    break;
                case 4: //接收透传，礼物队列
                    addData(message);
                    if (custom.getFlag() == 1) {
                        GiftManger.getInstance().bingViewGroup(rl_root, presenter);
                        GiftManger.getInstance().prepareGiftQueue(custom.getObj2());
                    }
                    break;
                // A type 3 custom message closes this screen.
                case 3:
                    VoiceActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * newData[0] is the owner seat and goes to setOwer. The rest becomes seatList through a
     * shallow clone with element 0 removed, so a list of 9 leaves 8 seats.
     */
    @Override
    public void setNewData(ArrayList<ChatroomSeatInfo> newData) {
        setOwer(newData.get(0));
        // When the owner finds their own seat empty, they ask the service for seat index -1.
        if (isOwner() && newData.get(0).mStatus == 0) {
            voiceService.requestTakeSeat(-1);
        }
        seatList = (ArrayList<ChatroomSeatInfo>) newData.clone();
        seatList.remove(0);
        userAdapter.setNewData(seatList);
        // Empty seats have their mute flag reset. An occupied seat whose user id matches the
        // string from presenter.ensureDisposables is passed to presenter.updateMicUserInfo.
        for (ChatroomSeatInfo seat : seatList) {
            if (seat.mStatus == 0) {
                seat.isMute = false;
            } else if (seat.mStatus == 1) {
                if (seat.mUser != null
                        && TextUtils.equals(seat.mUser.userID, presenter.ensureDisposables())) {
                    presenter.updateMicUserInfo(seat);
                }
            }
        }
        // Gets the full list, owner seat included, so the mic button also matches when the current
        // user holds the owner seat.
        updateSeatState(newData);
        stopProgress();
    }

    private boolean isMutedSelf(ChatroomSeatInfo seat) {
        return isOwner() && seat.mUser.equals(ownerSeat) && ZegoChatroom.shared().isMuteMic();
    }

    /**
     * Seat index 0 restarts the owner's voice animation; any other index restarts the voice_view
     * in the grid cell at seatIndex - 1.
     */
    @Override
    public void returnSound(int seatIndex) {
        if (seatIndex == 0) {
            mVoiceView.restart();
        } else if (seatList != null) {
            VoiceView voiceView = (VoiceView) findChildView(seatIndex - 1, R.id.voice_view);
            if (voiceView != null) {
                voiceView.restart();
            }
        }
    }

    /**
     * Sets the owner icon again, then gives the gift manager the current seats.
     */
    @Override
    public void getSeats() {
        ownerSeat.icon = ownerIcon;
        GiftManger.getInstance().giftUserChange(seatList, ownerSeat);
    }

    @Override
    public void sendGift(GiftDomain.GiftInfo giftInfo, ChatroomSeatInfo mSelectSeat) {
        OnLayUtils.onLayRoomPresents(giftInfo, mSelectSeat);
    }

    @Override
    public List<ChatroomSeatInfo> getMicSeat() {
        return seatList;
    }

    /**
     * Returns 0 when uid is the owner's and -1 in all other cases.
     */
    @Override
    public int getMicIndexWithUid(String uid) {
        if (ownerSeat.mUser != null && TextUtils.equals(uid, ownerSeat.mUser.userID))
            return 0;
        if (!ListUtil.isEmpty(seatList)) {

        }
        return -1;
    }

    /**
     * Copies user, status and mute from an occupied seat into ownerSeat. The mute icon follows the
     * owner's mute flag. The mic button background depends on whether the owner is the current
     * user. An empty seat only shows the mute icon.
     */
    @Override
    public void setOwer(ChatroomSeatInfo seat) {
        if (seat.mStatus != 0) {
            ownerSeat.mUser = seat.mUser;
            ownerSeat.mStatus = seat.mStatus;
            ownerSeat.isMute = seat.isMute;

            if (ownerSeat.mUser != null) {
                if (ownerSeat.isMute) {
                    iv_mute.setVisibility(View.VISIBLE);
                } else {
                    iv_mute.setVisibility(View.GONE);
                }
                if (ownerSeat.mUser.userID.equals(ZegoDataCenter.ZEGO_USER.userID)) {
                    iv_join_voice.setBackgroundResource(R.drawable.solid_mute_r20);

                } else {
                    iv_join_voice.setBackgroundResource(R.drawable.solid_ff0000_r8);
                }
            }
        } else {
            iv_mute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the owner gets the invite entry in the user dialog.
     */
    @Override
    public void showInviteDialog(int position) {
        boolean canInvite = isOwner();
        showRoomUsers(canInvite, position);
    }

    @Override
    public void setYundou(int yundou) {
        this.yundou = yundou;
    }

    /**
     * The owner seat takes the toggleMic path when music is playing or the mic is muted and the
     * seat is not yet flagged muted. The binder's result then sets the button style. Every other
     * case goes to muteSeat.
     */
    private void toggleMic(int index) {
        micState = 1;
        boolean needMuted = (index == 0 && ZegoMusicPlayUtils.INSTANCE().isPlaying()) || ZegoChatroom.shared().isMuteMic();
        // 没有静音则进行静音处理
        if (needMuted && index == 0 && !ownerSeat.isMute) {
            if (voiceService.toggleMic()) {
                iv_join_voice.setBackgroundResource(R.drawable.solid_mute_r20);
                iv_join_voice.setImageResource(R.mipmap.room_btn_voice_pre);
            } else {
                iv_join_voice.setImageResource(R.mipmap.room_btn_voice_nor);
                iv_join_voice.setBackgroundResource(R.drawable.solid_ff0000_r8);
                ViewUtil.setAlpha(0.3f, iv_join_voice);
            }
        } else {
            // Index 0 reads the owner seat and any other index reads seatList[index - 1], matching
            // getMySeatIndex. The mute flag sent is the opposite of the seat's current state.
            voiceService.muteSeat(index, !(index == 0 ? ownerSeat.isMute : seatList.get(index - 1).isMute));
        }
    }

    /**
     * Adds one to the count per callback, whatever the array length.
     */
    @Override
    public void userJoinVoice(ZegoChatroomUser[] chatroomUsers) {
        onlineCount++;
        LogUtil.d("ligen", "在线人数" + onlineCount);
    }

    @Override
    public void onUserUpMic(ZegoChatroomUser chatroomUser, int micIndex) {
        LogUtil.d("ligen", "在线人数" + onlineCount);
    }

    /**
     * Builds a comma-separated list of ids with a trailing comma, such as "a,b,". It goes to the
     * presenter only when non-empty, while GiftManger always gets it.
     */
    @Override
    public void onUserLeave(ZegoChatroomUser[] userList) {
        onlineCount--;
        LogUtil.d("ligen", "在线人数" + onlineCount);
        StringBuilder sb = new StringBuilder();
        for (ZegoChatroomUser chatroomUser : userList) {
            sb.append(chatroomUser.userID).append(",");
        }
        if (sb.length() != 0)
            presenter.removeOfflineUsers(sb.toString());
        GiftManger.getInstance().onUserLeave(sb.toString());
    }

    /**
     * An empty user id leaves the list empty, so only GiftManger is told, with an empty string.
     */
    @Override
    public void onUserKickOut(ZegoChatroomUser chatroomUser) {
        LogUtil.d1("ligen", "用户离开 -- ");
        onlineCount--;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(chatroomUser.userID)) {
            sb.append(chatroomUser.userID).append(",");
        }
        if (sb.length() != 0)
            presenter.removeOfflineUsers(sb.toString());
        GiftManger.getInstance().onUserLeave(sb.toString());
    }

    /**
     * Ignored until the voice binder is connected. The count is clamped at zero.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onlineCountChange(int count, List<UserBean> useBeanList) {
        if (voiceService == null) return;
        this.onlineCount = count;
        this.onlineCount = Math.max(onlineCount, 0);
        tv_audience_num.setText(onlineCount + "人在围观");
        // Shows up to three avatars from the first entries of useBeanList. The list must hold at
        // least min(count, 3) users.
        if (onlineCount == 0) {
            iv_audience_img1.setVisibility(View.GONE);
            iv_audience_img2.setVisibility(View.GONE);
            iv_audience_img3.setVisibility(View.GONE);
        } else if (onlineCount == 1) {
            iv_audience_img1.setVisibility(View.VISIBLE);
            presenter.loadHeadImage(iv_audience_img1, useBeanList.get(0).getAvatar());
            iv_audience_img2.setVisibility(View.GONE);
            iv_audience_img3.setVisibility(View.GONE);
        } else if (onlineCount == 2) {
            iv_audience_img1.setVisibility(View.VISIBLE);
            iv_audience_img2.setVisibility(View.VISIBLE);
            presenter.loadHeadImage(iv_audience_img1, useBeanList.get(0).getAvatar());
            presenter.loadHeadImage(iv_audience_img2, useBeanList.get(1).getAvatar());
            iv_audience_img3.setVisibility(View.GONE);
        } else {
            iv_audience_img1.setVisibility(View.VISIBLE);
            iv_audience_img2.setVisibility(View.VISIBLE);
            iv_audience_img3.setVisibility(View.VISIBLE);
            presenter.loadHeadImage(iv_audience_img1, useBeanList.get(0).getAvatar());
            presenter.loadHeadImage(iv_audience_img2, useBeanList.get(1).getAvatar());
            presenter.loadHeadImage(iv_audience_img3, useBeanList.get(2).getAvatar());
        }
    }

    @Override
    public void showOverlayPermission() {
        OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 6);
        PermissionKit.showOverlay(this, ownerIcon);
    }

    /**
     * The source and pay type are saved before the checks. A payChannel of -1 or a null
     * provideCode ends the call before any order is made.
     */
    @Override
    public void onPayConfirmed(MoneyRechargeModel item, int payType, int payChannel, String provideCode, int rechargeSource) {
        this.rechargeSource = rechargeSource;
        this.rechargeType = payType;
        if (payChannel == -1 || provideCode == null) {
            return;
        }
        showProgress();
        // The saved PayOrderModel is read again in payOrderResult to choose the channel code for
        // reporting.
        payOrderModel = new PayOrderModel(payChannel, provideCode);
        presenter.payOrder(new PayOrderModel(payChannel, provideCode));
        this.rechargeModel = item;
    }

    /**
     * Wechat or alipay orders without a URL fail at once. Other non-yundou orders open their URL
     * in a web view over rl_root and wait for the user to return. Yundou orders are settled by the
     * order id.
     */
    @Override
    public void payOrderListener(OrderModel order) {
        LogUtil.e("---->payOrder()" + JsonUtil.toJson(order));
        if ((order.getPayType().equals("wechat") || order.getPayType().equals("alipay")) && TextUtils.isEmpty(order.getUrl())) {
            ToastUtil.show("订单生成失败");
            stopProgress();
            return;
        }
        if (!order.getPayType().equals("yundou")) {
            currentOrder = order;
            // If the page fails to load, the wait flag is cleared and the web view is released, so
            // onResume does not poll.
            WebUtils.INST().into(rl_root).load(order.getUrl()).error(() -> {
                waitingPayResult = false;
                WebUtils.INST().release();
                stopProgress();
            });
            this.waitingPayResult = true;
        } else {
            // A positive id means the exchange worked. It is reported with channel code 3, and the
            // crystal balance is fetched again.
            if (order.getId() > 0) {
                stopProgress();
                ToastUtil.show("云豆兑换成功");
                OnLayUtils.onLayCommunityRecharge(rechargeModel.getValue(),
                        3,
                        rechargeType,
                        rechargeSource);
                requestCrystal();
            } else {
                stopProgress();
                ToastUtil.show("云豆兑换失败");
            }
        }
    }

    /**
     * Result 0 polls again after 500 ms with a higher retry count, 1 is success, 2 is timeout and
     * 3 releases the web view. Progress stops on every result except 0.
     */
    @Override
    public void payOrderResult(int result) {
        if (result == 0) {
            payRetryCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loopPayOrder(currentOrder.getId(), payRetryCount);
                }
            }, 500);
        } else if (result == 1) {
            ToastUtil.show("充值成功");
            payRetryCount = 0;
            // Wechat is reported as channel 1 and every other payment method as 2.
            OnLayUtils.onLayCommunityRecharge(rechargeModel.getValue(),
                    payOrderModel.getPayment_method().equals("wechat") ? 1 : 2,
                    rechargeType,
                    rechargeSource);
        } else if (result == 2) {
            ToastUtil.show("充值超时，如已充值请刷新");
            payRetryCount = 0;
        } else if (result == 3) {
            WebUtils.INST().release();
        }
        if (result != 0) {
            stopProgress();
        }
    }

    /**
     * Back leads to the same delayed exit as the exit button.
     */
    @Override
    public void onBackPressed() {
        exitRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the payment page clears the flag first, so each visit polls only once.
        if (waitingPayResult) {
            waitingPayResult = false;
            WebUtils.INST().release();
            presenter.loopPayOrder(currentOrder.getId(), payRetryCount);
        }
    }

    private void loadBackground() {
        // nextInt(10) % 2 is always 0 or 1, so a draw of 7 picks backgroundIds[1].
        Glide.with(this).load(backgroundIds[new Random().nextInt(10) % 2]).into(iv_back_ground);
    }

    /**
     * The pending follow prompt and gift and adapter work are cleared before super.onDestroy. The
     * binders are then detached and both services unbound.
     */
    @Override
    protected void onDestroy() {
        ivGift.removeCallbacks(autoFollowTask);
        GiftManger.getInstance().onDestroy();
        if (userAdapter != null) userAdapter.clearPendingMessages();
        super.onDestroy();
        // unbindService throws IllegalArgumentException when the connection was never bound, as
        // when the early return in initData skipped the binding, so the catch covers it.
        try {
            if (voiceService != null && voiceService.isBinderAlive()) {
                voiceService.attachView(null);
                voiceService = null;
            }
            unbindService(voiceConnection);

            if (rongService != null && rongService.isBinderAlive()) {
                rongService.bindView((VoiceContract.View) null);
                rongService = null;
            }
            unbindService(rongConnection);
            WebUtils.INST().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the screen and clears the IM state held by ImKit.
     */
    @Override
    public void finishAct() {
        finish();
        ImKit.getInstance().clear();
    }

    /**
     * position indexes seatList, the adapter's data.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatroomSeatInfo info = userAdapter.getData().get(position);
        // An occupied seat held by someone else with a known id and name opens their info dialog;
        // every other tap opens the seat operation dialog.
        if (info.mStatus == 1) {
            if (info.mUser != null && !TextUtils.isEmpty(info.mUser.userID) && !TextUtils.isEmpty(info.mUser.userName)
                    && !isCurrentUser(info.mUser.userID)) {
                MicUserInfoDialog micUserInfoDialog = new MicUserInfoDialog(activity, isOwner(), info, presenter, position);
                OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 14);
                micUserInfoDialog.setListener(new MicUserInfoDialog.MicUserInfoListener() {
                    @Override
                    public void onLeaveSeat() {
                    }

                    @Override
                    public void onFollowChanged() {
                        OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 15);
                    }
                });
                micUserInfoDialog.show();
                return;
            }
        }
        // The seat dialog is created once and reused, with its contents refreshed on each tap.
        if (seatDialog == null) {
            seatDialog = new SeatOperationDialog(this);
            seatDialog.setSeatOperationListener(this);
        }
        // The user counts as seated if they are the owner or hold any seat in seatList.
        boolean isSeatUser = isOwner();
        if (!isSeatUser) {
            isSeatUser = findSeatOf(ZegoDataCenter.ZEGO_USER) != null;
        }

        seatDialog.updateSeat(position, seatList.get(position), isOwner(), isSeatUser);
        seatDialog.show();
    }

    /**
     * Returns the first occupied seat whose user equals the given user under the user class's
     * equals, or null.
     */
    private ChatroomSeatInfo findSeatOf(ZegoChatroomUser zegoChatroomUser) {
        for (ChatroomSeatInfo seat : seatList) {
            if (seat.mStatus == 1 && seat.mUser.equals(zegoChatroomUser)) {
                return seat;
            }
        }
        return null;
    }

    @Override
    public void onSeatOperation(int position, int code, ChatroomSeatInfo chatroomSeatInfo) {
        // ACTION_PICK_UP is also reported to analytics; every code goes to the service once it is bound.
        if (code == SeatOperationDialog.ACTION_PICK_UP) {
            OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 8);
        }
        if (voiceService != null) {
            voiceService.seatOperation(position, code, chatroomSeatInfo);
        }
    }

    private static long lastOperationTime;

    /**
     * Fills the dialog with the cached yundou and crystal balances; payMethod becomes the default
     * channel.
     */
    @Override
    public void showRecharge(int payMethod) {
        MoneyDialog dialog = new MoneyDialog(this);
        dialog.setPayCallback(this);
        dialog.setPayChannel(payMethod);
        dialog.setYundouBalance(yundou);
        dialog.setCrystalBalance(crystal);
        dialog.show();
        OnLayUtils.onLayTabRoomDetail(productCode, chatRoomInfo.getRoomId(), 10);
    }

    private void requestCrystal() {
        presenter.getCrystal();
    }

    /**
     * Caches the crystal balance and pushes it to the gift manager.
     */
    @Override
    public void crystalResult(CrystalModel result) {
        this.crystal = result.getCrystal();
        GiftManger.getInstance().refreshMoney(crystal);
    }

    /**
     * This list always reports page 1.
     */
    @Override
    public int getPage() {
        return 1;
    }

    /**
     * Always accepts the text model; resText does nothing.
     */
    @Override
    public boolean reqText(VoiceTalkTextBean model) {
        return true;
    }

    @Override
    public void resText(VoiceTalkTextBean model) {

    }

    /**
     * A long press on a text message that carries user info copies its text to the clipboard. The
     * method returns false in every case.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        LogUtil.e("---->onItemLongClick()" + JsonUtil.toJson(object));
        if (object instanceof Message) {
            MessageContent content = ((Message) object).getContent();
            UserInfo userInfo = content.getUserInfo();
            if (content instanceof TextMessage && userInfo != null) {
                ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", ((TextMessage) content).getContent());
                cbm.setPrimaryClip(mClipData);
                ToastUtil.show("复制成功");
            }
        }
        return false;
    }
}
