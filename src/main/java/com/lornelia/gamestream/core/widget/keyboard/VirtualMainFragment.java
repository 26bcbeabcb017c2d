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

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;

/**
 * The virtual keyboard panel of the stream screen: choose the word keyboard, create a keyboard,
 * or close the panel. The choice goes to the stream screen through OnKeyboardListListener.
 */
public class VirtualMainFragment extends Fragment {
    /** Entry type and origin of a keyboard picked in this panel. */
    private static final int ENTRY_PANEL = 7;
    private static final String OPEN_FROM_PANEL = "2";

    public interface OnKeyboardListListener {
        void onKeyboardSelected(IVKeyboardListBean bean, KeysInfo info, int entryType, String openFrom);

        void onCreateKeyboard();

        void onClose();
    }

    public interface OnHideListener {
        void onHide();
    }

    private OnKeyboardListListener keyboardListListener;
    private OnHideListener hideListener;
    private TextView guide;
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

        Button word = new Button(requireContext());
        word.setId(R.id.dl_keyboard_word_entry);
        word.setText(R.string.dl_keyboard_word_keyboard);
        word.setOnClickListener(v -> {
            if (keyboardListListener != null) {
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
            if (keyboardListListener != null) keyboardListListener.onClose();
            if (hideListener != null) hideListener.onHide();
        });
        root.addView(close);
        return root;
    }
}
