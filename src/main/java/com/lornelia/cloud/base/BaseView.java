package com.lornelia.cloud.base;

/**
 * The view a {@link com.lornelia.cloud.components.lifecycle.CommonSubscriber} updates: loading,
 * content, error and no-network states.
 */
public interface BaseView {
    void showErrorMessage(String title, String detail);

    void dismissView();

    boolean isEmptyState();

    void showContentState();

    void finishLoading();

    void showNoNetworkState();

    void showErrorState();
}
