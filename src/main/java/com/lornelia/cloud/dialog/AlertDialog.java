/*
 * Dialog with a reminder line, an optional hint, a description and cancel/confirm buttons, built
 * on BaseDialog. Each setter stores its value and, if the views already exist, updates them at
 * once. initViews then applies every stored value when the dialog is created, so settings made
 * before the first show are not lost. A blank text leaves the layout's own text in place at
 * creation time. The layout defaults to base_dialog, but a constructor argument can replace it.
 */
package com.lornelia.cloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.StringUtils;

public class AlertDialog extends BaseDialog {
    @BindView(R.id.tv_reminder)
    TextView tv_reminder;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_des)
    TextView tv_des;

    /**
     * Gravity for the hint text; 0 keeps the layout's own gravity.
     */
    private int hintGravity;

    private String reminderText;
    private String hintText;
    private String desText;
    private String cancelText;
    private String confirmText;

    /**
     * Replaced only by a non-zero layout id in the constructor. Any replacement layout must
     * contain tv_reminder, tv_hint and tv_des, or binding fails.
     */
    private int layoutId = R.layout.base_dialog;

    private boolean cancelVisible = true;
    private boolean confirmVisible = true;
    private boolean reminderVisible = true;
    /**
     * The description starts hidden, so setDesText alone shows nothing until setDesVisible(true)
     * is also called.
     */
    private boolean desVisible = false;

    public AlertDialog(Context context) {
        // Passing 0 keeps the default base_dialog layout.
        this(context, 0);
    }


    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs from BaseDialog.onCreate after binding, so all views exist here. Blank stored texts
        // keep whatever the layout defines.
        if (StringUtils.isNotBlank(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (StringUtils.isNotBlank(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (StringUtils.isNotBlank(reminderText)) {
            tv_reminder.setText(reminderText);
        }
        // Hint visibility follows its text: a blank or null hint hides the view.
        if (StringUtils.isNotBlank(hintText)) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(hintText);
        } else {
            tv_hint.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(desText)) {
            tv_des.setText(desText);
        }
        cancelView.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        confirmView.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        tv_reminder.setVisibility(reminderVisible ? View.VISIBLE : View.GONE);
        tv_des.setVisibility(desVisible ? View.VISIBLE : View.GONE);
        // Gravity is applied only here, so setHintGravity must be called before the dialog is
        // first shown.
        if (hintGravity != 0) {
            tv_hint.setGravity(hintGravity);
        }
        // Forces outside-touch cancelling on, overriding any earlier
        // setCancelableOnOutside(false). BaseDialog.onCreate then reapplies the same stored flag.
        setCancelableOnOutside(true);
    }

    public void setReminderText(String reminderText) {
        this.reminderText = reminderText;
        // Views are null before creation; the stored field covers that case, and initViews applies
        // it later.
        if (null != tv_reminder)
            tv_reminder.setText(reminderText);
    }

    public void setReminderVisible(boolean reminderVisible) {
        this.reminderVisible = reminderVisible;
        if (null != tv_reminder)
            tv_reminder.setVisibility(reminderVisible ? View.VISIBLE : View.GONE);
    }

    public void setDesText(String desText) {
        this.desText = desText;
        if (null != tv_des)
            tv_des.setText(desText);
    }

    public void setDesVisible(boolean desVisible) {
        this.desVisible = desVisible;
        if (null != tv_des)
            tv_des.setVisibility(desVisible ? View.VISIBLE : View.GONE);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;

        if (null != tv_hint)
            tv_hint.setText(hintText);
    }

    public void setHintGravity(int hintGravity) {
        this.hintGravity = hintGravity;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (null != cancelView)
            cancelView.setText(cancelText);
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
        if (null != cancelView)
            cancelView.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (null != confirmView)
            confirmView.setText(confirmText);
    }

    public void setConfirmVisible(boolean confirmVisible) {
        this.confirmVisible = confirmVisible;
        if (null != confirmView)
            confirmView.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
    }

    public AlertDialog(@NonNull Context context, int layoutId) {
        // The dialog style is used as the theme whatever layout is chosen.
        super(context, R.style.dialog);

        if (layoutId != 0)
            this.layoutId = layoutId;
    }
}
