/*
 * Builds the stream screen's keyboard panel in code: a guide line, a tab row over a ViewPager of
 * keyboard lists, then buttons for the word keyboard, creating a keyboard and closing. Picks made
 * on the list pages arrive on the EventBus as SelectedItem, but only while this fragment's view
 * exists, since it registers in onCreateView and unregisters in onDestroyView. A KeyboardInfo pick
 * first fetches that keyboard's config over the network and goes on with a KeysInfo built from it;
 * any other pick, and the word keyboard, goes on with no keys. The host sets both listeners, and
 * every call checks them for null.
 */
package com.lornelia.gamestream.core.widget.keyboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.dialog.bean.SelectedItem;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardNetworkClient;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.KeyboardTabAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

import constants.ApiConstants;

/**
 * The virtual keyboard panel of the stream screen: the keyboard lists (official, collected, mine,
 * recent: KeyboardListFragment pages, whose picks arrive as SelectedItem on the bus), the word
 * keyboard, create a keyboard, or close the panel. The choice goes to the stream screen through
 * OnKeyboardListListener; a stored keyboard goes with its keys, fetched first.
 */
public class VirtualMainFragment extends Fragment {
    /** Entry type and origin of a keyboard picked in this panel. */
    private static final int ENTRY_PANEL = 7;
    /**
     * Both constants go with every onKeyboardSelected call made here, so the host sees the same
     * entry type and origin for anything picked in this panel.
     */
    private static final String OPEN_FROM_PANEL = "2";

    /**
     * Implemented by the host. onKeyboardSelected receives null keys for every row that is not a
     * stored keyboard.
     */
    public interface OnKeyboardListListener {
        void onKeyboardSelected(IVKeyboardListBean bean, KeysInfo info, int entryType, String openFrom);

        void onCreateKeyboard();

        void onClose();
    }

    /**
     * Called after close and after a stored keyboard has been delivered; the word keyboard and
     * create buttons do not call it.
     */
    public interface OnHideListener {
        void onHide();
    }

    private OnKeyboardListListener keyboardListListener;
    private OnHideListener hideListener;
    private TextView guide;
    /**
     * showGuide can run before onCreateView has made the guide view, so the wanted state is kept
     * here and applied when the view is built.
     */
    private boolean guidePending;

    public void setOnKeyboardListListener(OnKeyboardListListener listener) {
        this.keyboardListListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        this.hideListener = listener;
    }

    /** Shows (or hides) the word keyboard guide line above the choices. */
    public void showGuide(boolean show) {
        guidePending = show;
        // guide stays null until onCreateView; before that, only the pending flag changes.
        if (guide != null) {
            guide.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xCC000000);

        guide = new TextView(requireContext());
        guide.setText(R.string.dl_keyboard_selectdialog_softboard_hint);
        guide.setVisibility(guidePending ? View.VISIBLE : View.GONE);
        root.addView(guide);

        String[] tabs = {getString(R.string.dl_virtual_keyboard_configlist), getString(R.string.dl_virtual_keyboard_collectlist),
                getString(R.string.dl_virtual_keyboard_mine), getString(R.string.dl_virtual_keyboard_recent)};
        ViewPager pager = new ViewPager(requireContext());
        pager.setId(R.id.dl_keyboard_list_pager);
        // every list is made at once, so each loads when its tab is picked (KeyboardListFragment.setUserVisibleHint)
        pager.setOffscreenPageLimit(tabs.length);
        LinearLayout tabRow = new LinearLayout(requireContext());
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i, because the click lambda cannot capture the changing loop
            // variable.
            final int page = i;
            TextView tab = new TextView(requireContext());
            tab.setText(tabs[i]);
            // The tabs only move the pager; swiping the pager does not mark any tab.
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            tabRow.addView(tab);
        }
        root.addView(tabRow);
        // The child fragment manager makes the list pages belong to this fragment rather than to
        // the activity.
        KeyboardTabAdapter tabAdapter = new KeyboardTabAdapter(requireContext(), getChildFragmentManager());
        pager.setAdapter(tabAdapter);
        // Page i of the adapter follows tab i, because both come from the same tabs array.
        tabAdapter.setData(Arrays.asList(tabs));
        // A height of 0 with weight 1 makes the pager take whatever height is left after the
        // guide, the tab row and the three buttons.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button word = new Button(requireContext());
        word.setId(R.id.dl_keyboard_word_entry);
        word.setText(R.string.dl_keyboard_word_keyboard);
        word.setOnClickListener(v -> {
            if (keyboardListListener != null) {
                // The word keyboard goes as a VKSpecialData made here, with null keys, and the
                // panel is not hidden afterwards.
                keyboardListListener.onKeyboardSelected(new VKSpecialData(1, getString(R.string.dl_keyboard_word_keyboard),
                        getString(R.string.dl_keyboard_selectdialog_softboard_hint)), null, ENTRY_PANEL, OPEN_FROM_PANEL);
            }
        });
        root.addView(word);

        Button create = new Button(requireContext());
        create.setId(R.id.dl_keyboard_create_entry);
        create.setText(R.string.dl_keyboard_create);
        create.setOnClickListener(v -> {
            if (keyboardListListener != null) keyboardListListener.onCreateKeyboard();
        });
        root.addView(create);

        Button close = new Button(requireContext());
        close.setId(R.id.dl_keyboard_panel_close);
        close.setText(R.string.dl_keyboard_panel_close);
        close.setOnClickListener(v -> {
            // The listener is told first, and then the panel is hidden.
            if (keyboardListListener != null) keyboardListListener.onClose();
            if (hideListener != null) hideListener.onHide();
        });
        root.addView(close);
        // Registration is paired with the unregister in onDestroyView, so a view that is destroyed
        // and rebuilt registers again without registering twice.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** A row picked in a keyboard list: a stored keyboard is opened with its keys, other rows as they are. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardPicked(SelectedItem<?> picked) {
        // A negative position, a null item or no listener drops the pick without any feedback.
        if (picked.getPosition() < 0 || picked.getItem() == null || keyboardListListener == null) return;
        // Rows that are not KeyboardInfo are delivered at once and the panel stays open.
        if (!(picked.getItem() instanceof KeyboardInfo)) {
            keyboardListListener.onKeyboardSelected(picked.getItem(), null, ENTRY_PANEL, OPEN_FROM_PANEL);
            return;
        }
        final KeyboardInfo info = (KeyboardInfo) picked.getItem();
        // A new network client is made for each pick. The numeric key_id is sent as text, together
        // with ApiConstants.requestKey.
        new KeyboardNetworkClient().fetchKeyboardInfo(String.valueOf(info.getKey_id()), ApiConstants.requestKey, new KeyboardConfigCallback() {
            @Override
            public void onSuccess(ApiResponse<KeyboardConfigNew> response) {
                KeyboardConfigNew config = response == null ? null : response.getData();
                // A null response, null data, or a listener removed while the request ran ends the
                // pick silently, with no toast.
                if (config == null || keyboardListListener == null) return;
                // The bean is the list row's own KeyboardInfo; only the keys, width and height
                // come from the fetched config.
                keyboardListListener.onKeyboardSelected(info, new KeysInfo(config.getKey_info(), config.getWidth(), config.getHeight()),
                        ENTRY_PANEL, OPEN_FROM_PANEL);
                // The panel hides only after a successful delivery.
                if (hideListener != null) hideListener.onHide();
            }

            @Override
            public void onFail(String message) {
                // The reply can arrive after the fragment is detached, when getContext would
                // return null; in that case the toast is skipped.
                if (isAdded()) ToastHelper.getInstance().show(getContext(), message);
            }
        });
    }
}
