/*
 * Shows the user's fans in a paged list with pull to refresh and load more, and lets the user
 * follow a fan from a row. Requests go through FansPresenter with a page size of 10.
 * getFansListResult appends each page to mDatas and takes the current and last page from the
 * response. initRequested then switches between the list and the empty view, and enables load more
 * only while pages remain. A follow tap passes the row position along, so followSuccess can mark
 * that row as followed.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.FansContract;
import com.lanvivia.voicemodel.presenter.FansPresenter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.ui.activity.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.adapter.MyFansAdapter;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class FansFragment extends BaseFragment<FansPresenter> implements FansContract.View, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rc_fans)
    RecyclerView rc_fans;
    @BindView(R.id.smart_fans)
    SmartRefreshLayout smart_fans;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    private MyFansAdapter mFansAdapter;

    /**
     * Starts at 0 and is later set from the server's current page.
     */
    private int mPage;
    /**
     * Holds the last page number from the response, not an item count.
     */
    private int total;
    private ArrayList<FollowModel.DataBean> mDatas;
    private int DEFAULT_SIZE = 10;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_fans;
    }

    @Override
    public int getPage() {
        return mPage;
    }

    @Override
    protected void initViewAndData() {
        initView();
        initSmart();
        // The first request asks for page mPage + 1, which is page 1, without changing mPage; the
        // response sets it.
        mPresenter.getFansList(mPage + 1,DEFAULT_SIZE);
    }

    private void initSmart() {
        smart_fans.setEnableRefresh(true);//是否启用下拉刷新功能
        smart_fans.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {//下拉刷新/上拉加载更多的监听器
            @Override//onrefresh 刷新 , 下啦刷新
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//加载数据请求
                // Refresh clears the rows before asking for page 1, so the response replaces the
                // list rather than appending to it.
                mPage = 1;
                if (mDatas != null) {
                    mDatas.clear();
                    mFansAdapter.notifyDataSetChanged();
                }
                mPresenter.getFansList(mPage,DEFAULT_SIZE);
                // Ends the refresh animation after 5000 ms at the latest; a response ends it
                // sooner through getFansListResult.
                smart_fans.finishRefresh(5000);
            }

            @Override//onLoadMore() 上拉加载时触发
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the response's current page then
                // overwrites it.
                mPage++;
                mPresenter.getFansList(mPage,DEFAULT_SIZE);
                smart_fans.finishLoadMore(5000);
            }
        });
    }

    private void initView() {
        mFansAdapter = new MyFansAdapter();
        rc_fans.setLayoutManager(new LinearLayoutManager(mContext));//管理列表的构造器
        rc_fans.setAdapter(mFansAdapter);//设置 适配器 ，
        mFansAdapter.setOnItemChildClickListener(FansFragment.this);//设置监听
    }

    @OnClick(R.id.btn_build_room)
    public void buildRoom() {
        Intent intent = new Intent(mContext, BuildRoomActivity.class);
        intent.putExtra("build_type", 4);
        startActivity(intent);
    }

    @Override
    public void followSuccess(int position) {
        ToastUtil.show("关注成功");
        // Looks up the row by the position that was passed to follw and refreshes only that row.
        FollowModel.DataBean dataBean = mDatas.get(position);
        dataBean.setMyAttentionList(true);
        mFansAdapter.setData(position, dataBean);
    }

    @Override
    public void getFansListResult(MyFollowModel followModel) {//用于显示的结果

        if (this.mDatas == null) {
            this.mDatas = new ArrayList<FollowModel.DataBean>();
        }
        LogUtil.e("---->getFansListResult()" + JsonUtil.toJson(followModel.getData()));
        // Pages are appended, so rows follow the order in which responses arrive.
        mDatas.addAll(followModel.getData());
        int totalPage = followModel.getLast_page();

        this.total = totalPage;
        mPage = followModel.getCurrent_page();
        mFansAdapter.setNewData(mDatas);
        smart_fans.finishRefresh();
        smart_fans.finishLoadMore();
        initRequested();
    }

    /**
     * 请求出来的结果
     */
    private void initRequested() {
        LogUtil.e("---->initRequested()" + isEmptyState());
        if (isEmptyState()) {//空视图
            rc_fans.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            rc_fans.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }
        // With current page 2 and last page 3, load more stays on; at page 3 it is turned off.
        if (mPage >= total) {
            smart_fans.setEnableLoadMore(false);//是否启用上拉加载功能
        } else {
            smart_fans.setEnableLoadMore(true);
        }
    }

    /**
     * 列表是否为空
     */
    @Override
    public boolean isEmptyState() {
        return ListUtil.isEmpty(mDatas);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.rl_btn) {
            LogUtil.e("---->onItemChildClick(关注)" + mDatas.get(position).getFans_uid());
            // The fan's uid is sent as a string, together with the row position that followSuccess
            // uses.
            mPresenter.follw("" + mDatas.get(position).getFans_uid(), position);
        }
    }

}
