/*
 * Template for screens: onCreate sets the optional transition and the layout, then calls findViews
 * and initViews in that order, so views are looked up before they are set up. Loading, error and
 * network-error pages go through a MessageViewHelper made lazily on the view from
 * getLoadingTargetView, and each of these calls does nothing while that view is null. A single
 * progress PromptDialog is made on first use and reused.
 */
package com.lornelia.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lornelia.base.BaseCallback;
import com.lornelia.base.view.MessageViewHelper;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * Base of the stream module's screens: sets the layout, then findViews and initViews; shows
 * loading, error and no-network pages over getLoadingTargetView() and a loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseCallback {

    /**
     * Made on first need and stays null while getLoadingTargetView returns null.
     */
    private MessageViewHelper messageViewHelper;
    /**
     * Created by the first showLoadingDialog and kept for the activity's life.
     */
    private PromptDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initViews();

    /** The view that loading and error pages replace; null for none. */
    protected abstract View getLoadingTargetView();

    /** Whether the screen slides in and out. */
    protected abstract boolean toggleOverridePendingTransition();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and replaces the opening animation with slide-in from the
        // left.
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
        // A layout id of 0 skips setContentView.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        findViews();
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the closing animation replaces the default one.
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }

    private MessageViewHelper messageHelper() {
        // getLoadingTargetView is asked on each call until it returns a view; once made, the
        // helper stays bound to that first view.
        if (messageViewHelper == null && getLoadingTargetView() != null) {
            messageViewHelper = new MessageViewHelper(getLoadingTargetView());
        }
        return messageViewHelper;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showloading(String text) {
        // The loading page covers the target view until hideloading calls restore.
        if (messageHelper() != null) {
            messageHelper().showLoading(text);
        }
    }

    @Override
    public void hideloading() {
        if (messageHelper() != null) {
            messageHelper().restore();
        }
    }

    public void showError(String msg, View.OnClickListener listener) {
        if (messageHelper() != null) {
            messageHelper().showError(msg, listener);
        }
    }

    public void showNetError(String msg, View.OnClickListener listener) {
        if (messageHelper() != null) {
            messageHelper().showNetworkError(msg, listener);
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        // The first call creates the dialog; later calls only change its text.
        if (loadingDialog == null) {
            loadingDialog = new PromptDialog(this, PromptDialog.TYPE_PROGRESS);
        }
        loadingDialog.setContentText(message);
        // Not shown while the activity is finishing, which avoids a dialog on a closing window,
        // nor when already showing, so repeated calls don't stack.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when the dialog was never made or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Null until the first showLoadingDialog.
     */
    public PromptDialog getLoadingDialog() {
        return loadingDialog;
    }
}
