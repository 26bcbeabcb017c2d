/*
 * Pairs a presenter that starts a request with a view that shows a message string.
 */
package app.cancellation;

import mvp.BaseView;

public interface InputContract {

    interface InputPresenter {
        void initRequest();
    }

    interface InputView extends BaseView {
        void showMessage(String message);
    }
}
