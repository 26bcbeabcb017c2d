/*
 * Minimal presenter for the keyboard edit screen that holds its view only through a weak
 * reference; start and onDestroy do nothing. The constructor hands itself to the view, so creating
 * it is enough to connect the two.
 */
package com.lornelia.cloud.app.vkeyboard;

import java.lang.ref.WeakReference;

import mvp.IBaseView;

public class VKeyboardPresenterImpl implements VKeyboardContract.VKeyboardPresenter {
	private WeakReference<VKeyboardContract.VKeyboardView> viewRef;

	public VKeyboardPresenterImpl(VKeyboardContract.VKeyboardView view) {
		view.setPresenter(this);
		this.viewRef = new WeakReference<>(view);
	}

	@Override
	public void start() {

	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean isViewAttached() {
		return viewRef != null && viewRef.get() != null;
	}

	@Override
	public IBaseView getView() {
		// Can return null once the view has been collected, which is the case isViewAttached
		// reports.
		return viewRef.get();
	}
}
