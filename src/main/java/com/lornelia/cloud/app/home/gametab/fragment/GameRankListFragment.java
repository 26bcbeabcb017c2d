/*
 * A fragment that shows one game ranking list in a RecyclerView, with each row opening a detail
 * screen or connecting to the game. newInstance packs the rank id, rank name and tab index into
 * arguments, and initRequest reads them back and asks GameRankPresenter to load. The presenter
 * calls showGameRankList, which swaps the adapter data and posts an ExposeEvent. The fragment
 * receives that event through EventBus and makes ExposureManager re-check which rows are on
 * screen. A TabChangeEvent that carries this fragment's index reloads the list, and the EventBus
 * registration lasts from initViewAndData until onDestroy.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.gametab.adapter.GameRankAdapter;
import com.lornelia.cloud.app.home.gametab.presenter.GameRankPresenter;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.bean.GameRankBeanNew;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.expose.ExposeEventListener;
import com.lornelia.cloud.expose.ExposeManager;
import com.lornelia.cloud.expose.ExposureManager;
import com.lornelia.cloud.util.DensityUtil;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import contract.GameRankContract;

import event.TabChangeEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ExposeEvent;

@SuppressLint("NonConstantResourceId")
public class GameRankListFragment extends RootFragment<GameRankPresenter> implements GameRankContract.GameRankView {

    /**
     * Bundle keys written by newInstance and read back in initRequest. The tab index uses the
     * literal key "index" instead of a constant, so both places must keep that spelling.
     */
    private static final String RANK_ID_KEY = "key_rank_id";
    private static final String RANK_NAME_KEY = "key_rank_name";

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private String rankId;
    private String rankName;


    private GameRankAdapter adapter;

    private ExposureManager exposeHelper;

    /**
     * Tab position compared with TabChangeEvent.getIndex(); it stays 0 when the fragment has no
     * arguments.
     */
    private int index;

    /**
     * Builds the "no more data" footer. setTextSize(float) takes sp, so the text is 12sp, with 8dp
     * of top padding and 50dp of bottom padding, the extra bottom space keeping the last row clear
     * of the screen edge.
     */
    private View createFooterView() {
        TextView textView = new TextView(mContext);
        textView.setText(getResources().getString(R.string.no_more_data));
        textView.setTextSize(12f);
        textView.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        textView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(8f);
        int paddingBottom = DensityUtil.dpToPx(50f);
        textView.setPadding(0, padding, 0, paddingBottom);
        return textView;
    }

    /**
     * The adapter parameter from the listener is not used; the item is read from this.adapter by
     * position. A null item or a repeat tap that StateUtil.isFastClick flags ends the handler
     * before any navigation.
     */
    private void onRankItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GameRankBeanNew.GameInfo item = this.adapter.getItem(position);
        if (item == null || StateUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_root) {
            NewServiceInfoActivity.start(mContext, item.getJump_link());
            HashMap<String, String> data = new HashMap<>();
            data.put("service_mode", rankName);
            data.put("title", item.getGame_name());
            data.put("game_cate", ResourceUtil.getStringRes(R.string.rank));
            data.put("trigger_number", "76");
            data.put("productcode", item.getJump_link());

        } else if (id == R.id.tv_play) {
            SpUtils.putAppPreference("KEY_FLOATING_IMG_URL", item.getGame_icon());
            // mContext is cast to AppCompatActivity, so the fragment must be hosted by one or this
            // tap throws ClassCastException. The icon URL is stored in app preferences first,
            // before the connection starts.
            ServiceHelper.getInstance().connect((AppCompatActivity) mContext, item.getJump_link());
            Map<String, Object> map = new HashMap<>();
            map.put("$pagename", item.getGame_name());
            map.put("connect_event_type", "1");
            map.put("title_type", ResourceUtil.getStringRes(R.string.icon));
            map.put("productcode", item.getJump_link());
        }
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_rank_list;
    }

    public static GameRankListFragment newInstance(String id, String name, int index) {
        GameRankListFragment fragment = new GameRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RANK_ID_KEY, id);
        bundle.putString(RANK_NAME_KEY, name);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showGameRankList(List<GameRankBeanNew.GameInfo> gameInfos) {
        // A list that arrives while the adapter is still null is dropped, not queued. Posting
        // ExposeEvent makes every registered subscriber, this fragment included, re-check
        // visibility once the new rows are in place.
        if (adapter != null) {
            adapter.setNewData(gameInfos);
            EventBus.getDefault().post(new ExposeEvent(55));
        }
    }

    /**
     * Runs for any ExposeEvent on the bus, including ones posted by other instances of this
     * fragment. The null view check keeps it from running before the views are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ExposeEvent event) {
        if (mRecyclerView != null) {
            exposeHelper.checkExposure(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankChangeEvent(TabChangeEvent event) {
        // Only the fragment whose index matches the selected tab reloads, and the presenter shows
        // its cached list before the network reply arrives.
        if (index == event.getIndex()) {
            mPresenter.loadRankGames(rankId);
        }
    }

    @Override
    public void initRequest() {
        super.initRequest();
        // Without arguments, rankId stays null and nothing is requested.
        if (getArguments() != null) {
            rankId = getArguments().getString(RANK_ID_KEY);
            rankName = getArguments().getString(RANK_NAME_KEY);
            index = getArguments().getInt("index");

            mPresenter.loadRankGames(rankId);
        }
    }

    @Override
    protected void initViewAndData() {
        // Paired with the unregister in onDestroy; the @Subscribe methods receive nothing until
        // this call has run.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);

        adapter = new GameRankAdapter(null);
        // A change duration of 0 turns off the cross-fade on changed rows, so rows replaced by
        // setNewData do not flicker.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setFooterView(createFooterView());
        adapter.setOnItemChildClickListener((adapter, view, position) -> onRankItemChildClick(adapter, view, position));

        // The second argument is the saved game tab height, and it falls back to 0 if it was never
        // stored.
        exposeHelper = new ExposureManager("游戏排行榜", SpUtils.readAppPreference("GAME_TAB_HEIGHT", 0));
        exposeHelper.bindRecyclerView(mRecyclerView, new ExposeEventListener() {
            @Override
            public void onExposeEvent(int position, String goodsId, boolean isScrolling, boolean isFirstExpose) {
                // Each exposed row is turned into JSON from the adapter's current data at that
                // position and recorded with the rank name.
                ExposeManager.getInstance().addExposure(12, GsonHelper.getGson().toJson(adapter.getData().get(position)), "游戏库-排行榜", rankName);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-checks exposure whenever the fragment comes back to the foreground, since rows may
        // have become visible without any scroll.
        if (mRecyclerView != null) {
            exposeHelper.checkExposure(true);
        }
    }

}
