/*
 * Collects up to three key names for a combination key and hands them to a callback as one
 * "@"-joined string. The owner feeds keys in through setKey, which fills the field that
 * focusedIndex points at. Focus changes keep that index on whichever field the user tapped. show
 * seeds the fields from an existing string and remembers the identity; onClick passes it as the
 * position argument of onCombinationCreated and then resets it to -1.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

/**
 * Editor for a combination key of the keyboard layout: up to three keys, picked on the word
 * keyboard (setKey) into the focused field, saved as "A@B@C".
 */
public class CombinationCreateView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /** Key mode of a combination key made of keyboard keys. */
    private static final int KEYBOARD_KEY_MODE = 1;

    public interface CombinationCreateCallback {
        void onCombinationCreated(String keyboardName, int comboIndex, int keyMode, int position);

        void onFinish();

        void onEditTracked(int save, String key);
    }

    private EditText[] fields;
    private int focusedIndex = 0;
    private int editIdentity = -1;
    private int keyboardType = -1;
    private CombinationCreateCallback callback;

    public CombinationCreateView(Context context) {
        this(context, null);
    }

    public CombinationCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinationCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dl_combination_create_view, this);
        // Field order is key order: getKeys joins the fields first to last, so keys in fields 1
        // and 3 with field 2 empty give "A@C".
        fields = new EditText[]{findViewById(R.id.edt_combintion_key1), findViewById(R.id.edt_combintion_key2), findViewById(R.id.edt_combintion_key3)};
        for (EditText field : fields) {
            // TYPE_NULL stops the system keyboard from editing these fields, so text only arrives
            // through setKey.
            field.setInputType(InputType.TYPE_NULL);
            field.setOnFocusChangeListener(this);
        }
        findViewById(R.id.tv_combination_hide).setOnClickListener(this);
        findViewById(R.id.tv_one_click_clear).setOnClickListener(this);
        findViewById(R.id.tv_save_create).setOnClickListener(this);
        findViewById(R.id.tv_save_combination).setOnClickListener(this);
        // Touches stay here instead of reaching the keys underneath.
        setOnTouchListener((v, event) -> true);
        // Stays hidden until show is called.
        setVisibility(GONE);
    }

    public void setCombinatinCallback(CombinationCreateCallback callback) {
        this.callback = callback;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    /**
     * Opens the editor on the keys of an existing combination key ("A@B", identity >= 0) or empty
     * for a new one (identity -1).
     */
    public void show(String keys, int identity, int keyShape) {
        editIdentity = identity;
        // Clearing first resets focusedIndex to 0, so the keys split from "A@B" land in fields 1
        // and 2 and focus ends on field 3.
        clearFields();
        if (!TextUtils.isEmpty(keys)) {
            for (String key : keys.split("@")) {
                setKey(key);
            }
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Writes the key into the focused field and moves on to the next one. */
    public void setKey(String key) {
        // On the last field the index stays put, so a fourth key overwrites the third one.
        fields[focusedIndex].setText(key);
        if (focusedIndex < fields.length - 1) {
            focusedIndex++;
            fields[focusedIndex].requestFocus();
        }
    }

    private void clearFields() {
        for (EditText field : fields) {
            field.setText("");
        }
        focusedIndex = 0;
        fields[0].requestFocus();
    }

    private String getKeys() {
        StringBuilder keys = new StringBuilder();
        for (EditText field : fields) {
            String key = field.getText().toString().trim();
            // Blank fields are skipped, so neither an empty part nor a doubled "@" reaches the
            // string.
            if (key.isEmpty()) continue;
            if (keys.length() > 0) keys.append('@');
            keys.append(key);
        }
        return keys.toString();
    }

    /** At least two keys, none twice. */
    private boolean validate(String keys) {
        // An empty string gives zero parts here, where split would give one empty part, so it
        // fails the two-key check.
        String[] parts = TextUtils.isEmpty(keys) ? new String[0] : keys.split("@");
        if (parts.length < 2) {
            ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_keyboard_combination_least));
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            for (int j = i + 1; j < parts.length; j++) {
                // Case is ignored, so "a" and "A" count as the same key.
                if (parts[i].equalsIgnoreCase(parts[j])) {
                    ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_keyboard_combination_not_repeat));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a callback every button does nothing, not even clearing.
        if (callback == null) return;
        // The numbers sent to onEditTracked tell the actions apart: 3 hide, 4 clear, 1 save and
        // finish, 2 save and continue.
        if (id == R.id.tv_combination_hide) {
            clearFields();
            callback.onFinish();
            callback.onEditTracked(3, "");
        } else if (id == R.id.tv_one_click_clear) {
            clearFields();
            callback.onEditTracked(4, "");
        } else if (id == R.id.tv_save_create || id == R.id.tv_save_combination) {
            String keys = getKeys();
            if (!validate(keys)) return;
            // The second argument is the key count, e.g. "Q@W@E" gives 3; the last is
            // editIdentity, which is -1 for a new key.
            callback.onCombinationCreated(keys, keys.split("@").length, KEYBOARD_KEY_MODE, editIdentity);
            // The next save makes a new key.
            editIdentity = -1;
            clearFields();
            // tv_save_combination saves and then calls onFinish; tv_save_create saves and leaves
            // the editor up for the next key.
            if (id == R.id.tv_save_combination) {
                callback.onFinish();
                callback.onEditTracked(1, keys);
            } else {
                callback.onEditTracked(2, keys);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) return;
        // Tapping a field makes it the target of the next setKey, so the user can replace any
        // single key.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == v) focusedIndex = i;
        }
    }
}
