/*
 * Wrap-content prompt dialog whose content is a PromptDialogLayer, with a window animation applied
 * when a window exists. Each text setter forwards to the layer by view id, covering the title,
 * content, positive and negative labels.
 */
package com.lornelia.cloud.core.dialog;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.dialoglayer.PromptDialogLayer;

public class PromptDialog2 extends BaseLayerDialog {
    private final PromptDialogLayer layer;

    public PromptDialog2(@NonNull Activity activity) {
        super(activity, null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Built from the activity and installed with setView, which also sizes the window to wrap
        // its content.
        layer = new PromptDialogLayer(activity);
        setView(layer);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.style_queue_page_dialog);
        }
    }

    public void setContentText(String content) {
        layer.setTextById(R.id.tv_prompt_content, content);
    }

    public void setNegativeText(String value) {
        layer.setTextById(R.id.tv_prompt_negative, value);
    }

    public void setPositiveText(String positive) {
        layer.setTextById(R.id.tv_prompt_positive, positive);
    }

    public void setTitleText(String title) {
        layer.setTextById(R.id.tv_prompt_title, title);
    }
}
