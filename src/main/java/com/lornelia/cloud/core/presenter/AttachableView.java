/*
 * A screen contract that extends BaseView and is handed its presenter.
 */
package com.lornelia.cloud.core.presenter;

import com.lornelia.cloud.core.view.BaseView;

public interface AttachableView<T> extends BaseView {

    void attachView(T presenter);

}
