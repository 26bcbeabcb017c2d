/*
 * Shows one type of message as a paged list and reacts to taps on it. The type comes from the
 * fragment arguments set by setMsgType. On first view creation initViews wires the presenter,
 * requests page 1 and sets up the adapter, and each load-more gesture requests the next page. The
 * presenter answers through showMessageList, which replaces or appends rows and recomputes
 * hasMore, and through finishLoading, which stops the load-more animation and the dialog. Tapping
 * a message marks it read on the server and locally, then opens an expired-message screen, a web
 * page, or a routed URL via handleClickUrl and openUrl.
 */
package com.lornelia.cloud.app.messagenew.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.messagenew.MessageActivityNew;
import com.lornelia.cloud.app.messagenew.MessageOverdueActivity;
import com.lornelia.cloud.app.messagenew.adapter.MessageAdapterNew2;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.bean.SystemMessage;
import com.lornelia.cloud.bean.SystemMessageListBean;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.util.LogUtil;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class MessageFragment extends BaseFragment implements MessageContract.MessageView {


    @BindView(R.id.recyclerview_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout_message)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_hava_no_msg)
    TextView mTvHaveNoMsg;
    /**
     * Every message received so far across pages; its size is compared with the server's total
     * count to decide hasMore.
     */
    private final List<SystemMessage> messages = new ArrayList<>();
    private final int pageSize = 30;

    private MessageContract.MessagePresenterApi presenter;
    private MessageAdapterNew2 adapter;

    private View rootView;
    private int msgType = 0;
    /**
     * One-based page number; it is incremented before each load-more request, and showMessageList
     * checks it against 1 to choose between replacing and appending.
     */
    private int page = 1;

    private boolean hasMore = true;
    private boolean loadingMore = false;
    /**
     * Set when a load-more starts, so finishLoading knows to end the load-more animation.
     */
    private boolean refreshing = false;
    private LoadingDialog loadingDialog;
    private final String msgTypeKey = "key_msg_type";


    public MessageFragment() {
    }

    private void initViews() {

        new MessagePresenter(this).start();
        // Requires arguments set through setMsgType; the type is read back under the same key.
        msgType = this.getArguments().getInt(msgTypeKey);
        page = 1;
        hasMore = true;
        loadingDialog = new LoadingDialog(getContext());
        // presenter is assigned only in setPresenter, so this first page request relies on that
        // having been called by this point.
        presenter.loadMessageList(page,msgType);
        // Auto load-more and pull-to-refresh (below) are both off, so new pages load only when the
        // user drags past the end, and the empty onRefresh has no effect.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        // 设置下拉刷新监听器
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) { //下拉刷新
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//加载更多
                refreshing = true;
                // With no more pages the gesture ends at once without a request; otherwise page
                // advances before the call, e.g. from 1 to 2.
                if (hasMore) {
                    loadingMore = true;
                    page++;
                    presenter.loadMessageList(page,msgType);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
        });
        mSmartRefreshLayout.setReboundDuration(300);
        mSmartRefreshLayout.setEnableRefresh(false);
        initAdapter();

    }

    private void initAdapter() {
        adapter = new MessageAdapterNew2(getContext());
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(new MessageAdapterNew2.SystemMessageClickListener() {
            @Override
            public void onMessageClick(SystemMessage message) {
                if (message == null) {
                    return;
                }

                // Only unread messages ("0") are reported. The server call and the adapter update
                // happen together, so the row shows as read without waiting for the reply. The
                // third argument shifts the type by one, so type 0 is sent as 1.
                if ("0".equals(message.is_read())){
                    presenter.readMessage(message, 0,msgType + 1);
                    adapter.markRead(message, 0);
                }

                // end_time is treated as seconds; the L suffix keeps the multiplication in long
                // arithmetic before the comparison with the current milliseconds. Expired messages
                // open only the expired screen, whatever their click type.
                if ((message.getEnd_time() * 1000L) < System.currentTimeMillis()) {//消息过期了

                    Intent intent = new Intent(getActivity(), MessageOverdueActivity.class);
                    intent.putExtra("title", message.getTitle());
                    startActivity(intent);
                } else {

                    // Click type is compared by its string form: 1 opens click_event directly in
                    // the web view, 2 goes through handleClickUrl, and any other value does
                    // nothing after marking read.
                    if (TextUtils.equals("1", String.valueOf(message.getClick_type()))) {//直接跳转html
                        WebViewActivity.startActivity(getContext(), message.getTitle(), message.getClick_event());
                        Map<String, String> paramas = new HashMap<>(1);
                        paramas.put("message_title", message.getTitle());
                        if (message.getType_id() == 1) {
                            paramas.put("title_type", getResources().getString(R.string.official_notice));
                        } else if (message.getType_id() == 2) {
                            paramas.put("title_type", getResources().getString(R.string.selected_activities));
                        }

                    } else if (TextUtils.equals("2", String.valueOf(message.getClick_type()))) {//路由表跳转
                        Map<String, String> paramas = new HashMap<>(1);
                        paramas.put("message_title", message.getTitle());
                        if (message.getType_id() == 1) {
                            paramas.put("title_type", getResources().getString(R.string.official_notice));
                        } else if (message.getType_id() == 2) {
                            paramas.put("title_type", getResources().getString(R.string.selected_activities));
                        }
                        handleClickUrl(message.getClick_event());
                    }
                }
            }
        });
    }

    // 设置RecyclerView布局管理器
    // stackFromEnd 是否从底部开始排列item
    private void setLayoutManager(boolean stackFromEnd) {
        // The third constructor argument is reverseLayout, so true both reverses item order and,
        // with setStackFromEnd, anchors the items to the bottom.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, stackFromEnd);
        manager.setStackFromEnd(stackFromEnd);
        mRecyclerView.setLayoutManager(manager);
    }

    private void handleClickUrl(String url) {
        // Empty or null URLs are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int webViewActUrlIndex = -1;
        String webViewActUrl;
        // Everything after the marker and one more character (the separator) is treated as a
        // nested URL and encoded, so its own query cannot mix with the outer one. For example,
        // route?webViewActUrl=a/b?c=1 becomes route?webViewActUrl=a%2Fb%3Fc%3D1. Both searches use
        // the first occurrence of the marker.
        if ((webViewActUrlIndex = url.indexOf("webViewActUrl")) > -1) {
            webViewActUrl = url.substring(webViewActUrlIndex + "webViewActUrl".length() + 1);
            url = url.substring(0, url.indexOf("webViewActUrl")) + "webViewActUrl" + "=" + URLEncoder.encode(webViewActUrl);
        }

        openUrl(url);
    }

    public void readAllMessages() {
        // A null message with all set to 1 asks the presenter to mark every message of this type
        // read, and the adapter mirrors it locally.
        presenter.readMessage(null, 1,msgType + 1);
        adapter.markRead(null, 1);
    }

    /**
     * Stores the type in a fresh arguments bundle, replacing any earlier one, and returns this for
     * chaining. It must be called before the view is created, because initViews reads it there.
     */
    public MessageFragment setMsgType(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(msgTypeKey, type);
        setArguments(bundle);
        return this;
    }


    @Override
    public void setPresenter(MessageContract.MessagePresenterApi presenter) {
        this.presenter = presenter;
    }

    /**
     * 标记本地已读，用于界面已读反馈
     */
    public void markAllLocalRead() {
        // Does nothing before the adapter exists, which happens only after the first view
        // creation. Changes only local state; no presenter call is made.
        if (adapter == null) {
            return;
        }
        List<SystemMessage> messages = adapter.getMessages();
        if (messages != null) {
            for (SystemMessage message : messages) {
                message.set_read("1");
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void openUrl(String url) {
        try {
            Context context;
            // The context is taken from the activity, then the fragment context, then the
            // currently tracked activity, then the application. It is used only for the package
            // name below.
            if (getActivity() != null) {
                context = getActivity();
            } else if (getContext() != null) {
                context = getContext();
            } else {
                if (ActivityManager2.INSTANCE.currentActivity() != null) {
                    context = ActivityManager2.INSTANCE.currentActivity();
                } else {
                    context = DalongApplication.getInstance();
                }
            }

            Intent skipIntent;
            // A URL containing a colon is treated as a URI and opened with ACTION_VIEW; anything
            // else is taken as a full activity class name inside this app's package.
            if (url.contains(":")) {
                skipIntent = new Intent(Intent.ACTION_VIEW);
                skipIntent.setData(Uri.parse(url));
            } else {
                skipIntent = new Intent();
                skipIntent.setClassName(context.getPackageName(), url);
            }
            skipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The fragment's own startActivity is used; any exception, such as no matching
            // activity, is logged and swallowed.
            startActivity(skipIntent);
        } catch (Exception err) {
            LogUtil.e("startActivity:", err);
        }
    }

    @Override
    public void finishLoading() {
        // Ends the load-more animation only when a load-more was started; the dialog is dismissed
        // either way if it is showing.
        if (refreshing) {
            // 完成刷新
            mSmartRefreshLayout.finishLoadMore();
            refreshing = false;

        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onMarkReadResult(SystemMessage message, int isAll) {
        if (adapter == null) {
            return;
        }

        // Only the mark-all result shows a toast; single reads were already shown locally when the
        // message was clicked.
        if (isAll == 1) {
            ToastUtil.getInstance().show("全部已读成功", 3000);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and initialised once per fragment instance. On later calls the
        // cached view is detached from its old parent, since a view that still has a parent cannot
        // be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_new, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void showMessageList(SystemMessageListBean bean) {
        // Loading is ended before any checks, so a null result still stops the load-more
        // animation.
        finishLoading();
        if (bean == null) {
            return;
        }

        // The empty hint shows for a null list or an empty first page; an empty later page keeps
        // the rows already shown.
        if (bean.getList() == null || (bean.getList().size() == 0 && page == 1)) {
            mTvHaveNoMsg.setVisibility(View.VISIBLE);
        } else {
            mTvHaveNoMsg.setVisibility(View.GONE);
        }
        if (bean.getList() == null) {
            return;
        }

        // Page 1 replaces everything. With at most one item the header is hidden and items run
        // top-down; with more, the header shows and the list is reversed and anchored to the
        // bottom.
        if (page == 1){
            messages.clear();
            messages.addAll(bean.getList());

            if (bean.getList().size() <= 1){
                adapter.setHeaderVisible(false);
                setLayoutManager(false);
                adapter.setMessages(bean.getList());
            } else {
                adapter.setHeaderVisible(true);
                setLayoutManager(true);
                adapter.setMessages(bean.getList());
            }

        } else {
            // messages collects every page received; addMessages appends the new page after the
            // ones already shown.
            messages.addAll(bean.getList());
            adapter.addMessages(bean.getList());
        }

        // hasMore compares the server total with what has been received. With a count of 45 and 30
        // per page, page 1 gives 30 < 45, so more remain; page 2 brings the total to 45, which
        // stops further requests.
        if (bean.getCount() > messages.size()) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    @Override
    public void showMessageData(MessageData message) {

    }

    @Override
    public void showToast(String message) {
        ToastUtil.getInstance().show(message);
    }

    @Override
    public void showNotReadCount(MessageData.NotRead notRead) {
        // Runs only when hosted by MessageActivityNew. Each tab is enabled when its unread count
        // is positive, mark-all when either count is, and a null result disables all three.
        if (getActivity() instanceof MessageActivityNew) {

            final MessageActivityNew activity = (MessageActivityNew) getActivity();
            if (notRead != null) {
                activity.setNoticeTabEnabled(notRead.getNotice_count() > 0);
                activity.setActivityTabEnabled(notRead.getActivity_count() > 0);
                activity.setSignReadEnabled(notRead.getNotice_count() > 0 || notRead.getActivity_count() > 0);
            } else {
                activity.setNoticeTabEnabled(false);
                activity.setActivityTabEnabled(false);
                activity.setSignReadEnabled(false);
            }
        }
    }
}
