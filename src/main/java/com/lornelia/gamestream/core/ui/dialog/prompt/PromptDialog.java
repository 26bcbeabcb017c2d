/*
 * Keeps the title, texts, visibility flags and listeners in fields, so callers can set them in any
 * order, before or after showing. onCreate inflates stream_prompt_dialog, routes both buttons to
 * onClick and applies the fields through refresh. Each text or flag setter calls refresh again,
 * which does nothing until the views exist. Setters return the dialog for chaining, and
 * changePromptType switches a dialog already shown between buttons and progress.
 */
package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * Prompt dialog of the stream screens: title, message, a confirm and an optional cancel button.
 * Type 0 shows the buttons; type 5 ({@link #TYPE_PROGRESS}) shows a progress bar instead while a
 * request runs.
 */
public class PromptDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PROGRESS = 5;

    private TextView mTitleView;
    private TextView mContentView;
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private ProgressBar mProgress;
    private ImageView mImageView;

    private String mTitle;
    private String mContent;
    private String mConfirmText;
    private String mCancelText;
    private boolean mShowTitle = true;
    private boolean mShowCancel;
    private int mPromptType;
    private OnPromptClickListener mConfirmListener;
    private OnPromptClickListener mCancelListener;

    public interface OnPromptClickListener {
        void onClick(PromptDialog dialog);
    }

    public PromptDialog(Context context) {
        this(context, TYPE_NORMAL);
    }

    public PromptDialog(Context context, int promptType) {
        super(context, R.style.dl_style_prompt_dialog);
        mPromptType = promptType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_prompt_dialog);
        mTitleView = findViewById(R.id.stream_prompt_title);
        mContentView = findViewById(R.id.stream_prompt_content);
        mConfirmBtn = findViewById(R.id.stream_prompt_confirm);
        mCancelBtn = findViewById(R.id.stream_prompt_cancel);
        mProgress = findViewById(R.id.stream_prompt_progress);
        mImageView = findViewById(R.id.stream_prompt_image);
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        refresh();
    }

    private void refresh() {
        // Views are null until onCreate, so setters called before show only store values, and
        // onCreate's refresh applies them.
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(mTitle);
        // The title shows only when it is set and setNoTitle was not called after the last
        // setTitleText.
        mTitleView.setVisibility(mShowTitle && !TextUtils.isEmpty(mTitle) ? View.VISIBLE : View.GONE);
        mContentView.setText(mContent);
        // Null texts keep the layout's own button labels.
        if (mConfirmText != null) {
            mConfirmBtn.setText(mConfirmText);
        }
        if (mCancelText != null) {
            mCancelBtn.setText(mCancelText);
        }
        // Type 5 hides both buttons behind the progress bar; any other type shows confirm, and
        // shows cancel only after showCancelButton(true).
        boolean progress = mPromptType == TYPE_PROGRESS;
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        mConfirmBtn.setVisibility(progress ? View.GONE : View.VISIBLE);
        mCancelBtn.setVisibility(!progress && mShowCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            // A set listener takes over the tap and must dismiss the dialog itself; without one,
            // the tap only dismisses. The cancel button works the same way.
            if (mConfirmListener != null) {
                mConfirmListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v == mCancelBtn) {
            if (mCancelListener != null) {
                mCancelListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    public PromptDialog setTitleText(String title) {
        mTitle = title;
        // Setting a title undoes an earlier setNoTitle.
        mShowTitle = true;
        refresh();
        return this;
    }

    public PromptDialog setNoTitle() {
        mShowTitle = false;
        refresh();
        return this;
    }

    public PromptDialog setContentText(String content) {
        mContent = content;
        refresh();
        return this;
    }

    public PromptDialog setConfirmText(String text) {
        mConfirmText = text;
        refresh();
        return this;
    }

    public PromptDialog setCancelText(String text) {
        mCancelText = text;
        refresh();
        return this;
    }

    public PromptDialog showCancelButton(boolean show) {
        mShowCancel = show;
        refresh();
        return this;
    }

    /**
     * The listeners need no refresh, because onClick reads them at tap time.
     */
    public PromptDialog setConfirmListener(OnPromptClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public PromptDialog setCancelClickListener(OnPromptClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    /**
     * Going from 5 back to 0 on a shown dialog brings the buttons back.
     */
    public void changePromptType(int promptType) {
        mPromptType = promptType;
        refresh();
    }

    /** The message view; null before the dialog is shown. */
    public TextView getContentTv() {
        return mContentView;
    }

    /** Shows the picture at url above the message, or hides it when url is empty; call after show(). */
    public void setMessageImage(String url) {
        // Before onCreate the call is ignored; nothing is stored for later.
        if (mImageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            // Glide loads the picture into the image view, tied to the dialog's context.
            Glide.with(getContext()).load(url).into(mImageView);
        }
    }

    /**
     * Null before the dialog is created, like getContentTv.
     */
    public TextView getConfirmBtn() {
        return mConfirmBtn;
    }

    public void dismissWithAnimation() {
        dismiss();
    }
}
