/*
 * Shows the user's own goods as a paged list with pull-to-refresh, filtered by game name and sort
 * settings; the type is always sent as -1. buildParams builds every request from gameName,
 * sortType, sortRule and page, and the presenter's loadMyGoods sends it. onMyGoodsLoaded fills
 * MyExpandAdapter and shows the empty message when page 1 comes back with no items. Load-more asks
 * for page + 1 and advances page only after that response arrives.
 */
package com.lornelia.cloud.app.expandmall.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.expandmall.ExpandDetailActivity;
import com.lornelia.cloud.app.expandmall.adapter.MyExpandAdapter;
import com.lornelia.cloud.app.expandmall.presenter.ExpandMyGoodsPresenter;
import com.lornelia.cloud.bean.ExpandMyGoodBean;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import app.contract.ExpandMyGoodContract;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class MyExpandFragment extends RootFragment<ExpandMyGoodsPresenter> implements ExpandMyGoodContract.View2 {
    @BindView(R.id.rv_expand)
    RecyclerView rvExpand;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    private MyExpandAdapter adapter;
    private String gameName = "";
    private String sortType = "2";
    private String sortRule = "desc";
    private int page = 1;
    /**
     * loadingMore is set only by onLoadMore. It tells onMyGoodsLoaded to move page forward before
     * it chooses between replacing and adding items.
     */
    private boolean loadingMore = false;
    @BindView(R.id.tv_empty_content)
    TextView tvEmptyContent;

    /**
     * Unlike FilterExpandFragment, the type parameter is fixed here. The page_size of 8 matches
     * the end-of-list threshold in onMyGoodsLoaded.
     */
    private Map<String, String> buildParams() {
        Map<String, String> map = new HashMap(6);
        map.put("type", "-1");
        map.put("game_name", gameName);
        map.put("sort_type", sortType);
        map.put("sort_rule", sortRule);
        map.put("page", String.valueOf(page));
        map.put("page_size", "8");
        return map;
    }

    /**
     * Builds the centred "no more data" footer. Its padding is converted from dp, so it scales
     * with screen density.
     */
    private View createFooterView() {
        TextView textView = new TextView(mContext);
        textView.setText(getResources().getString(R.string.no_more_data));
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, ScreenUtils.dp2px(8), 0, ScreenUtils.dp2px(18));
        return textView;
    }

    /**
     * Resets to page 1 and reloads. With no presenter yet, the values are only stored. In that
     * case initViewAndData later uses gameName as it is but replaces sortRule and sortType with
     * the stored preferences.
     */
    public void applyFilter(String gameName, String sortType, String sortRule) {
        this.gameName = gameName;
        this.sortType = sortType;
        this.sortRule = sortRule;
        page = 1;
        loadingMore = false;
        if (mPresenter == null) {
            return;
        }
        mPresenter.loadMyGoods(buildParams());
    }

    /**
     * Only stores the name. It takes effect on the next request that buildParams builds.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    protected void initEvent() {
        // Opens the detail screen with the tapped item's goods id as the goodId extra. Taps that
        // ClickThrottle reports as too fast are skipped.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                startActivity(new Intent(mContext, ExpandDetailActivity.class)
                        .putExtra("goodId", String.valueOf(((ExpandMyGoodBean.ListBean) MyExpandFragment.this.adapter.getItem(position)).getGoods_id())));
            }
        });

        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                loadingMore = false;
                mPresenter.loadMyGoods(buildParams());
            }

            // load the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // buildParams sends the next page number. The page stays advanced only once that
                // page has loaded.
                page++;
                Map<String, String> params = buildParams();
                page--;
                // Example: with page 2 shown, the request carries page 3 while page is back at 2.
                // loadingMore lets onMyGoodsLoaded set page to 3 only when that response arrives.
                loadingMore = true;
                mPresenter.loadMyGoods(params);
            }
        });
    }

    @Override
    protected void initViewAndData() {
        // Both sort values are read from app preferences, EXPAND_SORT_RULE with default desc and
        // EXPAND_SORT_TYPE with default 2, before the first request is built.
        sortRule = CloudDataStore.readAppPreference("EXPAND_SORT_RULE", "desc");
        sortType = CloudDataStore.readAppPreference("EXPAND_SORT_TYPE", "2");
        mPresenter.loadMyGoods(buildParams());
        adapter = new MyExpandAdapter();
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvExpand.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(rvExpand);
        // Auto load-more calls onLoadMore when the list is scrolled to its end.
        mSmartRefresh.setEnableAutoLoadMore(true);
        // Sets the message the empty view shows when the first page comes back with no items.
        tvEmptyContent.setText("您还未拥有此游戏的任何物品，快去工坊首页看看吧~");
    }

    @Override
    public int getLayoutById() {
        // This layout is shared with FilterExpandFragment, which binds the same four view ids.
        return R.layout.fragment_expand_my;
    }

    @Override
    public void onMyGoodsLoaded(ExpandMyGoodBean expandGoodsBean) {
        // Example: with page 1 shown and a load-more pending, page becomes 2 here, so the items
        // are added to the list below.
        if (loadingMore) {
            page++;
            loadingMore = false;
        }
        //当条数小于pageSize，展示footer，显示没有更多了
        if (expandGoodsBean.getList().size() < 8) {
            // Example: a response of 5 items closes load-more and adds the footer. A full response
            // of 8 reopens load-more and removes the footer.
            mSmartRefresh.finishLoadMoreWithNoMoreData();
            adapter.setFooterView(createFooterView());
        } else {
            mSmartRefresh.setNoMoreData(false);
            adapter.removeAllFooterView();
        }
        // Ends whichever refresh or load-more animation started this request.
        mSmartRefresh.closeHeaderOrFooter();
        if (page == 1) {
            if (expandGoodsBean.getList().size() == 0) {
                rvExpand.setVisibility(View.GONE);
            } else {
                rvExpand.setVisibility(View.VISIBLE);
            }
            // An empty first page hides the whole refresh layout, not just the list, and shows the
            // empty view in its place. Items on page 1 bring the layout back.
            if (expandGoodsBean.getList().size() == 0) {
                mSmartRefresh.setVisibility(View.GONE);
                flEmpty.setVisibility(View.VISIBLE);
            } else {
                mSmartRefresh.setVisibility(View.VISIBLE);
                flEmpty.setVisibility(View.GONE);
            }
            adapter.setNewData(expandGoodsBean.getList());
        } else {
            // Pages after the first are added to the list as they are. An empty later page changes
            // nothing but the footer.
            adapter.addData(expandGoodsBean.getList());
        }
    }
}
