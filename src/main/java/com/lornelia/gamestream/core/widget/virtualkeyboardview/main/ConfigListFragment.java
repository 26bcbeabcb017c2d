/*
 * Shows a two-column grid of virtual keyboard configs whose content, paging and selection rules
 * depend on the integer type read from the fragment arguments. initView reads the type, starts a
 * KeyboardListPresenter, builds the adapter and triggers the first load. The presenter's request
 * callbacks return through showKeyboardList, showKeyboardConfig, showKeyboardKey and the loading
 * methods. The page field is reset to 1 by loadData and loadKeyboards and advanced by
 * showKeyboardList for paged types. Clicks and removals post the shared selectionEvent holder so
 * subscribers learn the selected item and index, with -1 meaning nothing is selected.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.base.components.AppInfo;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.holder.IndexedItem;
import com.lornelia.gamestream.core.widget.holder.IndexedCountItem;
import com.lornelia.gamestream.core.widget.holder.ItemHolder;
import com.lornelia.gamestream.core.widget.toast.ToastManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKeyboardMulitBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.KeyboardAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SpaceItemDecoration;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardListView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigListFragment extends Fragment implements KeyboardListView {

    protected KeyboardAdapter adapter;
    protected KeyboardListPresenter presenter;
    /**
     * One holder object is reused for every selection post; only its item and index change between
     * posts.
     */
    protected ItemHolder selectionEvent;
    private RecyclerView recyclerView;
    private View loadingView;
    private View rootView;
    /**
     * Next page to request for paged types; it starts at 1 and is advanced only after a paged
     * result arrives.
     */
    private int page = 1;
    private int type;      // 虚拟键盘的类型
    /**
     * Keyword and category from the last new search, kept so that loadMore can continue the same
     * search for type 5.
     */
    private String keyword, category;

    /**
     * The type is stored under the "type" key, which initView reads back when the view is first
     * built.
     */
    public static ConfigListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ConfigListFragment fragment = new ConfigListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the first cached recent entry whose type is 3 and whose key_id matches, then writes
     * the whole list back to the cache. Nothing is written if data is null, the cache is empty or
     * no entry matches.
     */
    private void updateRecentKeyboard(KeyboardConfigNew data) {
        if (data == null) {
            return;
        }
        List<KeyboardConfigNew> keyboards = GSCache.getRecentKeyboardList();
        if (keyboards == null || keyboards.size() == 0) {
            return;
        }

        for (int i = 0; i < keyboards.size(); i++) {
            if (keyboards.get(i).getType() == 3 && keyboards.get(i).getKey_id() == data.getKey_id()) {
                keyboards.set(i, data);
                GSCache.putRecentKeyboardList(keyboards);
                break;
            }
        }

    }

    @Override
    public void showKeyboardConfig(KeyboardConfigNew data) {
        // Merges the like, step and collect state of an updated config into the matching item.
        // Only the first item with the same key_id is touched, and the method returns after it.
        if (data == null || adapter.getDataList() == null || adapter.getDataList().size() < 1) {
            return;
        }
        // Flattens the sectioned adapter data to plain items, so index i is a position among
        // items; the cast below requires each one to be a KeyboardConfigNew.
        List list = BaseRecyclerAdapter.getItemsFromSection(adapter.getDataList());
        for (int i = 0; i < list.size(); i++) {
            KeyboardConfigNew keyboardConfigNew = (KeyboardConfigNew) list.get(i);
            if (keyboardConfigNew.getKey_id() == data.getKey_id()) {
                if (2 == type) {
                    // For type 2 the item is dropped only when both the stored and the incoming
                    // is_collect are 0. Selection is then cleared and -1 is posted, since the
                    // removed item may have been the selected one.
                    if (keyboardConfigNew.getIs_collect() == data.getIs_collect() && data.getIs_collect() == 0) {
                        adapter.getData().remove(i);
                        adapter.notifyItemRemoved(i);
                        selectionEvent.setIndex(-1);
                        EventBus.getDefault().post(selectionEvent);
                        return;
                    }
                }

                // The counts are copied only when the flag differs, so an update with an unchanged
                // flag leaves the displayed count as it was.
                if (keyboardConfigNew.getIs_like() != data.getIs_like()) {
                    keyboardConfigNew.setIs_like(data.getIs_like());
                    keyboardConfigNew.setZan_num(data.getZan_num());
                }

                if (keyboardConfigNew.getIs_cai() != data.getIs_cai()) {
                    keyboardConfigNew.setIs_cai(data.getIs_cai());
                    keyboardConfigNew.setCai_num(data.getCai_num());
                }

                if (keyboardConfigNew.getIs_collect() != data.getIs_collect()) {
                    keyboardConfigNew.setIs_collect(data.getIs_collect());
                }
                adapter.notifyItemChanged(i);
                // For type 4 the recent cache is not rewritten from here.
                if (4 != type) {
                    updateRecentKeyboard(keyboardConfigNew);
                }

                return;
            }
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void loadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Builds the grid with two columns, spacing and the four like/step icons, then wires load-more
     * and item clicks. It must run after type is set, because the load-more setup depends on it.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.dl_virtual_keyboard_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.px5)));
        adapter = new KeyboardAdapter();
        adapter.setLoveIcon(getResources().getDrawable(R.mipmap.dl_keyboard_love));
        adapter.setUnloveIcon(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
        adapter.setStepIcon(getResources().getDrawable(R.mipmap.dl_keyboard_step));
        adapter.setUnstepIcon(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
        // Types 1, 4 and 6 get no load-more. Each of them fills the whole list in one call.
        if (1 != type && 4 != type && 6 != type) {
            adapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
            adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, recyclerView);
        }
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null) {
                    return;
                }
                // For type 6 the first two positions hold the special items that addSpecialItems
                // inserts.
                if (6 == ConfigListFragment.this.type) {
                    // the first two items are the fixed special entries and are never marked as selected
                    ((KeyboardAdapter) adapter).setSelectedPosition(position == 0 || position == 1 ? -1 : position);
                    // 埋点
                    if (position == 0 && ((VKeyboardMulitBean) adapter.getItem(position)).getData() != null && ((VKeyboardMulitBean) adapter.getItem(position)).getData().getType() == 4) {
                        // The analytics event is sent only when position 0 holds data whose
                        // getType() is 4.
                        Map<String, Object> eventMap = new HashMap<>(3);
                        eventMap.put("keyboard_type", "-2");
                        eventMap.put("keyboard_type_name", getString(R.string.dl_keyboard_word_keyboard));
                        eventMap.put("keyboard_type_positon", "1");//在虚拟键盘新增键盘中的位置
                        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_list_selection", eventMap);
                    }
                } else {
                    ((KeyboardAdapter) adapter).setSelectedPosition(position);
                }
                // The selected item's data and its adapter position go out in the shared holder.
                // Position 0 or 1 is still posted for type 6, even though it is not highlighted.
                selectionEvent.setItem(((VKeyboardMulitBean) adapter.getItem(position)).getData());
                selectionEvent.setIndex(position);
                EventBus.getDefault().post(selectionEvent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showKeyboardList(List<? extends IVKeyboardListBean> list) {
        // Routes results by type. Types 1 and 4 replace the whole list and return before the page
        // counter is touched.
        if (type == 1) {
            adapter.setItems(16, list);
            return;
        }
        if (type == 4) {
            adapter.setKeyboards(list);
            return;
        }
        // Type 6 relabels each loaded KeyboardConfigNew with type 2 before rebuilding the list
        // with the special entries on top.
        if (6 == type) {
            if (list != null) {
                for (IVKeyboardListBean item : list) {
                    if (item instanceof KeyboardConfigNew) {
                        ((KeyboardConfigNew) item).setType(2);
                    }
                }
            }
            addSpecialItems(list);
            return;
        }

        // The first page replaces the list. A later page is appended, and a page of at least 8
        // items keeps load-more on. For example, a second page of 5 items calls loadMoreEnd, so no
        // third page is requested.
        if (page == 1) {
            adapter.setItems(18, list);
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.appendItems(18, list);
            if (list != null && list.size() >= 8) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }

        }
        // The counter moves on after every paged result. After page 1 it becomes 2, so the next
        // loadMore asks for page 2.
        page += 1;

    }


    /**
     * Replaces the list with the given configs, or with an empty list when it is null. It then
     * inserts two VKSpecialData entries at positions 0 and 1, which shifts every loaded config
     * down by two.
     */
    private void addSpecialItems(List<? extends IVKeyboardListBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter.setItems(16, list);
        adapter.addItem(16, new VKSpecialData(1,
            getString(R.string.dl_keyboard_word_keyboard),
            getString(R.string.dl_keyboard_selectdialog_softboard_hint)), 0);
        adapter.addItem(16,
            new VKSpecialData(2,
                getString(R.string.dl_keyboard_net_upload),
                ""),
            1);

        // The key count arrives later in showKeyboardKey, which writes it into the entry at
        // position 1.
        presenter.loadKeyboardCount();
    }

    @Override
    public void showKeyboardKey(String data) {
        // Only type 6 has the special upload entry at position 1. The count text becomes its tips
        // line and that one row is redrawn.
        if (adapter != null && 6 == type) {
            ((VKSpecialData) ((VKeyboardMulitBean) adapter.getItem(1)).getData()).setTips(data);
            adapter.notifyItemChanged(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initView and the first load run only
        // once per fragment instance. On reuse the view is detached from its old parent, because
        // Android does not let a view be added to a second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_virtual_keyboard_recyclerview, container, false);
            initView(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * The order matters here. The type must be read before initRecyclerView, and the presenter
     * must exist before addSpecialItems asks it for the key count.
     */
    private void initView(View rootView) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        presenter = new KeyboardListPresenter(this);
        presenter.onCreate();
        loadingView = rootView.findViewById(R.id.dl_virtual_keyboard_loading);
        initRecyclerView();
        selectionEvent = new ItemHolder<>();
        // Types 1 and 6 load at once. Other types load here only if already visible, and otherwise
        // wait for setUserVisibleHint.
        if (1 == type) {
            presenter.loadClassifies(true);
        } else if (6 == type) {
            addSpecialItems(null);
            loadData(true);
        } else if (getUserVisibleHint()) {
            if (4 == type) {
                showKeyboardList(GSCache.getRecentKeyboardList());
            } else {
                loadData(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the presenter from EventBus and cancels its pending requests, so no callback
        // reaches this fragment after it is gone.
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only after the view has been built. Each time the fragment becomes visible,
        // selection is cleared and its list is reloaded from page 1, or from the cache for type 4.
        if (isVisibleToUser && rootView != null) {
            resetSelection();
            if (4 == type) {
                showKeyboardList(GSCache.getRecentKeyboardList());
            } else {
                loadData(true);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        ToastManager.getInstance().show(getContext(), msg);
    }

    /**
     * A new search clears the selection and the items, resets page to 1 and remembers the terms. A
     * continuation sends the given terms with the current page, which showKeyboardList has already
     * advanced.
     */
    public void loadKeyboards(String keyword, String classify, boolean isNew) {
        if (isNew) {
            adapter.setSelectedPosition(-1);
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                adapter.setNewData(null);
            }
            page = 1;
            this.keyword = keyword;
            this.category = classify;
            presenter.searchKeyboards(keyword, classify, page, isNew);
        } else {
            presenter.searchKeyboards(keyword, classify,  page, isNew);
        }
    }

    public void loadMore() {
        // Type 5 continues the last search with the stored keyword and category. Every other type
        // pages through loadData.
        if (type == 5) {
            loadKeyboards(keyword, category, false);
        } else {
            loadData(false);
        }
    }

    @Override
    public void onKeyboardChanged(IndexedItem event) {

        // Only type 3 reacts. A count of 1 removes the item at the event's index and clears the
        // selection. A count of 2 reloads the list from page 1.
        if (3 == type) {

            if (event.getCount() == 1) {
                selectionEvent.setIndex(-1);
                EventBus.getDefault().post(selectionEvent);
                if (adapter != null) {
                    adapter.remove(event.getIndex());
                    adapter.notifyItemChanged(event.getIndex());
                    adapter.setSelectedPosition(-1);
                }
            } else if (event.getCount() == 2) {
                loadData(true);
            }
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRecentChanged(IndexedCountItem event) {
        // The same removal as in onKeyboardChanged, applied only to the recent list of type 4.
        if (4 != type) {
            return;
        }
        if (1 == event.getCount()) {
            selectionEvent.setIndex(-1);
            EventBus.getDefault().post(selectionEvent);
            if (adapter != null) {
                adapter.remove(event.getIndex());
                adapter.notifyItemChanged(event.getIndex());
                adapter.setSelectedPosition(-1);
            }
        }
    }

    public int getType() {
        return type;
    }

    /**
     * isFirstPage is true only when page is 1, and it controls whether the presenter shows the
     * loading view. Type 6 always asks for favorites as a first load. Type 4, type 5 and any other
     * type not listed make no request here.
     */
    public void loadData(boolean isNew) {
        if (isNew) {
            page = 1;
        }
        boolean isFirstPage = page == 1;
        if (3 == type) {
            presenter.loadKeyboardsByType(page, isFirstPage);
        } else if (2 == type) {
            presenter.loadKeyboardPage(page, isFirstPage);
        } else if (type == 1) {
            presenter.loadClassifies(false);
        } else if (6 == type) {
            presenter.loadFavorites(true);
        }
    }


    /**
     * Clears the highlight and posts index -1, so subscribers drop any earlier selection.
     */
    public void resetSelection() {
        if (adapter != null) {
            adapter.clearSelected();
        }
        if (selectionEvent != null) {
            selectionEvent.setIndex(-1);
            EventBus.getDefault().post(selectionEvent);
        }
    }

}
