/*
 * Lists the preset keyboards in a two-column grid and broadcasts the user's choice over EventBus.
 * onCreateView inflates the view once and builds the presenter and adapter. onStart then fills the
 * adapter from OfficalKeyboardManager and inserts two special entries at positions 0 and 1. Clicks
 * post one shared ItemHolder carrying the item data and its index. Becoming visible clears the
 * selection and asks the presenter for a count, which showKeyNum writes into the entry at position
 * 1. The presenter's onCreate is called on first view creation and its onDestroy in the fragment's
 * onDestroy.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.dialog.keyboard.OfficalKeyboardManager;
import com.lornelia.gamestream.core.widget.holder.ItemHolder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.OfficalKeyboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKeyboardMulitBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.KeyboardAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SpaceItemDecoration;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyNumView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.KeyNumPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统定制键盘
 */
public class OfficalKeyboardListFragment extends Fragment implements KeyNumView {

    private KeyboardAdapter keyboardAdapter;
    private KeyNumPresenter presenter;
    /**
     * One holder is reused for every post, so subscribers receive the same object, changed in
     * place, each time.
     */
    private ItemHolder selectEvent;
    /**
     * Refilled from the manager on every onStart.
     */
    private List<OfficalKeyboard> keyboards;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Must run after rootView is inflated, because initRecyclerView looks up the grid inside it.
     */
    private void initPresenter() {
        presenter = new KeyNumPresenter(this);
        presenter.onCreate();
        initRecyclerView();
        selectEvent = new ItemHolder<>();
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.dl_virtual_keyboard_recycler);
        // Two columns, with a fixed spacing decoration between items.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.px5)));
        keyboardAdapter = new KeyboardAdapter();
        keyboardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                VKeyboardMulitBean baseVKeyboard = (VKeyboardMulitBean) adapter.getItem(position);
                if (baseVKeyboard == null) return;
                KeyboardAdapter kAdapter = (KeyboardAdapter) adapter;
                int pos = position;
                // the first two special entries do not stay selected
                kAdapter.setSelectedPosition(pos != 0 && pos != 1 ? pos : -1);
                // The event still carries the real position, so a click on 0 or 1 is reported even
                // though nothing stays highlighted.
                selectEvent.setItem(kAdapter.getItem(pos).getData());
                selectEvent.setIndex(pos);
                EventBus.getDefault().post(selectEvent);

                // Analytics are sent only for a click on position 0 whose data reports type 4.
                if (position == 0 &&
                        kAdapter.getItem(position).getData() != null &&
                        kAdapter.getItem(position).getData().getType() == 4) {
                    Map<String, Object> map = new HashMap<>(3);
                    map.put("keyboard_type", "-2");
                    map.put("keyboard_type_name", getString(R.string.dl_keyboard_word_keyboard));
                    map.put("keyboard_type_positon", "1");
                    DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_list_selection", map);
                }
            }
        });
        recyclerView.setAdapter(keyboardAdapter);
    }


    /**
     * Attaches an empty bundle, so getArguments is non-null for fragments made here.
     */
    public static OfficalKeyboardListFragment newInstance() {
        Bundle bundle = new Bundle();
        OfficalKeyboardListFragment keyboardListFragment = new OfficalKeyboardListFragment();
        keyboardListFragment.setArguments(bundle);
        return keyboardListFragment;
    }


    /**
     * Assumes position 1 holds the VKSpecialData entry inserted in onStart; the cast depends on
     * that order. Only that row is rebound after its tips change.
     */
    @Override
    public void showKeyNum(String num) {
        if (keyboardAdapter != null) {
            ((VKSpecialData) keyboardAdapter.getItem(1).getData()).setTips(num);
            keyboardAdapter.notifyItemChanged(1);
        }

    }

    /**
     * Index -1 tells subscribers nothing is selected, while the item from the last click stays in
     * the holder.
     */
    public void resetSelection() {
        if (keyboardAdapter != null) {
            keyboardAdapter.clearSelection();
        }
        if (selectEvent != null) {
            selectEvent.setIndex(-1);
            EventBus.getDefault().post(selectEvent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_virtual_keyboard_recyclerview, container, false);
            initPresenter();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Pairs with the presenter.onCreate call made in initPresenter; the null check covers a
     * fragment whose view was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on every start, replacing the list from the manager and then inserting the two special
     * entries. The first insert goes to position 0 and the second to position 1, so they end up in
     * that order. keyboardAdapter already exists here because onCreateView runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        keyboards = OfficalKeyboardManager.getInstance().getKeyboards(getContext());
        keyboardAdapter.setData(16, keyboards);
        keyboardAdapter.addItem(16, new VKSpecialData(1, getString(R.string.dl_keyboard_word_keyboard), getString(R.string.dl_keyboard_selectdialog_softboard_hint)), 0);
        keyboardAdapter.addItem(16, new VKSpecialData(2, getString(R.string.dl_keyboard_net_upload), ""), 1);
    }

    /**
     * The rootView check skips the work when the fragment becomes visible before its view is
     * built. presenter is non-null whenever rootView is, since both are set in onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            resetSelection();
            presenter.fetchKeyNum();
        }
    }
}
