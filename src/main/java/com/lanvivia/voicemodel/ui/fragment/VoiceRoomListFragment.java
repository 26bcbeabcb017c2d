/*
 * Lists voice chat rooms for one game, lets the user join a listed room or start creating one, and
 * launches VoiceActivity for the chosen room. changeGameId stores the game id in the static
 * mRoomBuildBean and asks the presenter for user and game info. reqRoomRequest and loadMore ask
 * for room pages, and the presenter answers through the rep* callbacks, which fill mUserBean,
 * mGameBean and chatroomInfosList. Before a join, ImKit's current room id decides whether to
 * prompt, and the chosen room is stored in ImKit before the activity starts. Creation goes through
 * BuildRoomActivity or, when the inline build layout is showing, through reqBuildRoomInfo and
 * repBuildRoom.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.VoiceRoomContract;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.presenter.VoiceRoomPresenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.activity.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Iterator;

public class VoiceRoomListFragment extends BaseRoomListFragment<VoiceRoomPresenter> implements VoiceRoomContract.View, BaseQuickAdapter.OnItemClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set true whenever the inline build layout is collapsed; read through isFinish().
     */
    private boolean isFinish = true;
    private boolean isClose = false;
    private UserBean mUserBean;
    private ArrayList<ChatroomInfos.ChatRoomInfo> chatroomInfosList;
    /**
     * Counts down the three startup replies (room list, user info, game info), each of which calls
     * isStopProgress, so progress stops when the third arrives: 3, 2, 1, 0. It is not reset, so
     * every later reply also calls stopProgress.
     */
    private int requestCount = 3;

    /** onResume refreshes the list (after the first refresh, when older than 2 minutes). */
    private boolean requestEnable = true;

    /**
     * Starts as an empty GameBean so reads before repGameInfo do not hit null; a product id of 0
     * here is read as game info not yet loaded.
     */
    private GameBean mGameBean = new GameBean();

    /**
     * Static, so the game id, product code and room name are shared by every instance; each
     * onCreate overwrites the product code with its own argument.
     */
    public static ChatRoomBuildBean mRoomBuildBean = new ChatRoomBuildBean();
    public static String KEY_PRODUCT_CODE = "key_product_code";

    /**
     * Puts the product code in the arguments so it survives fragment re-creation; onCreate copies
     * it into mRoomBuildBean.
     */
    public static VoiceRoomListFragment instance(String productCode) {
        VoiceRoomListFragment instance = new VoiceRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRODUCT_CODE, productCode);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomBuildBean.setProductCode(bundle.getString(KEY_PRODUCT_CODE));
        }
        OnLayUtils.onLayRoomDetail();
    }


    @OnClick({R.id.btn_build_room, R.id.iv_decor_view, R.id.ll_build_room_layout})
    public void onClik(View v) {
        if (v.getId() == R.id.btn_build_room) {
            OnLayUtils.onLayTabProductCodeClick(mRoomBuildBean.getProductCode(), mGameBean.getProductid(), 61);
            if (isInRoomOwner() || isInRoom()) {
                showIsRoomOwnerDialog();
            } else {
                if (ll_build_room_layout.getVisibility() == View.GONE) {
                    if (mRoomBuildBean.getGameId() == 0) {
                        ToastUtil.show("当前服务未开启");
                    } else {
                        showBuildLayout();
                    }
                } else if (ll_build_room_layout.getVisibility() == View.VISIBLE) {
                    buildVoiceAndFinish();
                }
            }
        } else if (v.getId() == R.id.iv_decor_view) {
            finishBuildLayout();
        } else if (v.getId() == R.id.ll_build_room_layout) {

        }
    }

    /**
     * Scans the last loaded page for a room whose owner uid equals the current user's. Any
     * exception, such as a null owner or a null mUserBean before repUserInfo, yields false.
     */
    private boolean isInRoomOwner() {
        boolean enabled = false;
        try {
            if (chatroomInfosList != null && chatroomInfosList.size() != 0) {
                for (ChatroomInfos.ChatRoomInfo roomInfo : chatroomInfosList) {
                    if (roomInfo.getOwner().getUid().equals(mUserBean.getUid())) {
                        enabled = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            enabled = false;
        }
        return enabled;
    }

    private void showIsRoomOwnerDialog() {

        // No listener is set, so confirming leads to no further action.
        AlertDialog dialog = new AlertDialog(mContext);

        dialog.setReminderText("你已在其他房间");
        dialog.setContentVisible(false);
        dialog.setTitleText("确定");

        dialog.show();
    }

    /**
     * Any nonzero room id in ImKit counts as being in a room; an exception counts as not.
     */
    private boolean isInRoom() {
        boolean enabled = false;
        try {
            LogUtil.e("---->isInRoom(),Im RoomId:" + ImKit.getInstance().getRoomInfo().getRoomId());
            if (ImKit.getInstance().getRoomInfo().getRoomId() != 0) {
                enabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return enabled;
    }

    /**
     * True only when ImKit holds a nonzero room id that differs from the tapped one. Current 0
     * gives false; current 5 and tapped 5 gives false; current 5 and tapped 7 gives true. An
     * exception gives false.
     */
    private boolean isInRoom(ChatroomInfos.ChatRoomInfo roomInfo) {
        boolean enabled = false;
        try {
            if (ImKit.getInstance().getRoomInfo().getRoomId() != 0) {
                if (roomInfo.getRoomId() != ImKit.getInstance().getRoomInfo().getRoomId()) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            } else {
                enabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return enabled;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mVoiceRoomListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initRequest() {
        super.initRequest();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        final ChatroomInfos.ChatRoomInfo roomInfo = (ChatroomInfos.ChatRoomInfo) adapter.getData().get(position);
        if (roomInfo != null) {
            OnLayUtils.onLayTabProductCodeClick(mRoomBuildBean.getProductCode(), mGameBean.getProductid(), 62);
            LogUtil.d("voice_room", "进入房间old id = " + ImKit.getInstance().getRoomInfo().getRoomId() + "准备进入的id = " + roomInfo.toString());
            // With no current room, or when rejoining the same room, the join goes straight
            // through; only a different current room brings up the confirmation. The item gets the
            // game name and product code, and the owner's user name is copied to real name before
            // ImKit stores it.
            if (!isInRoom(roomInfo)) {
                roomInfo.setGameName(mGameBean.getName());
                roomInfo.setProductCode(mGameBean.getProductcode());
                LogUtil.e("---->roomInfo-onItemCLick:" + JsonUtil.toJson(roomInfo));
                roomInfo.getOwner().setRealName(roomInfo.getOwner().getUserName());
                ImKit.getInstance().setRoomInfo(roomInfo);
                launchVoice(roomInfo.getOwner().getUid(), roomInfo.getOwner().getUserName(), roomInfo.getRoomName(), roomInfo.getRoomId(), roomInfo.getOwner().getAvatar());
                // The final argument is 1 here and in the delayed join, and 2 in repBuildRoom
                // after creating a room.
                OnLayUtils.onLayRoomList(mRoomBuildBean.getProductCode(), mGameBean.getProductid(), roomInfo.getRoomId(), roomInfo.getRoomName(), 1);
            } else {
                showInRoomDialog(position);
            }
        }
    }

    /**
     * Time of the last reqRoomRequest; 0 means no refresh yet, which makes onResume skip its auto
     * refresh.
     */
    private long refrshTime = 0;

    /**
     * On confirm, the type 3 message is posted and ImKit quits the room. The new room launches
     * 1000 ms later, with progress shown until then, unless the user has left the screen by then.
     */
    private void showInRoomDialog(final int position) {
        AlertDialog dialog = new AlertDialog(mContext);

        dialog.setReminderText("你已在其他房间，是否要进入新房间？");
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onLeftClickListener(View view) {

            }

            @Override
            public void onRightClickListener(View view) {
                try {
                    Message message = new Message();
                    CustomMessage customMessage = new CustomMessage();
                    customMessage.setType(3);
                    message.setContent(customMessage);
                    RxBus.getDefault().post(message);
                    ImKit.getInstance().quitRoom();

                    // Reads the item by position at confirm time, so a list refreshed while the
                    // dialog was open yields whatever room now sits there, or an
                    // IndexOutOfBoundsException caught below.
                    final ChatroomInfos.ChatRoomInfo roomInfo = mVoiceRoomListAdapter.getData().get(position);
                    if (roomInfo != null) {
                        showProgress();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopProgress();
                                // stopProgress runs before this check, so the progress indicator
                                // is cleared even when the fragment was detached during the delay.
                                if (!isAdded()) return;
                                roomInfo.setGameName(mGameBean.getName());
                                roomInfo.setProductCode(mGameBean.getProductcode());
                                LogUtil.e("---->roomInfo()-onRightCLick:" + JsonUtil.toJson(roomInfo));
                                roomInfo.getOwner().setRealName(roomInfo.getOwner().getUserName());
                                ImKit.getInstance().setRoomInfo(roomInfo);
                                launchVoice(roomInfo.getOwner().getUid(), roomInfo.getOwner().getUserName(), roomInfo.getRoomName(), roomInfo.getRoomId(), roomInfo.getOwner().getAvatar());
                                OnLayUtils.onLayRoomList(mRoomBuildBean.getProductCode(), mGameBean.getProductid(), roomInfo.getRoomId(), roomInfo.getRoomName(), 1);
                            }
                        }, 1000);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    private void launchVoice(String userId, String userName, String roomName, int roomId, String userIcon) {
        LogUtil.e("userId:" + userId + "  userName:" + userName + "  roomName:" + roomName + "  roomId:" + roomId);
        // Game name and icon come from mGameBean, so they are blank until repGameInfo has run; the
        // product code comes from the shared mRoomBuildBean.
        Intent intent = new Intent(mContext, VoiceActivity.class);
        intent.putExtra("owner_id", userId);
        intent.putExtra("owner_name", userName);
        intent.putExtra("room_name", roomName);
        intent.putExtra("room_id", roomId);
        intent.putExtra("owner_icon", userIcon);
        intent.putExtra("game_name", mGameBean.getName());
        intent.putExtra("game_icon", mGameBean.getPic_service_main());
        intent.putExtra(KEY_PRODUCT_CODE, mRoomBuildBean.getProductCode());
        startActivity(intent);
    }


    @Override
    protected void reqRoomRequest() {
        LogUtil.e("---->Voice refreshRoom()");
        // Stamps the refresh time for onResume. finishRefresh(5000) ends the pull-to-refresh
        // animation after 5000 ms at the latest, and repRoomList ends it at once when the reply
        // arrives.
        refrshTime = System.currentTimeMillis();
        mSmartRefresh.finishRefresh(5000);
        mPresenter.reqRoomList(mRoomBuildBean.getGameId(), getPage());

    }

    @Override
    public void repRoomList(ChatroomInfos chatroomInfos) {
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
        }

        // A null reply, null list or empty list all show the empty view; a null reply becomes an
        // empty list so the adapter update below still runs.
        if (chatroomInfos == null || chatroomInfos.getList() == null || chatroomInfos.getList().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            rc_voice_room.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            rc_voice_room.setVisibility(View.VISIBLE);
        }
        chatroomInfosList = ListUtil.getList(chatroomInfos == null || chatroomInfos.getList() == null ? new ArrayList<>() : chatroomInfos.getList());
        // Page 1 replaces the adapter data and later pages append: 20 rows shown plus a 10-item
        // page 2 gives mDataSize 30, which goes with mTotal to isLoadMore.
        if (mPage == 1) {
            synchronized (VoiceRoomListFragment.class) {
                mVoiceRoomListAdapter.replaceData(chatroomInfosList);
            }
        } else {
            mVoiceRoomListAdapter.addData(chatroomInfosList);
        }
        mDataSize = mVoiceRoomListAdapter.getItemCount();
        mTotal = chatroomInfos == null ? 0 : chatroomInfos.getTotal();
        LogUtil.e("---->isLoadMore(),mDataSize:" + mDataSize + ",mTotal:" + mTotal);
        isLoadMore();

        isStopProgress();
    }

    /**
     * Puts the bottom layout back at its base offset -tranY, stops keyboard tracking in
     * onGlobalLayout, clears the name, and hides both the build layout and the decor overlay.
     */
    private void finishBuildLayout() {
        ll_build_all_layout.setTranslationY(-tranY);
        ll_build_all_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        et_build_room_name.setText("");
        ll_build_room_layout.setVisibility(View.GONE);

        isFinish = true;
        iv_decor_view.setVisibility(View.GONE);
    }

    /**
     * Accepts names of 1 to 10 characters; an empty or 11-character name only shows a toast. A
     * valid name is written into the shared mRoomBuildBean and sent, with progress shown until
     * repBuildRoom.
     */
    private void buildVoiceAndFinish() {
        String roomName = et_build_room_name.getText().toString();
        if (!TextUtils.isEmpty(roomName)) {
            if (roomName.length() <= 10) {
                mRoomBuildBean.setRoomName(roomName);
                LogUtil.e(JsonUtil.toJson(mRoomBuildBean));
                mPresenter.reqBuildRoomInfo(mRoomBuildBean);
                showProgress();
            } else {
                ToastUtil.show("房间名最大长度10，请修改后创建");
            }
        } else {
            ToastUtil.show("请输入房间名");
        }
    }

    @Override
    public void repBuildRoom(ChatRoomBuildBean chatRoomBuildBean) {
        stopProgress();
        LogUtil.e("创建房间：" + JsonUtil.toJson(chatRoomBuildBean));
        // A room id of 0 is treated as a failed build; progress was already stopped above.
        if (chatRoomBuildBean.getRoomId() == 0) {
            ToastUtil.show("error 30001");
            return;
        }
        // Builds a room record with the current user as owner, stores it in ImKit and launches it,
        // then collapses the build layout.
        ChatroomInfos.ChatRoomInfo roomInfo = new ChatroomInfos.ChatRoomInfo();
        roomInfo.setOwner(mUserBean);
        roomInfo.setRoomId(chatRoomBuildBean.getRoomId());
        roomInfo.setRoomName(chatRoomBuildBean.getRoomName());

        LogUtil.e("---->repBuildRoom():\n" + JsonUtil.toJson(roomInfo));
        roomInfo.setGameName(mGameBean.getName());
        roomInfo.setProductCode(mGameBean.getProductcode());
        ImKit.getInstance().setRoomInfo(roomInfo);
        launchVoice(mUserBean.getUid(), mUserBean.getRealName(), chatRoomBuildBean.getRoomName(), chatRoomBuildBean.getRoomId(), mUserBean.getAvatar());
        finishBuildLayout();
        OnLayUtils.onLayRoomList(mRoomBuildBean.getProductCode(), mGameBean.getProductid(), chatRoomBuildBean.getRoomId(), chatRoomBuildBean.getRoomName(), 2);

    }

    @Override
    public void repUserInfo(UserBean userBean) {
        mUserBean = userBean;

        // Copies uid and real name into ZegoDataCenter.ZEGO_USER, persists the user JSON and the
        // rongyun token through SPUtils, and sets the app-wide current user before counting one
        // startup reply.
        ZegoDataCenter.ZEGO_USER.userID = userBean.getUid();
        ZegoDataCenter.ZEGO_USER.userName = userBean.getRealName();

        SPUtils.put("userInfo", JsonUtil.toJson(userBean));
        SPUtils.put("rongToken", userBean.getRongyunToken());

        App.setCurrentUser(userBean);
        isStopProgress();
    }

    @Override
    public void repGameInfo(GameBean gameBean) {
        mGameBean = gameBean;
        isStopProgress();
    }

    private void isStopProgress() {
        // Any value at or below 0 stops progress, so replies after the first three each stop it
        // again.
        requestCount--;
        if (requestCount <= 0) {
            LogUtil.e("---->isStopProgress():" + requestCount);
            stopProgress();
        }
    }

    private void showBuildLayout() {
        // A product id of 0 means repGameInfo has not filled mGameBean yet, so the build screen is
        // not opened.
        if (mGameBean.getProductid() == 0) {
            ToastUtil.show("游戏初始化。。");
            return;
        }
        Intent intent = new Intent(getActivity(), BuildRoomActivity.class);
        LogUtil.e("---->showBuildLayout()" + JsonUtil.toJson(mGameBean));
        intent.putExtra("GAME_NAME", mGameBean.getName());
        intent.putExtra("GAME_ICON", mGameBean.getPic_service_main());
        intent.putExtra("GAME_ID", mGameBean.getProductid());
        intent.putExtra("GAME_PRODUCT_CODE", mGameBean.getProductcode());
        intent.putExtra(BuildRoomActivity.gameServiceNameKey, mGameBean.getName());
        intent.putExtra("build_type", 2);
        startActivity(intent);

    }


    public void onBack() {
        // Collapses the inline build layout, after which isFinish() reports true.
        finishBuildLayout();
    }

    private int rootViewVisibleHeight;//纪录根视图的显示高度
    private int mScreenHeight;//屏幕的高度
    private float tranY = 0;

    @Override
    public void onGlobalLayout() {
        //获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        // Root view height minus the visible frame's bottom gives the height covered by the
        // keyboard: 1920 - 1200 = 720, so with tranY 100 the layout moves to -820. With no
        // keyboard the difference is 0 and the offset stays -tranY.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        //通过其高度和屏幕高度计算父布局高度，得出键盘高度
        int heightDifference = getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        ll_build_all_layout.setTranslationY(-heightDifference - tranY);

    }

    //拿到规划后的底部整体layout的偏移值
    public void setBottomLayoutTranY(float tranY) {
        // Stored so that onGlobalLayout and finishBuildLayout add the keyboard shift on top of
        // this base offset instead of replacing it.
        this.tranY = tranY;
        ll_build_all_layout.setTranslationY(-tranY);
    }


    public void changeGameId(int productId) {
        // Game id 0 switches off paging. Any other id enables auto load-more and requests user and
        // game info, whose replies fill mUserBean and mGameBean and advance the requestCount
        // countdown.
        mRoomBuildBean.setGameId(productId);
        if (mRoomBuildBean.getGameId() == 0) {
            mSmartRefresh.setEnableLoadMore(false);
            mSmartRefresh.setEnableAutoLoadMore(false);
        } else {
            mSmartRefresh.setEnableAutoLoadMore(true);
            mPresenter.initUserInfo();
            mPresenter.initGameInfo(mRoomBuildBean.getGameId());
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (mSmartRefresh != null) {
            mSmartRefresh.autoRefresh();
        }
    }

    @Override
    protected void loadMore() {
        // Same request as reqRoomRequest, but it leaves refrshTime and the refresh animation
        // untouched; getPage picks the page.
        mPresenter.reqRoomList(mRoomBuildBean.getGameId(), getPage());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestEnable) {
            if (mRoomBuildBean.getGameId() != 0) {
                // Auto-refreshes only after at least one earlier refresh, and only when
                // TimeUtils.getTimeToTime reports more than 2 since then.
                if (refrshTime != 0 && TimeUtils.getTimeToTime(refrshTime, System.currentTimeMillis()) > 2) {
                    mSmartRefresh.setEnableAutoLoadMore(true);
                    mSmartRefresh.autoRefresh();
                }
            } else {
                // With game id 0, paging is switched off again on every resume.
                mSmartRefresh.setEnableLoadMore(false);
                mSmartRefresh.setEnableAutoLoadMore(false);
            }
        }
    }

    public boolean isFinish() {
        return isFinish;
    }
}
