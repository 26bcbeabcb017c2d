/*
 * Base fragment that fills every BaseView method with do-nothing defaults on top of the lazy-load
 * visibility handling of BaseLazyLoadFragment. onValidationError is the one method here that acts:
 * it shows a Snackbar on the host activity's decor view. Subclasses override only the view
 * callbacks they need.
 */
package com.lornelia.cloud.core.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

import mvp.BaseView;

public abstract class BaseFragment extends BaseLazyLoadFragment implements BaseView {

    @Override
    public void initRequest() {

    }

    @Override
    public void showloading(String title) {

    }

    @Override
    public void hideloading() {

    }

    @Override
    public void showNetError(String msg, View.OnClickListener listener) {

    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Default page index is 0.
     */
    @Override
    public int getPage() {
        return 0;
    }

    /**
     * 以 Snackbar 显示提示信息，内容为空时不显示
     */
    public void onValidationError(String error, int type, int duration) {
        if (TextUtils.isEmpty(error)) {
            return;
        }
        // Skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            DLSnackbar.make(getActivity().getWindow().getDecorView(), error, duration)
                    .setPreDefinedStyle(type)
                    .show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

   

    @Override
    public void finishLoading() {

    }

    @Override
    public PromptDialog getLoadingDialog() {
        // No dialog by default, so callers get null.
        return null;
    }

    @Override
    public int getShowState() {
        // Always 0 here, unlike the activity base, which asks its StateViewHelper.
        return 0;
    }

    @Override
    public void showLoadingDialog(String message) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void showPromptDialog(String msg) {

    }

    @Override
    public void hidePromptDialog() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String message, View.OnClickListener listener) {

    }

}
