/*
 * Presenter contract: attach and detach a BaseView, plus flags for the initial request and loading
 * display.
 */
package com.lornelia.cloud.core.base;

import com.lornelia.cloud.core.view.BaseView;

public interface Presenter<T extends BaseView> {
    void attachView(T view);

    void setInitRequest(boolean value);

    void detachView();

    void setShowLoading(boolean showLoading);
}
