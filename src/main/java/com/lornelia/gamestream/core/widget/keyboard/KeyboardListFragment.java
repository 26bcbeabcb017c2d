/*
 * Shows one keyboard list tab, picked by the integer "type" argument, in a two-column grid, and
 * posts each tap as a SelectedItem on EventBus. initViews runs once, when the root view is first
 * inflated. It creates a KeyboardListPresenter, which fetches data and answers through the
 * KeyboardView methods here; onDestroy releases it. For paged types the field "page" holds the
 * next page to request: requestPage and search reset it to 1, showKeyboardList advances it after
 * each result, and the adapter's load-more callback carries on from it. EventBus updates reach
 * showDetail (type 3 only), showResult (type 4 only) and showKeyboard (any type) through the
 * presenter.
 */
package com.lornelia.gamestream.core.widget.keyboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.dialog.bean.IndexedItem;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyboardSlot;
import com.lornelia.gamestream.core.widget.dialog.bean.SelectedItem;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKeyboardMulitBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SpacingItemDecoration;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.VKeyboardMulitAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import app.keyboard.view.KeyboardView;

public class KeyboardListFragment extends Fragment implements KeyboardView {

    /**
     * Kept across onCreateView calls so that views, presenter and first fetch are built only once.
     */
    private View rootView;
    /*
     * 1-主页分类 2-收藏 3-我的上传 4-最近使用 5-搜索  6 官方键盘
     * */
    private int type;
    protected KeyboardListPresenter presenter;
    protected VKeyboardMulitAdapter adapter;
    private RecyclerView recyclerView;
    private View loadingView;
    private String keyword;
    private String category;
    /**
     * Starts at 1 and is only advanced for types other than 1 and 4, in showKeyboardList.
     */
    private int page = 1;
    /**
     * One reusable event object: every post sends this same instance with its item and position
     * overwritten, and position -1 is posted when the selection is cleared.
     */
    protected SelectedItem selectedEvent;

    /**
     * Runs after type is read, because whether load-more is attached depends on it. The isAdded
     * checks guard the calls that need a Context or the fragment's resources.
     */
    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.dl_virtual_keyboard_recycler);
        if (this.isAdded())
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        if (this.isAdded())
            recyclerView.addItemDecoration(new SpacingItemDecoration(CommonUtils.dip2px(getContext(), 2.0F)));
        adapter = new VKeyboardMulitAdapter();
        if (this.isAdded()) {
            adapter.setLikeIcon(Tool.getDLResourcesFragment(this, R.mipmap.dl_keyboard_love));
            adapter.setLikeEmptyIcon(Tool.getDLResourcesFragment(this, R.mipmap.dl_keyboard_unlove));
            adapter.setStepOnIcon(Tool.getDLResourcesFragment(this, R.mipmap.dl_keyboard_step));
            adapter.setStepOnEmptyIcon(Tool.getDLResourcesFragment(this, R.mipmap.dl_keyboard_unstep));
        }
        // the home page and recent lists are not paged
        if (type != 1 && type != 4) {
            adapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
            // Load-more goes through refreshData and reload, so type 5 continues the stored search
            // and other types call requestPage(false) with the current page.
            adapter.setOnLoadMoreListener(() -> refreshData(), recyclerView);
        }
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
        recyclerView.setAdapter(adapter);
    }

    /**
     * With no arguments type stays 0, which matches none of the branches. register must run before
     * any fetch, because it also creates the presenter's result listeners.
     */
    private void initViews(View rootView) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        presenter = new KeyboardListPresenter(this);
        presenter.register();

        loadingView = rootView.findViewById(R.id.dl_virtual_keyboard_loading);
        initRecyclerView();
        selectedEvent = new SelectedItem();
        // Only types 1 and 6 load here; the others wait for setUserVisibleHint or search.
        if (type == 1) {
            presenter.fetchClassifyData(true);
        } else if (type == 6) {
            requestPage(true);
        }

    }

    /**
     * On type 6, positions 0 and 1 are the two special rows inserted by showKeyboardList, so
     * tapping them clears the highlight instead of moving it. The tapped data and position are
     * still posted either way.
     */
    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        if (adapter.getItem(position) == null) {
            return;
        }
        VKeyboardMulitAdapter multiAdapter = (VKeyboardMulitAdapter) adapter;
        if (6 == type) {
            if (position == 0 || position == 1) {
                multiAdapter.setSelectedPosition(-1);
            } else {
                multiAdapter.setSelectedPosition(position);

            }
            if (position == 0 && multiAdapter.getItem(position).getData() != null && multiAdapter.getItem(position).getData().getType() == 4) {
                TrackUtil.trackUseKeyboard("-2", Tool.getDLStringFragment(this, R.string.dl_keyboard_word_keyboard, "文字键盘"), "1", null, null);
            }
        } else {
            multiAdapter.setSelectedPosition(position);
        }
        selectedEvent.setItem(multiAdapter.getItem(position).getData());
        selectedEvent.setPosition(position);
        postSelectedEvent();
    }


    /**
     * 更新最近使用的键盘
     */
    private void updateRecentKeyboard(KeyboardInfo keyboardInfo) {
        if (keyboardInfo == null) {
            return;
        }
        List<KeyboardConfigNew> list = GSCache.getRecentKeyboardList();
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 3) {
                if (list.get(i).getKey_id() == keyboardInfo.getKey_id()) {
                    list.set(i, GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(keyboardInfo), KeyboardConfigNew.class));
                    GSCache.putRecentKeyboardList(list);
                    break;
                }
            }
        }
    }

    private void refreshData() {
        reload();
    }

    private void postSelectedEvent() {
        EventBus.getDefault().post(selectedEvent);
    }

    public static KeyboardListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        KeyboardListFragment fragment = new KeyboardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showKeyboardList(List<? extends IVKeyboardListBean> list) {
        if (type == 1) {
            adapter.setItemsWithType(16, list);
        } else if (type == 4) {
            adapter.setItems(list);
        } else {
            if (page == 1) {
                if (type == 6) {
                    // A null result becomes an empty list so the two special rows can still be
                    // added.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // The count comes back through showTitle, which writes it into row 1.
                    presenter.fetchKeyboardNum();
                    adapter.setItemsWithType(18, list);
                    // Rows 0 and 1 are inserted after the items are set. onItemClick and showTitle
                    // rely on these fixed positions.
                    adapter.addItemAt(16, new VKSpecialData(1, Tool.getDLStringFragment(this, R.string.dl_keyboard_word_keyboard, "文字键盘"), Tool.getDLStringFragment(this, R.string.dl_keyboard_selectdialog_softboard_hint, "本键盘仅供输入账号密码和文字")), 0);
                    adapter.addItemAt(16, new VKSpecialData(2, Tool.getDLStringFragment(this, R.string.dl_keyboard_net_upload, "网友上传"), ""), 1);
                } else {
                    adapter.setItemsWithType(18, list);
                }
                adapter.disableLoadMoreIfNotFullPage();
            } else {
                adapter.setKeyboardItems(18, list);
                // Eight items count as a full page: a page of 5 ends loading, while a page of 8
                // allows another request.
                if (list == null || list.size() < 8) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
            page++;
        }
    }

    @Override
    public void showTitle(String title) {
        // Assumes row 1 is the VKSpecialData that showKeyboardList inserts for type 6.
        if (adapter != null && 6 == type) {
            ((VKSpecialData) adapter.getItem(1).getData()).setTips(title);
            adapter.notifyItemChanged(1);
        }
    }

    @Override
    public void showDetail(KeyboardSlot keyboardSlot) {
        if (3 == type) {
            if (keyboardSlot.getCode() == 1) {
                selectedEvent.setPosition(-1);
                postSelectedEvent();
                if (adapter != null) {
                    adapter.remove(keyboardSlot.getIndex());
                    adapter.notifyItemChanged(keyboardSlot.getIndex());
                    adapter.setSelectedPosition(-1);
                }
            } else if (keyboardSlot.getCode() == 2) {
                requestPage(true);
            }
        }
    }

    /**
     * Clears the adapter highlight and tells subscribers the selection is gone by posting position
     * -1.
     */
    public void resetSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
        if (selectedEvent != null) {
            selectedEvent.setPosition(-1);
            postSelectedEvent();
        }
    }

    /**
     * With init true the list restarts at page 1. isFirst is true only for page 1 and lets the
     * presenter show the loading view. Type 1 refetches categories regardless of page, and types 4
     * and 5 request nothing here.
     */
    public void requestPage(boolean init) {
        if (init) {
            this.page = 1;
        }
        boolean isFirst = false;
        if (page == 1) {
            isFirst = true;
        }
        if (type == 3) {
            presenter.fetchMyKeyboards(page, isFirst);
        } else if (type == 2) {
            presenter.fetchCollectKeyboards(page, isFirst);
        } else if (type == 1) {
            presenter.fetchClassifyData(false);
        } else if (type == 6)
            presenter.fetchOfficialKeyboards(page, isFirst);

    }

    /**
     * A new search clears the highlight and old rows, stores keyword and category for later
     * load-more, and fetches page 1. A continuation uses the current page, which showKeyboardList
     * has already advanced.
     */
    public void search(String keyword, String category, boolean isNewSearch) {
        if (isNewSearch) {
            adapter.setSelectedPosition(-1);
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                adapter.setNewData(null);
            }
            this.page = 1;
            this.keyword = keyword;
            this.category = category;
            presenter.fetchSearchKeyboards(keyword, category, 1, true);
        } else {
            presenter.fetchSearchKeyboards(keyword, category, page, false);
        }

    }

    public int getType2() {
        return type;
    }

    /**
     * Type 5 continues with the keyword and category stored by the last new search.
     */
    public void reload() {
        if (type == 5) {
            search(keyword, category, false);
        } else {
            requestPage(false);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        if (adapter != null)
            adapter.loadMoreFail();
    }

    @Override
    public void showKeyboard(KeyboardInfo info) {
        // Returns early on a null event or an empty list.
        if (info == null || adapter.getBeans() == null || adapter.getBeans().size() < 1) {
            return;
        }
        List<KeyboardInfo> keyboardInfoList = (List<KeyboardInfo>) (List<?>) adapter.getBeans();
        for (int i = 0; i < keyboardInfoList.size(); i++) {
            // the official tab's first two rows are not keyboards
            if (!(adapter.getBeans().get(i) instanceof KeyboardInfo)) continue;
            KeyboardInfo keyboardInfo = keyboardInfoList.get(i);
            // Rows are matched by key_id. Like and dislike flags are copied, with their counts,
            // only when they differ. The row is then redrawn, and for types other than 4 the
            // cached recent entry is updated to match.
            if (keyboardInfo.getKey_id() == info.getKey_id()) {
                // On type 2, an entry that the event marks as not collected is removed, and the
                // selection is cleared.
                if (2 == type && info.getIs_collect() == 0) {
                    adapter.getData().remove(i);
                    adapter.notifyItemRemoved(i);
                    selectedEvent.setPosition(-1);
                    postSelectedEvent();
                    return;
                }
                if (keyboardInfo.getIs_like() != info.getIs_like()) {
                    keyboardInfo.setIs_like(info.getIs_like());
                    keyboardInfo.setZan_num(info.getZan_num());
                }
                if (keyboardInfo.getIs_cai() != info.getIs_cai()) {
                    keyboardInfo.setIs_cai(info.getIs_cai());
                    keyboardInfo.setCai_num(info.getCai_num());
                }
                if (keyboardInfo.getIs_collect() != info.getIs_collect()) {
                    keyboardInfo.setIs_collect(info.getIs_collect());
                }
                adapter.notifyItemChanged(i);
                if (type != 4) {
                    updateRecentKeyboard(info);
                }
                break;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning a view that still has a parent would fail when the container adds it, so a
        // reused rootView is detached first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_virtual_keyboard_recyclerview, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }


        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter from EventBus and cancels its pending requests.
        presenter.release();
    }

    @Override
    public void showResult(IndexedItem indexedItem) {
        if (4 != type) {
            return;
        }
        if (1 == indexedItem.getCode()) {
            selectedEvent.setPosition(-1);
            postSelectedEvent();
            if (adapter != null) {
                adapter.remove(indexedItem.getIndex());
                adapter.notifyItemChanged(indexedItem.getIndex());
                adapter.setSelectedPosition(-1);
            }
        }
    }

    @Override
    public void clearList() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            resetSelection();
            if (4 == type){
                showKeyboardList(GSCache.getRecentKeyboardList());
            }else {
                requestPage(true);
            }
        }
    }

    @Override
    public void showToast(String message) {
        // getContext is only usable while the fragment is attached, hence the isAdded check.
        if (this.isAdded())
            ToastHelper.getInstance().show(getContext(), message);
    }

}
