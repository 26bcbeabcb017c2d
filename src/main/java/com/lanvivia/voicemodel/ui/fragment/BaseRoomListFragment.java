/*
 * Base fragment for a paged voice-room list with pull to refresh, topped by a room-building panel
 * that collapses and expands as the list scrolls. Subclasses supply reqRoomRequest and loadMore
 * and track paging through mPage, mDataSize and mTotal, calling isLoadMore after each page to
 * advance mPage or disable load more. The panel's full height is measured on the first global
 * layout. Scroll deltas then start a 500 ms ValueAnimator that scales the height between 0 and
 * that full height through updateViewHeight. The isUp and isDown flags stop a direction from
 * restarting.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.contract.VoiceRoomContract;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.ui.adapter.VoiceRoomListAdapter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public abstract class BaseRoomListFragment<T extends BasePresenter> extends BaseFragment<T> implements VoiceRoomContract.View {

    public static final String REQUEST_CHATROOM_LIST = "room_list";
    public static final String REQUEST_BUILD_ROOM_INFO = "build_room_info";
    @BindView(R.id.rc_voice_room)
    RecyclerView rc_voice_room;
    @BindView(R.id.btn_build_room)
    Button btn_build_room;
    @BindView(R.id.ll_build_room_layout)
    LinearLayout ll_build_room_layout;
    @BindView(R.id.iv_game_icon)
    ImageView iv_game_icon;
    @BindView(R.id.tv_game_name)
    TextView tv_game_name;
    @BindView(R.id.et_build_room_name)
    EditText et_build_room_name;
    @BindView(R.id.iv_decor_view)
    ImageView iv_decor_view;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.ll_build_all_layout)
    LinearLayout ll_build_all_layout;
    @BindView(R.id.tv_empty)
    View mEmptyView;
    protected VoiceRoomListAdapter mVoiceRoomListAdapter;
    /**
     * Page to request next; reset to 1 on resume and on refresh.
     */
    protected int mPage = 1;
    protected int mDataSize;
    /**
     * Latches for the last panel animation started: isUp after expanding, isDown after collapsing;
     * each blocks a repeat of its own direction until the other runs or a refresh clears both.
     */
    private boolean isUp, isDown;
    /**
     * Full panel height in pixels, the base for partial heights while animating.
     */
    private int mBuildHeight;
    private View mView;
    private ValueAnimator animator;
    /**
     * Upper bound that mDataSize is compared against to decide whether more pages exist.
     */
    protected int mTotal;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_room;
    }

    @Override
    public int getPage() {
        return mPage;
    }

    @Override
    protected void initViewAndData() {
        mVoiceRoomListAdapter = new VoiceRoomListAdapter();
        rc_voice_room.setLayoutManager(new LinearLayoutManager(mContext));
        rc_voice_room.setAdapter(mVoiceRoomListAdapter);
        // Loads a fixed remote image into the game icon, circle-cropped.
        GlideUtil.loadImage(mContext, "https://goss.veer.com/creative/vcg/veer/800water/veer-305105618.jpg", iv_game_icon, new CircleCrop());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the layout listener that measures the panel is already
        // registered.
        initSmartRefresh();
        initRcUpOrDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts paging from the first page.
        mPage = 1;
        mDataSize = 0;
        if (mDataSize <= mTotal) {
            mSmartRefresh.setEnableLoadMore(true);
        }
    }

    private void initRcUpOrDown() {
        // Before the first layout this can read 0; the global layout listener overwrites it with
        // the measured height.
        mBuildHeight = ll_build_all_layout.getHeight();
        rc_voice_room.setNestedScrollingEnabled(true);
        rc_voice_room.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The 5 pixel threshold ignores small jitters; positive dy expands the panel and
                // negative dy collapses it.
                if (dy > 5) {//上划
                    moveUp();
                }
                if (dy < -5) {//下滑
                    moveDown();
                }
            }
        });
    }

    private void initSmartRefresh() {
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setEnableAutoLoadMore(true);
        mSmartRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        mSmartRefresh.setEnableOverScrollBounce(false);
        mSmartRefresh.setOnRefreshListener(j -> refreshRoom());
        mSmartRefresh.setOnLoadMoreListener(j -> loadMore());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewHeight(view);
    }

    private void initViewHeight(View rootView) {
        mView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(rootGlobalLayoutListener);
    }

    /**
     * 请求聊天室列表、调用更新房间列表
     */
    protected abstract void reqRoomRequest();

    /**
     * 加载更多
     */
    protected abstract void loadMore();

    /**
     * 下滑
     */
    private void moveDown() {
        if (isDown) {
            return;
        }
        // Only a visible panel collapses, and never while another animation is running.
        if (ll_build_all_layout.getVisibility() == View.VISIBLE) {
            if (animator != null && animator.isRunning()) {
                return;
            }
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setDuration(500);
            animator.start();
            // Each frame scales the panel from full height toward 0; at 0, updateViewHeight hides
            // it.
            animator.addUpdateListener(animation -> updateViewHeight((float) animation.getAnimatedValue()));
            isUp = false;
            isDown = true;
        }
    }

    /**
     * 上划
     */
    private void moveUp() {
        if (isUp) {
            return;
        }
        // Only a hidden panel expands, growing from 0 back to full height and ending at
        // WRAP_CONTENT.
        if (ll_build_all_layout.getVisibility() == View.GONE) {

            if (animator != null && animator.isRunning()) {
                return;
            }
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(500);
            animator.start();
            animator.addUpdateListener(animation -> updateViewHeight((float) animation.getAnimatedValue()));
            isUp = true;
            isDown = false;
        }
    }

    /**
     * 下拉刷新
     */
    private void refreshRoom() {
        LogUtil.e("---->refreshRoom()");
        mDataSize = 0;
        mPage = 1;
        // Restores the panel to full size and clears both latches, so the next scroll can animate
        // in either direction.
        updateViewHeight(1.0f);
        isUp = false;
        isDown = false;
        reqRoomRequest();
    }

    private ViewTreeObserver.OnGlobalLayoutListener rootGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Guards against the panel field having been cleared by unbinding.
            if (ll_build_all_layout == null) {
                return;
            }
            // Read on the first layout pass while the panel is at full size; the listener then
            // removes itself, so later collapsed layouts cannot overwrite the value.
            mBuildHeight = ll_build_all_layout.getHeight();
            LogUtil.e("---->OnGlobalLayoutListener mBuildHeight: " + mBuildHeight);
            //移除
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     * 修改布局高度
     *
     * @param scale 变化系数
     */
    private void updateViewHeight(float scale) {
        // The cast requires the panel's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_build_all_layout.getLayoutParams();
        // Full scale uses WRAP_CONTENT so the panel sizes to its content; otherwise, with
        // mBuildHeight 200 and scale 0.5, the height becomes 100 pixels.
        if (scale == 1.0f) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = (int) (mBuildHeight * scale);
        }
        LogUtil.e("---->updateViewHeight(),mBuildHeight:" + mBuildHeight + ",scale：" + scale + ",height:" + layoutParams.height);
        ll_build_all_layout.setLayoutParams(layoutParams);
        // At 0 the panel is removed from layout, which is the state moveUp checks for.
        if (scale == 0.0f) {
            ll_build_all_layout.setVisibility(View.GONE);
        } else {
            ll_build_all_layout.setVisibility(View.VISIBLE);
        }
    }

    protected void isLoadMore() {
        // With mTotal 25, an mDataSize of 20 keeps load more on and moves mPage, say from 2 to 3;
        // an mDataSize of 25 turns it off.
        if (mDataSize >= mTotal) {
            mSmartRefresh.setEnableLoadMore(false);
        } else {
            mSmartRefresh.setEnableLoadMore(true);
            mPage++;
        }
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // Ends whichever of refresh or load more is in progress, so its indicator stops once a
        // response is handled.
        if (mSmartRefresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing) {
            mSmartRefresh.finishRefresh();
        }
        if (mSmartRefresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Loading) {
            mSmartRefresh.finishLoadMore();
        }
    }

    @Override
    public void repRoomList(ChatroomInfos data) {

    }

    @Override
    public void close() {

    }
}
