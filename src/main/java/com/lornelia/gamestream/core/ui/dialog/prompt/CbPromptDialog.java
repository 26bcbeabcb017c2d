/*
 * Shows a two-button prompt with a "don't notify today" checkbox whose state persists through
 * SPController. The constructor inflates the layout, wires the buttons and restores the checkbox
 * from two stored values, a flag and the time it was set, resetting the flag when that time is not
 * today. Button clicks notify OnPhonetrafficEventListener and then dismiss. Checkbox changes are
 * saved only when promptType is 1 but always reported to the listener. show skips finishing
 * Activities and applies a fixed-width centred window layout after the base show.
 */
package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.DateTimeUtil;

/**
 *带勾选框的提示dialog
 */
public class CbPromptDialog extends AlertDialog implements View.OnClickListener {
    private View contentView;
    private TextView leftButton;
    private TextView rightButton;
    private CheckBox notifyCheckBox;
    /**
     * Only the value 1 makes checkbox changes persist; other values still report checkbox clicks
     * to the listener.
     */
    private int promptType;
    private OnPhonetrafficEventListener eventListener;

    /**
     * The back key and outside touches cannot close the dialog, leaving the two buttons as the
     * user's way to close it.
     */
    public CbPromptDialog(Context context, int promptType) {
        super(context, R.style.dl_style_prompt_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.promptType = promptType;
        initView(context);
    }


    @Override
    public void onClick(View v) {
        // On both buttons the listener runs before dismiss.
        if (v.equals(leftButton)) {
            if (this.eventListener != null) {
                this.eventListener.onLeftBtnClicked();
            }
            dismiss();
        } else if (v.equals(rightButton)) {
            if (this.eventListener != null) {
                this.eventListener.onRightBtnClicked();
            }
            dismiss();
        }
    }


    @Override
    public void show() {
        try {
            // A finishing Activity context skips showing. Any exception thrown while showing is
            // ignored, so show can return without displaying anything.
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            if (host instanceof Activity) {
                Activity activity = (Activity) host;
                if (activity.isFinishing()) {
                    return;
                }
            }
            super.show();
            // The layout is applied only after super.show, and the content view is put on the
            // window here rather than in the constructor.
            applyWindowLayout();
        } catch (Exception e) {
        }
    }

    /**
     * Both text setters write straight to the inflated buttons, so they work any time after
     * construction.
     */
    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    public void setEventListener(OnPhonetrafficEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dl_dialog_cb_prompt, null);
        TextView contentTextTV = contentView.findViewById(R.id.dl_tv_content_text);
        leftButton = contentView.findViewById(R.id.dl_tv_left_btn);
        rightButton = contentView.findViewById(R.id.dl_tv_right_btn);
        notifyCheckBox = contentView.findViewById(R.id.dl_cb_no_notify);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The flag and the timestamp together mean "suppressed for the day the timestamp falls
        // on".
        boolean isNotNotify = SPController.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false);
        // Clears stale suppression: a true flag with yesterday's timestamp fails isToday, so the
        // flag is written false, the time is set to now and the box starts unchecked, while
        // today's timestamp keeps it checked; a false flag skips this whatever the stored time.
        if (isNotNotify && !DateTimeUtil.isToday(SPController.getInstance().getLongValue("key_phonetraffic_not_notify_time", 0))) {
            SPController.getInstance().setLongValue("key_phonetraffic_not_notify_time", System.currentTimeMillis());
            SPController.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", false);
            isNotNotify = false;
        }
        notifyCheckBox.setChecked(isNotNotify);
        notifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stamps the current time so suppression lasts until that day ends, and
                // unchecking writes time 0 together with flag false.
                if (promptType == 1) {
                    SPController.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", isChecked);
                    if (isChecked) {
                        SPController.getInstance().setLongValue("key_phonetraffic_not_notify_time", System.currentTimeMillis());
                    } else {
                        SPController.getInstance().setLongValue("key_phonetraffic_not_notify_time", 0);
                    }
                }
                if (eventListener != null) {
                    eventListener.onCbClicked(isChecked);
                }

            }
        });
    }

    /**
     * Sets the inflated view as the window's whole content and centres the window.
     */
    private void applyWindowLayout() {
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width comes from the px580 dimension and the height wraps the content.
        int popWindowwidth = getContext().getResources().getDimensionPixelSize(R.dimen.px580);
        attributes.width = popWindowwidth;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(attributes);
    }

    /**
     * Callbacks for the two buttons and the checkbox; the button callbacks fire before the dialog
     * dismisses.
     */
    public interface OnPhonetrafficEventListener {
        void onRightBtnClicked();

        void onLeftBtnClicked();

        void onCbClicked(boolean isChecked);
    }
}
