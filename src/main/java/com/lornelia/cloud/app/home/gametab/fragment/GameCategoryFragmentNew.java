/*
 * Shows a two-level game browser: a list of categories above a paged list of games, both inside a
 * NestedScrollView. Loading starts in initRequest, which asks the presenter for categories.
 * onCategoriesLoaded then selects the first category and requests its games, and showGameList
 * either replaces or appends rows depending on the loadingMore flag. Category clicks, tab-change
 * events and the load-more footer all call mPresenter.loadCategoryGames with the shared categoryId
 * and pageNo fields, so those fields must be set before each call. Exposure tracking is rechecked
 * after a fresh list arrives, on resume, on category clicks and on every ExposeEvent.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.gametab.adapter.CategoryGameAdapter;
import com.lornelia.cloud.app.home.gametab.adapter.GameCategoryAdapter;
import com.lornelia.cloud.app.home.gametab.presenter.CategoryGamePresenter;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.bean.CategoryGameBean;
import com.lornelia.cloud.bean.GameCategoryBeanNew;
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
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import contract.CategoryGameContract.CategoryGameView;

import event.TabChangeEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ExposeEvent;

@SuppressLint("NonConstantResourceId")
public class GameCategoryFragmentNew extends RootFragment<CategoryGamePresenter> implements CategoryGameView {
    @BindView(R.id.rv_game)
    RecyclerView rvGame;
    @BindView(R.id.srl_game)
    SmartRefreshLayout srlGame;
    @BindView(R.id.nsv_game)
    NestedScrollView nsvGame;
    Unbinder unbinder;
    private GameCategoryAdapter categoryAdapter;
    private CategoryGameAdapter gameAdapter;
    /**
     * Tab position this fragment was created for, read from the arguments and defaulting to 1.
     * onCategoryChangeEvent compares it with TabChangeEvent.getIndex() to decide whether a tab
     * switch concerns this instance.
     */
    private int index = 1;
    private ExposureManager exposureHelper;
    /**
     * True only while a footer-triggered page request is outstanding. showGameList reads it to
     * append instead of replace, then clears it.
     */
    private boolean loadingMore = false;
    /**
     * 1-based page of the current category last requested. It is incremented on load-more and
     * reset to 1 whenever the category or tab changes.
     */
    private int pageNo = 1;
    /**
     * Id of the selected category. Every game request sends it, and it stays 0 until categories
     * have loaded.
     */
    private int categoryId;

    /**
     * Tag name of the selected category. It is sent with exposure reports and placed in the click
     * property maps.
     */
    private String tagName;

    @Override
    protected void initViewAndData() {
        if (getArguments() != null) {
            index = getArguments().getInt("index", 1);
        }
        // Registration is paired with unregister in onDestroy, not onDestroyView, so events can
        // still arrive after the views have been unbound.
        EventBus.getDefault().register(this);
    }
    /**
     * Keeps index in the arguments so it survives fragment re-creation; initViewAndData reads it
     * back.
     */
    public static GameCategoryFragmentNew newInstance(int index) {
        GameCategoryFragmentNew fragment = new GameCategoryFragmentNew();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryChangeEvent(TabChangeEvent event) {
        // Only the fragment whose index matches reloads, starting again from page 1 of the
        // currently selected category.
        if (index == event.getIndex()) {
            pageNo = 1;
            mPresenter.loadCategoryGames(categoryId, pageNo);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initRecyclerView() {
        // Nested scrolling is turned off for both lists, so neither dispatches nested scroll
        // events to its parents.
        mBaseRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mBaseRecycler.setNestedScrollingEnabled(false);
        categoryAdapter = new GameCategoryAdapter();
        categoryAdapter.bindToRecyclerView(mBaseRecycler);

        rvGame.setLayoutManager(new LinearLayoutManager(mContext));
        rvGame.setNestedScrollingEnabled(false);
        gameAdapter = new CategoryGameAdapter();
        RecyclerView.ItemAnimator itemAnimator = rvGame.getItemAnimator();
        itemAnimator.setChangeDuration(0); //改变item 过渡动画时间
        gameAdapter.bindToRecyclerView(rvGame);
        // Pull-down refresh is disabled; only pull-up load-more is used, and the ball-pulse footer
        // shows while a page loads.
        srlGame.setEnableRefresh(false);
        srlGame.setEnableLoadMore(true);
        srlGame.setRefreshFooter(new BallPulseFooter(mContext));
        // Returning true consumes the touch events given to this listener, so the RecyclerView's
        // own touch handling does not run.
        rvGame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        srlGame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Order matters. The flag is set before the request so the reply is appended, and
                // pageNo is incremented first, so page 2 is requested right after page 1 is shown.
                loadingMore = true;
                pageNo++;
                mPresenter.loadCategoryGames(categoryId, pageNo);
            }
        });
        categoryAdapter.setOnCategoryItemClickListener(new GameCategoryAdapter.OnCategoryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A new category always starts over: clearing loadingMore makes the reply replace
                // the list, and pageNo 1 requests the first page.
                loadingMore = false;
                pageNo = 1;
                categoryId = categoryAdapter.getData().get(position).getId();
                tagName = categoryAdapter.getData().get(position).getTag_name();
                mPresenter.loadCategoryGames(categoryId, pageNo);
                // exposureHelper is assigned further down in this method, so it already exists by
                // the time a click can arrive.
                exposureHelper.checkExposure(true);
            }
        });
        gameAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // The second argument is a height stored in app preferences, 0 if it was never saved.
        exposureHelper = new ExposureManager("游戏分类", SpUtils.readAppPreference("GAME_TAB_HEIGHT", 0));
        exposureHelper.bindRecyclerView(rvGame, new ExposeEventListener() {
            @Override
            public void onExposeEvent(int position, String operationType, boolean itemVisibleOnScreen, boolean exposeEverHappened) {
                // Each exposed item is reported as its JSON form, tagged with the category
                // currently in tagName.
                ExposeManager.getInstance().addExposure(12, GsonHelper.getGson().toJson(gameAdapter.getData().get(position)),
                        "游戏库-分类", tagName);
            }
        });
    }

    /**
     * Builds the centered, small, grey "no more data" footer, padded 8dp above and 50dp below.
     */
    private View createNoMoreView() {
        TextView textView = new TextView(mContext);
        String noMoreData = getResources().getString(R.string.no_more_data);
        textView.setText(noMoreData);
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, DensityUtil.dpToPx(8.0F), 0, DensityUtil.dpToPx(50.0F));
        return textView;
    }

    /**
     * Clicks are ignored when the item is null or when StateUtil.isFastClick() reports a repeated
     * tap.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CategoryGameBean.ListBean item = gameAdapter.getItem(position);
        if (item == null || StateUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_root:
                NewServiceInfoActivity.start(mContext, item.getProduct_code());
                Map<String, String> dlPropertiesTechMap = new HashMap<>();
                dlPropertiesTechMap.put("service_mode", tagName);
                dlPropertiesTechMap.put("title", item.getGame_name());
                dlPropertiesTechMap.put("game_cate", ResourceUtil.getStringRes(R.string.category));
                dlPropertiesTechMap.put("trigger_number","76");
                dlPropertiesTechMap.put("productcode",item.getProduct_code());
                break;
            case R.id.tv_play:
                //把点击到的游戏图片，存起来，悬浮窗的时候用
                SpUtils.putAppPreference("KEY_FLOATING_IMG_URL", item.getGame_icon());
                // The cast requires the host to be an AppCompatActivity; any other context throws
                // ClassCastException.
                ServiceHelper.getInstance().connect((AppCompatActivity) mContext, item.getProduct_code());
                Map<String, String> dlPropertiesTechMap1 = new HashMap<>();
                dlPropertiesTechMap1.put("$pagename", item.getGame_name());
                dlPropertiesTechMap1.put("connect_event_type", "1");
                dlPropertiesTechMap1.put("title_type", ResourceUtil.getStringRes(R.string.icon));
                dlPropertiesTechMap1.put("productcode",item.getProduct_code());
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ExposeEvent event) {
        // rvGame becomes null once the views are unbound, so this check skips exposure work when
        // there is no view.
        if (rvGame != null) {
            exposureHelper.checkExposure(true);
        }
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_category_new;
    }

    @Override
    public void initRequest() {
        mPresenter.loadGameCategories();
    }

    @Override
    public void showGameList(CategoryGameBean result) {
        // The footer's loading state is finished first for every reply, whether or not load-more
        // triggered it.
        srlGame.finishLoadMore();
        // Footer-triggered pages are appended to the existing rows; any other reply replaces the
        // list and scrolls back to the top.
        if (loadingMore) {
            gameAdapter.addData(result.getList());
        } else {
            gameAdapter.setNewData(result.getList());
            // Posting delays the scroll until after the new rows are laid out. The null check
            // covers the view being unbound before the runnable runs.
            nsvGame.post(new Runnable() {
                @Override
                public void run() {
                    if (nsvGame == null) {
                        return;
                    }
                    nsvGame.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
                }
            });
            exposureHelper.checkExposure(true);
        }
        // Example: with total_page 3, pages 1 and 2 keep load-more on and remove the footer. After
        // page 3, 3 > 3 is false, so load-more turns off and the "no more data" footer appears. A
        // one-page category shows the footer at once.
        srlGame.setEnableLoadMore(result.getPage().getTotal_page() > pageNo);
        if (result.getPage().getTotal_page() > pageNo) {
            gameAdapter.removeAllFooterView();
        } else {
            gameAdapter.setFooterView(createNoMoreView());
        }
        // Cleared last, so the next reply from any source replaces the list unless load-more sets
        // the flag again.
        loadingMore = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savesInstanceState) {
        View view = super.onCreateView(inflater, container, savesInstanceState);
        // ButterKnife fills rvGame, srlGame and nsvGame from the inflated view; they are null
        // before this and again after onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder; afterwards the bound view fields are null.
        unbinder.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks exposure whenever the fragment becomes visible again, skipped if the views are
        // gone.
        if (rvGame != null) {
            exposureHelper.checkExposure(true);
        }
    }

    @Override
    public void onCategoriesLoaded(List<GameCategoryBeanNew> result) {
        // A null or empty list leaves the screen without any game request. Otherwise the first
        // category becomes the selection, and its games are requested with the current pageNo,
        // which is 1 on first load.
        if (result != null && result.size() > 0) {
            categoryId = result.get(0).getId();
            tagName = result.get(0).getTag_name();
            mPresenter.loadCategoryGames(categoryId, pageNo);
            categoryAdapter.setNewData(result);
            // This fragment also receives the ExposeEvent in onRefreshEvent and rechecks exposure
            // there.
            EventBus.getDefault().post(new ExposeEvent(55));
        }
    }


}
