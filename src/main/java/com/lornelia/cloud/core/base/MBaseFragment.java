/*
 * Base fragment that pairs a presenter of type T with this view and offers a serial task queue. On
 * every onViewCreated the presenter is created by reflection from the first generic type argument
 * through GenericTypeUtil and attached to this fragment; onDestroyView detaches it before the view
 * is torn down. The task queue is created lazily on the first enqueue and advanced by
 * exeNextAction(). All BaseView methods have do-nothing defaults for subclasses to override.
 */
package com.lornelia.cloud.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.cloud.components.SerialTaskRunner;
import com.lornelia.cloud.util.GenericTypeUtil;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

import mvp.BaseView;

public abstract class MBaseFragment<T extends MvpPresenter> extends SimpleFragment implements BaseView {

    /**
     * Replaced with a new instance each time the view is created; null when GenericTypeUtil
     * returns nothing, in which case attach and detach are skipped.
     */
    protected T mPresenter;

    /**
     * Null until the first addActionQueue() call.
     */
    private SerialTaskRunner mActionQueue;

    /***
     * 将任务加入动作队列
     */
    protected void addActionQueue(SerialTaskRunner.Task task) {
        if (mActionQueue == null) {
            mActionQueue = new SerialTaskRunner();
        }
        mActionQueue.enqueue(task);
    }

    /**
     * Does nothing if no task was ever enqueued.
     */
    protected void exeNextAction() {
        if (mActionQueue == null) {
            return;
        }
        mActionQueue.runNext();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Detached before super.onDestroyView() so the presenter lets go of the view while it
            // still exists.
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unchecked cast of the instance built from the generic type argument at index 0.
        mPresenter = (T) GenericTypeUtil.createTypeInstance(this, 0);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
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

    @Override
    public int getPage() {
        return 0;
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
        return null;
    }

    @Override
    public int getShowState() {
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
