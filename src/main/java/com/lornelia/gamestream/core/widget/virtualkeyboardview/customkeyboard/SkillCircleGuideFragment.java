/*
 * Shows the shared feature-guide layout with the skill circle text over the keyboard; pressing the
 * know button stores false under "key_skill_circle_guide" in SPController and then calls the
 * host's UpdateCallback.refresh so the host can react.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.UpdateCallback;

/**
 * First-use guide of the skill circle editor. "I know" ends it for good ("key_skill_circle_guide").
 */
public class SkillCircleGuideFragment extends Fragment {

    /**
     * Held only in a field, not in the arguments, so after the system recreates the fragment there
     * is no callback until setCallback is called again.
     */
    private UpdateCallback callback;

    public static SkillCircleGuideFragment newInstance() {
        return new SkillCircleGuideFragment();
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here: the fragment manager adds the returned view to the container itself.
        View rootView = inflater.inflate(R.layout.dl_keyboard_feature_guide, container, false);
        ((TextView) rootView.findViewById(R.id.tv_guide_text)).setText(R.string.keyboard_skill_circle_guide);
        // The guide covers the keyboard: touches stay on it.
        rootView.setOnTouchListener((v, event) -> true);
        rootView.findViewById(R.id.tv_guide_know).setOnClickListener(v -> {
            SPController.getInstance().setBooleanValue("key_skill_circle_guide", false);
            // Skipped when no callback was set; the flag is written before this check, so it is
            // stored either way.
            if (callback != null) {
                callback.refresh();
            }
        });
        return rootView;
    }
}
