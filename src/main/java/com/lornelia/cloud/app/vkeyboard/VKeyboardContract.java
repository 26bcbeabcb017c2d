/*
 * Pairs the keyboard edit screen with a presenter that can report whether its view is still
 * attached.
 */
package com.lornelia.cloud.app.vkeyboard;

import mvp.IBasePresenter;
import mvp.IBaseView;

public interface VKeyboardContract {
    interface VKeyboardPresenter extends IBasePresenter {
        boolean isViewAttached();

    }

    interface VKeyboardView extends IBaseView<VKeyboardPresenter> {

    }

}
