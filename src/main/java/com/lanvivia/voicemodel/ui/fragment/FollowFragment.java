/*
 * Shows the user's followed accounts in a paged, pull-to-refresh list, or a two-column grid of
 * recommended rooms when that list is empty. Requests go through the presenter, and results come
 * back via getAttentionListResult, which appends to mDatas, updates the page counters and calls
 * initRequested. initRequested then switches between the list and the empty view and turns
 * load-more on or off. Tapping a followed user's room button or a recommended room checks the IM
 * session's current room with isInRoom, then either enters directly or asks for confirmation in
 * showInRoomDialog, which quits the old room first. Unfollowing goes through a confirmation
 * dialog, and deleteSuccess drops the row.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.os.Handler;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.FollowContract;
import com.lanvivia.voicemodel.presenter.FollowPresenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.adapter.MyFollowAdapter2;
import com.lanvivia.voicemodel.ui.adapter.RecommendRoomAdapter;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.UnFollowDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment<FollowPresenter> implements FollowContract.View, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * page is the last page number the server reported as current, 0 before any result;
     * DEFAULT_SIZE is the page size sent with every attention-list request.
     */
    private int page = 0, DEFAULT_SIZE=10;
    @BindView(R.id.rc_follow)
    RecyclerView rc_follow;

    @BindView(R.id.rc_empty)
    RecyclerView rc_empty;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.smart_follow)
    SmartRefreshLayout smart_follow;

    /**
     * Accumulates every loaded page; it stays null until the first result, and only onRefresh
     * clears it.
     */
    private ArrayList<FollowModel.DataBean> mDatas;
    private MyFollowAdapter2 mFollowAdapter;
    private RecommendRoomAdapter recommendRoomAdapter;

    /**
     * Holds last_page from the server, which initRequested compares against page to decide whether
     * more pages exist.
     */
    private int total;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_follow;
    }

    /**
     * Called only from initRequested when the follow list is empty; the recommended rooms arrive
     * through homeRecommend.
     */
    private void initEmpty(){
        mPresenter.getHomeRoom();
    }

    private void initSmart() {
        smart_follow.setEnableRefresh(true);
        smart_follow.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the current one; the response then overwrites page with
                // the server's current_page. finishLoadMore(5000) schedules the spinner to stop
                // after 5 seconds, and a result arriving sooner stops it through
                // getAttentionListResult.
                page++;
                mPresenter.getAttentionList(page,DEFAULT_SIZE);
                smart_follow.finishLoadMore(5000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing mDatas here is needed because getAttentionListResult appends; without
                // it a refresh would show every follow twice.
                page = 1;
                if (mDatas != null) {
                    mDatas.clear();
                    mFollowAdapter.notifyDataSetChanged();
                }
                mPresenter.getAttentionList(page,DEFAULT_SIZE);
                smart_follow.finishRefresh(5000);
            }
        });
    }

    @Override
    protected void initViewAndData() {
        initView();
        initSmart();
        // page is still 0 here, so the first request asks for page 1 with 10 items.
        mPresenter.getAttentionList(getPage()+1,DEFAULT_SIZE);
    }


    private void initView() {
        mFollowAdapter = new MyFollowAdapter2();
        rc_follow.setLayoutManager(new LinearLayoutManager(mContext));
        rc_follow.setAdapter(mFollowAdapter);
        mFollowAdapter.setOnItemChildClickListener(this);


        recommendRoomAdapter = new RecommendRoomAdapter();
        // Recommended rooms are shown two per row in the empty-state grid.
        rc_empty.setLayoutManager(new GridLayoutManager(mContext, 2));
        rc_empty.setAdapter(recommendRoomAdapter);
    }

    @Override
    public boolean isEmptyState() {
        return ListUtil.isEmpty(mDatas);
    }

    @Override
    public void deleteSuccess(int position) {
        // An invalid position makes remove throw; the exception is caught and printed instead of
        // ending the fragment.
        try {
            mFollowAdapter.remove(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getAttentionListResult(MyFollowModel followModel) {
        if (mDatas == null){
            mDatas = new ArrayList<>();
        }
        LogUtil.e("---->getAttentionListResult()"+JsonUtil.toJson(followModel.getData()));
        // Appends rather than replaces, so pages 1, 2 and 3 build up one list. If the response
        // says current_page 2 and last_page 5, page becomes 2 and total 5, and initRequested keeps
        // load-more enabled.
        mDatas.addAll(followModel.getData());
        total = followModel.getLast_page();
        page = followModel.getCurrent_page();
        mFollowAdapter.setNewData(mDatas);
        // Both spinners are stopped because this result can answer either a refresh or a
        // load-more.
        smart_follow.finishRefresh();
        smart_follow.finishLoadMore();
        initRequested();
    }

    @Override
    public void getRoomInfoResult(RoomModel model) {
        // Enters directly when not in another room and reports the room to OnLayUtils with a
        // trailing 5; otherwise the user must confirm in showInRoomDialog.
        if (!isInRoom(model)) {
            RoomUtil.enterRoom(model);
            OnLayUtils.onLayRoomList(model.getGame().getProductcode(),model.getRoom().getGameId(),model.getRoom().getId(),model.getRoom().getRoomName(),5);
        } else {
            showInRoomDialog(model);
        }
    }


    @Override
    public void homeRecommend(List<RecommendRoomModel.RoomInfo> list) {
        recommendRoomAdapter.setNewData(list);
        // Each result installs a fresh listener, replacing the previous one.
        recommendRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The recommendation carries its data in another shape, so a RoomModel is built
                // from it only for isInRoom and the dialog; the no-conflict path enters with the
                // original item.
                RecommendRoomModel.RoomInfo item = (RecommendRoomModel.RoomInfo) adapter.getData().get(position);
                RoomModel roomModel = new RoomModel();
                RoomModel.Owner owner = new RoomModel.Owner();
                owner.setRealname(item.getUser().getRealName());
                owner.setUserid(item.getUser().getUid());
                RoomModel.Room room = new RoomModel.Room();
                room.setGameId(item.getGame().getProductid());
                room.setGameName(item.getGame_name());
                room.setLogo(item.getLogo());
                room.setProductCode(item.getGame().getProductcode());
                room.setRoomName(item.getRoom_name());
                room.setId(item.getId());
                roomModel.setOwner(owner);
                roomModel.setRoom(room);
                if (isInRoom(roomModel)) {
                    showInRoomDialog(roomModel);
                } else {
                    RoomUtil.enterRoom(item);
                }
            }
        });
    }

    @Override
    public int getPage() {
        return page;
    }

    public void initRequested() {
        if (isEmptyState()){
            rc_follow.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            initEmpty();
        }else{
            rc_follow.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }
        // Example: page 3 with total 3 turns load-more off, while page 2 with total 5 keeps it on.
        if (page >= total) {
            smart_follow.setEnableLoadMore(false);
        } else {
            smart_follow.setEnableLoadMore(true);
        }
    }


    /**
     * 判断当前用户是否已处于其他房间
     */
    private boolean isInRoom(RoomModel model) {
        try {
            // Returns true only when the IM session holds a non-zero room id that differs from the
            // target room's id; having no room or re-entering the same room gives false. Any
            // exception while reading these values falls through to true, so the confirmation
            // dialog is shown.
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && model.getRoom().getId() != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    private void showInRoomDialog(RoomModel model) {
        AlertDialog alertDialog = new AlertDialog(mContext);
        alertDialog.setReminderText("你已在其他房间，是否要进入新房间？");
        alertDialog.setListener(new DialogClickListener() {
            @Override
            public void onLeftClickListener(View view) {

            }

            @Override
            public void onRightClickListener(View view) {
                try {
                    // Broadcasts a type-3 CustomMessage on RxBus, then quits the current IM room
                    // before the new one is set up.
                    Message messageRoom = new Message();
                    CustomMessage customMessageRoom = new CustomMessage();
                    customMessageRoom.setType(3);
                    messageRoom.setContent(customMessageRoom);
                    RxBus.getDefault().post(messageRoom);
                    ImKit.getInstance().quitRoom();

                    // The new room's details are stored in ImKit at once, so a later isInRoom
                    // check compares against the new room id.
                    final ChatroomInfos.ChatRoomInfo chatroomInfo = new ChatroomInfos.ChatRoomInfo();
                    UserBean owner = new UserBean();
                    owner.setUserName(model.getOwner().getRealname());
                    owner.setUid(model.getOwner().getUserid());
                    owner.setRealName(model.getOwner().getRealname());
                    chatroomInfo.setGameName(model.getRoom().getGameName());
                    chatroomInfo.setProductCode(model.getRoom().getProductCode());
                    chatroomInfo.setOwner(owner);
                    chatroomInfo.setRoomId(model.getRoom().getId());
                    chatroomInfo.setRoomName(model.getRoom().getRoomName());
                    chatroomInfo.setRoomLogo(model.getRoom().getLogo());
                    LogUtil.e("---->onRightClickListener()"+JsonUtil.toJson(chatroomInfo));
                    LogUtil.e("---->onRightClickListener()"+JsonUtil.toJson(chatroomInfo));
                    ImKit.getInstance().setRoomInfo(chatroomInfo);
                    // Entering the room and reporting it to OnLayUtils, this time with a trailing
                    // 3, happen one second later. new Handler() binds to the looper of the thread
                    // running the click, which is the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopProgress();
                            RoomUtil.enterRoom(model);
                            OnLayUtils.onLayRoomList(chatroomInfo.getProductCode(),model.getRoom().getGameId(),chatroomInfo.getRoomId(),chatroomInfo.getRoomName(),3);
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from mDatas by adapter position; its uid and that position are captured
        // at tap time and sent with the delete request once the dialog confirms.
        FollowModel.DataBean model = mDatas.get(position);
        switch (view.getId()) {
//            取消关注
            case R.id.ll_fun:
                UnFollowDialog unFollowDialog = new UnFollowDialog(mContext);
                unFollowDialog.show();
                unFollowDialog.setUnFollowListener(() -> {
                    LogUtil.e(model.getUid()+"'");
                    mPresenter.deleteFollow(model.getUid(), position);
                });
                break;
//                进房间
            case R.id.rl_btn:
                LogUtil.e("---->关注列表直播房间："+JsonUtil.toJson(model.getAttention_user()));
                // The room id comes from the followed user's record and is sent to the presenter
                // for a room lookup.
                int rid = model.getAttention_user().getRoomId();
                mPresenter.getRoomInfo(rid);
                break;
            default:
        }
    }

}
