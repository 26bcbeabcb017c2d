/*
 * Keeps both a strong and a weak reference to its view and registers itself with that view in the
 * constructor. start and onDestroy do nothing.
 */
package com.lornelia.cloud.app.accountassistant;

import com.lornelia.cloud.core.presenter.AttachableView;

import java.lang.ref.WeakReference;

public class AccountAssistantPresenterImpl implements AccountAssistantContract.AccountAssistantPresenter {

    private AccountAssistantContract.AccountAssistantView view;
    private WeakReference<AccountAssistantContract.AccountAssistantView> viewRef;

    public AccountAssistantPresenterImpl(AccountAssistantContract.AccountAssistantView v) {
        this.view = v;
        viewRef = new WeakReference<>(view);
        v.attachView(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isViewAttached() {
        // Only the weak reference is checked here.
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public AttachableView getView() {
        // This returns the strong reference directly, whatever isViewAttached reports.
        return view;
    }

}
