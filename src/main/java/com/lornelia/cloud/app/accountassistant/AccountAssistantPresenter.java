/*
 * Presenter with no logic of its own: the constructor registers itself with the view, and start
 * does nothing. It holds the view both directly and through a weak reference; onDestroy clears
 * both, after which isViewAlive returns false and getView returns null.
 */
package com.lornelia.cloud.app.accountassistant;

import java.lang.ref.WeakReference;

import mvp.BaseView;

public class AccountAssistantPresenter implements AccountAssistantContract.Presenter {

    private AccountAssistantContract.View2 view;
    private final WeakReference<AccountAssistantContract.View2> viewRef;

    public AccountAssistantPresenter(    AccountAssistantContract.View2 view) {
        this.view = view;
        this.viewRef = new WeakReference<>(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // no-ops
    }

    @Override
    public void onDestroy() {
        view = null;
        viewRef.clear();
    }

    @Override
    public boolean isViewAlive() {
        // viewRef is final and set in the constructor, so this depends only on whether the
        // referent remains.
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
