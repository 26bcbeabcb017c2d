/*
 * Pairs a presenter that asks for a code for a phone number with a view that is told the result.
 */
package app.cancellation;

import mvp.BaseView;

public interface VerifyContract {

    interface VerifyPresenter {
        void requestVerifyCode(String phone);
    }

    interface VerifyView extends BaseView {
        void showVerifyResult();
    }
}
