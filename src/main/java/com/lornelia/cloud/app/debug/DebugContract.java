/*
 * Pairs a debug screen view with its presenter, adding nothing to the base AttachableView and
 * Presenter types.
 */
package com.lornelia.cloud.app.debug;

import com.lornelia.cloud.core.presenter.AttachableView;

public interface DebugContract {
    interface View extends AttachableView<Presenter> {

    }

    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {

    }
}
