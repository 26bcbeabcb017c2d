/*
 * Presenter for the fixed-IP contract that only keeps its view and returns it from getView. start
 * and onDestroy do nothing, and it does not call setPresenter on the view.
 */
package com.lornelia.cloud.app.debug;

import mvp.BaseView;

public class PlaceholderPresenter implements UseFixedIpContract.UseFixedIpPresenter {
    private final UseFixedIpContract.UseFixedIpView view;

    public PlaceholderPresenter(UseFixedIpContract.UseFixedIpView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
