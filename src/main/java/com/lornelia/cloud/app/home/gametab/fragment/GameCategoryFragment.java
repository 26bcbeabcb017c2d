/*
 * Shows game categories as two lists: categories in the base recycler on the left, and the
 * selected category's games in mRvGame on the right. Category data reaches onCategoriesLoaded,
 * which fills both lists and selects the first category. A later category tap swaps the right
 * list's data and the current tag. A game tap either opens its detail screen or starts a
 * connection for it. Games shown on the right are reported as exposures under the current tag.
 * Those checks run again on resume, after each category change, and on every ExposeEvent from
 * EventBus. A TabRefreshEvent reloads data only when its index matches the one this fragment was
 * created with.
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
import com.lornelia.cloud.app.home.gametab.adapter.GameCategoryLeftAdapter;
import com.lornelia.cloud.app.home.gametab.adapter.GameCategoryRightAdapter;
import com.lornelia.cloud.app.home.gametab.presenter.GameCategoryPresenter;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.bean.GameCategoryBean;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.expose.ExposeEventListener;
import com.lornelia.cloud.expose.ExposeManager;
import com.lornelia.cloud.expose.ExposureManager;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import event.TabRefreshEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ExposeEvent;

import app.home.GameCategoryContract;

/**
 * 游戏库分类
 */
@SuppressLint("NonConstantResourceId")
public class GameCategoryFragment extends RootFragment<GameCategoryPresenter> implements GameCategoryContract.GameCategoryView {

    /**
     * This is the right-hand games list; the category list uses mBaseRecycler, which RootFragment
     * supplies.
     */
    @BindView(R.id.rv_game)
    RecyclerView mRvGame;

    private GameCategoryLeftAdapter leftAdapter;
    private GameCategoryRightAdapter rightAdapter;
    private ExposureManager exposeTracker;
    private int savedPosition;
    /**
     * The tab position passed to newInstance; it is compared against TabRefreshEvent.getIndex() to
     * decide whether to reload.
     */
    private int index;
    /**
     * The tag of the category whose games are showing. It labels exposure reports and the
     * service_mode entry built on a detail tap. It stays null until the first non-empty load.
     */
    private String currentTag;

    /**
     * The index is carried in the arguments Bundle so it survives re-creation; initViewAndData
     * reads it back.
     */
    public static GameCategoryFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        GameCategoryFragment fragment = new GameCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_category;
    }

    @Override
    protected void initRecyclerView() {
        // Nested scrolling is turned off on both lists, so neither forwards nested scroll events
        // to a scrolling parent.
        mBaseRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mBaseRecycler.setNestedScrollingEnabled(false);
        // Both adapters start with null data and are filled only by onCategoriesLoaded or
        // onCategorySelected.
        leftAdapter = new GameCategoryLeftAdapter(null);
        leftAdapter.bindToRecyclerView(mBaseRecycler);

        mRvGame.setLayoutManager(new LinearLayoutManager(mContext));
        mRvGame.setNestedScrollingEnabled(false);
        rightAdapter = new GameCategoryRightAdapter(null);
        rightAdapter.bindToRecyclerView(mRvGame);
        // The footer sits after the last game and stays in place when setNewData swaps the games.
        rightAdapter.setFooterView(createFooterView());

        leftAdapter.setOnCategorySelectListener(this::onCategorySelected);

        rightAdapter.setOnItemChildClickListener(this::onGameItemClick);

        mPresenter.loadCachedCategories();

        // The tracker gets the height stored under GAME_TAB_HEIGHT, or 0 when nothing has been
        // stored yet.
        exposeTracker = new ExposureManager("游戏分类", SpUtils.getInt("GAME_TAB_HEIGHT", 0).intValue());
        exposeTracker.bindRecyclerView(mRvGame, new ExposeEventListener() {
            @Override
            public void onExposeEvent(int position, String id, boolean isLogin, boolean isBuy) {
                // The position indexes the right adapter's current data, so the exposed game is
                // the one from the category selected at check time. It is serialized with Gson and
                // reported under the fixed type 12 with the current tag.
                String gameJson = GsonHelper.getGson().toJson(rightAdapter.getData().get(position));
                ExposeManager.getInstance().addExposure(12, gameJson, "游戏库-分类", currentTag);
            }
        });
    }

    @Override
    public void onCategoriesLoaded(List<GameCategoryBean> categories) {
        // The selection is reset to 0 before the new list is set, so the highlighted category
        // matches the games put on the right below.
        leftAdapter.setSelectedPosition(0);
        leftAdapter.setNewData(categories);
        // With a null or empty list, the left side is set but the right list and currentTag keep
        // their previous values. Example: after a non-empty load, an empty reload clears the
        // categories, yet the old games remain visible.
        if (categories != null && categories.size() > 0) {
            rightAdapter.setNewData(categories.get(0).getProduct());
            currentTag = categories.get(0).getTag();
            // This fragment is itself registered for ExposeEvent, so this post also reaches
            // onCategoryEvent, which re-checks exposure on the main thread.
            EventBus.getDefault().post(new ExposeEvent(55));
        }
    }

    /**
     * Called by the left adapter with the tapped row's index. The null check ignores a callback
     * that arrives before initRecyclerView has created the right adapter.
     */
    private void onCategorySelected(int position) {
        if (rightAdapter == null) {
            return;
        }
        // The right list returns to the top before its data is replaced, so the new category
        // starts at its first game and the exposure check sees that top portion.
        mRvGame.scrollToPosition(0);
        List<GameCategoryBean.GameInfo> products = leftAdapter.getData().get(position).getProduct();
        rightAdapter.setNewData(products);
        currentTag = leftAdapter.getData().get(position).getTag();
        exposeTracker.checkExposure(true);
    }

    private void onGameItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can yield null for a position outside the data, which ends the handler here, as
        // does a tap rejected by StateUtil.isFastClick.
        GameCategoryBean.GameInfo data = rightAdapter.getItem(position);
        if (data == null || StateUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        // A tap on the row opens the game's detail screen by product code; a tap on tv_play
        // connects to it instead.
        if (id == R.id.ll_root) {
            NewServiceInfoActivity.start(mContext, data.getProduct_code());
            Map<String, String> argsMap = new HashMap<>();
            argsMap.put("service_mode", currentTag);
            argsMap.put("title", data.getProduct_info_name());
            argsMap.put("game_cate", ResourceUtil.getStringRes(R.string.category));
            argsMap.put("trigger_number", "76");
            argsMap.put("productcode", data.getProduct_code());
        } else if (id == R.id.tv_play) {
            // The game's icon URL is saved before connecting.
            SpUtils.putString("KEY_FLOATING_IMG_URL", data.getProduct_info_icon());
            // mContext is cast to AppCompatActivity, so this fragment must be hosted by one or the
            // tap throws ClassCastException.
            ServiceHelper.getInstance().connect((AppCompatActivity) mContext, data.getProduct_code());
            Map<String, String> argsMap = new HashMap<>();
            argsMap.put("$pagename", data.getProduct_info_name());
            argsMap.put("connect_event_type", "1");
            argsMap.put("title_type", ResourceUtil.getStringRes(R.string.icon));
            argsMap.put("productcode", data.getProduct_code());
        }
    }

    @Override
    public void initRequest() {
        mPresenter.initRequest();
        // Every tab receives each TabRefreshEvent. onRefreshEvent filters them by index.
        mPresenter.addRxBusSubscribe(TabRefreshEvent.class, tabEvent -> onRefreshEvent(tabEvent));
    }

    private void onRefreshEvent(TabRefreshEvent tabEvent) throws Exception {
        // Example: a fragment created with index 2 reloads on an event with index 2 and ignores
        // one with index 0.
        if (this.index == tabEvent.getIndex()) {
            mPresenter.initRequest();
        }
    }

    @Override
    protected void initViewAndData() {
        // Registration here is paired with unregister in onDestroy. Without that pair, EventBus
        // would keep delivering ExposeEvent to a destroyed fragment.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    private View createFooterView() {
        // The footer is a centred 12sp "no more data" label with 8dp above and 50dp below,
        // converted to pixels by DensityUtil.
        TextView textView = new TextView(mContext);
        textView.setText(getResources().getString(R.string.no_more_data));
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, DensityUtil.dp2px(8f), 0, DensityUtil.dp2px(50f));
        return textView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryEvent(ExposeEvent event) {
        // The null check skips events that arrive while the fragment has no bound view.
        if (mRvGame != null) {
            exposeTracker.checkExposure(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposure is re-checked on resume because games already on screen become visible again
        // without any scroll.
        if (mRvGame != null) {
            exposeTracker.checkExposure(true);
        }
    }
}
