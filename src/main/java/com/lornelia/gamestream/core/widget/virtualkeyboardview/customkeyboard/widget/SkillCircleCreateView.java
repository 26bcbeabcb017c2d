/*
 * Relays the panel's buttons to an OnSkillCircleCallback, which does the work of showing the
 * keyboard, closing and building the circle. startEdit stores the circle being edited (its layout,
 * sub keys and dragging flag) and pushes the sub keys to the callback. That state stays until
 * endEdit, which runs on cancel or after the callback accepts a create. When no circle is being
 * edited, onCreate gets a null layout. The keyboard button's on state lives in keyboardShown and
 * is mirrored in the button's selected look.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;

import java.util.List;

/**
 * Panel of the skill circle editor: the keys picked on screen become a circle with "create"
 * (the panel closes) or "batch create" (it stays for the next circle); the speed bar sets how
 * fast the circle answers. Opened on an existing circle (startEdit) it updates that one.
 */
public class SkillCircleCreateView extends FrameLayout implements View.OnClickListener {

    public interface OnSkillCircleCallback {
        void onKeyboardVisibilityChanged(boolean show);

        void onClose(boolean isCancel);

        boolean onCreate(boolean batchMode, boolean isDragging, int speed, CustomMoveLayout layout);

        void onSubKeysChanged(List<SubKeyConfig> subs);

        void onEditTracked(int speed, String subKeyNames);
    }

    private OnSkillCircleCallback callback;
    private SeekBar speedBar;
    private View keyboardButton;
    /**
     * Toggled by the keyboard button and set back to false by clearKeySelection.
     */
    private boolean keyboardShown = false;
    private boolean isDragging = false;
    private CustomMoveLayout editLayout;
    private List<SubKeyConfig> editSubKeys;

    public SkillCircleCreateView(Context context) {
        this(context, null);
    }

    public SkillCircleCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillCircleCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dl_skillcircle_create_view, this);
        speedBar = findViewById(R.id.sb_skill_speed);
        keyboardButton = findViewById(R.id.tv_skill_keyboard);
        keyboardButton.setOnClickListener(this);
        findViewById(R.id.tv_skill_cancel).setOnClickListener(this);
        findViewById(R.id.tv_skill_create).setOnClickListener(this);
        findViewById(R.id.tv_skill_batch_create).setOnClickListener(this);
        // All touches are consumed so they do not fall through to the keys below the panel.
        setOnTouchListener((v, event) -> true);
        setVisibility(GONE);
    }

    public void setOnSkillCircleCallback(OnSkillCircleCallback callback) {
        this.callback = callback;
    }

    /**
     * Edits the circle held by layout: its sub keys become the picked ones.
     */
    public void startEdit(boolean isDragging, int speed, List<SubKeyConfig> subKeys, CustomMoveLayout layout) {
        this.isDragging = isDragging;
        this.editLayout = layout;
        this.editSubKeys = subKeys;
        // Speed is stored as the seek bar's progress, so a value outside the bar's range is
        // clamped by the bar.
        speedBar.setProgress(speed);
        if (callback != null) {
            callback.onSubKeysChanged(subKeys);
        }
    }

    /** The word keyboard went away: the keyboard button is no longer on. */
    public void clearKeySelection() {
        // Does not call onKeyboardVisibilityChanged; it only brings the button in line after the
        // keyboard has gone away.
        keyboardShown = false;
        keyboardButton.setSelected(false);
    }

    private void endEdit() {
        isDragging = false;
        editLayout = null;
        editSubKeys = null;
        clearKeySelection();
    }

    private String subKeyNames() {
        StringBuilder names = new StringBuilder();
        if (editSubKeys != null) {
            for (SubKeyConfig sub : editSubKeys) {
                if (names.length() > 0) names.append(',');
                // Names are comma-joined, e.g. W, A and S give "W,A,S"; the result is empty when
                // no circle is being edited.
                names.append(sub.getKeyName());
            }
        }
        return names.toString();
    }

    @Override
    public void onClick(View v) {
        if (callback == null) return;
        int id = v.getId();
        if (id == R.id.tv_skill_keyboard) {
            keyboardShown = !keyboardShown;
            keyboardButton.setSelected(keyboardShown);
            callback.onKeyboardVisibilityChanged(keyboardShown);
        } else if (id == R.id.tv_skill_cancel) {
            // Cancel drops the edit state before onClose(true), so a later create builds a new
            // circle rather than updating the old one.
            endEdit();
            callback.onClose(true);
        } else if (id == R.id.tv_skill_create || id == R.id.tv_skill_batch_create) {
            boolean batchMode = id == R.id.tv_skill_batch_create;
            int speed = speedBar.getProgress();
            // A false from onCreate leaves the panel and its edit state as they are, so the user
            // can change the keys and try again; only a success is tracked.
            if (callback.onCreate(batchMode, isDragging, speed, editLayout)) {
                // Tracking runs before endEdit, because endEdit drops editSubKeys and subKeyNames
                // would then return an empty string.
                callback.onEditTracked(speed, subKeyNames());
                endEdit();
            }
        }
    }
}
