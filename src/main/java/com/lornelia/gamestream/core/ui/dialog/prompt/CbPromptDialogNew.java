package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * The mobile-data notice with three choices: switch to Wi-Fi, get free traffic (only when the
 * card can apply), or continue on mobile data; a check box says the notice was read.
 */
public class CbPromptDialogNew extends android.app.Dialog {

    public interface OnPhoneTrafficEventListener {
        void onChangeClicked();

        void onNeedFreeClicked();

        void onContinueClicked();

        void onCbClicked(boolean isHandled);
    }

    private OnPhoneTrafficEventListener eventListener;

    /**
     * @param promptType   which notice (1 mobile data)
     * @param showApplyBtn the card can apply for free traffic
     * @param type         the check box is offered
     */
    public CbPromptDialogNew(Context context, int promptType, boolean showApplyBtn, boolean type) {
        super(context, R.style.dl_style_prompt_dialog);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(R.string.dl_free_flow_notice);
        root.addView(text);
        CheckBox read = new CheckBox(context);
        read.setVisibility(type ? View.VISIBLE : View.GONE);
        read.setOnCheckedChangeListener((b, checked) -> {
            if (eventListener != null) eventListener.onCbClicked(checked);
        });
        root.addView(read);
        root.addView(button(context, R.string.dl_free_flow_change_wifi, () -> eventListener.onChangeClicked()));
        Button apply = button(context, R.string.dl_free_flow_apply, () -> eventListener.onNeedFreeClicked());
        apply.setVisibility(showApplyBtn ? View.VISIBLE : View.GONE);
        root.addView(apply);
        root.addView(button(context, R.string.dl_free_flow_continue, () -> eventListener.onContinueClicked()));
        setContentView(root);
    }

    private Button button(Context context, int text, Runnable action) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(v -> {
            dismiss();
            if (eventListener != null) action.run();
        });
        return b;
    }

    public void setEventListener(OnPhoneTrafficEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
