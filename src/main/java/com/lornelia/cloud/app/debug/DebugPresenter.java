/*
 * Holds the view given to its constructor and returns it from getView. It does not call
 * attachView, and start and onDestroy do nothing.
 */
package com.lornelia.cloud.app.debug;

import com.lornelia.cloud.core.presenter.AttachableView;

public class DebugPresenter implements DebugContract.Presenter {
    private DebugContract.View view;

    public DebugPresenter(DebugContract.View view) {
        this.view = view;
    }

    @Override
    public AttachableView getView() {
        return view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
