/*
 * Voice home tab: a pull-to-refresh grid of recommended rooms whose adapter also hosts a pinned
 * banner pager, a top header of hot games and a bottom header of followed users. A refresh resets
 * paging and sends every home request through the presenter, which answers through the home*,
 * repUserInfo and performRoomInfo callbacks. init() has to run before those callbacks arrive,
 * since they use recommendRoomAdapter and vp; it runs on the first lazyLoad, or at once when test
 * is set. Entering a room first checks ImKit's current room id, and a dialog offers to quit and
 * switch when the user is already elsewhere.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.VoiceTabContract;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.presenter.VoiceTabPresenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.activity.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.FollowFriendActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.HotGameAdapter;
import com.lanvivia.voicemodel.ui.adapter.MyFollowAdapter;
import com.lanvivia.voicemodel.ui.adapter.RecommendRoomAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.DataUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.widget.BannerViewPager;
import com.lanvivia.voicemodel.widget.RoundImageView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceTabFragment extends BaseFragment<VoiceTabPresenter> implements VoiceTabContract.View {
    /**
     * When true, initViewAndData builds the list at once instead of waiting for lazyLoad.
     */
    public static boolean test = false;

    /**
     * Wraps the follow section layout, which is added once as the adapter's bottom header and
     * hidden when the follow list is empty.
     */
    static class FollowHolder {
        @BindView(R.id.rv_follow)
        RecyclerView rvFollow;

        View view;

        FollowHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Wraps the hot-games layout; its view becomes the adapter's top header on the first game
     * callback.
     */
    static class GameHolder {
        @BindView(R.id.rv_hot)
        RecyclerView rvHot;

        View itemView;

        public GameHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.iv_create_room)
    ImageView ivCreateRoom;
    private RecommendRoomAdapter recommendRoomAdapter;
    private BannerViewPager vp;
    private MyFollowAdapter followAdapter;
    /**
     * 1-based page sent to recommendRoom; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Page size; load-more stays enabled only while a page returns at least this many rooms.
     */
    private int size = 10;
    /**
     * All recommended rooms loaded so far, across pages; isInRoomOwner searches it.
     */
    private ArrayList<RecommendRoomModel.RoomInfo> mRoomDataList;
    private FollowHolder followHolder;
    private GameHolder gameHolder;
    /**
     * Start time in ms of the last pull refresh; 0 means none yet, so onResume skips its staleness
     * check.
     */
    private long refrshTime;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_tab;
    }

    @Override
    protected void initViewAndData() {
        // Load-more starts off, and homeRecommend turns it on after a full page.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Recorded before the requests, so onResume measures staleness from this moment.
                refrshTime = System.currentTimeMillis();
                page = 1;
                // Only schedules the indicator to close after 300 ms; the requests below are sent
                // regardless of when responses arrive.
                refreshLayout.finishRefresh(300);
                initRequests();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(300);
                // The page is bumped before the request, so homeRecommend sees page != 1 and
                // appends instead of replacing.
                page++;
                mPresenter.recommendRoom(page, size);
            }
        });
        if (test) {
            init();
        }
    }

    /**
     * Builds the room grid (2 columns), its title header and the pinned banner pager, then starts
     * a refresh that fires initRequests through onRefresh.
     */
    private void init() {
        recommendRoomAdapter = new RecommendRoomAdapter();
        rvRecommend.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvRecommend.setAdapter(recommendRoomAdapter);

        // A click enters the room directly unless the user is in a different room, in which case a
        // confirm dialog offers to switch.
        recommendRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendRoomModel.RoomInfo roomInfo = (RecommendRoomModel.RoomInfo) adapter.getData().get(position);
            if (!isInRoom(roomInfo)) {
                RoomUtil.enterRoom(roomInfo);
                // Recent rooms are logged as event 6, other rooms as event 7.
                if (roomInfo.isRecent()) {
                    OnLayUtils.onLayRoomHomePage(6);
                } else {
                    OnLayUtils.onLayRoomHomePage(7);
                }
            } else {
                showInRoomDialog(roomInfo);
            }
        });
        recommendRoomAdapter.addTitleHeader(mContext);

        vp = new BannerViewPager(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(100));
        vp.setLayoutParams(lp);
        vp.setPadding(ScreenUtil.dp2px(12), 0, ScreenUtil.dp2px(12), ScreenUtil.dp2px(16));
        // The pager exists before any homeBanner callback, which depends on vp being set.
        recommendRoomAdapter.addPinnedHeader(vp);
        mRefreshLayout.autoRefresh();
    }

    /**
     * True only when ImKit holds a non-zero room id that differs from this room, so the same room
     * or no room means direct entry. If any call throws, the method falls through to true and the
     * dialog is shown.
     */
    private boolean isInRoom(RecommendRoomModel.RoomInfo roomInfo) {
        try {
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && roomInfo.getId() != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True when some loaded room is owned by the current user and is also the room ImKit currently
     * reports; a null or empty list gives false.
     */
    private boolean isInRoomOwner() {
        if (mRoomDataList == null || mRoomDataList.size() == 0) {
            return false;
        }
        for (RecommendRoomModel.RoomInfo room : mRoomDataList) {
            if (room.getUser().getUid().equals(DataUtils.INSTANCE().getmUserBean().getUid()) && ImKit.getInstance().getRoomInfo().getRoomId() == room.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void homeBanner(List<BannerModel> datas) {
        // Captured for the lambda below; the local name hides the page-size field.
        int size = datas.size();
        vp.setBannerOption((view, position, data) -> {
            if (view instanceof ImageView) {
                // With more than one banner, the callback position is taken as one ahead of the
                // datas index, so position 1 reads datas[0]; a single banner uses the position
                // unchanged.
                if (size != 1) {
                    position = position - 1;
                }
                // Loads at 100x50 with 4dp rounded corners, and the listener shows the result as
                // the view's background.
                GlideUtil.loadImage(mContext, datas.get(position).getImg_url(), new RoundedCorners(ScreenUtil.dp2px(4)), 100, 50, new BannerImageLoadListener(VoiceTabFragment.this, view));

            }
        });
        // Each banner gets a placeholder RoundImageView (centered logo on a rounded background)
        // that the loader replaces later.
        List<View> views = new ArrayList<>();
        for (BannerModel bannerModel : datas) {
            RoundImageView iv;
            iv = new RoundImageView(mContext);
            iv.setCornerRadii(8f, 8f, 8f, 8f);
            iv.setBackgroundResource(R.drawable.default_bg_r8);
            iv.setImageResource(R.mipmap.position_img_logo_01);
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setLayoutParams(new ViewGroup.MarginLayoutParams(ScreenUtil.dp2px(336), ScreenUtil.dp2px(84)));
            // Logs the banner's index in views, which matches its index in datas, since one view
            // is added per model in order.
            iv.setOnClickListener(v -> {
                ActUtils.clickBanner(bannerModel);
                OnLayUtils.onLayRoomHomePage(2);
                OnLayUtils.onLayCommunityBanner(views.indexOf(iv), bannerModel.getName());
            });
            views.add(iv);
        }
        vp.setBanners(views, datas);
    }

    /**
     * The follow header is inflated and attached once, even for empty data, so later calls only
     * update it; only a non-empty list logs event 3.
     */
    @Override
    public void homeFollow(List<FollowModel.DataBean> data) {
        if (data != null && !data.isEmpty()) {
            OnLayUtils.onLayRoomHomePage(3);
            if (followHolder == null) {
                View footerView = getLayoutInflater().inflate(R.layout.voice_tab_follow, rvRecommend, false);
                recommendRoomAdapter.addBottomHeader(footerView);
                followHolder = new FollowHolder(footerView);
            }
            initMyFollow(data);
        } else {
            if (followHolder == null) {
                View footerView = getLayoutInflater().inflate(R.layout.voice_tab_follow, rvRecommend, false);
                recommendRoomAdapter.addBottomHeader(footerView);
                followHolder = new FollowHolder(footerView);
            }
            // Null or empty input becomes an empty list, which initMyFollow uses to hide the
            // section.
            initMyFollow(Collections.<FollowModel.DataBean>emptyList());
        }
    }

    /**
     * Requires followHolder to be set, which homeFollow ensures first. The horizontal adapter is
     * created once, and later calls only swap its data.
     */
    private void initMyFollow(final List<FollowModel.DataBean> data) {
        if (followAdapter == null) {
            followAdapter = new MyFollowAdapter();
            followHolder.rvFollow.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            followHolder.rvFollow.setAdapter(followAdapter);
        }
        // The whole section is hidden when there are no followed users.
        followHolder.view.setVisibility(ListUtil.isEmpty(data) ? View.GONE : View.VISIBLE);
        followAdapter.setNewData(data);
        // Four or more followed users get a single "more" footer that opens FollowFriendActivity;
        // with fewer, any existing footer is removed, so repeated calls never stack footers.
        if (data.size() >= 4) {
            if (followAdapter.getFooterLayoutCount() == 0) {
                View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_footer, followHolder.rvFollow, false);
                footerView.setOnClickListener(view -> startActivity(new Intent(mContext, FollowFriendActivity.class)));
                followAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL);
            }
        } else {
            if (followAdapter.getFooterLayoutCount() != 0) {
                followAdapter.removeAllFooterView();
            }
        }

        // Re-set on every call; a click asks the presenter for the followed user's room, answered
        // in performRoomInfo.
        followAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores positions outside the data, such as the footer.
            if (position > -1 && position < followAdapter.getData().size()) {
                FollowModel.DataBean dataBean = followAdapter.getData().get(position);
                mPresenter.getRoomInfo(dataBean.getAttention_user().getRoomId());
                OnLayUtils.onLayRoomHomePage(4);
            }
        });
    }

    /**
     * Keeps mRoomDataList and the adapter in step: page 1 replaces both, and later pages append.
     */
    @Override
    public void homeRecommend(List<RecommendRoomModel.RoomInfo> datas) {
        if (mRoomDataList == null) {
            mRoomDataList = new ArrayList<>();
        }
        if (page == 1) {
            mRoomDataList.clear();
        }

        // The item count before appending; after clearing for page 1 it is 0.
        int index = mRoomDataList.size();
        mRoomDataList.addAll(datas);
        for (RecommendRoomModel.RoomInfo data : datas) {
            if (data.isRecent()) {
                OnLayUtils.onLayRoomHomePage(5);
                break;
            }
        }

        // For example, with size 10 a page of 7 rooms disables load-more, while a page of 10 keeps
        // it on.
        mRefreshLayout.setEnableLoadMore(datas.size() >= size);
        if (page == 1) {
            recommendRoomAdapter.setNewData(datas);
        } else {
            // Appends after the existing adapter data, so on later pages the earlier rooms stay.
            recommendRoomAdapter.addData(recommendRoomAdapter.getData().size(), datas);
        }
        try {
            // Scrolls to one past the previous count: page 1 goes to 1, and a second page after 10
            // rooms goes to 11. Failures are printed and ignored.
            rvRecommend.scrollToPosition(index + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void homeRecommendGame(List<GameBean> datas) {
        initHotGame(datas);
    }

    private void initHotGame(final List<GameBean> datas) {
        // The first call inflates the section, a 3-column game grid, and adds it as the top
        // header; later calls only replace the grid's data.
        if (gameHolder == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.voice_tab_hot, rvRecommend, false);
            gameHolder = new GameHolder(view);
            gameHolder.rvHot.setLayoutManager(new GridLayoutManager(mContext, 3));
            BaseQuickAdapter hotGameAdapter = new HotGameAdapter();
            hotGameAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // The game's product code is formatted into a link string.
                String actClassStr = String.format("dalong://service_info?product_code=%1$s", ((GameBean) adapter.getData().get(position)).getProductcode());
                try {
                    Intent intent;
                    // A string with a scheme separator is opened as an ACTION_VIEW URI; otherwise
                    // it is treated as an activity class in this package.
                    if (actClassStr.contains(":")) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(actClassStr);
                        intent.setData(uri);
                    } else {
                        intent = new Intent();
                        intent.setClassName(mContext.getPackageName(), actClassStr);
                    }
                    // Any launch failure, such as no activity handling the URI, is logged and the
                    // click does nothing.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.d("startActivity:", e);
                }
            });
            gameHolder.rvHot.setAdapter(hotGameAdapter);
            hotGameAdapter.setNewData(datas);
            recommendRoomAdapter.addTopHeader(gameHolder.itemView);
        } else {
            // Updates the data only if the grid still holds a HotGameAdapter.
            RecyclerView.Adapter adapter = gameHolder.rvHot.getAdapter();
            if (adapter instanceof HotGameAdapter) {
                ((HotGameAdapter) adapter).setNewData(datas);
            }
        }
    }

    /**
     * Room creation is allowed only when the user neither owns a listed room they are in nor is in
     * any room; otherwise a notice dialog is shown.
     */
    @OnClick(R.id.iv_create_room)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_create_room:
                if (!isInRoomOwner() && !isInRoom()) {
                    Intent intent = new Intent(getActivity(), BuildRoomActivity.class);
                    intent.putExtra("userId", DataUtils.INSTANCE().getmUserBean().getUid());
                    intent.putExtra("userName", DataUtils.INSTANCE().getmUserBean().getRealName());
                    intent.putExtra("ownerIcon", DataUtils.INSTANCE().getmUserBean().getAvatar());
                    // BuildRoomActivity receives the current user's id, name and avatar, with
                    // build type 4.
                    intent.putExtra("build_type", 4);
                    startActivity(intent);
                    OnLayUtils.onLayRoomHomePage(1);
                } else {
                    showIsRoomOwnerDialog();
                }
        }
    }

    /**
     * init() runs only while the base class's isFirst is set, and before the base lazyLoad.
     */
    @Override
    protected void lazyLoad() {
        if (isFirst) {
            init();
        }
        super.lazyLoad();
    }

    /**
     * Sends every home request with the current page, which is 1 when called from onRefresh.
     */
    private void initRequests() {
        mPresenter.homepageAttentionList();
        mPresenter.recommendRoom(page, size);
        mPresenter.recommendGame();
        mPresenter.initUserInfo();
        mPresenter.ensureDisposables();
    }

    /**
     * Spreads the fetched user to DataUtils, the Zego user, shared preferences (user JSON and Rong
     * token) and App.
     */
    @Override
    public void repUserInfo(UserBean data) {
        DataUtils.INSTANCE().setUserBean(data);
        ZegoDataCenter.ZEGO_USER.userID = data.getUid();
        ZegoDataCenter.ZEGO_USER.userName = data.getRealName();
        SPUtils.put("userInfo", JsonUtil.toJson(data));
        SPUtils.put("rongToken", data.getRongyunToken());
        App.setCurrentUser(data);
    }

    /**
     * Answers a followed user's room lookup by entering directly or asking to switch rooms.
     */
    @Override
    public void performRoomInfo(RoomModel data) {
        LogUtil.e("---->performRoomInfo()" + JsonUtil.toJson(data));
        LogUtil.e("---->performRoomInfo()" + (!isInRoom()) + "__" + (data.getRoom().getId() != ImKit.getInstance().getRoomInfo().getRoomId()));
        // Switching needs confirmation only when ImKit has a non-zero room that differs from the
        // requested one; otherwise the room is entered at once.
        if (isInRoom() && data.getRoom().getId() != ImKit.getInstance().getRoomInfo().getRoomId()) {
            RecommendRoomModel.RoomInfo roomInfo = new RecommendRoomModel.RoomInfo();
            UserBean user = new UserBean();
            user.setRealName(data.getOwner().getRealname());
            user.setUserName(data.getOwner().getRealname());
            user.setUid(data.getOwner().getUserid());
            user.setAvatar(data.getOwner().getAvatar());
            roomInfo.setUser(user);
            roomInfo.setRoom_name(data.getRoom().getRoomName());
            roomInfo.setLogo(data.getRoom().getLogo());
            roomInfo.setGame(new GameBean(data.getRoom().getGameId(), data.getGame().getProductcode()));
            roomInfo.setId(data.getRoom().getId());
            showInRoomDialog(roomInfo);
        } else {
            // Entered with the RoomModel itself, not a converted RoomInfo.
            RoomUtil.enterRoom(data);
        }
    }

    @Override
    public void close() {

    }

    /**
     * On confirm, it leaves the current room and schedules entry into roomInfo; the left button
     * does nothing in this listener.
     */
    private void showInRoomDialog(RecommendRoomModel.RoomInfo roomInfo) {
        final AlertDialog dialog = new AlertDialog(mContext);
        dialog.setReminderText("你已在其他房间，是否要进入新房间？");
        dialog.setListener(new DialogClickListener() {

            @Override
            public void onRightClickListener(final View v) {
                try {
                    // Broadcasts a type-3 CustomMessage on RxBus before quitting the IM room.
                    Message m = new Message();
                    CustomMessage cm = new CustomMessage();
                    cm.setType(3);
                    m.setContent(cm);
                    RxBus.getDefault().post(m);
                    // ImKit gets the new room info only after the old room is left, so later
                    // isInRoom checks see the new id.
                    ImKit.getInstance().quitRoom();

                    ChatroomInfos.ChatRoomInfo chatRoomInfo = new ChatroomInfos.ChatRoomInfo();
                    chatRoomInfo.setOwner(roomInfo.getUser());
                    chatRoomInfo.setRoomName(roomInfo.getRoom_name());
                    chatRoomInfo.setRoomLogo(roomInfo.getLogo());
                    chatRoomInfo.setProductCode(roomInfo.getGame().getProductcode());
                    chatRoomInfo.setGameName(roomInfo.getGame().getName());
                    chatRoomInfo.setRoomId(roomInfo.getId());

                    // The owner's realName is overwritten with the user name from roomInfo.
                    chatRoomInfo.getOwner().setRealName(roomInfo.getUser().getUserName());
                    LogUtil.e("---->onRightClickListener()" + JsonUtil.toJson(roomInfo));
                    LogUtil.e("---->onRightClickListener()" + JsonUtil.toJson(chatRoomInfo));
                    ImKit.getInstance().setRoomInfo(chatRoomInfo);
                    if (roomInfo != null) {
                        showProgress();
                        // Launch waits 1000 ms behind a progress indicator, and is dropped if the
                        // user has left the screen by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopProgress();
                                if (!isAdded()) return;
                                launchVoice(chatRoomInfo);
                                OnLayUtils.onLayRoomList(chatRoomInfo.getProductCode(), roomInfo.getGame().getProductid(),
                                        chatRoomInfo.getRoomId(), chatRoomInfo.getRoomName(), 3);
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                    // Any exception aborts the switch, and it is only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLeftClickListener(final View v) {
            }
        });
        dialog.show();
    }


    /**
     * A one-button notice with no listener, shown when creating a room is not allowed.
     */
    private void showIsRoomOwnerDialog() {
        final AlertDialog dialog = new AlertDialog(mContext);
        dialog.setReminderText("你已在其他房间");
        dialog.setContentVisible(false);
        dialog.setTitleText("确定");
        dialog.show();
    }

    /**
     * Starts VoiceActivity with owner, room and game extras taken from the stored ChatRoomInfo.
     */
    private void launchVoice(ChatroomInfos.ChatRoomInfo roomInfo) {
        LogUtil.e("userId:" + roomInfo.getOwner().getUid() + "  userName:" + roomInfo.getOwner().getRealName() + "  roomName:" + roomInfo.getRoomName() + "  roomId:" + roomInfo.getRoomId());
        Intent intent = new Intent(mContext, VoiceActivity.class);
        intent.putExtra("owner_id", roomInfo.getOwner().getUid());
        intent.putExtra("owner_name", roomInfo.getOwner().getRealName());
        //房间名字
        intent.putExtra("room_name", roomInfo.getRoomName());
        //房间id
        intent.putExtra("room_id", roomInfo.getRoomId());
        //房主头像
        intent.putExtra("owner_icon", roomInfo.getOwner().getAvatar());
        intent.putExtra("game_name", roomInfo.getGameName());
        // The product code goes under VoiceRoomListFragment's key, not a local literal.
        intent.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, roomInfo.getProductCode());
        startActivity(intent);
    }

    /**
     * True whenever ImKit reports a non-zero room id; unlike the RoomInfo overload, a failure here
     * yields false.
     */
    private boolean isInRoom() {
        try {
            LogUtil.e("---->isInRoom()," + "Im RoomId:" + ImKit.getInstance().getRoomInfo().getRoomId());
            if (ImKit.getInstance().getRoomInfo().getRoomId() != 0) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a refresh, returning more than 2 units later by TimeUtils.getTimeToTime triggers
        // autoRefresh() again.
        if (refrshTime != 0) {
            // Elapsed time from the last refresh start to now, in TimeUtils' units.
            long time2 = TimeUtils.getTimeToTime(refrshTime, System.currentTimeMillis());
            if (time2 > 2) {
                mRefreshLayout.autoRefresh();
            }
        }
    }
}
