/*
 * Configures a base dialog whose layout id is chosen at construction. It fills the inherited
 * cancelButton and submitButton, plus two bound text views, from stored strings. Every setter
 * except setHintText stores its value and, if the view is already bound, writes it straight away.
 * initData then applies all stored values when the dialog is set up, so setters work whether they
 * are called before or after that point.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseDialog2;
import com.lanvivia.voicemodel.utils.StringUtil;

public class AlertDialog extends BaseDialog2 {
    private String contentText;
    private String hintText;
    /**
     * Default layout, replaced only by a non-zero id passed to the constructor.
     */
    private int layoutRes = R.layout.base_dialog;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_reminder)
    TextView tv_reminder;
    private String titleText;

    @Override
    protected int getLayoutId() {
        return this.layoutRes;
    }

    public AlertDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * A layoutId of 0, as the one-argument constructor passes, keeps base_dialog.
     */
    public AlertDialog(@NonNull Context context, int layoutId) {
        super(context, R.style.dialog);
        if (layoutId != 0) {
            this.layoutRes = layoutId;
        }
    }

    /**
     * Shows or hides cancelButton itself; there is no separate content view.
     */
    public void setContentVisible(boolean visible) {
        this.contentVisible = visible;
        TextView textView = this.cancelButton;
        if (textView != null) {
            textView.setVisibility(this.contentVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        TextView textView = this.cancelButton;
        if (textView != null) {
            textView.setText(this.contentText);
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        TextView textView = this.submitButton;
        if (textView != null) {
            textView.setText(this.titleText);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Blank strings leave the layout's own text in place. The views are used here without null
        // checks, so this must run after the views are bound.
        if (StringUtil.isNotBlank(this.contentText)) {
            this.cancelButton.setText(this.contentText);
        }
        if (StringUtil.isNotBlank(this.titleText)) {
            this.submitButton.setText(this.titleText);
        }
        if (StringUtil.isNotBlank(this.reminderText)) {
            this.tv_reminder.setText(this.reminderText);
        }
        // The hint view is shown only when there is hint text; otherwise it is removed from the
        // layout with GONE.
        if (StringUtil.isNotBlank(this.hintText)) {
            this.tv_hint.setVisibility(View.VISIBLE);
            this.tv_hint.setText(this.hintText);
        } else {
            this.tv_hint.setVisibility(View.GONE);
        }
        this.cancelButton.setVisibility(this.contentVisible ? View.VISIBLE : View.GONE);
        setTouchOutsideCancelable(true);
    }

    /**
     * Only stores the text and does not touch tv_hint, so the hint shows up only when initData
     * applies it.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setReminderText(String reminderText) {
        this.reminderText = reminderText;
        TextView textView = this.tv_reminder;
        if (textView != null) {
            textView.setText(this.reminderText);
        }
    }

    /**
     * Although declared at the end, this is a field initializer and is set before any constructor
     * body runs, so cancelButton is visible unless setContentVisible(false) is called.
     */
    private boolean contentVisible = true;
    private String reminderText;
}
