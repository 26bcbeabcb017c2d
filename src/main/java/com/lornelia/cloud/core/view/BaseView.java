package com.lornelia.cloud.core.view;

import android.content.Context;
import android.view.View;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * Common screen contract. showError and showNetError take the click listener for the error view
 * they display. It is {@link mvp.BaseView} (which the screens implement) with some of its calls
 * under the names the older presenters use.
 */
public interface BaseView extends mvp.BaseView {
    Context getContext();

    void showToast(String msg);

    void showloading(String title);

    void hideloading();

    void finishLoading();

    void showError(String msg, View.OnClickListener liner);

    void showNetError(String msg, View.OnClickListener onClickListener);

    /** A screen holds nothing to detach; its presenter detaches itself. */
    default void detachView() {
    }

    void initRequest();

    /** Ends the progress prompt: {@link #hidePromptDialog()}. */
    default void initView2() {
        hidePromptDialog();
    }

    /** Shows the progress prompt with this text: {@link #showPromptDialog(String)}. */
    default void setTitle2(String title) {
        showPromptDialog(title);
    }

    default int getLoadingState() {
        return getShowState();
    }

    boolean isEmptyState();

    void showLoadingDialog(String msg);

    void hideLoadingDialog();

    PromptDialog getLoadingDialog();

    /** Leaves the loading view for the content: {@link #showContent()}. */
    default void hideLoadingView() {
        showContent();
    }
}
