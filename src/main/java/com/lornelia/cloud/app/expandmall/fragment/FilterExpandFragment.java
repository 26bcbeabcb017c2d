/*
 * Shows a paged list of goods with pull-to-refresh, filtered by type, game name and sort settings.
 * buildParams builds each request from the shared fields type, gameName, sortType, sortRule and
 * page, and the presenter's loadGoods sends it. Its callback, onGoodsLoaded, fills
 * FilterExpandAdapter. A refresh or applyFilter starts again at page 1. Load-more asks for page +
 * 1 and sets loadingMore, so page moves forward only when that response arrives.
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
import com.lornelia.cloud.app.expandmall.adapter.FilterExpandAdapter;
import com.lornelia.cloud.app.expandmall.presenter.ExpandGoodsPresenter;
import com.lornelia.cloud.bean.ExpandGoodsBean;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contract.ExpandGoodsContract;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class FilterExpandFragment extends RootFragment<ExpandGoodsPresenter> implements ExpandGoodsContract.View2 {
    @BindView(R.id.rv_expand)
    RecyclerView rvExpand;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    private final List<ExpandGoodsBean.ListBean> goodsList = new ArrayList<>();
    private FilterExpandAdapter adapter;
    private String gameName = "";
    private String sortType = "1";
    private String sortRule = "desc";
    private String type = "-1";
    private final String tag = "mrj";
    /**
     * page is the last page shown. It changes only on a reset to 1 or in onGoodsLoaded when
     * loadingMore is set.
     */
    private int page = 1;
    private boolean loadingMore = false;
    @BindView(R.id.tv_empty_content)
    TextView tvEmptyContent;

    /**
     * The page_size of 8 has to match the threshold of 8 in onGoodsLoaded, which treats any
     * shorter response as the last page.
     */
    private Map<String, String> buildParams() {
        Map<String, String> map = new HashMap(6);
        map.put("type", type);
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
     * Replaces all four filter values and reloads from page 1. Clearing loadingMore makes the next
     * response replace the list instead of being added as a further page.
     */
    public void applyFilter(String type, String gameName, String sortType, String sortRule) {
        this.type = type;
        this.gameName = gameName;
        this.sortType = sortType;
        this.sortRule = sortRule;
        page = 1;
        loadingMore = false;
        mPresenter.loadGoods(buildParams());
    }

    /**
     * Only stores the name. It takes effect on the next request that buildParams builds, such as a
     * refresh.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public void onGoodsLoaded(ExpandGoodsBean expandGoodsBean) {
        // Example: with page 1 shown, onLoadMore asks for page 2 but leaves page at 1. Here page
        // becomes 2, so the branch below adds the new items to the list instead of replacing them.
        if (loadingMore) {
            page++;
            loadingMore = false;
        }
        //当条数小于pageSize，展示footer，显示没有更多了
        if (expandGoodsBean.getList().size() < 8) {
            // Example: a response of 5 items closes load-more and adds the footer. A full response
            // of 8 clears the no-more state and removes the footer, so load-more can fire again.
            mSmartRefresh.finishLoadMoreWithNoMoreData();
            adapter.setFooterView(createFooterView());
        } else {
            mSmartRefresh.setNoMoreData(false);
            adapter.removeAllFooterView();
        }
        mSmartRefresh.closeHeaderOrFooter();
        // Page 1 is a fresh load, so it replaces the list and switches between the list and the
        // empty view. Later pages are only added, and they never show the empty view.
        if (page == 1) {
            if (expandGoodsBean.getList().size() == 0) {
                rvExpand.setVisibility(View.GONE);
            } else {
                rvExpand.setVisibility(View.VISIBLE);
            }
            if (expandGoodsBean.getList().size() == 0) {
                flEmpty.setVisibility(View.VISIBLE);
            } else {
                flEmpty.setVisibility(View.GONE);
            }
            adapter.setNewData(expandGoodsBean.getList());
        } else {
            adapter.addData(expandGoodsBean.getList());
        }
    }

    @Override
    protected void initEvent() {
        // Opens the detail screen for the tapped goods and passes its goods id as a string extra
        // named goodId. Taps that ClickThrottle reports as too fast are ignored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                startActivity(new Intent(mContext, ExpandDetailActivity.class)
                        .putExtra("goodId", String.valueOf(((ExpandGoodsBean.ListBean) FilterExpandFragment.this.adapter.getItem(position)).getGoods_id())));
            }
        });

        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                loadingMore = false;
                mPresenter.loadGoods(buildParams());
            }

            // load the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // buildParams sends the next page number. The page stays advanced only once that
                // page has loaded.
                page++;
                Map<String, String> params = buildParams();
                page--;
                loadingMore = true;
                mPresenter.loadGoods(params);
            }
        });
    }

    @Override
    protected void initViewAndData() {
        // The sort rule comes from the app preference EXPAND_SORT_RULE, with desc as the default,
        // before the first request is built. The sort type keeps its field default.
        sortRule = CloudDataStore.readAppPreference("EXPAND_SORT_RULE", "desc");
        mPresenter.loadGoods(buildParams());
        adapter = new FilterExpandAdapter();
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvExpand.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(rvExpand);
        mSmartRefresh.setEnableAutoLoadMore(true);
    }

    @Override
    public int getLayoutById() {
        // This layout is shared with MyExpandFragment, which binds the same four view ids.
        return R.layout.fragment_expand_my;
    }
}
