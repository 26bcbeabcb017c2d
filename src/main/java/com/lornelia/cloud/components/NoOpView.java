/*
 * Fills the BaseView interface with do-nothing methods, for callers that need a view object but
 * have no screen. Every void method is empty. Each query returns a fixed default: false for
 * isEmptyState, null for getLoadingDialog and getContext, and 0 for the loading state, page and
 * show state.
 */
package com.lornelia.cloud.components;

import android.content.Context;
import android.view.View;

import com.lornelia.cloud.core.view.BaseView;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 简化BaseView方法
 */

public class NoOpView implements BaseView {

    @Override
    public void setTitle2(String title) {

    }

    @Override
    public void initView2() {

    }

    @Override
    public void initRequest() {

    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public void showloading(String tips) {

    }

    @Override
    public void hideloading() {

    }

    @Override
    public void showError(String message, View.OnClickListener listener) {

    }

    @Override
    public void showNetError(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public PromptDialog getLoadingDialog() {
        // No dialog exists, so callers must handle null here and from getContext.
        return null;
    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void detachView() {

    }

    @Override
    public int getLoadingState() {
        // No state is kept, so this stays 0 whatever was called before.
        return 0;
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public int getShowState() {
        return 0;
    }

    @Override
    public void showPromptDialog(String msg) {

    }

    @Override
    public void hidePromptDialog() {

    }
}
