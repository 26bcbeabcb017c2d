/*
 * Fragment counterpart of BaseActivity's MVP wiring. onViewCreated obtains a presenter through
 * InstanceUtil.getInstance(this, 0) and attaches the fragment as its view, and onDestroyView
 * detaches it, so the presenter follows the view's lifetime rather than the fragment's.
 * showProgress and stopProgress drive the shared ProgressHelper loader with no foreground check;
 * the other BaseView methods are empty defaults.
 */
package com.lanvivia.voicemodel.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.utils.InstanceUtil;

public abstract class BaseFragment<T extends BasePresenter> extends SimpleFragment implements BaseView{

    /**
     * Null before onViewCreated and whenever InstanceUtil yields nothing.
     */
    protected T mPresenter;

    @Override
    public void stateLoading() {

    }

    @Override
    public void stateError() {

    }

    @Override
    public void stateEmpty() {

    }


    @Override
    public void stateShowContent() {

    }

    @Override
    public int getPage() {
        // With 0, BaseAdapter.setPageData takes the append path.
        return 0;
    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void close() {

    }

    @Override
    public void finishAct() {

    }

    @Override
    public void initRequest() {

    }

    @Override
    public void handleError(String errorCode, String errorMsg) {

    }

    @Override
    public void showNoNetView() {

    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public boolean isNoNetState() {
        return false;
    }

    @Override
    public void showProgress() {
        ProgressHelper.instance().startLoad("正在加载...");
    }

    @Override
    public void stopProgress() {
        ProgressHelper.instance().stopLoad();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Detached before super.onDestroyView, while the views still exist.
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created anew each time the view is recreated, for example on return from the back stack,
        // and paired with the detach in onDestroyView.
        mPresenter = (T) InstanceUtil.getInstance(this, 0);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }
}
