package com.lornelia.cloud.core.view;

import android.content.Context;
import android.view.View;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * Common screen contract. showError and showNetError take the click listener for the error view
 * they display.
 */
public interface BaseView {
    Context getContext();

    void showToast(String msg);

    void showloading(String title);

    void hideloading();

    void finishLoading();

    void showError(String msg, View.OnClickListener liner);

    void showNetError(String msg, View.OnClickListener onClickListener);

    void detachView();

    void initRequest();

    void initView2();

    void setTitle2(String title);

    int getLoadingState();

    boolean isEmptyState();

    void showLoadingDialog(String msg);

    void hideLoadingDialog();

    PromptDialog getLoadingDialog();

    void hideLoadingView();
}
